/*
 * Extends CWorkspace with a one-argument screen-change callback and measures with exact sizes.
 */
package solrano.coustom.view;

import android.content.Context;
import android.util.AttributeSet;

import com.solrano.customview.CWorkspace;

/**
 * 横向分屏翻页视图（CWorkspace），屏切换时以0起的屏号回调 OnScreenChangeListener
 */
public class WorkspaceView extends CWorkspace {

	public interface OnScreenChangeListener {
		void toScreen(int whichScreen);
	}

	public WorkspaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScreenChangeListener(final OnScreenChangeListener listener) {
		// This replaces any earlier listener in the inherited field and drops the last-screen
		// number. The listener is called without a null check, so it must be non-null.
		mScreenChangeListener = new ScreenChangeListener() {
			@Override
			public void onScreenChangeListener(int currentScreen, int lastScreen) {
				listener.toScreen(currentScreen);
			}
		};
	}

	/**
	 * CWorkspace 只接受 EXACTLY 的尺寸，这里按给定的大小改为 EXACTLY 再测量
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both modes become EXACTLY at the given size, so under wrap_content the view takes all
		// the size its parent offers.
		super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY));
	}
}
