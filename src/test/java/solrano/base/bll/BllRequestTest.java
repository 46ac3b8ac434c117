/*
 * Runs BllAds requests against local HTTP servers and checks the parsed result, the paging state
 * and the toast the user would see. Each request runs on a worker thread through inBackground. The
 * main looper is idled afterwards so that toasts posted from the worker are shown before the
 * assertions read them. serve starts a throwaway HttpServer that answers every path with one body,
 * and tearDown stops it.
 */
package solrano.base.bll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.solrano.ads.bll.BllAds;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import adserver.TestAdServer;

/**
 * BllObject.request with BllXmlPull, CPage, Http and CResult: paging, the server's message, and
 * network / parse errors turned into the toast the user sees. Requests run off the main thread,
 * as in the tasks, so the toasts go through CMessage.ShowTask.
 */
@RunWith(RobolectricTestRunner.class)
public class BllRequestTest {
	static {
		// Called once when the class loads, before any test in it runs.
		TestAdServer.url();
	}

	private final Context mContext = RuntimeEnvironment.getApplication();
	/**
	 * Set only by serve; stays null in tests that use TestAdServer or an unused port.
	 */
	private HttpServer mServer;

	@After
	public void tearDown() {
		if (mServer != null) {
			// A delay of 0 stops the server without waiting for open exchanges.
			mServer.stop(0);
		}
	}

	/** Runs the request on a worker thread, then lets the main looper show what it posted. */
	private static void inBackground(Runnable r) throws Exception {
		Thread t = new Thread(r);
		t.start();
		// Waits at most 30 s, so a hung request fails the assertions instead of blocking the run.
		t.join(30000);
		// Runs what the worker posted to the main looper, such as toasts, so they exist before the
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A one-page server that answers every request with this body. */
	private String serve(final String body) throws Exception {
		// Port 0 lets the system pick a free port, which is read back below.
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/", ex -> {
			byte[] b = body.getBytes(StandardCharsets.UTF_8);
			// The length is the UTF-8 byte count, so each Chinese character in the body counts as
			// 3 bytes.
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		mServer.start();
		// The context "/" matches any path, so /x.aspx reaches the handler.
		return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/x.aspx";
	}

	@Test
	public void pagesFollowTheServerUntilTheLastPageIsRefused() throws Exception {
		final BllAds[] got = new BllAds[3];
		inBackground(() -> {
			// Each call passes the page object from the call before it, so the three calls ask for
			// pages 1, 2 and 3.
			got[0] = new BllAds().getBllAds(mContext, 2, 0, new CPage(), true);
			got[1] = new BllAds().getBllAds(mContext, 2, 0, got[0].mPage, true);
			got[2] = new BllAds().getBllAds(mContext, 2, 0, got[1].mPage, true);
		});
		// 13 ads for order 2, 10 a page
		assertEquals(10, got[0].getSize());
		// 13 ads at 10 a page: page 1 holds 10 and reports a next page, and page 2 holds the last
		// 3.
		assertTrue(got[0].mPage.hasNextPage());
		assertEquals(3, got[1].getSize());
		assertEquals(2, got[1].mPage.getP());
		assertFalse(got[1].mPage.hasNextPage());
		// The third call asks past the last page, gets nothing and shows the last-page toast.
		assertEquals(0, got[2].getSize());
		assertEquals("当前已是最后一页", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void serverMessageIsShownWhenAsked() throws Exception {
		// result 0 marks the request as failed, and isshowmsg 1 asks for resultmsg to be shown.
		final String url = serve("<data><result>0</result><resultmsg>服务维护中</resultmsg><isshowmsg>1</isshowmsg></data>");
		final BllAds bll = new BllAds();
		inBackground(() -> bll.get(mContext, url, "", null, true));
		assertEquals("服务维护中", ShadowToast.getTextOfLatestToast());
		assertFalse(bll.Result.isSucceed());
	}

	@Test
	public void unreachableServerShowsTheErrorMessage() throws Exception {
		int port;
		// Binds a free port and closes it at once, so nothing is listening when the request is
		// made.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		final BllAds bll = new BllAds();
		final String url = "http://127.0.0.1:" + port + "/cpic/adlist.aspx";
		inBackground(() -> bll.get(mContext, url, "", null, true));
		assertTrue(bll.Result.IsError);
		assertEquals("抱歉, 取数据出错了 :(", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void malformedAnswerStaysAnErrorAfterTheNetworkResult() throws Exception {
		// The title element is never closed, so the HTTP call succeeds but the XML cannot be
		// parsed.
		final String url = serve("<data><result>1</result><adinfo appid=\"1\"><title>x</adinfo>");
		final BllAds bll = new BllAds();
		inBackground(() -> bll.get(mContext, url, "", null, true));
		assertTrue(bll.Result.IsError);
		assertEquals("抱歉, 取数据出错了 :(", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noNetworkIsReportedWithoutRequesting() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the request is not sent; no server is needed here.
		shadowOf(cm).setActiveNetworkInfo(null);
		final BllAds bll = new BllAds();
		inBackground(() -> bll.getBllAds(mContext, 2, 0, null, true));
		// IsHaveNet is cleared and the list stays empty.
		assertFalse(bll.Result.IsHaveNet);
		assertEquals(0, bll.getSize());
		assertEquals("您当前未连接网络!", ShadowToast.getTextOfLatestToast());
	}
}
