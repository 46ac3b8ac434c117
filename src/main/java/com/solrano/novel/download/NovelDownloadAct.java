/*
 * Download-management screen. initView inflates the downloadmanager layout, sets a background on
 * the title bar's parent and turns the left title button into a plain text label. initAction makes
 * the right title button close the screen and gives long presses on the expandable list to the
 * inherited mChildClickListener. initView has to run before initAction, because initAction uses
 * mTitleBarC and mExListView, which initView looks up.
 */
package com.solrano.novel.download;

import android.graphics.Color;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.solrano.ads.R;
import com.solrano.download.DownloadManagerAct;

import solrano.coustom.view.Params;
import solrano.coustom.view.TitleBarC;

public class NovelDownloadAct extends DownloadManagerAct{

	@Override
	protected void initView() {
		setContentView(R.layout.downloadmanager);
		mTitleBarC = (TitleBarC) findViewById(R.id.titlebarc);
		// The cast assumes the title bar's parent in the layout is a LinearLayout; any other
		// parent type throws ClassCastException here.
		LinearLayout titlelayout = (LinearLayout)mTitleBarC.getParent();
		titlelayout.setBackgroundResource(R.drawable.bookindex_bg);
		this.initTitleBar();
		mExListView = (ExpandableListView)findViewById(R.id.expandablelistview);
		// A null indicator removes the default expand/collapse arrow from group rows.
		mExListView.setGroupIndicator(null);
		mExListView.setChildDivider(Params.getDivider());
		mExListView.setDividerHeight(1);
		mExListView.setCacheColorHint(Color.TRANSPARENT);
	}

	/*
	 * 功能描述：初始化TitleBar
	 */
	public void initTitleBar(){
		mTitleBarC.setText(Color.TRANSPARENT, "",R.drawable.bt_back);
		// Clearing the background makes the left button look like title text rather than a button.
		mTitleBarC.mButtonLeft.setBackgroundDrawable(null);
		mTitleBarC.mButtonLeft.setTextSize(21);
		mTitleBarC.mButtonLeft.setSingleLine(true);
		mTitleBarC.mButtonLeft.setText(R.string.download_manager);
		mTitleBarC.mButtonLeft.setTextColor(getResources().getColor(R.color.title_text));
		mTitleBarC.mButtonLeft.setShadowLayer(1, 0, 0, getResources().getColor(R.color.title_text_shadow));
	}
	
	@Override
	protected void initAction() {
		mTitleBarC.mButtonRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Long presses go to the inherited mChildClickListener; no short-click handler is set
		// here.
		mExListView.setOnItemLongClickListener(mChildClickListener);
	}
	

}
