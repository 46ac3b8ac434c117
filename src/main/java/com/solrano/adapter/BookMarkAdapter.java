/*
 * Shows bookmarks as inflated rows with title, time and info text plus a delete button. Each row
 * gets a background from NovelUntil.getItemMarkBg2, chosen by the row's place in the list. The row
 * and its delete button both carry the row position as a string tag. onClick sends delete-button
 * taps to OnBookMarkDeleteListener and all other taps to the item-click listener. Rows report
 * themselves disabled, so these listeners are the only route for clicks, and a null bookmark list
 * counts as empty.
 */
package com.solrano.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrano.ads.R;
import com.solrano.entity.BookMark;
import com.solrano.util.NovelUntil;

import java.util.List;

public class BookMarkAdapter extends BaseAdapter implements View.OnClickListener {
	private static final String TAG_KE_POSITION = "tag_keyPostion";

	private List<BookMark> mBookMarkList;
	private Context mContext;

	private AdapterView.OnItemClickListener mOnItemClickListener;

	/**
	 * Corner arrays for getItemMarkBg2: the full set is used for a lone row, and the Top and
	 * Bottom sets for the first and last rows of a longer list.
	 */
	private float[] outerRounds = new float[] { 10, 10, 10, 10 };
	private float[] outerRoundsTop = new float[] { 10, 10, 0, 0 };
	private float[] outerRoundsBottom = new float[] { 0, 0, 10, 10 };

	/**
	 * The same padding is passed with every background, so all rows keep equal insets whatever
	 * their corners.
	 */
	private Rect mPadding = new Rect(10, 5, 10, 5);

	private OnBookMarkDeleteListener mOnBookMarkDeleteListener;

	public BookMarkAdapter(Context mContext, List<BookMark> mBookMarkList) {
		super();
		this.mContext = mContext;
		this.mBookMarkList = mBookMarkList;
	}

	@Override
	public int getCount() {
		return mBookMarkList == null ? 0 : mBookMarkList.size();
	}

	@Override
	public Object getItem(int position) {
		return mBookMarkList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout relativeLayout = null;
		if (convertView != null) {
			relativeLayout = (RelativeLayout) convertView;
		}else{
			relativeLayout = (RelativeLayout) View.inflate(mContext, R.layout.item_book_mark, null);
		}
		// The listeners and tags are set on every bind, including recycled rows, so each tag
		// always matches the position currently shown.
		relativeLayout.setOnClickListener(this);
		relativeLayout.setTag(position+"");

		Button deleteBt = (Button) relativeLayout.findViewById(R.id.bmvDeleteBt);
		TextView titleTv = (TextView) relativeLayout.findViewById(R.id.bmvTitleTv);
		TextView timeTv = (TextView) relativeLayout.findViewById(R.id.bmvTimeTv);
		TextView infoTv = (TextView) relativeLayout.findViewById(R.id.bmvInfoTv);
		// Info text is capped at three lines, so long bookmark text stays within a bounded row
		// height.
		infoTv.setMaxLines(3);

		BookMark bookmark = mBookMarkList.get(position);
		titleTv.setText(bookmark.getMarkTitle());
		timeTv.setText(bookmark.getMarkTime());
		infoTv.setText(bookmark.getMarkInfo());

		deleteBt.setTag(position+"");
		deleteBt.setOnClickListener(this);
		
		// Example: with three bookmarks, position 0 gets outerRoundsTop, position 1 gets null and
		// position 2 gets outerRoundsBottom. With a single bookmark the first branch wins, so that
		// row is not treated as only first or only last.
		if (getCount() == 1) {
			relativeLayout.setBackgroundDrawable(NovelUntil.getItemMarkBg2(mContext, outerRounds, mPadding));
		} else if (position == 0) {
			relativeLayout.setBackgroundDrawable(NovelUntil.getItemMarkBg2(mContext, outerRoundsTop, mPadding));
		} else if (position == getCount() - 1) {
			relativeLayout.setBackgroundDrawable(NovelUntil.getItemMarkBg2(mContext, outerRoundsBottom, mPadding));
		} else {
			relativeLayout.setBackgroundDrawable(NovelUntil.getItemMarkBg2(mContext, null, mPadding));
		}

		return relativeLayout;
	}

	public OnBookMarkDeleteListener getmOnBookMarkDeleteListener() {
		return mOnBookMarkDeleteListener;
	}

	public void setmOnBookMarkDeleteListener(OnBookMarkDeleteListener mOnBookMarkDeleteListener) {
		this.mOnBookMarkDeleteListener = mOnBookMarkDeleteListener;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}

	@Override
	public void onClick(View v) {
		// Dispatch is by view id: only the delete button matches the case, and the row itself
		// falls to default.
		switch (v.getId()) {
		case R.id.bmvDeleteBt:
			if (mOnBookMarkDeleteListener != null) {
				mOnBookMarkDeleteListener.onMarkDelete(Integer.valueOf((String) v.getTag()));
				break;
			}
			// without a delete listener the click is handled as an item click

		default:
			if (mOnItemClickListener != null) {
				mOnItemClickListener.onItemClick(null, v, Integer.valueOf((String) v.getTag()), 0);
			}
			break;
		}
	}

	/**
	 * Receives the position parsed from the delete button's tag; the adapter itself does not
	 * remove the bookmark or refresh the list.
	 */
	public interface OnBookMarkDeleteListener {
		public void onMarkDelete(int position);
	}
}
