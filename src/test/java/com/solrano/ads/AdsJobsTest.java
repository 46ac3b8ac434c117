/*
 * Robolectric tests that drive the ads screen, the ad banner, application start-up and a failed
 * list request against the local ad server that TestAdServer starts. waitFor advances the main
 * looper in 100 ms steps while real background threads fetch data, so results reach the UI before
 * the assertions. row builds list rows straight from the paged adapter to read their fields. The
 * expected counts, names and ids depend on the data that server serves.
 */
package com.solrano.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;

import com.solrano.ads.config.AdGlobal;
import com.solrano.ads.config.AdKey;
import com.solrano.ads.config.UrlConfig;
import com.solrano.ads.view.AdsBar;
import com.solrano.ads.view.ItemSoftBrief;
import com.solrano.novel.ads.NovelAdsAct;
import com.solrano.novel.download.NovelDownloadAct;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import adserver.TestAdServer;
import solrano.base.act.SimpleWebViewAct;
import solrano.coustom.view.ListViewLM;

/**
 * Ads against the ad-server stand-in: the ads screen, the ad banner, the init request,
 * and an unreachable server. Order 2 pos 0 has 13 ads (10 a page), order 1 pos 0 has 4, the banner
 * list (order 1 pos 1) has 2.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsJobsTest {
	static {
		// The server must be up and its URL property set before UrlConfig loads in this sandbox,
		// even if the run listener has not done it yet.
		TestAdServer.url();
	}

	private final Application app = RuntimeEnvironment.getApplication();

	/** Runs the main looper (and its clock) until done, while the real background threads work. */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// A 20-second wall-clock limit, after which the final assertTrue turns a timeout into a
		// test failure instead of a hang.
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			// Idling moves Robolectric's main-looper clock so posted and delayed UI callbacks run,
			// and the short sleep gives the worker threads real time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	private static ItemSoftBrief row(ListViewLM list, int position) {
		// A null convertView makes the adapter build a new row on each call, so the view reflects
		// the adapter's current data.
		return (ItemSoftBrief) list.getGyAdapter().getView(position, null, list.mListView);
	}

	@Test
	public void adsScreenLoadsEachTabOnceAndTheNextPageOnMore() throws Exception {
		NovelAdsAct act = Robolectric.buildActivity(NovelAdsAct.class).setup().get();
		final ListViewLM hot = act.getmListViewList().get(0), top = act.getmListViewList().get(1);
		// The first page holds 10 of the tab's 13 ads.
		waitFor(() -> hot.getGyAdapter().getCount() == 10);
		ItemSoftBrief first = row(hot, 0);
		assertEquals("Reader Tools", first.mNameTv.getText().toString());
		assertEquals("免费", first.mChargeTv.getText().toString());
		// 980 plus the downloads other tests made through the same stand-in
		assertTrue(first.mLoadCountTv.getText().toString().matches("9\\d\\d次下载"));
		assertEquals("0.14MB", first.mSizeTv.getText().toString());
		assertEquals(5f, first.mRatingBarA.mRatingBar.getRating(), 0f);
		assertEquals("收费", row(hot, 2).mChargeTv.getText().toString());
		// the icon arrives after the list, through the image cache
		waitFor(() -> ((BitmapDrawable) row(hot, 0).mIconIv.getDrawable()).getBitmap() != null);

		// the "more" row is the footer after the 10 rows
		((HeaderViewListAdapter) hot.mListView.getAdapter()).getView(10, null, hot.mListView).performClick();
		// The second page adds the remaining 3, for 13 in all, and since no page follows, the
		// footer is removed.
		waitFor(() -> hot.getGyAdapter().getCount() == 13);
		assertFalse(hot.isLoadMoreShowing());

		// Tapping the second tab starts its load at once, so the binding flag is already set
		// before the looper runs.
		act.mHotOrTopBar.getChildAt(1).performClick();
		assertTrue(top.isBindingTask());
		// The wait covers both the 4 rows and the cleared flag, so the load has fully finished.
		waitFor(() -> top.getGyAdapter().getCount() == 4 && !top.isBindingTask());
		// The selected tab's button is disabled, which is how LinearBar marks the current tab.
		assertFalse(act.mHotOrTopBar.getChildAt(1).isEnabled());
		act.mHotOrTopBar.getChildAt(0).performClick();
		assertFalse(hot.isBindingTask()); // already loaded: no second request
		assertEquals(hot, act.getViewFlipper().getCurrentView());

		act.mGoDownLoadManage.performClick();
		// Robolectric only records started activities, and getNextStartedActivity reads that
		// record.
		assertEquals(NovelDownloadAct.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// The right title-bar button is expected to finish the screen.
		act.findViewById(R.id.titlebar_c_b).performClick();
		assertTrue(act.isFinishing());
	}

	@Test
	public void webAdTapOpensItsPageThroughTheDownloadCounter() throws Exception {
		NovelAdsAct act = Robolectric.buildActivity(NovelAdsAct.class).setup().get();
		final ListViewLM hot = act.getmListViewList().get(0);
		waitFor(() -> hot.getGyAdapter().getCount() == 10);
		// row 2 is appid 103, a web ad
		hot.mListView.performItemClick(row(hot, 2), 2, 2);
		// performItemClick above calls the list's item listener directly with a freshly built row
		// for position 2.
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(SimpleWebViewAct.class.getName(), page.getComponent().getClassName());
		String url = page.getStringExtra("url");
		// The ad page opens through the download-count URL, with the ad id appended as the last
		// parameter.
		assertTrue(url, url.startsWith(UrlConfig.DownLoadCount + "?") && url.endsWith("&appid=103"));
		SimpleWebViewAct web = Robolectric.buildActivity(SimpleWebViewAct.class, page).setup().get();
		// Building the web activity from that intent must load exactly that URL into its WebView.
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.simple_webview_webview)).getLastLoadedUrl());
	}

	@Test
	public void bannerShowsOnceAnImageIsReadyRotatesAndCloses() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		final AdsBar bar = new AdsBar(host);
		bar.loadAds(true);
		bar.show();
		host.setContentView(bar);
		// Although show was called, the banner stays hidden until an image is ready.
		assertEquals(View.GONE, bar.getVisibility());
		waitFor(() -> bar.getVisibility() == View.VISIBLE);
		assertNotNull(((BitmapDrawable) ((ImageView) bar.findViewById(R.id.ad_pic_iv)).getDrawable()).getBitmap());
		// After the first image, the banner's cache path must exist on disk.
		assertTrue(new File(AdsBar.ADS_CACHE_PATH).exists());

		// once the second image is ready the banner turns to it, and back 8 s later
		waitFor(() -> bar.getAdShowingPosition() == 1);
		bar.performClick(); // 202 is a web ad
		assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra("url").endsWith("&appid=202"));
		// Idling 7 s and then 1 s more places the switch back to position 0 between those two
		// points.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		assertEquals(1, bar.getAdShowingPosition());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, bar.getAdShowingPosition());

		bar.findViewById(R.id.ad_close_iv).performClick();
		// Closing hides the banner, and 20 more seconds of looper time must not bring it back
		// through the rotation timer.
		assertEquals(View.GONE, bar.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		assertEquals(View.GONE, bar.getVisibility());
	}

	@Test
	public void appStartStoresTheServersCheckScoreFlag() throws Exception {
		// The flag is cleared first, so a true value afterwards can only come from the start-up
		// request.
		AdGlobal.setToCheckScore(app, false);
		// Calling onCreate again on the running application repeats its start-up work, including
		// the init request.
		app.onCreate();
		// The test waits on the preference itself, because the request completes on a background
		// thread.
		waitFor(() -> PreferenceManager.getDefaultSharedPreferences(app)
				.getBoolean(AdKey.KEY_CHECK_SCORE_PREFERNCES, false));
		assertTrue(AdGlobal.isToCheckScore(app));
	}

	@Test
	public void unreachableServerShowsTheErrorAndLeavesTheListEmpty() throws Exception {
		int port;
		// Binding port 0 picks a free port, and closing the socket leaves nothing listening there.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		String url = UrlConfig.AdListUrl;
		// AdListUrl is a mutable static shared by the whole JVM, so the finally block restores it
		// for the other tests.
		UrlConfig.AdListUrl = "http://127.0.0.1:" + port + "/cpic/adlist.aspx";
		try {
			NovelAdsAct act = Robolectric.buildActivity(NovelAdsAct.class).setup().get();
			final ListViewLM hot = act.getmListViewList().get(0);
			// The failed request must clear the binding flag, or this wait times out.
			waitFor(() -> !hot.isBindingTask());
			assertEquals("抱歉, 取数据出错了 :(", ShadowToast.getTextOfLatestToast());
			// A failed first load leaves no rows and no footer.
			assertEquals(0, hot.getGyAdapter().getCount());
			assertFalse(hot.isLoadMoreShowing());
		} finally {
			UrlConfig.AdListUrl = url;
		}
	}
}
