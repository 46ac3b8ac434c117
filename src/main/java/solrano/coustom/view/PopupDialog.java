/*
 * A focusable, content-sized PopupWindow tied to one anchor view, which switchShowState toggles
 * between shown and dismissed.
 */
package solrano.coustom.view;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 弹出窗口，switchShowState 在显示与隐藏间切换
 */
public class PopupDialog extends PopupWindow {
	private View mAnchor;

	/**
	 * @param contentView 窗口内容
	 * @param anchor 提供窗口位置的视图
	 */
	public PopupDialog(View contentView, View anchor) {
		super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mAnchor = anchor;
		// 有背景才能点窗口外关闭
		setBackgroundDrawable(new ColorDrawable(0));
		// A tap outside the window dismisses it, and the next switchShowState then shows it again.
		setOutsideTouchable(true);
	}

	/**
	 * 显示中则关闭，否则显示
	 * 
	 * @param mode 显示位置，Gravity 的值，如 Gravity.BOTTOM
	 */
	public void switchShowState(int mode) {
		if (isShowing()) {
			dismiss();
		} else {
			// The offsets are zero, so the position comes only from the gravity within the
			// anchor's window.
			showAtLocation(mAnchor, mode, 0, 0);
		}
	}
}
