package solrano.base.act;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import solrano.coustom.view.ItemHintMoreView;

/**
 * 文件浏览列表的适配器，每行显示浏览项的图标和名称
 */
public class FileBrowseItemListAdapter extends BaseAdapter {
	/** 图标（缩略图）边长，像素 */
	private static final int ICON_SIZE = 60;

	private Context mContext;
	private List<FileBrowseItemB> mItems = new ArrayList<FileBrowseItemB>();

	public FileBrowseItemListAdapter(Context context) {
		mContext = context;
	}

	/**
	 * 设置浏览项，行序与列表一致
	 */
	public void setListItems(List<FileBrowseItemB> items) {
		mItems = items;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHintMoreView row = ItemHintMoreView.transForm(mContext, convertView);
		if (convertView == null) {
			row.mIcon.getLayoutParams().width = ICON_SIZE;
			row.mIcon.getLayoutParams().height = ICON_SIZE;
			row.mInfoB.setVisibility(View.GONE);
			row.mIconB.setVisibility(View.GONE);
		}
		FileBrowseItemB item = mItems.get(position);
		row.mIcon.setImageDrawable(item.getIcon());
		row.mInfo.setText(item.getName());
		return row;
	}
}
