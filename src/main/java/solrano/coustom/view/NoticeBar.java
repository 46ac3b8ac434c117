/*
 * A horizontal bar with the platform info icon on the left and a single line of text beside it.
 * Callers set the text, or swap the icon, through the public fields.
 */
package solrano.coustom.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示栏：图标和一行提示文字
 */
public class NoticeBar extends LinearLayout {
	public ImageView mIconIv;
	public TextView mNoticeTv;

	public NoticeBar(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(0xffe8edf3);
		int pad = (int) (4 * getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);

		mIconIv = new ImageView(context);
		mIconIv.setImageResource(android.R.drawable.ic_dialog_info);
		addView(mIconIv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		mNoticeTv = new TextView(context);
		mNoticeTv.setTextColor(0xff333333);
		mNoticeTv.setSingleLine();
		mNoticeTv.setPadding(pad, 0, 0, 0);
		// Zero width with weight 1 gives the text all the space left after the icon, so long text
		// is cut at the bar's edge.
		addView(mNoticeTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}
}
