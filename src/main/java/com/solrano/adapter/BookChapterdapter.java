/*
 * Binds book chapters to rows built by the inner BookChapterView, which inflates a layout with an
 * inner clickable view, a title and an info text. Taps on the inner view go to an item-click
 * listener supplied by the caller, together with the row position. getView stores that position as
 * a string tag, and onClick parses it back. Rows report themselves disabled, so this tag path is
 * the only route for clicks.
 */
package com.solrano.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrano.ads.R;
import com.solrano.entity.BookChapter;

import java.util.List;

import solrano.base.coustomView.BaseLinearLayout;

public class BookChapterdapter extends BaseAdapter implements View.OnClickListener {

	private Context mContext;

	private List<BookChapter> mBookChapterList;

	private AdapterView.OnItemClickListener mOnItemClickListener;

	public BookChapterdapter(Context mContext, List<BookChapter> mBookChapterList) {
		super();
		this.mContext = mContext;
		this.mBookChapterList = mBookChapterList;
	}

	@Override
	public int getCount() {
		return mBookChapterList.size();
	}

	@Override
	public Object getItem(int position) {
		if (position < 0 || position >= mBookChapterList.size())
			return null;
		return mBookChapterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A new row gets this adapter as its inner view's click listener once, and that
			// listener stays with the row when it is recycled.
			convertView = new BookChapterView(mContext);
			((BookChapterView) convertView).getInnerView().setOnClickListener(this);
		}

		((BookChapterView) convertView).setData(mBookChapterList.get(position));
		((BookChapterView) convertView).getInnerView().setTag(position+"");
		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public void onClick(View v) {
		if (mOnItemClickListener != null) {
			// The parent is passed as null and the id as 0, so the listener can use only the
			// parsed position.
			mOnItemClickListener.onItemClick(null, v, Integer.valueOf((String) v.getTag()), 0);
		}
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}

	class BookChapterView extends BaseLinearLayout {
		private Context mContext;

		private TextView titleTv;
		private TextView infoTv;

		private BookChapter mBookChapter;

		public BookChapterView(Context context) {
			super(context);
			this.mContext = context;
		}

		@Override
		protected void initView() {
			// 视图
			inflate(R.layout.item_book_chapter);
			// The adapter listens on the view registered here, so getInnerView depends on this
			// call having run.
			setInnerView(findViewById(R.id.bcvInnerView));
			titleTv = (TextView) findViewById(R.id.bcvTitleTv);
			infoTv = (TextView) findViewById(R.id.bcvInfoTv);
		}

		@Override
		protected void initData() {

		}

		@Override
		protected void initAction() {

		}

		/**
		 * Keeps the chapter and copies its name and info into the two text views found in
		 * initView.
		 */
		public void setData(BookChapter bookChapter) {
			mBookChapter = bookChapter;
			titleTv.setText(mBookChapter.getName());
			infoTv.setText(mBookChapter.getInfo());
		}
	}
}
