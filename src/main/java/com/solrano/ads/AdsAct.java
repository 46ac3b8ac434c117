/*
 * Activity with two tabs of advertisement lists, each a list view with its own AdInfoAdapter and
 * BllAds. A two-button bar in the title bar switches the tabs, beside a button that opens the
 * download manager screen. Loading goes through exeTask, which runs a GetAdInfoTask on whichever
 * list is showing, using the order from getOrder. initData loads the first tab, each tab loads
 * when first selected, and the load-more listener fetches more for the current tab. Tapping an ad
 * hands it to an OnAdClick built for that position.
 */
package com.solrano.ads;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.solrano.ads.adapter.AdInfoAdapter;
import com.solrano.ads.bll.BllAds;
import com.solrano.ads.object.AdInfo;
import com.solrano.ads.object.OnAdClick;
import com.solrano.ads.task.GetAdInfoTask;
import com.solrano.download.object.DownloadManager;

import solrano.base.gy.GyActivity;
import solrano.coustom.view.LinearBar;
import solrano.coustom.view.Params;

public class AdsAct extends GyActivity {

	@Override
	protected void initViewFliper() {
		// The two lists are added in the same order as the two bar buttons in initView, whose
		// positions are later passed to show.
		addListViewLM(new AdInfoAdapter(mSelfAct, new BllAds(), true, false), mAdItemClickListener,
				mLoadMoreClickListener);
		addListViewLM(new AdInfoAdapter(mSelfAct, new BllAds(), true, false), mAdItemClickListener,
				mLoadMoreClickListener);
	}

	View.OnClickListener mLoadMoreClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			exeTask(getOrder(getShowPosition()));
		}
	};
	AdapterView.OnItemClickListener mAdItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
			new OnAdClick(mSelfAct) {
				@Override
				public AdInfo getAdInfo() {
					// The ad is read from the list that is showing when OnAdClick asks for it,
					// indexed by the tapped position.
					return ((BllAds) getShowingListViewLM().getGyAdapter().getBll()).mAdInfoList.get(position);
				}
			}.onClick(view);
		}
	};

	protected LinearBar mHotOrTopBar;
	protected Button mGoDownLoadManage;

	@SuppressWarnings("deprecation")
	@Override
	protected void initView() {
		int colorFocus = 0xffffffff;
		int colorNormal = 0xff500047;

		mHotOrTopBar = new LinearBar(mSelfAct);
		mHotOrTopBar.setDefaultDisable(0);
		mHotOrTopBar.setTextColors(colorNormal, colorFocus);
		mHotOrTopBar.addView(R.drawable.bg_button_k, 0, R.string.hot_load);
		mHotOrTopBar.addView(R.drawable.bg_button_j, 0, R.string.top_load);

		mTitleBarC.setText(-1, "", R.drawable.in_btn_back);

		mTitleBarC.mCenterLl.removeAllViews();
		mTitleBarC.mCenterLl.addView(mHotOrTopBar);

		mGoDownLoadManage = new Button(this);
		mGoDownLoadManage.setBackgroundResource(R.drawable.bg_button_l);
		mGoDownLoadManage.setTextColor(Params.getColorStateList(colorFocus, colorFocus, colorFocus, colorNormal,
				colorFocus));
		mGoDownLoadManage.setText(R.string.go_download_manage);
		mGoDownLoadManage.setSingleLine();
		mTitleBarC.mCenterLl.addView(mGoDownLoadManage);

		// The left button is hidden, and the right button closes the activity through initAction.
		mTitleBarC.mButtonLeft.setVisibility(View.GONE);

		mLLaddin.addView(mTitleBarC);
	}

	@Override
	protected void initData() {
		// Order 2 is the value getOrder gives for tab 0, so the first load fills the tab that is
		// showing at start.
		exeTask(2);
	}

	protected void exeTask(int order) {
		// The task is bound to the list showing at call time, so callers must switch tabs before
		// calling this.
		new GetAdInfoTask(mSelfAct, getShowingListViewLM(), false, false, order, 0, true).execute();
	}

	@Override
	protected void initAction() {
		mHotOrTopBar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mHotOrTopBar.setClickedViewDisable(view);
				// show must run before the size check and exeTask, because both read the showing
				// list; in the other order the load would go into the previous tab.
				AdsAct.this.show(position);

				// load the tab's list only the first time it is shown
				if (getShowingListViewLM().getGyAdapter().getBll().getSize() <= 0) {
					exeTask(getOrder(position));
				}
			}
		});

		mTitleBarC.mButtonRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdsAct.this.finish();
			}
		});

		mGoDownLoadManage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdsAct.this.startActivity(new Intent(mSelfAct, DownloadManager.getInstance().getManagerAct()));
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// the first tab uses order 2, the other tab order 1
	protected int getOrder(int showingPositon) {
		return showingPositon == 0 ? 2 : 1;
	}
}
