/*
 * Exercises DownloadManager and its RecodeInfo records end to end: fetches over HTTP from
 * TestAdServer or from one-shot local socket servers, and the NovelDownloadAct screen that lists
 * unfinished and finished records in two expandable groups with long-press menus.
 * DownloadManager.getInstance() returns one shared instance, so setUp empties its records before
 * each test. Helpers seed records as finished or stopped with real files on disk, drive the menus
 * through Robolectric's dialog shadows, and poll with waitFor while download threads run. Tests
 * that open the screen keep its controller in screen, so tearDown can pause, stop and destroy it.
 */
package com.solrano.download.object;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;

import com.solrano.ads.R;
import com.solrano.ads.object.AdInfo;
import com.solrano.ads.object.OnAdClick;
import com.solrano.download.DownloadManagerAct;
import com.solrano.novel.download.NovelDownloadAct;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import adserver.TestAdServer;
import solrano.base.application.BaseApplication;
import solrano.base.config.BaseGlobal;
import solrano.base.config.BasePath;
import solrano.coustom.view.CustomDialog;
import solrano.coustom.view.ItemHintMoreView;
import solrano.coustom.view.TitleBarC;

/**
 * Downloads against the ad-server stand-in, and the download manager screen with its
 * long-press menus.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {
	static {
		TestAdServer.url();
	}

	private DownloadManager dm;
	private RecodeInfo rec;
	private ActivityController<NovelDownloadAct> screen;

	@Before
	public void setUp() {
		dm = DownloadManager.getInstance();
		rec = dm.mRecodeInfo;
		// Records left by an earlier test would shift the indexes 0 and 1 the tests assert on, so
		// each loop keeps removing entry 0 until that list is empty.
		FileSeed s;
		while ((s = rec.NotFinishGet(0)) != null) rec.remove(s);
		while ((s = rec.FinishGet(0)) != null) rec.remove(s);
		// Helpers write seeded files straight into this folder with Files.write, which throws if
		// the folder does not exist.
		new File(BaseGlobal.getDownloadFileSavePath()).mkdirs();
		DownloadManagerAct.mIsViewRefreshing = false; // a screen another test left open stops no refresh here
	}

	@After
	public void tearDown() {
		// Only tests that called open() set screen; the others leave it null and skip the
		// teardown.
		if (screen != null) screen.pause().stop().destroy();
	}

	@Test
	public void adDownloadFinishesIntoFinishedGroupWithStandInFile() throws Exception {
		NovelDownloadAct act = open();
		final AdInfo ad = new AdInfo();
		ad.setAppId(101);
		ad.setUrlType(0);
		ad.setFileName("readertools.apk");
		// onClick reads the ad through getAdInfo, so this override hands the click the ad with
		// appid 101, URL type 0 and file name readertools.apk.
		new OnAdClick(act) {
			@Override
			public AdInfo getAdInfo() {
				return ad;
			}
		}.onClick(null);
		FileSeed seed = rec.NotFinishGet(0);
		// The lookup uses the file name's hashCode as the notification id, so it finds the
		// notification posted when this download started.
		Notification n = shadowOf(dm.manager).getNotification(seed.getFileName().hashCode());
		assertEquals(R.layout.custom_notify, n.contentView.getLayoutId());

		waitFor(() -> rec.getFinishCount() == 1);
		assertSame(seed, rec.FinishGet(0));
		assertArrayEquals(standIn(101), Files.readAllBytes(new File(seed.getAbsolutePath()).toPath()));
		// Passing true expands the finished group; after the download the unfinished header counts
		// 0 and the finished header counts 1, followed by the one finished row.
		assertEquals(Arrays.asList("正在下载 ( 0 )", "已下载( 1 )", "readertools.apk 下载完成   "), rows(act, true));
		// an .apk asks whether to open it
		assertTrue(((CustomDialog) ShadowDialog.getLatestDialog()).getMsgTextView().getText().toString()
				.startsWith("readertools.apk\n已经下载完成"));
	}

	@Test
	public void screenShowsBothGroupsWithCounts() throws Exception {
		// stopped and finished write real files, so every row on the screen belongs to a record
		// whose bytes exist on disk.
		stopped(104, "stories.txt", 1000);
		finished(101, "readertools.apk");
		finished(102, "fontpack.apk");
		NovelDownloadAct act = open();
		assertEquals("下载管理", ((TitleBarC) act.findViewById(R.id.titlebarc)).mButtonLeft.getText().toString());
		// With the finished group collapsed only its header shows; expanded, its two rows follow
		// in the order finished() added them.
		assertEquals(Arrays.asList("正在下载 ( 1 )", "stories.txt 下载暂停   ", "已下载( 2 )"), rows(act, false));
		assertEquals(Arrays.asList("正在下载 ( 1 )", "stories.txt 下载暂停   ", "已下载( 2 )",
				"readertools.apk 下载完成   ", "fontpack.apk 下载完成   "), rows(act, true));
	}

	@Test
	public void continueResumesStoppedDownloadByRange() throws Exception {
		// Writes the first 40000 bytes; the whole file for appid 104 is 90000 bytes, as the size
		// check below shows, so the resume must fetch the other 50000.
		FileSeed seed = stopped(104, "stories.txt", 40000);
		NovelDownloadAct act = open();
		// Group 0 child 0 is the stopped record; its menu holds two entries, and pick(0) chooses
		// the first, which continues the download.
		assertEquals(Arrays.asList("继续下载", "删除任务"), menu(act, 0, 0));
		pick(0);
		waitFor(() -> rec.getFinishCount() == 1);
		// the first 40000 bytes stay; the rest came as a Range answer
		assertArrayEquals(standIn(104), Files.readAllBytes(new File(seed.getAbsolutePath()).toPath()));
		assertEquals(90000, seed.getFileSize());
		assertTrue(ShadowToast.showedToast("stories.txt  下载完成"));
	}

	@Test
	public void resumeFromServerIgnoringRangeKeepsOneWholeCopy() throws Exception {
		byte[] whole = standIn(104);
		// a server that answers any request with 200 and the whole file
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		new Thread(() -> {
			try (Socket s = server.accept()) {
				skipRequestHead(s.getInputStream());
				OutputStream out = s.getOutputStream();
				// A 200 carrying the whole length, instead of a 206 for the remaining range, means
				// the 40000 old bytes must be dropped; the checks below require exactly one copy
				// of whole, not the old bytes followed by the full file.
				out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + whole.length + "\r\n\r\n").getBytes());
				out.write(whole);
			} catch (Exception e) {
			}
		}).start();
		FileSeed seed = new FileSeed("http://127.0.0.1:" + server.getLocalPort() + "/stories.txt", "stories.txt");
		// Writing a 40000-byte prefix first makes downLoad find a partial file and resume from it.
		Files.write(new File(seed.getAbsolutePath()).toPath(), Arrays.copyOf(whole, 40000));
		dm.downLoad(null, seed, false);
		waitFor(() -> rec.getFinishCount() == 1);
		// The server is closed only after the download has finished, so the one accepted
		// connection is the one the download used.
		server.close();
		assertArrayEquals(whole, Files.readAllBytes(new File(seed.getAbsolutePath()).toPath()));
		assertEquals(whole.length, seed.getFileSize());
	}

	@Test
	public void downloadMarkedToOpenOpensItsFileWhenDone() throws Exception {
		FileSeed seed = new FileSeed(url(102), "fontpack.apk");
		// With setOpen(true) the manager starts a viewer on completion; no activity is passed to
		// downLoad, so the Intent is read from the application's shadow.
		seed.setOpen(true);
		dm.downLoad(null, seed, false);
		waitFor(() -> rec.getFinishCount() == 1);
		Intent view = shadowOf(BaseApplication.instance()).getNextStartedActivity();
		assertEquals("file://" + seed.getAbsolutePath(), view.getDataString());
	}

	@Test
	public void stopHaltsRunningDownloadWhileOthersRun() throws Exception {
		// a server that sends 10000 bytes, then waits until the test lets it send the rest
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		CountDownLatch more = new CountDownLatch(1);
		new Thread(() -> {
			try (Socket s = server.accept()) {
				skipRequestHead(s.getInputStream());
				OutputStream out = s.getOutputStream();
				// The header promises 60000 bytes but only 10000 go out before the latch, which
				// keeps the download stuck mid-body until more.countDown() releases it.
				out.write("HTTP/1.1 206 Partial Content\r\nContent-Length: 60000\r\n\r\n".getBytes());
				out.write(new byte[10000]);
				out.flush();
				more.await();
				out.write(new byte[50000]);
			} catch (Exception e) {
			}
		}).start();
		NovelDownloadAct act = open();
		FileSeed seed = new FileSeed("http://127.0.0.1:" + server.getLocalPort() + "/f.bin", "f.bin");
		dm.downLoad(act, seed, false);
		waitFor(() -> seed.getLoadedSize() == 10000);
		// another download runs beside it and finishes meanwhile
		dm.downLoad(act, new FileSeed(url(104), "stories.txt"), false);
		waitFor(() -> rec.getFinishCount() == 1);
		// The blocked f.bin is still group 0 child 0, and a running record's menu is stop and
		// delete.
		assertEquals(Arrays.asList("停止下载", "删除任务"), menu(act, 0, 0));
		pick(0);
		// The state changes as soon as the menu item is handled, before the blocked thread reads
		// anything more.
		assertTrue(seed.isState(FileSeed.DOWNLOAD_STOP));
		// Releasing the server lets the last 50000 bytes arrive; the file still ending at 10000
		// bytes shows the stopped thread wrote none of them.
		more.countDown();
		waitFor(() -> ShadowToast.showedToast("f.bin  下载暂停"));
		server.close();
		assertTrue(seed.isState(FileSeed.DOWNLOAD_STOP));
		assertEquals(10000, new File(seed.getAbsolutePath()).length());
	}

	@Test
	public void deleteRemovesRecordAndFileOnlyWhenChecked() throws Exception {
		FileSeed part = stopped(104, "stories.txt", 1000);
		FileSeed done = finished(101, "readertools.apk");
		NovelDownloadAct act = open();
		menu(act, 0, 0);
		pick(1);
		CustomDialog d = (CustomDialog) ShadowDialog.getLatestDialog();
		// The delete dialog opens with its box checked, so confirming it deletes the file along
		// with the record.
		assertTrue(((CheckBox) d.findViewById(R.id.custom_dialog_check)).isChecked());
		d.findViewById(R.id.custom_dialog_ok).performClick();
		assertEquals(0, rec.getDealingCount());
		assertFalse(new File(part.getAbsolutePath()).exists());

		// The finished group's menu has five entries, chosen by index in the tests: 0 opens the
		// file, 1 deletes, 2 downloads again, 3 renames and 4 shows file info.
		assertEquals(Arrays.asList("打开文件", "删除任务", "重新下载", "重新命名", "文件信息"), menu(act, 1, 0));
		pick(1);
		d = (CustomDialog) ShadowDialog.getLatestDialog();
		((CheckBox) d.findViewById(R.id.custom_dialog_check)).setChecked(false);
		d.findViewById(R.id.custom_dialog_ok).performClick();
		assertEquals(0, rec.getFinishCount());
		assertTrue(new File(done.getAbsolutePath()).exists());
	}

	@Test
	public void openAndFileInfoOfFinishedDownload() throws Exception {
		FileSeed done = finished(102, "fontpack.apk");
		finished(104, "stories.txt");
		NovelDownloadAct act = open();
		menu(act, 1, 0);
		pick(0);
		// Opening goes through the screen's activity, so the Intent is read from that activity's
		// shadow rather than the application's.
		Intent view = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("file://" + done.getAbsolutePath(), view.getDataString());
		// The .apk extension gives the package-archive MIME type.
		assertEquals("application/vnd.android.package-archive", view.getType());

		menu(act, 1, 0);
		pick(4);
		String info = ((CustomDialog) ShadowDialog.getLatestDialog()).getMsgTextView().getText().toString();
		// The info text lists file name, total size, loaded size and save path; 120000 is the size
		// of appid 102's file, and both sizes match once finished.
		assertEquals("文件名 :fontpack.apk\n总大小 :120000\n已下载 :120000\n路   径 :" + done.getSavePath(), info);

		// a type that no app opens gives a message, not a crash
		shadowOf(BaseApplication.instance()).checkActivities(true);
		menu(act, 1, 1);
		pick(0);
		assertEquals("没有可以打开此文件的程序", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void downloadAgainReplacesFileFromStandIn() throws Exception {
		FileSeed done = finished(105, "nighttheme.apk");
		// Overwriting the file with three bytes lets the byte comparison below show that the new
		// download replaced them.
		Files.write(new File(done.getAbsolutePath()).toPath(), new byte[] { 1, 2, 3 });
		NovelDownloadAct act = open();
		menu(act, 1, 0);
		pick(2);
		((CustomDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.custom_dialog_ok).performClick();
		// Downloading again moves the same record object back to the unfinished list instead of
		// making a new one.
		assertSame(done, rec.NotFinishGet(0));
		// Both counts are awaited, so the record must have left the unfinished list as well as
		// joined the finished one.
		waitFor(() -> rec.getFinishCount() == 1 && rec.getDealingCount() == 0);
		assertArrayEquals(standIn(105), Files.readAllBytes(new File(done.getAbsolutePath()).toPath()));
	}

	@Test
	public void renameIsRefusedOntoExistingName() throws Exception {
		FileSeed done = finished(101, "readertools.apk");
		finished(102, "fontpack.apk");
		NovelDownloadAct act = open();
		// Another finished record already holds fontpack.apk, so the rename is refused and the
		// name is unchanged.
		rename(act, "fontpack.apk");
		assertEquals("命名失败", ShadowToast.getTextOfLatestToast());
		assertEquals("readertools.apk", done.getFileName());

		rename(act, "tools.apk");
		assertEquals("命名成功", ShadowToast.getTextOfLatestToast());
		assertEquals("tools.apk", done.getFileName());
		assertArrayEquals(standIn(101), Files.readAllBytes(new File(done.getAbsolutePath()).toPath()));
		// The file was moved, not copied: it keeps its bytes under the new name and the old name
		// is gone from the save folder.
		assertFalse(new File(done.getSavePath() + "readertools.apk").exists());
	}

	@Test
	public void atMostThreeRunAndWaitingOneStartsWhenAnotherEnds() throws Exception {
		// Three seeds registered through downloadFileSeed fill the limit of three running
		// downloads, so the next downLoad call has to wait.
		FileSeed[] busy = new FileSeed[3];
		for (int i = 0; i < 3; i++) {
			busy[i] = new FileSeed(url(110), "busy" + i);
			assertSame(busy[i], rec.downloadFileSeed(busy[i]));
		}
		FileSeed waiting = new FileSeed(url(111), "classics.txt");
		dm.downLoad(null, waiting, false);
		assertTrue(waiting.isState(FileSeed.DOWNLOAD_WAITING));
		// Stopping busy[0] frees one slot; the next downLoad call takes it ahead of the waiting
		// seed, which starts only when that download ends, as the finish order below checks.
		busy[0].setState(FileSeed.DOWNLOAD_STOP);
		FileSeed first = new FileSeed(url(104), "stories.txt");
		dm.downLoad(null, first, false);
		assertFalse(first.isState(FileSeed.DOWNLOAD_WAITING));
		assertTrue(waiting.isState(FileSeed.DOWNLOAD_WAITING));
		waitFor(() -> rec.getFinishCount() == 2);
		assertSame(first, rec.FinishGet(0));
		assertSame(waiting, rec.FinishGet(1));
		assertArrayEquals(standIn(111), Files.readAllBytes(new File(waiting.getAbsolutePath()).toPath()));
	}

	@Test
	public void newNameIsUniqueWhenFileOrRecordExists() throws Exception {
		finished(101, "readertools.apk");
		// A finished record named readertools.apk already exists, so the new seed's name gets a
		// (1) prefix.
		assertEquals("(1)readertools.apk", new FileSeed(url(101), "readertools.apk").getFileName());
		Files.write(new File(BaseGlobal.getDownloadFileSavePath() + "book.txt").toPath(), new byte[1]);
		// With book.txt on disk, the name taken from the URL path, query dropped, gets [1]
		// inserted before the extension.
		assertEquals("book[1].txt", new FileSeed("http://127.0.0.1/x/book.txt?id=1").getFileName());
	}

	@Test
	public void failuresEndInErrorOrStopState() throws Exception {
		// No file comes back for this appid, so the download ends in the error state with a
		// failure toast.
		FileSeed missing = new FileSeed(TestAdServer.url() + "downstat.aspx?appid=999", "missing.apk");
		dm.downLoad(null, missing, false);
		waitFor(() -> ShadowToast.showedToast("missing.apk  下载失败"));
		assertTrue(missing.isState(FileSeed.DOWNLOAD_ERROR));

		ConnectivityManager cm = (ConnectivityManager) BaseApplication.instance().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the download stops instead of failing, and a no-network toast is
		// shown as well.
		shadowOf(cm).setActiveNetworkInfo(null);
		FileSeed offline = new FileSeed(url(104), "stories.txt");
		dm.downLoad(null, offline, false);
		waitFor(() -> ShadowToast.showedToast("stories.txt  下载暂停"));
		assertTrue(ShadowToast.showedToast("没有网络连接"));
		assertTrue(offline.isState(FileSeed.DOWNLOAD_STOP));
	}

	@Test
	public void recordsSaveToFileAndReadBack() throws Exception {
		FileSeed part = stopped(104, "stories.txt", 1000);
		FileSeed running = stopped(111, "classics.txt", 500);
		// A record that is mid-download when saved reads back as stopped.
		running.setState(FileSeed.DOWNLOADING);
		FileSeed gone = stopped(108, "poems.zip", 10);
		// A record whose file is gone is dropped on reading, which is why only two unfinished
		// records come back.
		new File(gone.getAbsolutePath()).delete();
		FileSeed doneInList = stopped(102, "fontpack.apk", 120000);
		// A finished-state record still in the unfinished list moves to the finished list on
		// reading, after the records already there.
		doneInList.setState(FileSeed.DOWNLOAD_FINISH);
		finished(101, "readertools.apk");
		rec.saveToFile();
		assertTrue(new File(BasePath.getInternalPath() + "fileSeed.dat").isFile());

		RecodeInfo read = RecodeInfo.readFromFile();
		assertEquals(2, read.getDealingCount());
		assertEquals(part.getFileName(), read.NotFinishGet(0).getFileName());
		assertTrue(read.NotFinishGet(0).isState(FileSeed.DOWNLOAD_STOP));
		assertTrue(read.NotFinishGet(1).isState(FileSeed.DOWNLOAD_STOP));
		assertEquals(1000, read.NotFinishGet(0).getLoadedSize());
		assertEquals(Arrays.asList("readertools.apk", "fontpack.apk"),
				Arrays.asList(read.FinishGet(0).getFileName(), read.FinishGet(1).getFileName()));
	}

	// ---- helpers ----

	private NovelDownloadAct open() {
		// setup runs create, start and resume; idle then drains the main looper so both groups are
		// filled before rows are read.
		screen = Robolectric.buildActivity(NovelDownloadAct.class).setup();
		idle();
		return screen.get();
	}

	private static String url(int appid) {
		return TestAdServer.url() + "downstat.aspx?appid=" + appid;
	}

	/** The stand-in's file for an ad, fetched whole. */
	private static byte[] standIn(int appid) throws Exception {
		// Fetches the whole file over a plain URL connection, giving the exact bytes a download of
		// this appid should produce.
		try (InputStream in = new URL(url(appid)).openStream()) {
			return in.readAllBytes();
		}
	}

	/** A finished record whose file holds the stand-in's bytes. */
	private FileSeed finished(int appid, String name) throws Exception {
		FileSeed seed = new FileSeed(url(appid), name);
		byte[] b = standIn(appid);
		Files.write(new File(seed.getAbsolutePath()).toPath(), b);
		seed.setFileSize(b.length);
		seed.setLoadedSize(b.length);
		seed.setState(FileSeed.DOWNLOAD_FINISH);
		// removeToFinished places the seed straight in the finished list.
		rec.removeToFinished(seed);
		return seed;
	}

	/** A stopped record whose file holds the first bytes of the stand-in's file. */
	private FileSeed stopped(int appid, String name, int bytes) throws Exception {
		FileSeed seed = new FileSeed(url(appid), name);
		byte[] b = standIn(appid);
		Files.write(new File(seed.getAbsolutePath()).toPath(), Arrays.copyOf(b, bytes));
		seed.setFileSize(b.length);
		seed.setLoadedSize(bytes);
		rec.downloadFileSeed(seed);
		// The state is set after registering, so the record ends stopped whatever state
		// downloadFileSeed gave it.
		seed.setState(FileSeed.DOWNLOAD_STOP);
		return seed;
	}

	/** Long-presses a row and returns the texts of the menu it opens. */
	private List<String> menu(NovelDownloadAct act, int group, int child) {
		ExpandableListView list = (ExpandableListView) act.findViewById(R.id.expandablelistview);
		list.expandGroup(group);
		// The long-press listener takes flat positions, so the group and child are packed and
		// mapped; expanding the group first puts the child into that mapping.
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		// The listener is called directly with a null view; the dialog it opens is then read
		// through the alert-dialog shadow.
		list.getOnItemLongClickListener().onItemLongClick(list, null, flat, 0);
		idle();
		ListAdapter items = ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < items.getCount(); i++) texts.add((String) items.getItem(i));
		return texts;
	}

	private void pick(int which) {
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(menu).clickOnItem(which);
		idle();
	}

	private void rename(NovelDownloadAct act, String name) {
		menu(act, 1, 0);
		pick(3);
		CustomDialog d = (CustomDialog) ShadowDialog.getLatestDialog();
		d.getEditTextA().setText(name);
		d.findViewById(R.id.custom_dialog_ok).performClick();
		idle();
	}

	/** The rows the manager list shows: group headers, and each child's name and state text. */
	private List<String> rows(NovelDownloadAct act, boolean expandFinished) {
		ExpandableListView list = (ExpandableListView) act.findViewById(R.id.expandablelistview);
		if (expandFinished) list.expandGroup(1);
		// Advances the main looper clock by 600 ms so delayed posted work runs before the children
		// are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View v = list.getChildAt(i);
			// Headers are ItemHintMoreView; every other child is read as a DownloadInfoShower,
			// title and second info text joined by a space.
			if (v instanceof ItemHintMoreView) rows.add(((ItemHintMoreView) v).mInfo.getText().toString());
			else rows.add(((DownloadInfoShower) v).mTitle.getText() + " " + ((DownloadInfoShower) v).mInfo2.getText());
		}
		return rows;
	}

	private static void skipRequestHead(InputStream in) throws Exception {
		// Reads byte by byte, keeping the last four in a, b, c and d, until they are CR LF CR LF,
		// the blank line ending the request head, or the stream ends; the response can then be
		// written without parsing the request.
		for (int a = 0, b = 0, c = 0, d; (d = in.read()) != -1 && !(a == '\r' && b == '\n' && c == '\r' && d == '\n'); a = b, b = c, c = d) { }
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls every 20 ms for up to 15 seconds of wall time, draining the main looper each round
		// so work the download threads post to it is handled before the check.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			idle();
			if (done.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) fail("timed out");
			Thread.sleep(20);
		}
	}
}
