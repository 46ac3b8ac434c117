/*
 * Binds a list of book briefs to BookBriefView rows and passes taps on each row's inner view to an
 * item-click listener supplied by the caller. getView stores the row position as a string tag on
 * the inner view, and onClick parses that tag back into the position. Rows report themselves
 * disabled, so taps reach the caller only through this tag path.
 */
package com.solrano.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.solrano.customview.BookBriefView;
import com.solrano.entity.BookBrief;
import com.solrano.entity.Bookshelf;

import java.util.List;

public class BookBriefAdapter extends BaseAdapter implements View.OnClickListener {

	private Context mContext;
	private Bookshelf mBookshelf;
	private List<BookBrief> mBookBriefList;
	private AdapterView.OnItemClickListener mOnItemClickListener;

	public BookBriefAdapter(Context mContext, List<BookBrief> mBookBriefList) {
		super();
		this.mContext = mContext;
		this.mBookBriefList = mBookBriefList;
	}

	@Override
	public int getCount() {
		return mBookBriefList.size();
	}

	@Override
	public Object getItem(int position) {
		if (position < 0 || position >= mBookBriefList.size())
			return null;
		return mBookBriefList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BookBriefView bookbriefView = null;
		if (convertView != null) {
			bookbriefView = (BookBriefView) convertView;
		}else{
			bookbriefView = new BookBriefView(mContext);
			// The click listener is attached only when a view is created, because a recycled view
			// keeps it; the position tag below is reset on every bind.
			bookbriefView.getInnerView().setOnClickListener(this);
		}
		bookbriefView.setData(mBookBriefList.get(position));
		bookbriefView.getInnerView().setTag(position+"");
		return bookbriefView;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public void onClick(View v) {
		if (mOnItemClickListener != null) {
			// The parent is passed as null and the id as 0, so a listener can rely only on the
			// position.
			mOnItemClickListener.onItemClick(null, v, Integer.valueOf((String) v.getTag()), 0);
		}
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}

}
