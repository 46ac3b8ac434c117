/*
 * Customizes the parent ad screen in initView, using the parent's fields mMainBase, mTitleBarC,
 * mLLaddin and mHotOrTopBar. It builds a two-entry LinearBar labelled by R.string.hot_load and
 * R.string.top_load, and puts it in the title bar's center together with a button labelled
 * R.string.go_download_manage. It also removes the dividers from every list view and registers
 * NovelDownloadAct with the DownloadManager singleton as its manager activity.
 */
package com.solrano.novel.ads;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.solrano.ads.AdsAct;
import com.solrano.ads.R;
import com.solrano.download.object.DownloadManager;
import com.solrano.novel.download.NovelDownloadAct;

import solrano.coustom.view.LinearBar;
import solrano.coustom.view.Params;

public class NovelAdsAct extends  AdsAct {
	
	@Override
	protected void initView() {
		mMainBase.setBackgroundResource(R.drawable.bookindex_bg);
		int colorFocus = Color.WHITE;
		int colorNormal = Color.BLACK;
		//mHotOrTopBar
		mHotOrTopBar = new LinearBar(this.mSelfAct);
		
		final int defaultChoice = 0;
		// Index 0 is the value passed to setDefaultDisable, and the first entry added below is the
		// hot_load one.
		mHotOrTopBar.setDefaultDisable(defaultChoice);
		mHotOrTopBar.setTextColors(colorNormal, colorFocus);
		mHotOrTopBar.addView(R.drawable.bg_button_k, 0, R.string.hot_load);
		mHotOrTopBar.addView(R.drawable.bg_button_j, 0, R.string.top_load);
		//mTitleBarC
		mTitleBarC.setText(Color.WHITE,"",R.drawable.bt_back);
		// setText above still assigns a drawable to the left button, but the button is then
		// hidden.
		mTitleBarC.mButtonLeft.setVisibility(View.GONE);
		// The center is cleared first, so afterwards it holds only the bar and the
		// download-manager button.
		mTitleBarC.mCenterLl.removeAllViews();
		mTitleBarC.mCenterLl.addView(mHotOrTopBar);
		mTitleBarC.mCenterLl.setGravity(Gravity.CENTER);
		//添加到标题栏
		mGoDownLoadManage = new Button(this);
		mGoDownLoadManage.setBackgroundResource(R.drawable.bg_button_l);
		mGoDownLoadManage.setTextColor(Params.getColorStateList(Color.WHITE, Color.WHITE, Color.WHITE, Color.BLACK, Color.WHITE));
		mGoDownLoadManage.setText(R.string.go_download_manage);
		mGoDownLoadManage.setSingleLine();
		mTitleBarC.mCenterLl.addView(mGoDownLoadManage);
		//添加到视图
		mLLaddin.addView(mTitleBarC);
		
		//移除listview分割线
		for(int i=0;i<this.getmListViewList().size();i++){
			getListViewLM(i).mListView.setDivider(null);
		}
		//设置下载管理界面类
		DownloadManager.getInstance().setManagerAct(NovelDownloadAct.class);
	}
}
