/*
 * Wraps a reading text view in a vertical scroll container and converts between scroll position
 * and character offset in that text. init inflates an interior layout holding a title row, the
 * ReadTextView and a bottom row, and adds it as the only scroll child. Position queries and jumps
 * go through ReadTextView's Layout-based conversions, and a jump is retried once through post when
 * the text is not laid out yet. startScrollToEnd drives a Scroller through the state machine in
 * computeScroll until the bottom, then notifies OnScrollToEndListener; touch handling sends drags
 * to ScrollView and single taps to the stored click listener.
 */
package com.solrano.customview;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.solrano.ads.R;

/**
 * 阅读空间
 * 
 */
public class ReadSpace extends ScrollView implements ReadViewImpl {

	/** 使用scroller需要处于的状态，默认状态(非SCROLL_STATE_START、SCROLL_STATE_STOP状态) **/
	private static final int SCROLL_STATE_DEFAULT = 0;
	/**
	 * 使用scroller需要处于的状态,开始状态。指定开始滚动的状态，只有调用{@link ReadSpace#startScrollToEnd()}时候会变成此状态
	 **/
	private static final int SCROLL_STATE_START = 2;
	/**
	 * 使用scroller需要处于的状态，终止状态。指定终止滚动时的状态，调用{@link ReadSpace#stopScrollToEnd()}
	 * 或者{@link ReadSpace#computeScroll}中到达底部后变成此状态
	 **/
	private static final int SCROLL_STATE_STOP = 8;
	/**
	 * 使用scroller需要处于的状态，表示滚动条到达底部时的状态，只在computeScroll中赋值和判断使用
	 **/
	private static final int SCROLL_STATE_END = 32;

	private Context mContext;

	public LinearLayout mTitleLayout;
	public ReadTextView mReadTextView;
	public LinearLayout mBttomLayout;
	public LinearLayout mInteriorLayout;

	/**
	 * Set by onInterceptTouchEvent when ScrollView claims the gesture as a drag; onTouchEvent
	 * clears it on the first event it then passes on.
	 */
	private boolean isBeingDragged;

	private GestureDetector mGestureDetector;
	/** 使用scroller需要处于的状态 **/
	private int mScrollerState = SCROLL_STATE_STOP;
	/** 滚动时间 **/
	private int mScrolltime = 100;

	/**
	 * In this class it drives only the auto-scroll to the bottom; the linear interpolator keeps
	 * the speed constant over the whole run.
	 */
	protected Scroller mScroller;

	/** 记录当前字符位置 **/
	public int charOff = -1;

	private OnLayoutListener mOnLayoutListener;

	/** 滚动到阅读控件低端事件 **/
	private OnScrollToEndListener mOnScrollToEndListener;

	/**
	 * Kept here rather than handed to View because setOnClickListener is overridden; it is fired
	 * from the gesture detector's single tap.
	 */
	private android.view.View.OnClickListener mOnClickListener;

