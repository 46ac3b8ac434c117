/*
 * Stacks an indeterminate progress spinner above a "please wait" label, both centered in a
 * vertical layout. ListViewLM registers it as its list's empty view, so it shows while that list
 * has no rows.
 */
package solrano.coustom.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrano.ads.R;

/**
 * 列表无内容时的视图：转圈和“请稍候”
 */
public class EmptyView extends LinearLayout {

	public EmptyView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		TextView tv = new TextView(context);
		tv.setText(R.string.please_wait);
		tv.setTextColor(0xff808080);
		addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}
}
