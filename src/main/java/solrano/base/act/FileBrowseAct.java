/*
 * Lets the user pick a file under /sdcard and returns its absolute path to the caller as a result
 * extra. onCreate builds the title bar, path bar and list, then initData restores the last used
 * directory and scroll index from preferences and calls browseTo. browseTo either lists a
 * directory through fill or, for a file, saves its parent directory and the current index, sets
 * RESULT_OK and finishes. fill rebuilds the entry list, stops any earlier thumbnail task and
 * starts a new one that refreshes the adapter as large image thumbnails arrive.
 */
package solrano.base.act;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.solrano.ads.R;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import solrano.base.utils.ChineseCharComp;
import solrano.base.utils.OnFinishedListener;
import solrano.coustom.view.ListViewC;
import solrano.coustom.view.NoticeBar;
import solrano.coustom.view.Params;
import solrano.coustom.view.TitleBarC;

/**
 * 文件浏览界面，选中文件后以 KEY_SELECTED_PATH_BUNDLE 回传该文件的路径 <br>
 * 上次选择的目录和列表位置保存在首选项中，下次打开时预选
 * 
 */

public class FileBrowseAct extends Activity {

	public static final String KEY_SELECTED_PATH_BUNDLE = "SelectedPath"+"."+ FileBrowseAct.class.getSimpleName();// 回传选中文件路径的键
	// 以首选项存储选择的路径，为预选做准备
	private final String KEY_SELECTED_PATH_PREFERENCES = "PreSelectPath"+"."+ FileBrowseAct.class.getSimpleName();
	// 保存listview滚动的情况，作用往上层跳转时能回到上次滚动位置
	private final String KEY_PRE_SELECTED_PREFERENCES = "PreSelection"+"."+ FileBrowseAct.class.getSimpleName();
	// 内容根目录字符串
	private final String ROOT_PATH = "/sdcard";

	// 容器
	private LinearLayout mContentView;
	// 顶部标题栏view
	private TitleBarC mTitleBarC;
	// 显示状态目录view
	protected NoticeBar mNoticeBar;
	// 文件列表 view
	private ListViewC mListView;

	// 当前的目录
	private File mCurrentDirectory = new File(ROOT_PATH);
	// 列表的滚动位置，0为顶部，以此累加
	private int mPreSelection = 0;
	// 当前目录下的浏览项
	private List<FileBrowseItemB> mDirectoryEntries = new ArrayList<FileBrowseItemB>();
	// 首选项
	private SharedPreferences mPreferences;
	// 异步后台加载缩略图的任务
	private FileBrowseItemB.LoadThumbnailTask mLoadThumbnailTask;

	/**
	 * 
	 * view初始化
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_linear);
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		// Stops the running thumbnail task so it neither keeps decoding nor calls back into the
		// adapter after the activity is gone.
		if (mLoadThumbnailTask != null)
			mLoadThumbnailTask.setLetGo(false);
		super.onDestroy();
		System.gc();
	}

	protected void initView() {
		mContentView = (LinearLayout) findViewById(R.id.content_linear);
		// 标题栏
		mTitleBarC = new TitleBarC(this);
		mTitleBarC.setText(0, "选择文件", R.drawable.in_btn_refresh);
		// 跳转父目录按钮
		mTitleBarC.mButtonLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// At the filesystem root, where there is no parent, this button closes the
				// activity without setting a result.
				if (!upOneLevel())
					FileBrowseAct.this.finish();

			}
		});
		// 刷新当前目录按钮
		mTitleBarC.mButtonRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				browseTo(mCurrentDirectory);
			}
		});

		// 提示栏
		mNoticeBar = new NoticeBar(this);
		mNoticeBar.mIconIv.setVisibility(View.GONE);

		// 创建列表控件
		mListView = new ListViewC(this);
		mListView.setBackgroundColor(Color.WHITE);
		mListView.setDivider(Params.getDivider());
		mListView.setDividerHeight(1);
		mListView.setCacheColorHint(Color.WHITE);
		// 点击事件
		mListView.setOnItemClickListener(mOnItemClickListener);
		// 选中的图片
		mListView.setSelector(R.drawable.bg_listitem_selector);

		// 加入容器
		mContentView.addView(mTitleBarC);
		mContentView.addView(mNoticeBar);
		mContentView.addView(mListView);

	}

	/**
	 * 初始化
	 */
	private void initData() {
		mPreferences = getSharedPreferences(KEY_SELECTED_PATH_PREFERENCES,
				MODE_PRIVATE);
		String filePath = mPreferences.getString(KEY_SELECTED_PATH_PREFERENCES,
				"");
		mPreSelection = mPreferences.getInt(KEY_PRE_SELECTED_PREFERENCES, 0);
		// An empty stored path means no file has been picked yet, so browsing starts at ROOT_PATH
		// with the scroll index defaulting to 0.
		if (filePath == null || filePath.length() == 0)
			browseToRoot();
		else
			browseTo(new File(filePath));
	}

