/*
 * Builds a small GyActivity subclass and drives its title bar, its tab strip and the load-more row
 * of its list. TabsAct records each callback it receives into lists and counters that the tests
 * read afterwards. Paging state is fed straight into the adapter's BllAds through read, and then
 * notifyDataSetChanged makes the list show or hide the footer row.
 */
package solrano.base.gy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.ListAdapter;

import com.solrano.ads.R;
import com.solrano.ads.adapter.AdInfoAdapter;
import com.solrano.ads.bll.BllAds;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import solrano.coustom.view.ListViewLM;

/** The widgets every GyActivity screen is built from: title bar flags, tab selection, the load-more row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GyWidgetsTest {

	/** One list page with a load-more listener, the title bar shown, two tabs in mLinearA. */
	public static class TabsAct extends GyActivity {
		/**
		 * Flags received by OnTitleBarCItemClick, in click order.
		 */
		final List<Integer> mTitleFlags = new ArrayList<Integer>();
		final List<Integer> mTabIndexes = new ArrayList<Integer>();
		/**
		 * Counts runs of the load-more listener passed to addListViewLM.
		 */
		int mLoadMoreClicks = 0;
		AdInfoAdapter mAdapter;

		@Override
		protected void initViewFliper() {
			mAdapter = new AdInfoAdapter(this, new BllAds(), false, false);
			// The third argument is the listener that the load-more row runs.
			addListViewLM(mAdapter, null, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mLoadMoreClicks++;
				}
			});
		}

		@Override
		protected void initView() {
			mTitleBarC.setText(0, "", 0);
			// The title bar is shown only once it is added to mLLaddin.
			mLLaddin.addView(mTitleBarC);
			// Tab 0 starts disabled, which marks it as the selected tab.
			mLinearA.setDefaultDisable(0);
			mLinearA.addView(R.drawable.bg_button_k, 0, R.string.hot_load);
			mLinearA.addView(R.drawable.bg_button_j, 0, R.string.top_load);
		}

		@Override
		protected void initData() {
		}

		@Override
		protected void initAction() {
		}

		@Override
		protected void OnTitleBarCItemClick(View v, int flag) {
			mTitleFlags.add(flag);
		}

		@Override
		protected void OnLinearAItemClick(View v, int index) {
			mTabIndexes.add(index);
			// The super call performs the enable and disable swap that the tab test checks.
			super.OnLinearAItemClick(v, index);
		}
	}

	private TabsAct mAct;

	@Before
	public void setUp() {
		mAct = Robolectric.buildActivity(TabsAct.class).setup().get();
	}

	@Test
	public void titleBarClicksReachTheirFlags() {
		mAct.mTitleBarC.mButtonLeft.performClick();
		mAct.mTitleBarC.mTextViewCenter.performClick();
		// Left, center and right are expected to report flags 0, 1 and 2 in that order.
		mAct.mTitleBarC.mButtonRight.performClick();
		assertEquals("[0, 1, 2]", mAct.mTitleFlags.toString());
	}

	@Test
	public void clickedTabIsReportedByIndexAndBecomesTheOnlyDisabledOne() {
		View hot = mAct.mLinearA.getChildAt(0);
		View top = mAct.mLinearA.getChildAt(1);
		assertFalse(hot.isEnabled());
		assertTrue(top.isEnabled());

		// Clicking tab 1 enables tab 0 and disables tab 1.
		top.performClick();
		assertEquals("[1]", mAct.mTabIndexes.toString());
		assertTrue(hot.isEnabled());
		assertFalse(top.isEnabled());
	}

	@Test
	public void loadMoreRowShowsOnlyWhileANextPageExists() throws Exception {
		// The only list added in initViewFliper.
		ListViewLM list = mAct.getmListViewList().get(0);
		// A new BllAds has no next page, so no footer is shown.
		assertFalse(list.isLoadMoreShowing());

		// Only isnextpage is parsed into the paging state; no ads are added.
		mAct.mAdapter.getBll().read(xml("<data><isnextpage>1</isnextpage></data>"));
		list.notifyDataSetChanged();
		assertTrue(list.isLoadMoreShowing());
		assertEquals(1, list.mListView.getFooterViewsCount());

		// The row runs the load-more listener, except while a task is binding.
		ListAdapter wrapped = list.mListView.getAdapter();
		// The load-more row is the last row of the wrapped adapter, which includes the footer.
		View row = wrapped.getView(wrapped.getCount() - 1, null, list.mListView);
		row.performClick();
		list.setBindingTask(true);
		row.performClick();
		list.setBindingTask(false);
		// Only the click made while not binding reached the listener.
		assertEquals(1, mAct.mLoadMoreClicks);

		mAct.mAdapter.getBll().read(xml("<data><isnextpage>0</isnextpage></data>"));
		list.notifyDataSetChanged();
		assertFalse(list.isLoadMoreShowing());
		// With no next page the footer is removed from the list again.
		assertEquals(0, list.mListView.getFooterViewsCount());
	}

	private static ByteArrayInputStream xml(String s) throws Exception {
		return new ByteArrayInputStream(s.getBytes("UTF-8"));
	}
}
