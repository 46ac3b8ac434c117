/*
 * Provides a four-column grid for tool entries and an adapter that shows each entry as a centred
 * label with its icon above it. ToolAdapter pairs textList and imgList by position; getCount
 * follows textList, so imgList must be at least as long. updateItem rewrites one position in both
 * arrays and makes the grid rebuild its views.
 */
package com.solrano.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.solrano.ads.R;

import solrano.coustom.view.Initer;

public class ToolGrideView extends GridView implements Initer {

	private Context mContext;

	public ToolGrideView(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	public ToolGrideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	@Override
	public void initView() {
		this.setNumColumns(4);
		this.setVerticalSpacing(5);
		this.setSelector(R.drawable.dialog_list_focus_bg);
		// Columns stretch to share the free width evenly.
		this.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
	}

	@Override
	public void initData() {

	}

	private void init() {
		initView();
		initData();
	}

	public static class ToolAdapter extends BaseAdapter {

		private Context mContext;
		/** 文字内容 **/
		private String[] textList;
		/** 图像内容 **/
		private int[] imgList;

		public ToolAdapter(Context context) {
			this.mContext = context;
		}

		/**
		 * 
		 * @param context
		 * @param textId
		 *            文字数组，由xml文件提供
		 * @param imgList
		 *            图片数组
		 */
		public ToolAdapter(Context context, int[] textId, int[] imgList) {
			// String resource ids are resolved once here into a new array, so later updates write
			// into that array and not into the caller's ids.
			String[] text = new String[textId.length];

			for (int i = 0; i < text.length; i++) {
				text[i] = context.getString(textId[i]);
			}

			this.mContext = context;
			this.textList = text;
			this.imgList = imgList;
		}

		public ToolAdapter(Context context, String[] textList, int[] imgList) {
			this.mContext = context;
			// Both arrays are kept by reference, so updateItem also changes the caller's arrays.
			this.textList = textList;
			this.imgList = imgList;
		}

		@Override
		public int getCount() {

			return textList.length;
		}

		@Override
		public Object getItem(int position) {
			return textList[position];
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new TextView is built on every call; convertView is not reused.
			TextView tv = new TextView(mContext);
			tv.setTextColor(mContext.getResources().getColorStateList(
					R.color.menu_textcolor));
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(0, 5, 0, 5);
			tv.setText(textList[position]);
			// The icon resource goes in the top slot, above the text.
			tv.setCompoundDrawablesWithIntrinsicBounds(0, imgList[position], 0,
					0);
			return tv;
		}

		/**
		 * 更新Adapter中指定项目的显示
		 * 
		 * @param postion
		 * @param textId
		 * @param imgId
		 */
		public void updateItem(int postion, int textId, int imgId) {
			textList[postion] = mContext
					.getString(textId);
			imgList[postion] = imgId;
			// notifyDataSetInvalidated makes the grid drop its current views and rebuild them from
			// the arrays.
			this.notifyDataSetInvalidated();
		}
	}

}
