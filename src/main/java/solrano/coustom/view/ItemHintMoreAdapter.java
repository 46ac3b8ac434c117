/*
 * Turns parallel arrays into list rows of ItemHintMoreView. The row count comes from the text
 * array alone, and the leading-icon, trailing-text and trailing-icon arrays are read at the same
 * position. Each of those three parts is hidden when its array is absent or too short. getView
 * reuses the row handed back to it and sets the text color from the theme only on new rows. It
 * then sets every part on each call, so a recycled row never keeps another position's values.
 */
package solrano.coustom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 对话框列表的适配器，每行为一个 ItemHintMoreView。
 * 图标少于文字时，后面的行沿用最后一个图标；尾部文字、尾部图标为 null 时不显示。
 */
public class ItemHintMoreAdapter extends BaseAdapter {
	private Context mContext;
	private int[] mIcons;
	private String[] mInfos;
	private String[] mInfoBs;
	private int[] mIconBs;

	/**
	 * @param icons 行首图标id
	 * @param infos 每行文字
	 * @param infoBs 每行尾部按钮文字，可为 null
	 * @param iconBs 每行尾部图标id，可为 null
	 */
	public ItemHintMoreAdapter(Context context, int[] icons, String[] infos, String[] infoBs, int[] iconBs) {
		mContext = context;
		mIcons = icons;
		mInfos = infos;
		mInfoBs = infoBs;
		mIconBs = iconBs;
	}

	@Override
	public int getCount() {
		// infos must be non-null; extra entries in the other arrays are ignored and missing ones
		// hide their view.
		return mInfos.length;
	}

	@Override
	public Object getItem(int position) {
		return mInfos[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHintMoreView row = ItemHintMoreView.transForm(mContext, convertView);
		// Only freshly inflated rows look up the theme, because a recycled row already keeps the
		// color it was given when created.
		if (convertView == null) {
			// 文字用对话框列表项的文字颜色，与对话框列表的背景相配
			Context themed = parent != null ? parent.getContext() : mContext;
			TypedArray a = themed.obtainStyledAttributes(new int[] { android.R.attr.textColorAlertDialogListItem });
			if (a.getColorStateList(0) != null) {
				row.mInfo.setTextColor(a.getColorStateList(0));
			}
			a.recycle();
		}
		if (mIcons != null && mIcons.length > 0) {
			// Example: with 2 icons and 5 rows, positions 2 to 4 all get Math.min(position, 1) =
			// 1.
			row.mIcon.setImageResource(mIcons[Math.min(position, mIcons.length - 1)]);
			row.mIcon.setVisibility(View.VISIBLE);
		} else {
			row.mIcon.setVisibility(View.GONE);
		}
		row.mInfo.setText(mInfos[position]);
		if (mInfoBs != null && position < mInfoBs.length) {
			row.mInfoB.setText(mInfoBs[position]);
			row.mInfoB.setVisibility(View.VISIBLE);
		} else {
			row.mInfoB.setVisibility(View.GONE);
		}
		if (mIconBs != null && position < mIconBs.length) {
			row.mIconB.setImageResource(mIconBs[position]);
			row.mIconB.setVisibility(View.VISIBLE);
		} else {
			row.mIconB.setVisibility(View.GONE);
		}
		return row;
	}
}
