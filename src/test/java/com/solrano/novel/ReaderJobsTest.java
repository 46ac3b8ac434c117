/*
 * Drives the reader's screens through Robolectric: launch splash, bookshelf, chapter list, reading
 * screen and its tool menu, bookmarks and the saved reading position, checked through views,
 * started Intents, toasts and NovelApplication's shared state. Screens are not chained for the
 * test: nextStarted reads the Intent a screen started from the application's shadow, and start
 * builds that Intent into a live activity when a test needs it. A reading screen needs the
 * application's book info and bookmark set before it is built, which unstarted does. Chapter texts
 * come from assets such as book1, read back with asset for comparison.
 */
package com.solrano.novel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.solrano.ads.R;
import com.solrano.application.NovelApplication;
import com.solrano.bll.BllBookInfo;
import com.solrano.bll.BllBookshelf;
import com.solrano.bll.BllNovelContent;
import com.solrano.bll.BookMarkDAO;
import com.solrano.customview.ReadSpace;
import com.solrano.customview.ToolGrideView;
import com.solrano.entity.BookInfo;
import com.solrano.entity.BookMark;
import com.solrano.entity.Bookshelf;
import com.solrano.novel.ads.NovelAdsAct;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import solrano.coustom.view.ListViewLM;
import solrano.coustom.view.TitleBarC;

