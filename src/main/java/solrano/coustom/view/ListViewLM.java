/*
 * Puts an EmptyView under a ListView in a FrameLayout and manages a "more" footer for paged data.
 * showLoadMore attaches or removes the footer according to the paged adapter's hasNextPage, both
 * when the adapter is set and after each notifyDataSetChanged. setBindingTask is the caller's flag
 * around a page load. While it is set, the footer shows a spinner and wait text and ignores taps.
 * notifyDataSetChanged relies on setGyAdapter having run first.
 */
package solrano.coustom.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrano.ads.R;

import solrano.base.gy.GyAdapter;

/**
 * 带“无内容”视图和“更多”行的列表。
 * “更多”行是列表的尾行，只在还有下一页时显示；加载任务进行中时显示“请稍候”，点击无效。
 */
public class ListViewLM extends FrameLayout {
	/** “更多”行平时的文字 */
	private static final String TEXT_MORE = "更多";
	public ListView mListView;
	private EmptyView mEmptyView;
	/** “更多”行 */
	private LinearLayout mLoadMoreLl;
	private ProgressBar mLoadMorePb;
	private TextView mLoadMoreTv;

	private GyAdapter<?> mGyAdapter;
	private View.OnClickListener mOnNextPageClickListener;
	private boolean mIsLoadMoreShowing = false;
	private boolean mIsBindingTask = false;

	public ListViewLM(Context context) {
		super(context);
		mEmptyView = new EmptyView(context);
		// The empty view is added first so the list draws over it, and ListView itself toggles
		// their visibility through setEmptyView.
		addView(mEmptyView, Params.getFrameParams("ff"));

		mListView = new ListView(context);
		mListView.setCacheColorHint(Color.TRANSPARENT);
		mListView.setEmptyView(mEmptyView);
		addView(mListView, Params.getFrameParams("ff"));

		initLoadMore(context);
	}

	private void initLoadMore(Context context) {
		// 8 dp converted to pixels, for example 12 px at density 1.5.
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		mLoadMoreLl = new LinearLayout(context);
		mLoadMoreLl.setOrientation(LinearLayout.HORIZONTAL);
		mLoadMoreLl.setGravity(Gravity.CENTER);
		mLoadMoreLl.setBackgroundResource(R.drawable.btn_more_selector);
		mLoadMoreLl.setPadding(pad, pad, pad, pad);
		// The footer is a ListView child, so it takes AbsListView.LayoutParams: full width, its
		// own height.
		mLoadMoreLl.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));

		mLoadMorePb = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mLoadMorePb.setVisibility(View.GONE);
		mLoadMoreLl.addView(mLoadMorePb);

		mLoadMoreTv = new TextView(context);
		mLoadMoreTv.setTextColor(0xff333333);
		mLoadMoreTv.setTextSize(16);
		mLoadMoreTv.setPadding(pad, 0, 0, 0);
		mLoadMoreTv.setText(TEXT_MORE);
		mLoadMoreLl.addView(mLoadMoreTv);

		mLoadMoreLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps during a load are dropped, so no second page request starts until
				// setBindingTask(false).
				if (!mIsBindingTask && mOnNextPageClickListener != null) {
					mOnNextPageClickListener.onClick(v);
				}
			}
		});
	}

	/**
	 * 设置列表适配器
	 * 
	 * @param adapter
	 * @param isLoadMoreShow 是否显示“更多”行
	 */
	public void setAdapter(BaseAdapter adapter, boolean isLoadMoreShow) {
		mListView.setAdapter(adapter);
		// Plain BaseAdapters fix the footer's visibility here; only the paged adapter updates it
		// later through notifyDataSetChanged.
		showLoadMore(isLoadMoreShow);
	}

	/**
	 * 设置分页数据的适配器，“更多”行随其是否有下一页显示
	 */
	public void setGyAdapter(GyAdapter<?> gyAdapter) {
		mGyAdapter = gyAdapter;
		setAdapter(gyAdapter, gyAdapter.hasNextPage());
	}

	public GyAdapter<?> getGyAdapter() {
		return mGyAdapter;
	}

	/**
	 * 刷新分页数据，还有下一页时才显示“更多”行
	 */
	public void notifyDataSetChanged() {
		mGyAdapter.notifyDataSetChanged();
		showLoadMore(mGyAdapter.hasNextPage());
	}

	private void showLoadMore(boolean show) {
		if (show && !mIsLoadMoreShowing) {
			// The footer is added with isSelectable false, so it is not an enabled list item and
			// its own click listener handles taps. The flag stops it from being added twice or
			// removed when absent.
			mListView.addFooterView(mLoadMoreLl, null, false);
		} else if (!show && mIsLoadMoreShowing) {
			mListView.removeFooterView(mLoadMoreLl);
		}
		// Example: setGyAdapter with a next page attaches the footer. After the last page,
		// notifyDataSetChanged detaches it and isLoadMoreShowing turns false.
		mIsLoadMoreShowing = show;
	}

	public boolean isLoadMoreShowing() {
		return mIsLoadMoreShowing;
	}

	/**
	 * 标记加载任务是否在进行，进行中“更多”行显示“请稍候”
	 */
	public void setBindingTask(boolean isBindingTask) {
		mIsBindingTask = isBindingTask;
		// Spinner, text and flag always change together, so the footer's look matches whether taps
		// are accepted.
		mLoadMorePb.setVisibility(isBindingTask ? View.VISIBLE : View.GONE);
		if (isBindingTask) {
			mLoadMoreTv.setText(R.string.please_wait);
		} else {
			mLoadMoreTv.setText(TEXT_MORE);
		}
	}

	public boolean isBindingTask() {
		return mIsBindingTask;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mListView.setOnItemClickListener(listener);
	}

	/** “更多”行的点击事件 */
	public void setOnNextPageClickListener(View.OnClickListener listener) {
		mOnNextPageClickListener = listener;
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		mListView.setOnScrollListener(listener);
	}

	/**
	 * 去掉“无内容”视图，列表为空时只显示空列表
	 */
	public void removeEmptyView() {
		// The empty view is cleared on the list before it is removed, so the list no longer
		// toggles a view that has left this layout. An empty list then just shows blank.
		mListView.setEmptyView(null);
		removeView(mEmptyView);
	}
}
