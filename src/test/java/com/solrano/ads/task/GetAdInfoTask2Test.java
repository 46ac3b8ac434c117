/*
 * Checks that GetAdInfoTask2 publishes the ad list cached on disk before its network result, then
 * replaces it with the fresh list and writes that list back to cache file 1. The test seeds the
 * cache with one ad, binds an empty adapter to a ListViewLM, waits for the task's background work
 * and then drains the main looper in two steps, so the two publications can be told apart.
 */
package com.solrano.ads.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.solrano.ads.adapter.AdInfoAdapter;
import com.solrano.ads.bll.BllAds;
import com.solrano.ads.object.AdInfo;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adserver.TestAdServer;
import solrano.base.utils.ObjectIO;
import solrano.coustom.view.ListViewLM;

/** GetAdInfoTask2 shows the cached ad list first, then the fresh one, which it caches. */
@RunWith(RobolectricTestRunner.class)
public class GetAdInfoTask2Test {
	static {
		TestAdServer.url();
	}

	@Test
	public void cachedListShowsFirstThenTheFreshOne() throws Exception {
		Activity act = Robolectric.setupActivity(Activity.class);
		BllAds cached = new BllAds();
		AdInfo old = new AdInfo();
		old.setAppId(999);
		cached.mAdInfoList.add(old);
		ObjectIO.saveObject(cached, BllAds.getCacheFilePath(1));
		ListViewLM list = new ListViewLM(act);
		AdInfoAdapter adapter = new AdInfoAdapter(act, new BllAds(), false, false);
		list.setGyAdapter(adapter);
		shadowOf(Looper.getMainLooper()).idle();

		GetAdInfoTask2 task = new GetAdInfoTask2(act, list, true, false, 1, 0, false);
		task.execute();
		task.get(30, TimeUnit.SECONDS);
		// runOneTask runs only the first queued main-thread message, so the assertions below see
		// the cached one-ad list alone, before the fresh list replaces it.
		shadowOf(Looper.getMainLooper()).runOneTask(); // the cache, published before the request
		assertEquals(1, adapter.getCount());
		assertEquals(999, adapter.getBll().mAdInfoList.get(0).getAppid());

		// Draining the rest of the queue delivers the network result, which both fills the adapter
		// and overwrites the cache file read back below.
		shadowOf(Looper.getMainLooper()).idle();
		// order 1 lists 102, 106, 112 and 114
		assertEquals(4, adapter.getCount());
		assertEquals(102, adapter.getBll().mAdInfoList.get(0).getAppid());
		assertEquals(4, ((BllAds) ObjectIO.readObject(BllAds.getCacheFilePath(1))).getSize());
	}
}
