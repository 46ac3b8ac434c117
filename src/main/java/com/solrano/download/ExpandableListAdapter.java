/*
 * Supplies two fixed groups to an ExpandableListView from the DownloadManager singleton's
 * RecodeInfo. Group 0 uses getDealingCount and NotFinishGet, and group 1 uses getFinishCount and
 * FinishGet. Counts and rows are read from the record on every call, so a notifyDataSetChanged
 * from the activity redraws the current state. getGroup and getChild return null, and ids are not
 * stable.
 */
package com.solrano.download;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.solrano.download.object.DownloadInfoShower;
import com.solrano.download.object.DownloadManager;
import com.solrano.download.object.RecodeInfo;

import solrano.coustom.view.ItemHintMoreView;

public class ExpandableListAdapter extends BaseExpandableListAdapter {
	/**
	 * Each %d is filled with the matching count in getGroupView; the array's length sets the group
	 * count to two.
	 */
	private String[] mGroupsName = { "正在下载 ( %d )", "已下载( %d )" };
	private Context mContext;
	private RecodeInfo mRecodeInfo;

	public ExpandableListAdapter(Context context) {
		mContext = context;
		// The record is captured once, at construction.
		mRecodeInfo=DownloadManager.getInstance().mRecodeInfo;
	}

	public int getGroupCount() {
		return mGroupsName.length;
	}

	public int getChildrenCount(int groupPosition) {
		if (groupPosition == 0) {
			return mRecodeInfo.getDealingCount();
		} else if (1 == groupPosition) {
			return mRecodeInfo.getFinishCount();
		}
		// Any group other than 0 or 1 has no children.
		return 0;
	}

	public Object getGroup(int groupPosition) {
		return null;
	}

	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		// Every child reports id 0; hasStableIds returns false to match.
		return 0;
	}

	public boolean hasStableIds() {
		return false;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ItemHintMoreView holder=ItemHintMoreView.transForm(mContext, convertView);
		// Styling is applied only when there is no convertView; the icons, text and arrow below
		// are set on every call.
		if (convertView == null) {
			holder.mInfoB.setVisibility(View.GONE);//不需要尾信息
			holder.mInfo.setTextColor(Color.BLACK);
			holder.mInfo.setTextSize(16);
			holder.mInfo.setPadding(8,0,0,3);
			holder.setBackgroundResource(R.drawable.t_down_selector);
		}
		if (groupPosition == 0) {
			holder.mIcon.setImageResource(R.drawable.down4);
			holder.mInfo.setText(String.format(mGroupsName[groupPosition], mRecodeInfo.getDealingCount()));
		}
		if (groupPosition == 1) {
			holder.mIcon.setImageResource(R.drawable.download_ok1);
			holder.mInfo.setText(String.format(mGroupsName[groupPosition], mRecodeInfo.getFinishCount()));
		}
		// The arrow points down for an expanded group and right for a collapsed one.
		if (isExpanded) {
			holder.mIconB.setImageResource(R.drawable.arrow_c_down);
		}
		else{
			holder.mIconB.setImageResource(R.drawable.arrow_c_right);
		}
		return holder;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		DownloadInfoShower downloadInfoShower;	
		if (convertView == null) {
			downloadInfoShower=new DownloadInfoShower(mContext);
			downloadInfoShower.setBackgroundResource(R.drawable.bg_listitem_selector);
		}
		else{
			// The cast assumes a recycled child view is one this method built.
			downloadInfoShower=(DownloadInfoShower)convertView;
		}	
		if (groupPosition == 0) {
			// Each call fills the row from the record at this index, so rows track live progress.
			downloadInfoShower.updata(mRecodeInfo.NotFinishGet(childPosition));
		} else if (1 == groupPosition) {
			downloadInfoShower.updata(mRecodeInfo.FinishGet(childPosition));
		}
		return downloadInfoShower;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
