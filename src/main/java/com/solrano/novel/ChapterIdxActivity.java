/*
 * Chapter index for the BookInfo that NovelApplication holds. If there is none, a toast is shown
 * and the screen finishes without an adapter. Tapping a chapter builds a new bookmark for that
 * index with BllNovelContent.getNewBookmark, stores it in the application, marks it as new, and
 * opens ReadTextActivity with CLEAR_TOP. The right title button opens BookMarkActivity. Back
 * always leads to BookshelfIdxActivity rather than the previous screen.
 */
package com.solrano.novel;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.solrano.adapter.BookChapterdapter;
import com.solrano.ads.R;
import com.solrano.ads.view.AdsBar;
import com.solrano.application.NovelApplication;
import com.solrano.bll.BllNovelContent;
import com.solrano.customview.ToolGrideView;
import com.solrano.entity.BookInfo;
import com.solrano.entity.BookMark;

import solrano.base.gy.GyActivity;
import solrano.coustom.view.ListViewLM;

/****
 * 目录列表
 * 
 * 
 */
public class ChapterIdxActivity extends GyActivity implements
		AdapterView.OnItemClickListener {
	private ListViewLM mListViewLm;
	private BookInfo mBookInfo;
	private BookChapterdapter mBookChapterdapter;
	private AdsBar mAdsBar;
	private ToolGrideView mMenu;

	@Override
	protected void initViewFliper() {
		mListViewLm = new ListViewLM(this);
		mListViewLm.mListView.setDivider(null);
		addView(mListViewLm);
		addListViewLM(mListViewLm);
	}

	@Override
	protected void initView() {
		mMainBase.setBackgroundResource(R.drawable.bookindex_bg);
		initTitleBar();
		mLLaddin.addView(mTitleBarC);
		mAdsBar = new AdsBar(this);
		mAdsBar.loadAds(true);
		mAdsBar.show();
		mLLaddin.addView(mAdsBar);
	}

	public void initTitleBar() {
		mTitleBarC.setText(0, "", 0);
		mTitleBarC.mButtonRight.setText(R.string.menu_bk_mark);
		mTitleBarC.mButtonRight.setTextColor(getResources().getColor(
				R.color.title_text));
		mTitleBarC.mButtonRight.setShadowLayer(1, 0, 0, getResources()
				.getColor(R.color.title_text_shadow));
		mTitleBarC.mButtonRight.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.book_mark, 0);
		mTitleBarC.mButtonRight.setCompoundDrawablePadding(2);
		mTitleBarC.mButtonRight.setTextSize(17f);
		mTitleBarC.mButtonLeft.setBackgroundDrawable(null);
		mTitleBarC.mButtonLeft.setTextSize(21f);
		mTitleBarC.mButtonLeft.setSingleLine(true);
		mTitleBarC.mButtonLeft.setTextColor(getResources().getColor(
				R.color.title_text));
		mTitleBarC.mButtonLeft.setShadowLayer(1, 0, 0, getResources().getColor(
				R.color.title_text_shadow));
	}

	@Override
	protected void initData() {
		// 通过Application获得BookInfo对象
		mBookInfo = NovelApplication.instance().getBookInfo();
		// On the null path finish is requested, but initData returns normally and
		// mBookChapterdapter stays null; initAction checks for exactly that.
		if (mBookInfo == null) {
			Toast.makeText(this, getString(R.string.error_bookcharpter_null),
					Toast.LENGTH_SHORT).show();
			finish();
		} else {
			// 设置标题
			mTitleBarC.mButtonLeft.setText(mBookInfo.getTitle());
			mBookChapterdapter = new BookChapterdapter(ChapterIdxActivity.this,
					mBookInfo.getBookChapterList());
			mListViewLm.setAdapter(mBookChapterdapter, false);
		}
	}

	@Override
	protected void initAction() {
		// Null only when initData found no book, in which case no click listener is attached.
		if (mBookChapterdapter != null)
			mBookChapterdapter.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index,
			long id) {
		// 显示ReadTextActivity
		Intent in = new Intent(this, ReadTextActivity.class);

		// 获取书签对象
		BookMark bookmark = BllNovelContent.getNewBookmark(mBookInfo, index);
		// 将书签对象交给Application
		NovelApplication.instance().setBookMark(bookmark);
		// 标识为新的BookMark
		NovelApplication.instance().setNewBookMark(true);
		// If a ReadTextActivity is already in the task, the activities above it are cleared, so
		// repeated chapter picks do not pile up reader screens.
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);
	}

	@Override
	protected void OnTitleBarCItemClick(View view, int flag) {
		switch (flag) {
		// Flag 2 opens the bookmark list; unlike the reader launch above, no extra flags are set.
		case 2: {
			// 打开书签
			Intent intent = new Intent(ChapterIdxActivity.this,
					BookMarkActivity.class);
			startActivity(intent);
			break;
		}
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking for repeat count 0 makes a held Back key act once, not once per key repeat.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			// 总是返回到书架
			Intent it = new Intent(this, BookshelfIdxActivity.class);
			// Back always opens the bookshelf, clearing the screens above one already open.
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(it);
			return true;
		}
		// Other keys, and repeated Back events, get the default handling.
		return super.onKeyDown(keyCode, event);
	}
}
