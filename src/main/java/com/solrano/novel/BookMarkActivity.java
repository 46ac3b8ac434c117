/*
 * Lists the bookmarks of the book that NovelApplication currently holds, loaded through
 * BookMarkDAO into mBookMarkList, which the adapter shows. A delete request removes the row from
 * the database and then from the list. A tap stores the chosen bookmark in the application, marks
 * it as new, opens ReadTextActivity and closes this screen. initAction uses the adapter built in
 * initData, so initData has to run first.
 */
package com.solrano.novel;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solrano.adapter.BookMarkAdapter;
import com.solrano.ads.R;
import com.solrano.application.NovelApplication;
import com.solrano.bll.BookMarkDAO;
import com.solrano.entity.BookInfo;
import com.solrano.entity.BookMark;

import java.util.List;

import solrano.base.gy.GyActivity;
import solrano.coustom.view.ListViewLM;

/***
 * 图书签信息显示模块
 * 
 */
public class BookMarkActivity extends GyActivity implements
		BookMarkAdapter.OnBookMarkDeleteListener, AdapterView.OnItemClickListener {

	private ListViewLM mListViewLm;
	private BookMarkAdapter mBookMarkAdapter;
	BookMarkDAO mBookMarkDAO;
	/**
	 * Shared with the adapter: row positions index straight into this list, so it must change
	 * together with notifyDataSetChanged.
	 */
	List<BookMark> mBookMarkList;
	private BookInfo mBookInfo;

	@Override
	protected void initViewFliper() {
		mListViewLm = new ListViewLM(this);
		mListViewLm.mListView.setDivider(null);
		mListViewLm.mListView.setBackgroundResource(R.color.transparent);
		mListViewLm.mListView.setPadding(10, 10, 10, 10);

		mListViewLm.mListView.setVerticalScrollBarEnabled(false);
		mListViewLm.mListView.setFocusable(false);
		// ListView拉动所到达的底部阴影
		mListViewLm.mListView.setVerticalFadingEdgeEnabled(true);
		mListViewLm.mListView.setFadingEdgeLength(10);

		mListViewLm.removeEmptyView();
		addView(mListViewLm);
		addListViewLM(mListViewLm);
	}

	@Override
	protected void initView() {
		mMainBase.setBackgroundResource(R.drawable.bookindex_bg); // 书签背景设置
		initTitleBar();
		mLLaddin.addView(mTitleBarC);
	}

	// 书签标题,返回
	public void initTitleBar() {
		mTitleBarC.setText(0, "", R.drawable.bt_back);
		mTitleBarC.mButtonLeft.setBackgroundDrawable(null);
		mTitleBarC.mButtonLeft.setTextSize(21f);
		mTitleBarC.mButtonLeft.setSingleLine(true);
		mTitleBarC.mButtonLeft.setText(R.string.menu_bk_mark);
		mTitleBarC.mButtonLeft.setTextColor(getResources().getColor(
				R.color.title_text));
		mTitleBarC.mButtonLeft.setShadowLayer(1, 0, 0, getResources().getColor(
				R.color.title_text_shadow));
	}

	// 获取图书信息
	@Override
	protected void initData() {
		mBookInfo = NovelApplication.instance().getBookInfo(); // 得到图书对象
		mBookMarkDAO = new BookMarkDAO(this); // 给新数据集合开辟一个数据连接
		// Precondition: the application must already hold a BookInfo, since getId is called on it
		// with no null check.
		mBookMarkList = mBookMarkDAO.getMarkForBook(mBookInfo.getId());
		mBookMarkAdapter = new BookMarkAdapter(this, mBookMarkList);
		mListViewLm.setAdapter(mBookMarkAdapter, false);
	}

	@Override
	protected void initAction() {
		mBookMarkAdapter.setmOnBookMarkDeleteListener(this);
		mBookMarkAdapter.setOnItemClickListener(this);
	}

	@Override
	protected void OnTitleBarCItemClick(View view, int flag) {
		switch (flag) {
		// Flag 2 closes this screen; every other flag is ignored.
		case 2:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onMarkDelete(int position) {
		// The row leaves the list only when the database delete reports success; the adapter is
		// refreshed in both cases. position must be a valid index into mBookMarkList.
		if (mBookMarkDAO.delete(mBookMarkList.get(position).getId())) {
			mBookMarkList.remove(position);
		}
		mBookMarkAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent in = new Intent(this, ReadTextActivity.class);
		// arg2 is the clicked row position, used directly as the index into mBookMarkList.
		NovelApplication.instance().setBookMark(mBookMarkList.get(arg2));
		// 标识为从书签中进入
		NovelApplication.instance().setNewBookMark(true);
		startActivity(in);
		// Finishing takes this screen off the back stack, so Back from the reader does not return
		// to the bookmark list.
		finish();
	}
}
