/*
 * A list row inflated from item_hint_more that exposes its four child views as public fields for
 * ItemHintMoreAdapter to fill. The fields are bound in onFinishInflate, so a row is usable only
 * when it is created by inflation, as transForm does.
 */
package solrano.coustom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrano.ads.R;

/**
 * 列表行：图标、文字、尾部按钮、尾部图标（布局 item_hint_more）
 */
public class ItemHintMoreView extends LinearLayout {
	public ImageView mIcon;
	public TextView mInfo;
	public Button mInfoB;
	public ImageView mIconB;

	public ItemHintMoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mIcon = (ImageView) findViewById(R.id.item_hint_more_icon);
		mInfo = (TextView) findViewById(R.id.item_hint_more_info);
		mInfoB = (Button) findViewById(R.id.item_hint_more_infob);
		mIconB = (ImageView) findViewById(R.id.item_hint_more_iconb);
	}

	/**
	 * 复用 convertView，为 null 时新建一行
	 */
	public static ItemHintMoreView transForm(Context context, View convertView) {
		if (convertView != null) {
			// The cast assumes every recycled view came from transForm, and any other view type
			// throws ClassCastException.
			return (ItemHintMoreView) convertView;
		}
		return (ItemHintMoreView) LayoutInflater.from(context).inflate(R.layout.item_hint_more, null);
	}
}
