/*
 * Directory picker. It lists only the subdirectories of the current folder. Tapping a row opens
 * that folder, the left title button goes up one level or finishes at the top, and the right
 * button reloads the current folder. Each row's button saves the chosen path with a trailing
 * separator to preferences and returns it in the result intent under KEY_SELECTED_PATH_BUNDLE with
 * RESULT_OK. Browsing starts at the last saved path, or at "/sdcard". browseTo is the one place
 * that updates mCurrentDirectory, the notice bar text and mCurrentChildDirectorys, which the item
 * click listener then reads.
 */
package solrano.base.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.solrano.ads.R;

import java.io.File;
import java.io.FileFilter;

import solrano.coustom.view.ItemHintMoreView;
import solrano.coustom.view.ListViewC;
import solrano.coustom.view.NoticeBar;
import solrano.coustom.view.Params;
import solrano.coustom.view.TitleBarC;

public class DirBrowseAct extends Activity{
	
	public static final String KEY_SELECTED_PATH_BUNDLE = "DirBrowseAct.SelectedPath";
	
	/**
	 * This one string is used both as the preferences file name and as the key inside it.
	 */
	private final String KEY_SELECTED_PATH_PREFERENCES = "DirBrowseAct.PreSelectPath";
	
	private final String ROOT_PATH = "/sdcard";
	private File mCurrentDirectory;
	protected NoticeBar mNoticeBar;
	private ListViewC mListView;
	private TitleBarC mTitleBarC;
	private LinearLayout mContentView;
	private File[] mCurrentChildDirectorys;
	private SharedPreferences mPreferences;
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		setContentView(R.layout.content_linear);
		
		initView();
		initData();
		initAction();
	}
	protected void initView() {
		mContentView=(LinearLayout)findViewById(R.id.content_linear);
		mTitleBarC = new TitleBarC(this);
		mTitleBarC.setText(0,"选择目录",R.drawable.in_btn_refresh);
		
		mNoticeBar = new NoticeBar(this);
		mNoticeBar.mIconIv.setVisibility(View.GONE);
		
		mListView = new ListViewC(this);
		mListView.setBackgroundColor(Color.WHITE);
		mListView.setDivider(Params.getDivider());
		mListView.setDividerHeight(1);
		mListView.setCacheColorHint(Color.WHITE);
		mListView.setSelector(R.drawable.bg_listitem_selector);
		mContentView.addView(mTitleBarC);
		mContentView.addView(mNoticeBar);
		mContentView.addView(mListView);
	}
	
	protected void initData() {
		mPreferences = this.getSharedPreferences(KEY_SELECTED_PATH_PREFERENCES, MODE_PRIVATE);
		// An empty default means that nothing saved leads to the ROOT_PATH fallback below.
		String filePath = mPreferences.getString(KEY_SELECTED_PATH_PREFERENCES, "");
		if(filePath == null || filePath.length() == 0){
			filePath = ROOT_PATH;
		}
		// browseTo lists children only when the path is a directory; otherwise it only updates the
		// current folder and the shown path.
		browseTo(new File(filePath));
	}

	protected void initAction() {
		mListView.setOnItemClickListener(mOnItemClickListener);
		mTitleBarC.mButtonLeft.setOnClickListener(new  OnClickListener(){

			@Override
			public void onClick(View v) {
				// upOneLevel returns false once there is no parent, so Back at the top closes the
				// picker without a result.
				if (!upOneLevel()){
					finish();
				}
			}
		});
		mTitleBarC.mButtonRight.setOnClickListener(new  OnClickListener(){

			@Override
			public void onClick(View v) {
				// Reloading re-reads the folder, so directories created or removed since are
				// shown.
				browseTo(mCurrentDirectory);
			}
		});
	}
	
	/** Item 响应事件 */
	protected OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// The adapter is built from this same array, so the check only skips positions past
			// its end.
			if(mCurrentChildDirectorys.length > position){
				browseTo(mCurrentChildDirectorys[position]);
			}
		}
	};

	private FileFilter mFilter=new FileFilter(){
		@Override
		public boolean accept(File pathname) {
			// Plain files are excluded, so only folders appear as rows.
			return pathname.isDirectory();
		}
        
    };
	private void browseTo(File file) {
		mCurrentDirectory = file;
		// The shown path is updated even when the target is not a directory.
		setTitle(file.getAbsolutePath());
		if (file.isDirectory()) {
			mCurrentChildDirectorys = file.listFiles(mFilter);
			// listFiles returns null when the path cannot be listed, and an empty array keeps both
			// the adapter and the click bound check working.
			if(mCurrentChildDirectorys == null){
				mCurrentChildDirectorys = new File[0];
			}
			MyAdapter adapter = new MyAdapter(DirBrowseAct.this, mCurrentChildDirectorys);
			mListView.setAdapter(adapter);
		} 
	}
	/** 设置标题显示当前浏览目录 */
	protected void setTitle(String curPath) {
		mNoticeBar.mNoticeTv.setText(curPath);
	}

	protected boolean upOneLevel() {
		// getParent is null only at the filesystem root; for example, "/sdcard" goes to "/", and
		// the next press finishes.
		if (mCurrentDirectory.getParent() != null) {
			browseTo(mCurrentDirectory.getParentFile());
			return true;
		} else {
			return false;
		}
	}

	public class MyAdapter extends BaseAdapter {

		public Context mContext;
		public File[] mDirArray;
		public MyAdapter(Context pContext,File[] pDirArray) {
			super();
			mContext=pContext;
			mDirArray=pDirArray;
		}

		@Override
		public int getCount() {
			return mDirArray.length;
		}

		@Override
		public Object getItem(int position) {
			// This returns the position, not the File; callers index mDirArray themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ItemHintMoreView ihmv = ItemHintMoreView.transForm(mContext,convertView);
			// Fixed styling is applied only when there is no view to recycle, so a recycled row
			// keeps the styling it already has.
			if(convertView == null){
				// The 60 is in raw pixels and is not converted from dp.
				ihmv.mIcon.getLayoutParams().height = 60;
				ihmv.mIcon.getLayoutParams().width = 60;
				ihmv.mIcon.setImageResource(R.drawable.folder);
				ihmv.mIconB.setVisibility(View.GONE);
				ihmv.mInfoB.setTextColor(Color.WHITE);
				ihmv.mInfoB.setTextSize(14f);
				ihmv.mInfoB.setBackgroundColor(Color.TRANSPARENT);
				ihmv.mInfoB.setBackgroundResource(R.drawable.bg_button_m);
				ihmv.mInfoB.setText("选定");
			}
			ihmv.mInfo.setText(mDirArray[position].getName());
			// A new listener is set on every bind, so a recycled row's button refers to its
			// current position.
			ihmv.mInfoB.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					String absPath = mDirArray[position].getAbsolutePath();
					// For example, "/sdcard/Books" becomes "/sdcard/Books/", so callers can append
					// a file name directly.
					if(!absPath.endsWith(File.separator)){
						absPath += File.separator;
					}
					// Saving the choice makes the next launch of the picker start inside the
					// chosen folder.
					mPreferences.edit().putString(KEY_SELECTED_PATH_PREFERENCES, absPath).commit();
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString(KEY_SELECTED_PATH_BUNDLE, absPath);
					intent.putExtras(bundle);
					// This delivers the path to the activity that started the picker with
					// startActivityForResult.
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			});
			return ihmv;
		}
	}
}
