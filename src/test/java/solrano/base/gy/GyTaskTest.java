/*
 * Runs GetAdInfoTask against the test ad server and checks how the pages it fetches end up in an
 * AdInfoAdapter attached to a ListViewLM. load executes the task, waits for its background work,
 * then idles the main looper so the post-execute step updates the adapter. The tests chain several
 * loads on the same list and adapter, so each load depends on the page state left by the one
 * before it.
 */
package solrano.base.gy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.solrano.ads.adapter.AdInfoAdapter;
import com.solrano.ads.bll.BllAds;
import com.solrano.ads.task.GetAdInfoTask;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adserver.TestAdServer;
import solrano.coustom.view.ListViewLM;

/** GyTask through GetAdInfoTask: which page a task asks for and how the result reaches the list. */
@RunWith(RobolectricTestRunner.class)
public class GyTaskTest {
	static {
		// Called once when the class loads, before any test in it runs.
		TestAdServer.url();
	}

	private Activity mAct;
	private ListViewLM mList;
	private AdInfoAdapter mAdapter;

	@Before
	public void setUp() {
		mAct = Robolectric.buildActivity(Activity.class).setup().get();
		mList = new ListViewLM(mAct);
		mAdapter = new AdInfoAdapter(mAct, new BllAds(), false, false);
		// Every load below goes through this list and the adapter attached to it.
		mList.setGyAdapter(mAdapter);
	}

	/** Order 2 has 13 ads, 10 a page. */
	private void load(boolean isRefresh) throws Exception {
		// Each task fetches order 2; only isRefresh changes between calls.
		GetAdInfoTask task = new GetAdInfoTask(mAct, mList, false, isRefresh, 2, 0, false);
		task.execute();
		// get waits for the background work only; the idle below runs the result step on the main
		// thread.
		task.get(30, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void loadMoreAppendsTheNextPageAndRefreshStartsOver() throws Exception {
		load(false);
		assertEquals(10, mAdapter.getCount());
		assertTrue(mAdapter.hasNextPage());

		// The second load appends page 2: 10 + 3 = 13 rows, with no further page.
		load(false);
		assertEquals(13, mAdapter.getCount());
		assertFalse(mAdapter.hasNextPage());
		// Binding ends once the task finishes.
		assertFalse(mList.isBindingTask());

		// A refresh drops the 13 rows and loads page 1 again, so the first ad is 101 once more.
		load(true);
		assertEquals(10, mAdapter.getCount());
		assertEquals(101, mAdapter.getBll().mAdInfoList.get(0).getAppid());
	}

	@Test
	public void iconsCachedForDeleteAfterAreDeletedOnStop() throws Exception {
		// Replaces the adapter from setUp with one built with both flags set, which downloads
		// icons.
		mAdapter = new AdInfoAdapter(mAct, new BllAds(), true, true);
		mList.setGyAdapter(mAdapter);
		load(false);
		// Index 9 is the last of the 10 ads on page 1.
		File last = new File(mAdapter.getItemImgLocalPath(9));
		long end = System.currentTimeMillis() + 15000;
		// Polls for up to 15 s, idling the main looper so posted image callbacks run between
		// checks.
		while (!last.exists() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(last.exists());
		mAdapter.stopLoadImg();
		// stopLoadImg deletes the cached icons, both the last one and the first.
		assertFalse(last.exists());
		assertFalse(new File(mAdapter.getItemImgLocalPath(0)).exists());
	}

	@Test
	public void failedLoadDoesNotSkipAPage() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) mAct.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		// Network is switched off for the first load only and restored before the second.
		shadowOf(cm).setActiveNetworkInfo(null);
		load(false);
		assertEquals(0, mAdapter.getCount());

		shadowOf(cm).setActiveNetworkInfo(net);
		load(false);
		assertEquals(101, mAdapter.getBll().mAdInfoList.get(0).getAppid());
		// The failed load did not advance the page, so the retry still gets page 1.
		assertEquals(1, mAdapter.getBll().mPage.getP());
	}
}