	/**
	 * 跳转到根目录
	 */
	private void browseToRoot() {
		browseTo(new File(ROOT_PATH));
	}

	/**
	 * 跳转到父目录
	 * 
	 * @return true 能到父目录，false，已在根目录
	 */
	private boolean upOneLevel() {
		// getParent is null only for a path with no parent, such as "/"; otherwise the parent is
		// listed and mPreSelection is left unchanged.
		if (mCurrentDirectory.getParent() != null) {
			browseTo(mCurrentDirectory.getParentFile());
			return true;
		}
		return false;
	}

	/**
	 * 跳转到指定文件
	 * 
	 * @param aDirectory 目录则列出其内容，文件则回传其路径
	 */
	private void browseTo(File aDirectory) {
		// A path that is neither a directory nor a file, for example one that no longer exists, is
		// ignored and the current list stays as it is.
		if (aDirectory.isDirectory()) {
			this.mCurrentDirectory = aDirectory;
			setTitle(mCurrentDirectory.getAbsolutePath());
			fill(aDirectory.listFiles(new FilenameFilter() {
				// 文件遍历过滤器，过滤掉隐藏文件
				public boolean accept(File dir, String filename) {
					return !filename.startsWith(".");
				}
			}));
			// Scrolls to the stored index: 0 after a refresh, the clicked entry's position after
			// opening a subdirectory, or the index restored from preferences at start.
			mListView.setSelection(mPreSelection);
		} else if (aDirectory.isFile()) {
			// 保存所选文件所在目录和列表位置，供下次预选
			mPreferences
					.edit()
					.putString(KEY_SELECTED_PATH_PREFERENCES,
							aDirectory.getParent()).commit();
			mPreferences.edit()
					.putInt(KEY_PRE_SELECTED_PREFERENCES, mPreSelection)
					.commit();

			// 回传选中文件的路径
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString(KEY_SELECTED_PATH_BUNDLE,
					aDirectory.getAbsolutePath());
			intent.putExtras(bundle);
			// RESULT_OK is the result code the caller checks for a successful pick.
			setResult(Activity.RESULT_OK, intent);

			// 关闭当前
			finish();
		}
	}

	/**
	 * 以 顶级目录，当前所在目录文件夹，和子目录文件 作为总的浏览目录实体列表
	 * 
	 * @param files
	 */
	private void fill(File[] files) {
		// listFiles returns null when the directory can't be read, so an empty array still yields
		// the navigation entries.
		if (files == null)
			files = new File[0];
		// 未完成的任务中断掉
		if (mLoadThumbnailTask != null)
			mLoadThumbnailTask.setLetGo(false);
		// 清空实体对象列表
		mDirectoryEntries.clear();
		final FileBrowseItemListAdapter adapter = new FileBrowseItemListAdapter(
				this);
		for (File curFile : files) {
			mDirectoryEntries.add(new FileBrowseItemB(this, curFile));
		}
		// 排序，中文字符排序
		Collections.sort(mDirectoryEntries, new ChineseCharComp());
		// 获取当前目录的上级目录(一级目录无上级目录)
		String parentPath = mCurrentDirectory.getParent();
		// 上级目录
		if (parentPath != null && !parentPath.equals("/"))
			mDirectoryEntries.add(new FileBrowseItemB(
					getString(R.string.up_one_level), getResources()
							.getDrawable(R.drawable.in_btn_back3)));
		// 当前目录，跳转刷新
		mDirectoryEntries.add(new FileBrowseItemB(
				getString(R.string.current_dir), getResources().getDrawable(
						R.drawable.in_btn_refresh2)));
		// 传数据给adapter
		adapter.setListItems(mDirectoryEntries);
		// 关联adapter到列表控件
		mListView.setAdapter(adapter);
		// 加载缩略图
		mLoadThumbnailTask = FileBrowseItemB.loadThumbnail(mDirectoryEntries,
				new OnFinishedListener() {
					@Override
					public void finish(Object... objs) {
						// Runs on the UI thread after each large image's icon is set on its shared
						// item, so the list redraws with the new thumbnail.
						adapter.notifyDataSetChanged();
					}
				});
	}

	/**
	 * 列表项点击事件
	 */
	protected AdapterView.OnItemClickListener mOnItemClickListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			String selectedFileString = mDirectoryEntries.get(position).getName();
			// 点中当前目录选项
			if (selectedFileString.equals(getString(R.string.current_dir))) {
				mPreSelection = 0;
				browseTo(mCurrentDirectory);
			} else {// 点中 子目录、文件，级 父目录
				if (selectedFileString.equals(getString(R.string.up_one_level))) {
					upOneLevel();
				} else {
					// The clicked position becomes the scroll index of the next listing and, for a
					// file, the index saved to preferences.
					mPreSelection = position;
					browseTo(mDirectoryEntries.get(position).getFile());
				}
			}

		}
	};

	protected void setTitle(String curPath) {
		mNoticeBar.mNoticeTv.setText(curPath);
	}

}