	public ReadSpace(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public ReadSpace(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	private void init() {
		setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		// Lets this view's drawable state include the pressed and focused states of its children.
		setAddStatesFromChildren(true);

		mGestureDetector = new GestureDetector(
				new MGestureDetectorListener());
		mScroller = new Scroller(mContext, new LinearInterpolator());

		// The inflated layout must contain the three ids looked up below, and readspace_srv must
		// be a ReadTextView or the cast fails.
		mInteriorLayout = (LinearLayout) View.inflate(mContext,
				R.layout.read_space, null);

		mTitleLayout = (LinearLayout) mInteriorLayout
				.findViewById(R.id.readspace_titleLl);
		mBttomLayout = (LinearLayout) mInteriorLayout
				.findViewById(R.id.readspace_btmLl);
		mReadTextView = (ReadTextView) mInteriorLayout
				.findViewById(R.id.readspace_srv);
		initReadTextView();

		// ScrollView accepts a single direct child, so all content lives inside mInteriorLayout.
		super.addView(mInteriorLayout);
	}

	/**
	 * 注入业务类
	 * 
	 * @param bllReadView
	 */
	public void boundBll(BllReadView bllReadView) {
		// The controller gets this view typed as ReadViewImpl, so it only sees that interface's
		// methods.
		bllReadView.setBoundView(this);
	}

	private void initReadTextView() {
		mReadTextView.setPadding(10, 5, 5, 10);
		mReadTextView.setTextColor(mContext.getResources().getColor(
				R.color.content_5));

	}

	/**
	 * 
	 * @return 返回当前页面所在字符所在的位置
	 */
	public int getCharOff() {
		// Recomputed from the current scroll position on every call and cached in the public
		// charOff field; it is -1 while the text has no Layout.
		charOff = getTopLineOff();
		return charOff;
	}

	@Override
	public String getMarkInfo() {
		// The argument only has to be positive; getTopLine does not use it otherwise.
		return getTopLine(1);
	}

	@Override
	public void srcollToByCharOff(int charOff) {
		// 返回到指定位置
		Point point = mReadTextView.getPointForOffset(charOff);
		// A null point means ReadTextView has no Layout yet, as before its first layout pass.
		if (point != null) {
			// 正常情况
			scrollTo(point.x, point.y);
		} else {
			// 特殊情况没有测量特殊处理
			postSrcollToByCharOff(charOff);
		}
	}

	/**
	 * 根据指定的字符位置滚动
	 * 
	 * @param charOff
	 */
	public void postSrcollToByCharOff(int charOff) {
		// The runnable runs after the messages already queued, by which time layout may have
		// happened; it tries once and only logs if the Layout is still missing.
		post(new PostScroolTo(this, mReadTextView, charOff));
	}

	/**
	 * 使用Layout来获取顶部文字的字符位置
	 * 
	 * @return -1 意味着获取失败
	 */
	private int getTopLineOff() {
		return mReadTextView.getOffForPoint(getScrollX(), getScrollY());
	}

	/**
	 * 获取第一行文字start-end内容
	 * 
	 * @param startNum
	 * @return
	 */
	private String getTopLine(int startNum) {
		// Any count of zero or below yields an empty string.
		if (startNum <= 0) {
			return "";
		}

		// Both offsets come from the top scroll line, one at the left edge and one a view width to
		// the right, so the text spans the first visible line. If the text has no Layout both are
		// -1, and the line is empty.
		int start = mReadTextView
				.getOffForPoint(getScrollX(), getScrollY());
		int end = mReadTextView.getOffForPoint(getScrollX()
				+ mReadTextView.getMeasuredWidth(), getScrollY());
		if (start < 0) {
			return "";
		}

		// The far-right point maps to the end of the top line, so the result is that line's text
		// from its first visible character.
		return mReadTextView.getText().subSequence(start, end)
				.toString();
	}

	/**
	 * 是否处于滚动状态
	 * 
	 * @return
	 */
	public boolean isOnScrollToEnd() {
		// True while the Scroller animation is running; in this class only startScrollToEnd starts
		// it.
		return !mScroller.isFinished();
	}

	/**
	 * 开始滚到到底部
	 */
	public void startScrollToEnd() {
		// State is set first so the computeScroll call below takes the animating branch. Duration
		// is mScrolltime (100) ms per remaining pixel: interior 2000 px, view 800 px and scrollY
		// 200 give dy 1000 px over 100000 ms, which is 10 px per second.
		mScrollerState = SCROLL_STATE_START;

		// 获取总的滚到高度
		mScroller.startScroll(getScrollX(), getScrollY(), getScrollX(),
				mInteriorLayout.getMeasuredHeight() - getMeasuredHeight()
						- getScrollY(), mScrolltime
						* (mInteriorLayout.getMeasuredHeight()
								- getMeasuredHeight() - getScrollY()));
		// Runs the first step at once; each step posts an invalidate, which brings the next
		// computeScroll.
		computeScroll();
	}

	/**
	 * 停止滚到到底部
	 */
	public void stopScrollToEnd() {
		// State becomes STOP before the abort, so any later computeScroll falls through to
		// ScrollView's own handling.
		mScrollerState = SCROLL_STATE_STOP;
		if (isOnScrollToEnd())
			mScroller.abortAnimation();
	}

	/**
	 * 设置字体大小
	 * 
	 * @param textSize
	 */
	public void setTextSize(float textSize) {

		mReadTextView.setTextSize(textSize);
	}

	/**
	 * 
	 * @param unit
	 *            尺寸单位，如 {@link android.util.TypedValue#COMPLEX_UNIT_SP}
	 * @param size
	 */
	public void setTextSize(int unit, float size) {
		mReadTextView.setTextSize(unit, size);
	}

	public float getTextSize() {
		return mReadTextView.getTextSize();
	}

	/**
	 * 设置数据
	 * 
	 * @param data
	 */
	public void setData(String data) {
		mReadTextView.setText(data);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		// The listener calls bracket ScrollView's layout, so onLayotAfter sees the children at
		// their final positions.
		if (mOnLayoutListener != null)
			mOnLayoutListener.onLayotBefore(changed, l, t, r, b);

		super.onLayout(changed, l, t, r, b);

		if (mOnLayoutListener != null)
			mOnLayoutListener.onLayotAfter(changed, l, t, r, b);
	}

	@Override
	public void computeScroll() {

		// While auto-scrolling, each frame moves to the Scroller's current position and posts
		// another invalidate to keep the frames coming.
		if (mScroller.computeScrollOffset()
				&& mScrollerState == SCROLL_STATE_START) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		} else if (!mScroller.computeScrollOffset()
				&& mScrollerState == SCROLL_STATE_START) {
			// When the Scroller finishes, the state becomes END and one more invalidate is posted;
			// the listener is notified on that next pass, not in this one.
			mScroller.abortAnimation();
			mScrollerState = SCROLL_STATE_END;
			postInvalidate();
		} else if (mScrollerState == SCROLL_STATE_END) {
			// stopScrollToEnd resets the state to STOP, so the listener fires once per run.
			stopScrollToEnd();
			if (mOnScrollToEndListener != null)
				mOnScrollToEndListener.onScrollToEnd(this);
		} else {
			// Outside auto-scroll, ScrollView's own fling scrolling keeps working.
			super.computeScroll();
		}
	}

	// 重写ScrollView的事件拦持，处理事件传递
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Records whether ScrollView took over the gesture as a drag, so onTouchEvent knows where
		// to route the next event.
		isBeingDragged = super.onInterceptTouchEvent(event);
		return isBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The flag is cleared on the first event routed here; later events of the same drag reach
		// ScrollView through the last branch unless the detector or auto-scroll consumes them.
		if (isBeingDragged) {
			isBeingDragged = !isBeingDragged;
			return super.onTouchEvent(event);
		} else if (mGestureDetector != null
				&& mGestureDetector.onTouchEvent(event)) {
			return true;
		} else if (mScrollerState == SCROLL_STATE_START) {
			return true;
		} else {
			return super.onTouchEvent(event);
		}
	}

