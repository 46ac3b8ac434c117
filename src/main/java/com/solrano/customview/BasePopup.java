/*
 * A popup window that spans the width reported for the activity, sizes its height to its content,
 * and appears pinned to the top, centre or bottom of the parent view given at construction, with
 * no offset.
 */
package com.solrano.customview;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import solrano.base.utils.Util;

/**
 * 弹出的一些界面
 *
 */
public class BasePopup extends PopupWindow {

	protected Activity mParAct;
	protected View mParent;

	public BasePopup(Activity activity, View parent) {
		super(activity, null);
		mParAct = activity;
		mParent = parent;
		initView();
	}

	private void initView() {
		// An empty background drawable is set so that, with focus enabled, touches outside the
		// popup and the back key can dismiss it.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setFocusable(true);
		this.setWidth(Util.getWidthPixels(mParAct));
		this.setHeight(LayoutParams.WRAP_CONTENT);
	}

	public void showAtTop() {
		this.showAtLocation(mParent, Gravity.TOP, 0, 0);
	}

	public void showAtCenter() {
		this.showAtLocation(mParent, Gravity.CENTER, 0, 0);
	}

	public void showAtBottom() {
		this.showAtLocation(mParent, Gravity.BOTTOM, 0, 0);
	}
}
