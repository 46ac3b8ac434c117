package solrano.coustom.view;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 常用的布局参数、分隔线和文字颜色
 */
public class Params {
	/** 列表分隔线颜色 */
	private static final int DIVIDER_COLOR = 0xffd0d0d0;

	/**
	 * 1像素高的列表分隔线
	 */
	public static Drawable getDivider() {
		GradientDrawable divider = new GradientDrawable();
		divider.setColor(DIVIDER_COLOR);
		// A 1 px intrinsic size, so the divider is 1 px thick.
		divider.setSize(1, 1);
		return divider;
	}

	/**
	 * 按状态变化的文字颜色
	 * 
	 * @param pressed 按下
	 * @param focused 获得焦点
	 * @param selected 选中
	 * @param normal 平时
	 * @param disabled 不可用
	 */
	public static ColorStateList getColorStateList(int pressed, int focused, int selected, int normal, int disabled) {
		// The first matching entry wins. Pressed beats focused, focused beats selected, and the
		// empty set comes last as the normal default.
		int[][] states = new int[][] {
				{ android.R.attr.state_pressed },
				{ android.R.attr.state_focused },
				{ android.R.attr.state_selected },
				{ -android.R.attr.state_enabled },
				{} };
		return new ColorStateList(states, new int[] { pressed, focused, selected, disabled, normal });
	}

	/**
	 * LinearLayout 的布局参数
	 * 
	 * @param type 两个字母依次为宽和高，f 为填满，w 为包裹内容，如 "fw"
	 * @param weight 权重
	 */
	public static LinearLayout.LayoutParams getLinearParams(String type, int weight) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getSize(type, 0), getSize(type, 1));
		lp.weight = weight;
		return lp;
	}

	/**
	 * FrameLayout 的布局参数
	 * 
	 * @param type 两个字母依次为宽和高，f 为填满，w 为包裹内容，如 "ff"
	 */
	public static FrameLayout.LayoutParams getFrameParams(String type) {
		return new FrameLayout.LayoutParams(getSize(type, 0), getSize(type, 1));
	}

	private static int getSize(String type, int index) {
		// type needs at least two characters. Any letter other than 'f' means wrap content.
		return type.charAt(index) == 'f' ? ViewGroup.LayoutParams.MATCH_PARENT
				: ViewGroup.LayoutParams.WRAP_CONTENT;
	}
}