/**
 * The reading jobs, through the activities as the app joins them: launch, bookshelf,
 * chapter list, reading, reading menu, bookmarks and the reading record.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderJobsTest {
	private NovelApplication app;

	@Before
	public void setUp() {
		// The application holds the current book, bookmark and settings that every screen reads
		// and writes.
		app = NovelApplication.instance();
	}

	@Test
	public void launchShowsSplashThenOpensBookshelf() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNotNull(main.findViewById(R.id.main_launch_iv));
		Intent next = waitForStart();
		assertEquals(BookshelfIdxActivity.class.getName(), next.getComponent().getClassName());
		// The splash finishes itself once it has started the bookshelf.
		assertTrue(main.isFinishing());
		assertEquals("我的书架", app.getBookshelf().getTitle());
	}

	@Test
	public void bookshelfListsBooksAndTapOpensChapterList() {
		// analysisAndExecute starts the next screen from a plain host activity; start then builds
		// that Intent into a real shelf.
		BllBookshelf.analysisAndExecute(host());
		Activity shelf = start(nextStarted());
		assertEquals("我的书架", text(shelf, R.id.titlebar_c_a));
		ListView list = list(shelf);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("灯塔守望人", text(list.getChildAt(1), R.id.bbvTitleTv));
		assertNotNull(((ImageView) list.getChildAt(1).findViewById(R.id.bbvIconIv)).getDrawable());

		// The tap goes to bbvInnerView and stores the second book, id 1002, in the application
		// before starting the chapter list.
		list.getChildAt(1).findViewById(R.id.bbvInnerView).performClick();
		assertEquals(ChapterIdxActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(1002, app.getBookInfo().getId());

		// The title bar's right button opens the ads screen.
		shelf.findViewById(R.id.titlebar_c_b).performClick();
		assertEquals(NovelAdsAct.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void chapterListOpensReadingBookmarksAndShelf() {
		BllBookInfo.analysisAndExecute(host(), "book1");
		Activity chapters = start(nextStarted());
		assertEquals("山居小记", text(chapters, R.id.titlebar_c_a));
		ListView list = list(chapters);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("雨夜", text(list.getChildAt(1), R.id.bcvInfoTv));

		list.getChildAt(1).findViewById(R.id.bcvInnerView).performClick();
		Intent read = nextStarted();
		assertEquals(ReadTextActivity.class.getName(), read.getComponent().getClassName());
		// The chapter tap sets a bookmark at chapter index 1, offset 0, which the reading screen
		// opens at.
		assertEquals(1, app.getBookMark().getChapterPosition());
		assertEquals(0, app.getBookMark().getCharOff());

		chapters.findViewById(R.id.titlebar_c_b).performClick();
		assertEquals(BookMarkActivity.class.getName(), nextStarted().getComponent().getClassName());
		// Back from the chapter list starts the shelf rather than only finishing.
		chapters.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(BookshelfIdxActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void readingShowsChapterNextChapterAndToolMode() throws Exception {
		ReadTextActivity read = openReading("book1", 1);
		ReadSpace space = find(read.getWindow().getDecorView(), ReadSpace.class);
		assertEquals(asset("book1/chapter2.txt"), space.mReadTextView.getText().toString());
		assertEquals("第二章 雨夜", text(read, R.id.titlebar_c_a));

		// The bottom layout's first child is the next-chapter button; once chapter index 2, the
		// last, is shown it is hidden.
		View nextBtn = space.mBttomLayout.getChildAt(0);
		nextBtn.performClick();
		assertEquals("第三章 秋收", text(read, R.id.titlebar_c_a));
		assertEquals(asset("book1/chapter3.txt"), space.mReadTextView.getText().toString());
		assertEquals(View.GONE, nextBtn.getVisibility());

		View titleBar = find(read.getWindow().getDecorView(), TitleBarC.class);
		GridView menu = find(read.getWindow().getDecorView(), ToolGrideView.class);
		assertEquals(View.GONE, titleBar.getVisibility());
		// Title bar and menu start hidden; a tap in the reading area shows both.
		tap(space);
		assertEquals(View.VISIBLE, titleBar.getVisibility());
		assertEquals(View.VISIBLE, menu.getVisibility());
		// Advancing one second lets posted, delayed view work finish before the next key arrives.
		idle(1000);
		// The first back press only leaves the tool mode; no screen is started.
		read.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(1000);
		assertEquals(View.GONE, titleBar.getVisibility());
		assertEquals(View.GONE, menu.getVisibility());
		assertNull(shadowOf(app).getNextStartedActivity());
		// The menu key toggles the tool mode, on and then off.
		read.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals(View.VISIBLE, titleBar.getVisibility());
		idle(1000);
		read.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		idle(1000);
		assertEquals(View.GONE, titleBar.getVisibility());

		// With the tool mode hidden, back leaves reading by starting the chapter list.
		read.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(ChapterIdxActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void readingMenuTextSizeDayNightScrollAndRotate() {
		ReadTextActivity read = openReading("book1", 0);
		ReadSpace space = find(read.getWindow().getDecorView(), ReadSpace.class);
		GridView menu = find(read.getWindow().getDecorView(), ToolGrideView.class);

		// Menu positions used here: 1 text size, 2 day or night, 3 auto scroll, 6 rotation, 0
		// bookmarks and 4 chapter list.
		click(menu, 1);
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		((SeekBar) popup.getContentView().findViewById(R.id.seekbarSb)).setProgress(50);
		assertEquals(40f, app.getSettingEntity().getTextSize(), 0.01f);
		assertEquals(px(40), space.mReadTextView.getTextSize(), 0.5f);
		assertEquals("40ps", ((TextView) popup.getContentView().findViewById(R.id.seekbarUpdateTv)).getText().toString());

		click(menu, 2);
		// The first press sets screen brightness to 40/255 and relabels the item while night mode
		// stays off; the second press turns night mode on.
		assertEquals(40 / 255f, read.getWindow().getAttributes().screenBrightness, 0.001f);
		assertEquals(read.getString(R.string.menu_mode_bright), menu.getAdapter().getItem(2));
		assertFalse(app.getSettingEntity().isNightMode());
		click(menu, 2);
		assertEquals(read.getString(R.string.menu_mode_night), menu.getAdapter().getItem(2));
		assertTrue(app.getSettingEntity().isNightMode());

		click(menu, 3);
		assertEquals(read.getString(R.string.menu_stop_scroll), menu.getAdapter().getItem(3));
		assertTrue(space.isOnScrollToEnd());
		click(menu, 3);
		assertEquals(read.getString(R.string.menu_start_scroll), menu.getAdapter().getItem(3));
		assertFalse(space.isOnScrollToEnd());

		click(menu, 6);
		// Each rotate press flips between landscape and portrait.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, read.getRequestedOrientation());
		click(menu, 6);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, read.getRequestedOrientation());

		click(menu, 0);
		assertEquals(BookMarkActivity.class.getName(), nextStarted().getComponent().getClassName());
		click(menu, 4);
		assertEquals(ChapterIdxActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void addBookmarkToastsSuccessThenAlreadyAdded() {
		ReadTextActivity read = openReading("book1", 2);
		View add = read.findViewById(R.id.titlebar_c_b);
		add.performClick();
		assertEquals(read.getString(R.string.save_bkmark_success), ShadowToast.getTextOfLatestToast());
		add.performClick();
		assertEquals(read.getString(R.string.bkmark_already_add), ShadowToast.getTextOfLatestToast());

		// Two taps saved one mark, holding the chapter index, its short title and the start of its
		// text.
		List<BookMark> marks = new BookMarkDAO(app).getMarkForBook(1001);
		assertEquals(1, marks.size());
		assertEquals(2, marks.get(0).getChapterPosition());
		assertEquals("第三章", marks.get(0).getMarkTitle());
		assertTrue(asset("book1/chapter3.txt").startsWith(marks.get(0).getMarkInfo()));
		// zero-padded, so the time text sorts in time order
		assertTrue(marks.get(0).getMarkTime(), marks.get(0).getMarkTime().matches("\\d{4}-\\d\\d-\\d\\d-\\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void readingRecordResumesAtSavedChapterAndOffset() {
		// A large text size makes the second chapter tall enough that scrolling 600 px moves the
		// offset past 0.
		app.getSettingEntity().setTextSize(60);
		ActivityController<ReadTextActivity> c = controller("book1", 1);
		ReadSpace space = find(c.get().getWindow().getDecorView(), ReadSpace.class);
		space.scrollTo(0, 600);
		int off = space.getCharOff();
		assertTrue(off > 0);
		// Pausing writes chapter and offset to preferences named BOOK_ plus the book id.
		c.pause();
		SharedPreferences record = app.getSharedPreferences("BOOK_1001", 0);
		assertEquals(1, record.getInt("ChapterPosition", -1));
		assertEquals(off, record.getInt("CharOff", -1));

		// Opening the book again goes straight to reading, at the saved chapter and offset.
		BllBookInfo.analysisAndExecute(host(), "book1");
		Activity again = start(nextStarted());
		assertTrue(again instanceof ReadTextActivity);
		assertEquals("第二章 雨夜", text(again, R.id.titlebar_c_a));
		assertEquals(off, find(again.getWindow().getDecorView(), ReadSpace.class).getCharOff());

		// paused before its first layout, the screen still saves its chapter
		unstarted("book1", 2).create().start().resume().pause();
		assertEquals(2, record.getInt("ChapterPosition", -1));
	}

	@Test
	public void bookmarksListNewestFirstDeleteAndOpen() {
		app.setBookInfo(BllBookInfo.createBookInfoIdx(app, "book1"));
		BookMarkDAO dao = new BookMarkDAO(app);
		// Marks are added out of time order; the list must sort them newest first by their time
		// text.
		dao.add(mark(0, "第一章", "2024-09-30-23:59:00"));
		dao.add(mark(2, "第三章", "2024-10-01-08:00:00"));
		dao.add(mark(1, "第二章", "2024-10-01-07:00:00"));

		Activity marks = start(new Intent(app, BookMarkActivity.class));
		ListView list = list(marks);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("第三章", text(list.getChildAt(0), R.id.bmvTitleTv));
		assertEquals("第一章", text(list.getChildAt(2), R.id.bmvTitleTv));

		// Delete removes the mark from the database at once; the list only redraws after the
		// looper runs.
		list.getChildAt(0).findViewById(R.id.bmvDeleteBt).performClick();
		assertEquals(2, dao.getMarkForBook(1001).size());
		idle(0);
		assertEquals("第二章", text(list.getChildAt(0), R.id.bmvTitleTv));

		// Row 1 now holds the first-chapter mark; tapping it sets that bookmark, flags it new,
		// starts reading and finishes the list.
		list.getChildAt(1).performClick();
		assertEquals(ReadTextActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(0, app.getBookMark().getChapterPosition());
		assertTrue(app.isNewBookMark());
		assertTrue(marks.isFinishing());
	}

	// ---- rules the jobs rest on ----

	@Test
	public void unreadableBookIndexToastsAndOpensNothing() {
		// An index that cannot be read shows an error toast and starts no screen.
		BllBookInfo.analysisAndExecute(host(), "nobook");
		assertEquals(app.getString(R.string.error_bookcharpter_null), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void shelfWithGotoChapterOpensDefaultBookDirectly() {
		Bookshelf shelf = BllBookshelf.createBookshelfIdx(app);
		// With gotoChapter set, startGoto skips the shelf and opens the default book at index 1.
		shelf.setGotoChapter(true);
		shelf.setDefalultBook(1);
		BllBookshelf.startGoto(host(), shelf);
		assertEquals(ChapterIdxActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("灯塔守望人", app.getBookInfo().getTitle());
	}

	@Test
	public void lastChapterHidesNextChapterButtonAndEarlierBookmarkShowsIt() {
		ActivityController<ReadTextActivity> c = controller("book2", 1);
		View next = find(c.get().getWindow().getDecorView(), ReadSpace.class).mBttomLayout.getChildAt(0);
		assertEquals(View.GONE, next.getVisibility());
		// A bookmark changed while paused is read again on resume; chapter 0 has a next chapter,
		// so the button shows again.
		c.pause();
		app.setBookMark(BllNovelContent.getNewBookmark(app.getBookInfo(), 0));
		app.setNewBookMark(true);
		c.resume();
		assertEquals(View.VISIBLE, next.getVisibility());
	}

	// ---- helpers ----

	/** An activity to start the next screen from, as the app's own screens do. */
	private static Activity host() {
		// Only created, as a screen to start from.
		return Robolectric.buildActivity(Activity.class).create().get();
	}

	private ActivityController<ReadTextActivity> controller(String book, int chapter) {
		ActivityController<ReadTextActivity> c = unstarted(book, chapter).setup();
		// idle(0) runs messages already due without moving the clock.
		idle(0);
		return c;
	}

	private ActivityController<ReadTextActivity> unstarted(String book, int chapter) {
		BookInfo info = BllBookInfo.createBookInfoIdx(app, book);
		app.setBookInfo(info);
		// Setting the bookmark and flagging it new, as the chapter list does, makes the reading
		// screen open at this chapter.
		app.setBookMark(BllNovelContent.getNewBookmark(info, chapter));
		app.setNewBookMark(true);
		return Robolectric.buildActivity(ReadTextActivity.class);
	}

	private ReadTextActivity openReading(String book, int chapter) {
		return controller(book, chapter).get();
	}

	private static BookMark mark(int chapter, String title, String time) {
		BookMark m = new BookMark();
		m.setBookId(1001);
		m.setChapterPosition(chapter);
		m.setMarkTitle(title);
		m.setMarkInfo("");
		m.setMarkTime(time);
		return m;
	}

	private Activity start(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity a = Robolectric.buildActivity(type, intent).setup().get();
			idle(0);
			return a;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private Intent nextStarted() {
		Intent next = shadowOf(app).getNextStartedActivity();
		assertNotNull("no activity started", next);
		return next;
	}

	/** MainActivity waits 300 ms on a background thread before it opens the shelf. */
	private Intent waitForStart() throws InterruptedException {
		// Waits up to 5 seconds of wall time, draining the looper between sleeps so the background
		// thread's post to the main thread is handled.
		long end = System.currentTimeMillis() + 5000;
		Intent next;
		while ((next = shadowOf(app).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			idle(0);
		}
		assertNotNull("no activity started", next);
		return next;
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static ListView list(Activity a) {
		// Each list sits in a ListViewLM that is the first child of the screen's ViewFlipper.
		return ((ListViewLM) ((ViewFlipper) a.findViewById(R.id.viewflipper)).getChildAt(0)).mListView;
	}

	private static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		// Down and up 50 ms apart at the same point make a tap rather than a long press.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
	}

	private static void click(GridView grid, int position) {
		grid.performItemClick(grid.getChildAt(position), position, 0);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private float px(float sp) {
		// Text sizes are set in sp, so the expected pixel size goes through the display metrics.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, app.getResources().getDisplayMetrics());
	}

	private String asset(String path) {
		try (InputStream in = app.getAssets().open(path)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Depth-first search returning the first view of the type, the root included, or null if none
	 * matches.
	 */
	private static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				T found = find(g.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
