/*
 * Builds a popup holding a SeekBar with a title, min and max labels and a changeable value label,
 * for adjusting text size. initView inflates the layout and styles the labels, and initData fills
 * in the fixed texts. Callers then drive it through the setters for progress, the change listener
 * and the value text.
 */
package com.solrano.customview;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solrano.ads.R;

import solrano.coustom.view.Initer;

/**
 * 控制字体大小
 * 
 * 
 */
public class SeekBarPopupDialog extends BasePopup implements Initer {

	/** 控件 **/
	public TextView titleTV;
	public TextView updateTV;
	public TextView minSignTV;
	public TextView maxSignTV;
	public SeekBar seekBar;
	public LinearLayout innerLayout1;
	public LinearLayout innerLayout2;
	public LinearLayout mainLayout;

	public SeekBarPopupDialog(Activity act) {
		super(act, act.getWindow().getDecorView());
		// initView must run before initData, since initData writes into the views that initView
		// looks up.
		init();

	}

	private void init() {
		initView();
		initData();
	}

	@Override
	public void initView() {
		 setAnimationStyle(R.style.PopupAnimation);
		mainLayout = (LinearLayout) View.inflate(mParAct, R.layout.seekbar,
				null);
		innerLayout1 = (LinearLayout) mainLayout
				.findViewById(R.id.seekbarLl_1);
		innerLayout2 = (LinearLayout) mainLayout
				.findViewById(R.id.seekbarLl_2);
		titleTV = (TextView) mainLayout.findViewById(R.id.seekbarTitleTv);
		updateTV = (TextView) mainLayout.findViewById(R.id.seekbarUpdateTv);
		minSignTV = (TextView) mainLayout.findViewById(R.id.seekbarMinSignTV);
		maxSignTV = (TextView) mainLayout.findViewById(R.id.seekbarMaxSignTV);
		seekBar = (SeekBar) mainLayout.findViewById(R.id.seekbarSb);

		setContentView(mainLayout);

		setShadowLayer(titleTV);
		setShadowLayer(updateTV);
		setShadowLayer(minSignTV);
		setShadowLayer(maxSignTV);
	}

	private void setShadowLayer(TextView v) {
		// A 1-pixel radius with zero offset draws a halo around the text in the shadow colour
		// rather than a drop shadow.
		v.setShadowLayer(1, 0, 0, mParAct.getResources().getColor(
				R.color.text_size_shadow));
	}

	@Override
	public void initData() {
		titleTV.setText(R.string.seekbar_title);
		minSignTV.setText(R.string.seekbar_min_sign);
		maxSignTV.setText(R.string.seekbar_max_sign);
	}

	public void setProgress(int progress) {
		seekBar.setProgress(progress);
	}

	/**
	 * 设置移动事件监听
	 * 
	 * @param l
	 */
	public void setOnSeekBarChangeListener(
			SeekBar.OnSeekBarChangeListener l) {
		seekBar.setOnSeekBarChangeListener(l);
	}

	/**
	 * Sets the value label's text; nothing in this class updates it from the SeekBar by itself.
	 */
	public void setUdapterText(CharSequence text) {
		updateTV.setText(text);
	}
}
