/*
 * Shows the bookshelf that NovelApplication holds: its title goes on the left title button and its
 * bookList fills the list, with an ad bar under the title bar. Tapping a book passes that book's
 * path to BllBookInfo.analysisAndExecute. The right title button opens NovelAdsAct. The system
 * brightness is recorded when data is loaded, and the application's SettingEntity is saved through
 * SettingUntil when the screen is destroyed.
 */
package com.solrano.novel;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solrano.adapter.BookBriefAdapter;
import com.solrano.ads.R;
import com.solrano.ads.view.AdsBar;
import com.solrano.application.NovelApplication;
import com.solrano.bll.BllBookInfo;
import com.solrano.novel.ads.NovelAdsAct;
import com.solrano.util.SettingUntil;

import solrano.base.gy.GyActivity;
import solrano.base.utils.Util;
import solrano.coustom.view.ListViewLM;

public class BookshelfIdxActivity extends GyActivity implements
		AdapterView.OnItemClickListener {
	private ListViewLM mListViewLm;
	private BookBriefAdapter mBookshelfAdapter;
	private AdsBar mAdsBar;

	@Override
	protected void initViewFliper() {
		// Padding is cleared so the list reaches the edges of the flipper.
		getViewFlipper().setPadding(0, 0, 0, 0);

		mListViewLm = new ListViewLM(this);
		mListViewLm.mListView.setDivider(null);
		addView(mListViewLm);
		addListViewLM(mListViewLm);
	}

	@Override
	protected void initView() {
		// 添加布局
		mMainBase.setBackgroundResource(R.drawable.bookindex_bg);
		initTitleBar();
		mLLaddin.addView(mTitleBarC);
		mAdsBar = new AdsBar(this);
		mAdsBar.loadAds(true);
		mAdsBar.show();
		mLLaddin.addView(mAdsBar);
	}

	/**
	 * 标题设置
	 */
	public void initTitleBar() {
		mTitleBarC.setText(0, -1, 0);
		mTitleBarC.mButtonLeft.setBackgroundDrawable(null);
		mTitleBarC.mButtonLeft.setTextSize(21f);
		mTitleBarC.mButtonLeft.setSingleLine(true);
		mTitleBarC.mButtonLeft.setTextColor(getResources().getColor(
				R.color.title_text));
		mTitleBarC.mButtonLeft.setShadowLayer(1, 0, 0, getResources().getColor(
				R.color.title_text_shadow));
		mTitleBarC.mButtonRight.setText(R.string.menu_bk_more);
		mTitleBarC.mButtonRight.setTextColor(getResources().getColor(
				R.color.title_text));
		mTitleBarC.mButtonRight.setShadowLayer(1, 0, 0, getResources()
				.getColor(R.color.title_text_shadow));
		mTitleBarC.mButtonRight.setTextSize(17f);

	}

	@Override
	protected void OnTitleBarCItemClick(View view, int flag) {
		switch (flag) {
		// Flag 2 opens NovelAdsAct; other flags do nothing.
		case 2:
			Intent it = new Intent(mSelfAct, NovelAdsAct.class);
			startActivity(it);
			break;
		default:
			break;
		}
	}

	@Override
	protected void initData() {
		Util.recodeSysPreBrightness(this); // 记录系统当前亮度

		// 标题
		mTitleBarC.mButtonLeft.setText(NovelApplication.instance()
				.getBookshelf().getTitle());
		// 设置图书列表
		mBookshelfAdapter = new BookBriefAdapter(this, NovelApplication
				.instance().getBookshelf().bookList);
		// The adapter and onItemClick both index the bookshelf's bookList, so a row position maps
		// straight to a book in that list.
		mListViewLm.setAdapter(mBookshelfAdapter, false);

	}

	// 列表对象
	@Override
	protected void initAction() {
		mBookshelfAdapter.setOnItemClickListener(this);
	}

	// 点击操作
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 打开小说
		BllBookInfo.analysisAndExecute(BookshelfIdxActivity.this,
				NovelApplication.instance().getBookshelf().bookList
						.get(position).getPath());
	}

	@Override
	protected void onDestroy() {
		// Settings are written before super.onDestroy, each time this screen is destroyed.
		SettingUntil.saveSetting(this, NovelApplication.instance()
				.getSettingEntity()); // 配置保存在本地
		super.onDestroy();
	}

}
