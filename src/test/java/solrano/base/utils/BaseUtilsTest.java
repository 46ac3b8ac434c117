/*
 * Covers three base utilities: Regex.Match pulling the host part out of a URL, ObjectIO writing
 * and reading object cache files, and the download path and channel key held in BaseGlobal.
 * BaseGlobal values are static, so the channel key test restores the previous key when it
 * finishes.
 */
package solrano.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.solrano.ads.bll.BllAds;
import com.solrano.ads.object.AdInfo;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import solrano.base.config.BaseGlobal;

/** The cmwap host match, the object cache files and the channel key text. */
@RunWith(RobolectricTestRunner.class)
public class BaseUtilsTest {
	@Rule
	public TemporaryFolder mTmp = new TemporaryFolder();

	@Test
	public void matchGivesTheHostPartForTheCmwapGateway() {
		// Match returns the matched text, here the host and port with the leading slashes.
		assertEquals("//127.0.0.1:8080", Regex.Match("http://127.0.0.1:8080/cpic/downstat.aspx?a=1", "//[^/]+"));
		// With no match the result is null rather than an empty string.
		assertNull(Regex.Match("no host", "//[^/]+"));
	}

	@Test
	public void objectCacheRoundTripsAndMissingOrBrokenFilesReadAsNull() throws Exception {
		BllAds bll = new BllAds();
		AdInfo ad = new AdInfo();
		ad.setTitle("Reader Tools");
		bll.mAdInfoList.add(ad);
		bll.mPage.setP(1);
		String path = new File(mTmp.getRoot(), "ads.dat").getPath();
		// The whole BllAds, including its list and page, is written to a single file.
		ObjectIO.saveObject(bll, path);

		BllAds read = (BllAds) ObjectIO.readObject(path);
		assertEquals("Reader Tools", read.mAdInfoList.get(0).getTitle());
		assertEquals(1, read.mPage.getP());

		// A missing file reads back as null rather than throwing.
		assertNull(ObjectIO.readObject(new File(mTmp.getRoot(), "none.dat").getPath()));
		File broken = mTmp.newFile("broken.dat");
		try (FileOutputStream out = new FileOutputStream(broken)) {
			out.write("not an object".getBytes());
		}
		// Bytes that are not a serialized object also read back as null.
		assertNull(ObjectIO.readObject(broken.getPath()));
	}

	@Test
	public void downloadPathInitKeepsTheAppPathUntilOneIsSaved() {
		Activity act = Robolectric.setupActivity(Activity.class);
		// The path held before init runs.
		String appPath = BaseGlobal.getDownloadFileSavePath();
		// With nothing saved yet, init leaves the app path in place.
		BaseGlobal.initDownloadSavePath(act);
		assertEquals(appPath, BaseGlobal.getDownloadFileSavePath());
		BaseGlobal.saveDownloadSavePath(act, mTmp.getRoot().getPath());
		BaseGlobal.initDownloadSavePath(act);
		// A saved path comes back with a trailing separator added.
		assertEquals(mTmp.getRoot().getPath() + File.separator, BaseGlobal.getDownloadFileSavePath());
	}

	@Test
	public void channelKeyFileWithTrailingNewlineStillBansDownloads() throws Exception {
		// The channel key is static, so the old value is kept and restored in finally.
		String old = BaseGlobal.getChannelKey();
		try {
			// Sends the key through a stream and back into a string, keeping its trailing CR LF.
			BaseGlobal.setChannelKey(FileUtil.ToString(FileUtil.ToStream("93af19da\r\n")));
			assertTrue(BaseGlobal.isBanDownloadModule());
		} finally {
			BaseGlobal.setChannelKey(old);
		}
	}
}
