/*
 * Turns raw touch events into horizontal flip and long-press callbacks. The owner forwards its
 * onTouchEvent here. The GestureDetector built in the constructor then calls back into this
 * object's OnGestureListener methods. onFling reports only a mostly horizontal swipe, and it picks
 * flipLeft or flipRight from the sign of the movement. Both thresholds can be changed with
 * setMinFlipDistance. A listener that is not set is skipped.
 */
package solrano.base.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 处理滑动和长按手势的类，在onTouchEvent里面调用TouchManager的同名方法即可，如下
 * public boolean onTouchEvent(MotionEvent event) {
 *  return mTouchManager.onTouchEvent(event);
 * }
 * 
 * 需要setOnFilpListener来设置滑动监听，setOnLongPress来设置长按监听
 * 
 *
 */
public class TouchManager implements GestureDetector.OnGestureListener{

	private OnFilpListener mOnFilpListener;
	private OnLongPress mOnLongPress;
	private int mMinFlipDistanceX = 200;
	private int mMinFlipDistanceY = 100;
	private GestureDetector mGestureDetector;

	public TouchManager() {
		// This object is passed as the detector's listener, so every gesture callback below is
		// driven by onTouchEvent.
		mGestureDetector = new GestureDetector(this);
		mGestureDetector.setIsLongpressEnabled(true);
	}

	/**
	 * 此方法需要在外面调用
	 */
	public boolean onTouchEvent(MotionEvent event){

		return mGestureDetector.onTouchEvent(event);					//把触击交由手势过滤器处理
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true for the down event makes the detector's onTouchEvent return true, so the
		// view keeps receiving the rest of the gesture; without it, fling and long press would
		// never be seen.
		if(e.getAction() == MotionEvent.ACTION_DOWN){
			return true;
		}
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
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		if(mOnLongPress != null){
			mOnLongPress.onLongPress(e);
		}
	}

	/**
	 * 判断是否有效的滑动
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Start minus end in raw screen coordinates, so a positive distanceX means the finger
		// moved left.
		int distanceX = (int)(e1.getRawX() - e2.getRawX());
		int distanceY = (int)(e1.getRawY() - e2.getRawY());

		// The swipe is rejected when there is no listener, when vertical travel reaches the Y
		// limit, or when horizontal travel is under the X minimum; velocity is ignored. With the
		// defaults of 200 and 100, dx -250 and dy 40 calls flipRight.
		if(mOnFilpListener == null || Math.abs(distanceY) >= mMinFlipDistanceY || Math.abs(distanceX) < mMinFlipDistanceX){
			return false;
		}
		if(distanceX < 0){
			mOnFilpListener.flipRight();
		}else{
			mOnFilpListener.flipLeft();
		}
		return true;
	}
	
	/**
	 * 设置判断正确的滑动的最小滑动距离
	 * @param minFlipDistanceX 最小横向滑动距离
	 * @param minFlipDistanceY 最大纵向滑动距离
	 */
	public void setMinFlipDistance(int minFlipDistanceX , int minFlipDistanceY){
		// X is a minimum horizontal distance, while Y is the largest vertical drift that is still
		// allowed.
		mMinFlipDistanceX = minFlipDistanceX;
		mMinFlipDistanceY = minFlipDistanceY;
	}
	
	/**
	 * 设置滑动事件监听
	 * @param onFilpListener
	 */
	public void setOnFilpListener(OnFilpListener onFilpListener){
		mOnFilpListener = onFilpListener;
	}
	
	/**
	 * 获取现有的滑动事件监听
	 * @return
	 */
	public OnFilpListener getOnFilpListener(){
		return mOnFilpListener;
	}
	
	/**
	 * 设置长按事件监听
	 * @param mOnLongPress
	 */
	public void setOnLongPress(OnLongPress mOnLongPress) {
		this.mOnLongPress = mOnLongPress;
	}

	public OnLongPress getOnLongPress() {
		return mOnLongPress;
	}

	/**
	 * 获取手势检测器。一般不用使用（内部使用），若有特殊处理时，可以使用
	 * @return
	 */
	public GestureDetector getGestureDetector() {
		return mGestureDetector;
	}



	public interface OnFilpListener{
		public void flipRight();
		public void flipLeft();
	}

	public interface OnLongPress{
		public void onLongPress(MotionEvent e);
	}
}
