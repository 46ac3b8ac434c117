/*
 * Drives the file, folder and web screens the way a calling activity would, using Robolectric.
 * Each browse test seeds the shared preference that sets the starting folder before the screen is
 * built, then reads the rows out of the screen's list. It clicks rows and checks the result code,
 * the returned path extra and that the screen finishes. The web test starts the screen once with
 * no intent and once from the intent built by SimpleWebViewAct.loadUrl.
 */
package solrano.base.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.solrano.ads.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import solrano.coustom.view.ItemHintMoreView;

/** The base library's file, folder and web screens, as a caller starts them. */
@RunWith(RobolectricTestRunner.class)
public class BrowseScreensTest {
	/**
	 * A fresh folder for each test, so the browse screens list only the entries the test creates.
	 */
	@Rule
	public TemporaryFolder mTmp = new TemporaryFolder();

	/** Sets the folder a browse screen starts in (its saved last pick). */
	private static void startIn(Activity any, String key, File dir) {
		// The preferences file and the entry inside it share the same key; commit writes at once,
		// so the value is in place before the screen is built on the next line.
		any.getSharedPreferences(key, Context.MODE_PRIVATE).edit().putString(key, dir.getPath()).commit();
	}

	private static ListView list(Activity act) {
		// The list is the third child (index 2) of content_linear; the other helpers rely on this
		// position.
		return (ListView) ((ViewGroup) act.findViewById(R.id.content_linear)).getChildAt(2);
	}

	/**
	 * Reads each row as text through the adapter, including the up and current-folder rows.
	 */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.add(String.valueOf(list.getAdapter().getItem(i)));
		return names;
	}

	@Test
	public void fileBrowseGoesUpListsFoldersFirstAndReturnsThePickedFile() throws Exception {
		File root = mTmp.newFolder("books");
		for (String dir : new String[] { "中文", "北京", "安装" })
			new File(root, dir).mkdir();
		File picked = new File(root, "阿.txt");
		picked.createNewFile();
		new File(root, ".hidden").createNewFile();
		Activity caller = Robolectric.setupActivity(Activity.class);
		// The screen starts in the empty 北京 folder, so only the two navigation rows are expected
		// below.
		startIn(caller, "PreSelectPath.FileBrowseAct", new File(root, "北京"));

		FileBrowseAct act = Robolectric.buildActivity(FileBrowseAct.class).setup().get();
		String up = act.getString(R.string.up_one_level), cur = act.getString(R.string.current_dir);
		ListView list = list(act);
		assertEquals(Arrays.asList(up, cur), names(list));
		// Row 0 is the up row, which moves the list to books.
		list.performItemClick(null, 0, 0);
		// Folders come first, then the file, then the two navigation rows at the end; .hidden is
		// not listed.
		List<String> rootRows = Arrays.asList("安装", "北京", "中文", "阿.txt", up, cur);
		assertEquals(rootRows, names(list));

		// Position 3 is 阿.txt, the only visible file in rootRows.
		list.performItemClick(null, 3, 3);
		ShadowActivity result = shadowOf(act);
		assertEquals(Activity.RESULT_OK, result.getResultCode());
		assertEquals(picked.getAbsolutePath(),
				result.getResultIntent().getStringExtra(FileBrowseAct.KEY_SELECTED_PATH_BUNDLE));
		assertTrue(act.isFinishing());
		// the next visit starts in the picked file's folder
		assertEquals(rootRows, names(list(Robolectric.buildActivity(FileBrowseAct.class).setup().get())));
	}

	@Test
	public void dirBrowseListsOnlyFoldersAndReturnsThePickedOne() throws Exception {
		// Holds one folder and one file, so the folder screen should show a single row.
		File root = mTmp.newFolder("dirs");
		new File(root, "sub").mkdir();
		new File(root, "f.txt").createNewFile();
		// The folder screen reads its start folder from a different key than the file screen.
		startIn(Robolectric.setupActivity(Activity.class), "DirBrowseAct.PreSelectPath", root);

		DirBrowseAct act = Robolectric.buildActivity(DirBrowseAct.class).setup().get();
		ListView list = list(act);
		// One row in total: f.txt is left out and no navigation rows are added.
		assertEquals(1, list.getAdapter().getCount());
		((ItemHintMoreView) list.getAdapter().getView(0, null, list)).mInfoB.performClick();
		// The folder was picked through the row's mInfoB button, not through an item click.
		assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
		// The returned folder path ends with the separator.
		assertEquals(new File(root, "sub").getAbsolutePath() + File.separator,
				shadowOf(act).getResultIntent().getStringExtra(DirBrowseAct.KEY_SELECTED_PATH_BUNDLE));
		assertTrue(act.isFinishing());
	}

	@Test
	public void webScreenClosesWithoutUrlAndLoadsTheGivenOne() {
		// Started with no URL, the web screen finishes on its own.
		assertTrue(Robolectric.buildActivity(SimpleWebViewAct.class).setup().get().isFinishing());

		Activity caller = Robolectric.setupActivity(Activity.class);
		// loadUrl only starts the screen; the intent it sends is captured here and replayed below.
		SimpleWebViewAct.loadUrl(caller, "http://127.0.0.1/page.html");
		Intent started = shadowOf(caller).getNextStartedActivity();
		SimpleWebViewAct act = Robolectric.buildActivity(SimpleWebViewAct.class, started).setup().get();
		WebView web = (WebView) act.findViewById(R.id.simple_webview_webview);
		// The WebView received exactly the URL the caller passed.
		assertEquals("http://127.0.0.1/page.html", shadowOf(web).getLastLoadedUrl());
		assertFalse(act.isFinishing());
	}
}
