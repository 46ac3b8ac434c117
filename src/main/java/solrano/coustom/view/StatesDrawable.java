/*
 * Builds a StateListDrawable from up to four drawables, given directly or as resource ids that are
 * resolved first.
 */
package solrano.coustom.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * 按 平时、按下、不可用、获得焦点 四种状态切换的图片，为 null（或id为0）的状态不设
 */
public class StatesDrawable extends StateListDrawable {

	public StatesDrawable(Context context, Drawable normal, Drawable pressed, Drawable disabled, Drawable focused) {
		super();
		if (disabled != null) {
			// StateListDrawable uses the first matching entry, so this order sets priority. A
			// disabled view shows its image even when pressed, pressed wins over focused, and the
			// empty normal set goes last because it matches every state.
			addState(new int[] { -android.R.attr.state_enabled }, disabled);
		}
		if (pressed != null) {
			addState(new int[] { android.R.attr.state_pressed }, pressed);
		}
		if (focused != null) {
			addState(new int[] { android.R.attr.state_focused }, focused);
		}
		if (normal != null) {
			addState(new int[] {}, normal);
		}
	}

	/**
	 * 以图片资源id构造，0 为不设该状态
	 */
	public StatesDrawable(Context context, int normal, int pressed, int disabled, int focused) {
		this(context, getDrawable(context, normal), getDrawable(context, pressed), getDrawable(context, disabled),
				getDrawable(context, focused));
	}

	private static Drawable getDrawable(Context context, int id) {
		return id == 0 ? null : context.getResources().getDrawable(id);
	}
}
