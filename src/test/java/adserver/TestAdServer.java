package adserver;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the ad-server stand-in (stubs/adserver/AdServer) once per JVM and points
 * com.solrano.ads.config.UrlConfig at it through the system property "novel.adserver.url".
 * UrlConfig reads the property when it loads, so surefire registers this class as a listener that
 * starts the stand-in before any test runs. The property is the JVM-wide mark, since each
 * Robolectric sandbox loads its own copy of this class.
 */
public final class TestAdServer extends RunListener {
	public static final String PROPERTY = "novel.adserver.url";

	@Override
	public void testRunStarted(Description description) {
		url();
	}

	/** The stand-in's base URL, "http://127.0.0.1:<port>/cpic/"; starts it on the first call. */
	public static String url() {
		synchronized (System.getProperties()) {
			String url = System.getProperty(PROPERTY);
			if (url == null) {
				try {
					url = AdServer.start().getBaseUrl();
				} catch (java.io.IOException e) {
					// The exception is unchecked, so a failed start ends the run instead of tests
					// failing against no server.
					throw new IllegalStateException("ad-server stand-in did not start", e);
				}
				System.setProperty(PROPERTY, url);
			}
			return url;
		}
	}
}
