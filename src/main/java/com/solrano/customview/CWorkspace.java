/*
 * A horizontal pager that lays its children side by side, each the full exact size of the view,
 * and moves between them by scrolling its own content. During a drag it tracks the finger in
 * cutPosition and picks the nearest screen. On release, scrollScreen starts a Scroller that
 * computeScroll drives frame by frame until it snaps to that screen's boundary. A fling of at
 * least 100 px instead moves one screen from where the gesture began. A row of dots drawn over the
 * content marks the current screen, and listeners hear of screen changes and of animation start
 * and end.
 */
package com.solrano.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class CWorkspace extends ViewGroup {
	protected static final String TAG = "Workspace";
	protected static final int INVALID_SCREEN = -1;
	protected int mCurrentScreen = 0;
	protected int mNextScreen = 0;
	/**
	 * The screen showing when the last touch went down; flings count one screen from here.
	 */
	protected int mLastScreen = 0;
	protected ScreenChangeListener mScreenChangeListener;
	protected WorkspaceIndicator mWorkspaceIndicator;
	protected Scroller mScroller;
	/**
	 * The horizontal scroll offset in pixels, tracked by this class itself; during a drag it may
	 * run 10 px past either end.
	 */
	protected int cutPosition = 0;
	/**
	 * The cutPosition at the start of the current gesture; the drag distance is added to it.
	 */
	protected int lastPosition = 0;
	protected GestureDetector mGestureDetector;
	protected float mDownMotionX;
	protected float mDownMotionY;
	/**
	 * 旋转角度
	 */
	protected float currentDegree;
	/**
	 * REST is idle, SCROLLING is a finger drag, SCROLL_ANI is an animation toward a screen, and
	 * FLING is set by onFling until the up starts the animation.
	 */
	protected static final int TOUCH_STATE_REST = 0;
	protected static final int TOUCH_STATE_SCROLLING = 1;
	protected static final int TOUCH_STATE_SCROLL_ANI = 2;
	protected static final int TOUCH_STATE_FLING = 3;
	protected int mTouchState = TOUCH_STATE_REST;
	/**
	 * The time in ms to animate a full screen width; shorter moves take a proportional share.
	 */
	protected int mAnimationTime = 1200;
	protected WorkspaceOvershootInterpolator mScrollInterpolator;
	protected ScrollScreenListener mScrollScreenListener;
	protected boolean isShowPositionBar = true;

	public CWorkspace(Context context) {
		super(context);
		init();
	}

	public CWorkspace(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		initFromAttributes(context, attrs);
	}

	public CWorkspace(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
		initFromAttributes(context, attrs);
	}

	protected void initFromAttributes(Context context, AttributeSet attrs) {
	}

	/**
	 * Installs a no-op screen-change listener, so the calls below never hit null. The scroll
	 * listener stays null until setScrollScreenListener is called.
	 */
	public void init() {
		mScreenChangeListener = new ScreenChangeListener() {
			@Override
			public void onScreenChangeListener(int currentScreen,
					int lastScreen) {

			}
		};
		mGestureDetector = new GestureDetector(new MGestureDetectorListener());
		mScroller = new Scroller(getContext(), mScrollInterpolator);
		// The indicator is created here but never added as a child; dispatchDraw paints it
		// directly.
		createPositionBar();
		setLongClickable(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both dimensions must be EXACTLY. Each child gets the same specs, so every screen is as
		// wide as the workspace, and the scroll is then realigned to the current screen for the
		// new width.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		if (widthMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException(
					"Workspace can only be used in EXACTLY mode.");
		}
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException(
					"Workspace can only be used in EXACTLY mode.");
		}
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
			getChildAt(i).setLongClickable(true);
		}
		refurbishScreen();
	}

	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Places visible children left to right from x 0, so screen i starts at i times the width;
		// GONE children take no slot.
		int childLeft = 0;
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				final int childWidth = child.getMeasuredWidth();
				child.layout(childLeft, 0, childLeft + childWidth,
						child.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
	}

	public void drawChild(Canvas canvas, View child) {
		drawChild(canvas, child, getDrawingTime());
	}

	/**
	 * Draws every child whatever the scroll, then draws the indicator on the same canvas, so the
	 * indicator must offset its dots by the scroll itself.
	 */
	protected void dispatchDraw(Canvas canvas) {
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			drawChild(canvas, child, getDrawingTime());
		}
		mWorkspaceIndicator.onDraw(canvas);
	}

	@Override
	public void scrollTo(int x, int y) {
		// Acts only when the position really changes, then reports the change and redraws.
		if (getScrollX() != x || getScrollY() != y) {
			final int oldX = getScrollX();
			final int oldY = getScrollY();
			super.scrollTo(x, y);
			onScrollChanged(x, y, oldX, oldY);
			invalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Takes the gesture from the children once the finger has moved more than 10 px
		// horizontally from the down point, or whenever the workspace is not at rest.
		Log.e("onInterceptTouchEvent", "onInterceptTouchEvent");
		final int action = ev.getAction();
		float x = ev.getX();
		float y = ev.getY();
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			Log.e("onInterceptTouchEvent", "onInterceptTouchEvent ACTION_DOWN");
			mDownMotionX = x;
			// A down that lands during a running animation counts as scrolling, so the touch is
			// intercepted.
			mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST
					: TOUCH_STATE_SCROLLING;
			// Records where the gesture starts, for drag offsets and for flings.
			lastPosition = cutPosition;
			mLastScreen = mCurrentScreen;
			break;
		// Cancel falls through and finishes like an up.
		case MotionEvent.ACTION_CANCEL:
			Log.e("onInterceptTouchEvent", "onInterceptTouchEvent ACTION_CANCEL");
		case MotionEvent.ACTION_UP:
			if (mTouchState != TOUCH_STATE_REST) {
				scrollScreen();
			}
			break;
		}
		if (Math.abs(mDownMotionX - ev.getX()) > 10) {
			if (mWorkspaceIndicator != null && isShowPositionBar) {
				mWorkspaceIndicator.show();
			}
			return true;
		}
		return mTouchState != TOUCH_STATE_REST;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		Log.e("onTouchEvent", "onTouchEvent");
		Log.e("onTouchEvent", "onTouchEvent " + ev.getRawX() + " "
				+ ev.getRawY());
		Log.e("onTouchEvent", "onTouchEvent " + ev.getX() + " " + ev.getY());
		final int action = ev.getAction();
		final float x = ev.getX();
		// The detector sees each event before the switch, so on an up onFling can set mNextScreen
		// before scrollScreen animates toward it.
		if (mGestureDetector != null) {
			mGestureDetector.onTouchEvent(ev);
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			if (mWorkspaceIndicator != null && isShowPositionBar) {
				mWorkspaceIndicator.show();
			}
			mDownMotionX = ev.getX();
			break;

		case MotionEvent.ACTION_MOVE:
			if (mWorkspaceIndicator != null && isShowPositionBar) {
				mWorkspaceIndicator.show();
			}
			mTouchState = TOUCH_STATE_SCROLLING;
			// The offset follows the finger: a 300 px drag left from 480 gives 780. It is clamped
			// to 10 px past the first and last screens, so with 3 screens 480 px wide the range is
			// -10 to 970.
			cutPosition = (int) (lastPosition + (mDownMotionX - ev.getX()));
			cutPosition = Math
					.max(Math.min(cutPosition,
							(getChildCount() - 1) * getMeasuredWidth() + 10),
							0 - 10);
			mNextScreen = calculateNextScreen(cutPosition);
			// As soon as the nearest screen changes mid-drag, the listener gets the new screen
			// first and the old one second.
			if (mCurrentScreen != mNextScreen) {
				if (mScreenChangeListener != null) {
					mScreenChangeListener.onScreenChangeListener(mNextScreen,
							mCurrentScreen);
				}
				mCurrentScreen = mNextScreen;
			}
			scrollTo(cutPosition, 0);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (mTouchState != TOUCH_STATE_REST) {
				scrollScreen();
			}
			break;
		}
		// Always consumes the event, so the later moves and the up reach this view.
		return true;
	}

	protected int calculateNextScreen(int cutPt) {
		// Rounds the offset to the nearest screen. With width 480, 780 gives 1 with remainder 300,
		// which is at least 240, so the result is screen 2. A negative offset such as -10
		// truncates to 0. The result is clamped to valid child indices, and a measured width above
		// zero is required.
		int next = cutPt / getMeasuredWidth();
		if (cutPt - getMeasuredWidth() * next >= getMeasuredWidth() / 2) {
			next++;
		}
		return Math.min(Math.max(0, next), getChildCount() - 1);
	}

	/**
	 * 滑动到下一屏
	 */
	public void scrollScreen() {
		if (mWorkspaceIndicator != null && isShowPositionBar) {
			mWorkspaceIndicator.show();
		}

		if (mScrollScreenListener != null) {
			mScrollScreenListener.onStartScrollScreen(mCurrentScreen);
		}
		// The duration scales with distance: 300 px at width 480 takes 300*1200/480 = 750 ms.
		int nextPosition = mNextScreen * getMeasuredWidth();
		int time = Math.abs(nextPosition - cutPosition) * mAnimationTime
				/ getMeasuredWidth();
		mScroller.startScroll(cutPosition, 0, //
				nextPosition - cutPosition, 0, time);

		Log.e("cutPosition", cutPosition + "");
		Log.e("nextPosition", nextPosition + "");
		// The target screen is committed at once, and computeScroll is called to take the first
		// animation step.
		mTouchState = TOUCH_STATE_SCROLL_ANI;
		mCurrentScreen = mNextScreen;
		computeScroll();
	}

	@Override
	public void computeScroll() {
		// While the scroller runs in the animation state, each call moves to the scroller's
		// current x and posts a redraw, which brings this method back for the next frame. Once the
		// scroller finishes, the view rests and cutPosition snaps to the exact boundary of the
		// current screen. The end is then reported, and that position becomes the start of the
		// next drag.
		if (mScroller.computeScrollOffset() && mTouchState == TOUCH_STATE_SCROLL_ANI) {
			cutPosition = mScroller.getCurrX();
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		} else if (mTouchState == TOUCH_STATE_SCROLL_ANI) {
			mTouchState = TOUCH_STATE_REST;
			cutPosition = mCurrentScreen * getMeasuredWidth();
			if (mScrollScreenListener != null) {
				mScrollScreenListener.onEndScrollScreen(mCurrentScreen);
			}
			lastPosition = cutPosition;
		}
	}

	/**
	 * 向左翻页
	 */
	public void scrollLeft() {
		// Starts from the current screen's boundary rather than any partial drag. At screen 0 the
		// target stays 0, but the listener is still called and an animation still runs.
		cutPosition = mCurrentScreen * getMeasuredWidth();
		mNextScreen = Math.max(mCurrentScreen - 1, 0);
		if (mScreenChangeListener != null) {
			mScreenChangeListener.onScreenChangeListener(mNextScreen,
					mCurrentScreen);
		}
		mCurrentScreen = mNextScreen;
		scrollScreen();

	}

	/**
	 * 向右翻页
	 */
	public void scrollRight() {
		cutPosition = mCurrentScreen * getMeasuredWidth();
		// Caps the target at the last child index.
		mNextScreen = Math.min(getChildCount() - 1, mCurrentScreen + 1);
		if (mScreenChangeListener != null) {
			mScreenChangeListener.onScreenChangeListener(mNextScreen,
					mCurrentScreen);
		}
		mCurrentScreen = mNextScreen;
		scrollScreen();

	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	public void setCurrentScreen(int defaultScreen) {
		this.mCurrentScreen = defaultScreen;
		// Jumps without animation; before the first measure the width is 0, so the position is set
		// again when refurbishScreen runs in onMeasure.
		cutPosition = mCurrentScreen * getMeasuredWidth();
		scrollTo(mCurrentScreen * getMeasuredWidth(), 0);
	}

	/**
	 * 手动刷新屏幕
	 */
	public void refurbishScreen() {
		Log.e("getMeasuredWidth", getMeasuredWidth() + "");
		// Snaps to the current screen for the measured width. onMeasure calls this, so the screen
		// stays aligned when the size changes.
		cutPosition = mCurrentScreen * getMeasuredWidth();
		scrollTo(mCurrentScreen * getMeasuredWidth(), 0);
	}

	public void changeOrientation(int orientation) {

	}

	public boolean isShowPositionBar() {
		return isShowPositionBar;
	}

	public void setShowPositionBar(boolean isShowPositionBar) {
		this.isShowPositionBar = isShowPositionBar;
	}

	public int getCurrentScreen() {
		return mCurrentScreen;
	}

	public class WorkspaceIndicator extends View {
		/**
		 * The spacing in pixels between dot centres, and also the indicator's measured height.
		 */
		private static final int LEGNTH = 26;
		static final String TAG = "PositionBar";

		private Animation animation;// 控制消失的动画
		private Paint mPaint;

		private WorkspaceIndicator(Context context) {
			super(context);
			init();
		}

		private WorkspaceIndicator(Context context, AttributeSet attrs) {
			super(context, attrs);
			init();
		}

		private WorkspaceIndicator(Context context, AttributeSet attrs,
				int defStyle) {
			super(context, attrs, defStyle);
			init();
		}

		private void init() {
			this.setVisibility(INVISIBLE);
			// show() plays a fade from full opacity to none that waits 1500 ms and then lasts 1000
			// ms.
			animation = new AlphaAnimation(1, 0);
			animation.setStartOffset(1500);
			animation.setDuration(1000);
			mPaint = new Paint();
			mPaint.setColor(Color.WHITE);
			mPaint.setAlpha(200);
			mPaint.setAntiAlias(true);// 设置抗锯齿
			mPaint.setFilterBitmap(true);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// View has no getChildCount, so this call resolves to the enclosing workspace, giving
			// one slot per screen.
			setMeasuredDimension(getChildCount() * LEGNTH, LEGNTH);
		}

		public void onDraw(Canvas canvas) {
			// Draws nothing while the finger is dragging. The dots are centred in the visible
			// area: with width 480, 3 screens and scroll 480, the start is 480+240-39 = 681 and
			// the centres fall at 694, 720 and 746, each 38 px from the top. The current screen
			// gets radius 6, the others radius 3.
			if (mTouchState != TOUCH_STATE_SCROLLING) {
				int startPosition = CWorkspace.this.getScrollX() + CWorkspace.this.getMeasuredWidth()
						/ 2 - getChildCount() * LEGNTH / 2;
				for (int i = 0; i < getChildCount(); i++) {
					if (i == mCurrentScreen) {
						canvas.drawCircle(startPosition + LEGNTH / 2 + i
								* LEGNTH, 38, 6, mPaint);
					} else {
						canvas.drawCircle(startPosition + LEGNTH / 2 + i
								* LEGNTH, 38, 3, mPaint);
					}
				}
			}
		}

		public void show() {
			startAnimation(animation);
		}
	}

	public WorkspaceIndicator createPositionBar() {
		if (mWorkspaceIndicator == null) {
			mWorkspaceIndicator = new WorkspaceIndicator(getContext());
		}
		return mWorkspaceIndicator;
	}

	public void showPositionBar() {
	}

	class MGestureDetectorListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			Log.e("onFling", "onFling");
			// Flings under 100 px from the down point are ignored, which leaves the nearest-screen
			// choice in place. A positive velocity goes back one screen from where the gesture
			// started; otherwise the target is the next screen, clamped to valid indices.
			// mCurrentScreen changes here, and the up handler then animates to it.
			if (Math.abs(mDownMotionX - e2.getX()) < 100) {
				return false;
			}
			mTouchState = TOUCH_STATE_FLING;
			if (velocityX > 0) {
				mNextScreen = Math.max(mLastScreen - 1, 0);
			} else {
				mNextScreen = Math.min(mLastScreen + 1, getChildCount() - 1);
			}
			if (mScreenChangeListener != null) {
				mScreenChangeListener.onScreenChangeListener(mNextScreen,
						mCurrentScreen);
			}
			mCurrentScreen = mNextScreen;
			return false;
		}

	}

	public void setScrollScreenListener(ScrollScreenListener scrollScreenListener) {
		mScrollScreenListener = scrollScreenListener;
	}

	/**
	 * An overshoot curve: t=0 gives 0 and t=1 gives 1, while with tension 1.3, t=0.9 gives about
	 * 1.011, so motion passes the target before settling. setDistance divides the tension by the
	 * distance, and disableSettle sets it to 0, leaving a plain cubic ease-out.
	 */
	private static class WorkspaceOvershootInterpolator implements Interpolator {
		private static final float DEFAULT_TENSION = 1.3f;
		private float mTension = DEFAULT_TENSION;

		public WorkspaceOvershootInterpolator() {
		}

		public void setDistance(int distance) {
			mTension = distance > 0 ? DEFAULT_TENSION / distance
					: DEFAULT_TENSION;
		}

		public void disableSettle() {
			mTension = 0.f;
		}

		public float getInterpolation(float t) {
			t -= 1.0f;
			return t * t * ((mTension + 1) * t + mTension) + 1.0f;
		}
	}

	/**
	 * Callers pass the new screen first and the screen being left second.
	 */
	public interface ScreenChangeListener {
		public void onScreenChangeListener(int currentScreen, int lastScreen);
	}

	/**
	 * Called when a screen animation starts and again after it settles, each time with the target
	 * screen.
	 */
	public interface ScrollScreenListener {
		public void onStartScrollScreen(int currentScreen);

		public void onEndScrollScreen(int currentScreen);
	}
}