	public OnLayoutListener getOnLayoutListener() {
		return mOnLayoutListener;
	}

	public void setOnLayoutListener(OnLayoutListener onLayoutListener) {
		this.mOnLayoutListener = onLayoutListener;
	}

	public OnScrollToEndListener getmOnScrollToEndListener() {
		return mOnScrollToEndListener;
	}

	public void setmOnScrollToEndListener(
			OnScrollToEndListener mOnScrollToEndListener) {
		this.mOnScrollToEndListener = mOnScrollToEndListener;
	}

	public android.view.View.OnClickListener getOnClickListener() {
		return mOnClickListener;
	}

	@Override
	public void setOnClickListener(android.view.View.OnClickListener l) {

		// super.setOnClickListener is not called, so View's own click handling never fires this
		// listener; only onSingleTapUp does.
		this.mOnClickListener = l;
	}

	public interface OnScrollToEndListener {

		/**
		 * 滚动至底端
		 * 
		 * @param v
		 */
		public void onScrollToEnd(View v);
	}

	public static interface OnLayoutListener {

		/**
		 * 在布局之前的事件
		 * 
		 * @param changed
		 * @param l
		 * @param t
		 * @param r
		 * @param b
		 */
		void onLayotBefore(boolean changed, int l, int t, int r, int b);

		/**
		 * 在布局之后的事件
		 * 
		 * @param changed
		 * @param l
		 * @param t
		 * @param r
		 * @param b
		 */
		void onLayotAfter(boolean changed, int l, int t, int r, int b);
	}

	/**
	 * 该子控件操作业务控制器
	 * 
	 */
	public static interface BllReadView {

		/**
		 * 转入ReadView接口进行操作
		 * 
		 * @param readView
		 */
		public void setBoundView(ReadViewImpl readView);
	}

	/**
	 * 运行指定点滚动
	 * 
	 * 
	 */
	class PostScroolTo implements Runnable {

		private Point mPoint;
		private ScrollView mMainView;
		private ReadTextView mView;
		private int mCharOff;

		public PostScroolTo(ScrollView mainView, ReadTextView view,
				int charOff) {
			this.mMainView = mainView;
			this.mView = view;
			this.mCharOff = charOff;
		}

		@Override
		public void run() {
			// The Layout is checked again at run time; no further retry is made if it is still
			// missing.
			mPoint = mView.getPointForOffset(mCharOff);
			if (mPoint != null) {
				mMainView.scrollTo(mPoint.x, mPoint.y);
			} else {
				Log.e("ReadSpace.calss",
						"Scroll to the end have error that point's object is null... ");
			}
		}
	}

	/**
	 * 手势控制
	 * 
	 */

	class MGestureDetectorListener extends
			GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// A tap is consumed even with no listener set, so its up event never reaches
			// ScrollView.
			if (mOnClickListener != null) {
				mOnClickListener.onClick(ReadSpace.this);
				return true;
			}
			return true;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			// Returning false here lets ACTION_DOWN fall through to ScrollView's own touch
			// handling.
			return false;
		}

		@Override
		public void onShowPress(MotionEvent arg0) {

		}

		/**
		 * Scroll and fling return false and are left to ScrollView.
		 */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent arg0) {
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return false;
		}

	}

}
