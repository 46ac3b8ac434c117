/*
 * A horizontal row of Buttons that act as tabs, where the disabled button marks the current one.
 * addView appends a button that uses the shared click listener, which reports the child's index as
 * both position and id. Clicks do not move the disabled state by themselves, so the listener has
 * to call setClickedViewDisable to switch tabs. The disabled state also selects the text color
 * through getTextColors.
 */
package solrano.coustom.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 一排页签按钮。选中项不可用（再点无效），其余可点；点击以序号回调 OnItemClickListener
 */
public class LinearBar extends LinearLayout {
	/** 首个加入时即为选中（不可用）的序号，-1 为无 */
	private int mDefaultDisable = -1;
	private int mTextColorNormal = Color.BLACK;
	private int mTextColorFocus = Color.WHITE;
	private AdapterView.OnItemClickListener mOnItemClickListener;

	private final View.OnClickListener mItemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mOnItemClickListener != null) {
				// The index is looked up at click time, so it stays right as children are added.
				// The AdapterView argument is null, so listeners must not use it.
				int index = indexOfChild(v);
				mOnItemClickListener.onItemClick(null, v, index, index);
			}
		}
	};

	public LinearBar(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
	}

	/**
	 * 加入一项
	 * 
	 * @param background 背景图片id，需有不可用（选中）状态
	 * @param icon 文字左边的图标id，0 为无
	 * @param text 文字的字符串id
	 */
	public void addView(int background, int icon, int text) {
		Button item = new Button(getContext());
		if (background != 0) {
			item.setBackgroundResource(background);
		}
		item.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
		item.setText(text);
		item.setSingleLine();
		item.setTextColor(getTextColors());
		// The new button's index equals the current child count. So after setDefaultDisable(2)
		// with no items yet, the third button added starts disabled.
		item.setEnabled(getChildCount() != mDefaultDisable);
		item.setOnClickListener(mItemClickListener);
		addView(item, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 设置默认选中（不可用）的项
	 */
	public void setDefaultDisable(int index) {
		mDefaultDisable = index;
		// Before the items exist this only stores the index and addView applies it later; an index
		// at or past the child count changes nothing now.
		if (index < getChildCount()) {
			setClickedViewDisable(getChildAt(index));
		}
	}

	/**
	 * 设置文字颜色
	 * 
	 * @param normal 平时
	 * @param focus 按下和选中
	 */
	public void setTextColors(int normal, int focus) {
		mTextColorNormal = normal;
		mTextColorFocus = focus;
		for (int i = 0; i < getChildCount(); i++) {
			((Button) getChildAt(i)).setTextColor(getTextColors());
		}
	}

	private ColorStateList getTextColors() {
		// Pressed, focused, selected and disabled all use the focus color, so the current tab's
		// text looks like a pressed one. Only the plain enabled state uses the normal color.
		return Params.getColorStateList(mTextColorFocus, mTextColorFocus, mTextColorFocus, mTextColorNormal,
				mTextColorFocus);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	/**
	 * 点中的项设为不可用（选中），其它项恢复可用
	 */
	public void setClickedViewDisable(View clicked) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// A view that is not a child, or null, leaves every item enabled.
			child.setEnabled(child != clicked);
		}
	}
}
