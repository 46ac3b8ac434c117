/*
 * Holds one entry of the file list: its File, display name, size, type code and icon. The file
 * constructors classify the entry by directory status and name suffix, and decode image thumbnails
 * of up to MAX_SIZE_TO_READ bytes at once; larger images keep the default type icon until a
 * LoadThumbnailTask decodes them on a background thread and sets the icon on the same shared item.
 * The (name, drawable) constructor makes navigation entries with no File. The task's flag, cleared
 * from the UI thread, stops its loop and suppresses further callbacks.
 */
package solrano.base.act;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import solrano.base.utils.FileUtil;
import solrano.base.utils.OnFinishedListener;
import solrano.base.utils.PicUtil;

/**
 * 浏览项实体类
 */
public class FileBrowseItemB {
	// ----------------- member, getter 和 setter ----------------- //
	private Context mContext;

	private File mFile;
	private Drawable mIcon = null;
	/**
	 * Thumbnails are decoded at this size for both width and height, 60 by default.
	 */
	private int mThumbnailHeight = 60;

	private boolean mSelectable = true;
	private String mName = "";
	/**
	 * Stays -1 for directories and navigation entries; only files get their length.
	 */
	private long mSize = -1;
	/**
	 * 0 means directory, 1 an unrecognised file or navigation entry, 2 to 7 the suffix groups
	 * matched in initData, with 6 for images.
	 */
	private int mType;// 对应 FileUtil的类型

	private final long MAX_SIZE_TO_READ = 1024 * 10;// 允许直接在线程中读取缩略图的文件大小阀值

	// ----------------- 构造函数 ----------------- //
	/**
	 * 传入文件路径的构造函数
	 * 
	 * @param dir
	 */
	public FileBrowseItemB(Context context, File dir) {
		mContext = context;
		initData(dir);
	}

	/**
	 * 传入文件绝对路径的构造函数
	 * 
	 * @param absPath
	 */
	public FileBrowseItemB(Context context, String absPath) {
		mContext = context;
		initData(absPath);
	}

	/**
	 * 浏览列表界面显示的包括(“上一层”、“当前目录”)的构造函数
	 * 
	 * @param name
	 * @param drawable
	 */
	public FileBrowseItemB(String name, Drawable drawable) {
		mName = name;
		mIcon = drawable;
		// These entries have no File, so getAbsolutePath returns null and isOutOffDirectReadSize
		// returns false for them.
		mType = 1;
	}

	// ----------------- method ----------------- //
	private void initData(String absPath) {
		initData(new File(absPath));
	}

	private void initData(File currentFile) {
		mFile = currentFile;
		mName = currentFile.getName();
		if (currentFile.isDirectory())// 文件夹
			mType = 0;
		else {// 文件(根据后缀来确定)
			mSize = currentFile.length();
			// Suffix groups are checked in this order and the first match decides the type.
			if (FileUtil.isWithSuffix(mName, FileUtil.gImageSuffix)) {
				mType = 6;
				// With the 10240-byte threshold an 8 KB image is decoded here on the caller's
				// thread, while a 50 KB image is left for the background task.
				if (!isOutOffDirectReadSize())
					setIcon(new BitmapDrawable(PicUtil.getThumbnailBitmap(
							getAbsolutePath(), getThumbnailHeight(),
							getThumbnailHeight())));
			} else if (FileUtil.isWithSuffix(mName, FileUtil.gWebTextSuffix))
				mType = 2;
			else if (FileUtil.isWithSuffix(mName, FileUtil.gPackageSuffix))
				mType = 3;
			else if (FileUtil.isWithSuffix(mName, FileUtil.gVideoSuffix))
				mType = 4;
			else if (FileUtil.isWithSuffix(mName, FileUtil.gAudioSuffix))
				mType = 5;
			else if (mName.toLowerCase().endsWith(".apk"))
				mType = 7;
			else
				mType = 1;
		}
	}

	/**
	 * 返回是否允许被点选
	 */
	public boolean isSelectable() {
		return mSelectable;
	}

	/**
	 * 设置是否允许被点选
	 */
	public void setSelectable(boolean selectable) {
		mSelectable = selectable;
	}

	/**
	 * 返回显示的文件名
	 */
	public String getName() {
		return mName;
	}

	/**
	 * 设置显示的文件名
	 */
	public void setName(String name) {
		mName = name;
	}

	/**
	 * 设置图标
	 * 
	 * @param drawable
	 *            图标
	 */
	public void setIcon(Drawable drawable) {
		mIcon = drawable;
	}

	/**
	 * 返回图标，未设置时按类型返回默认图标
	 */
	public Drawable getIcon() {
		// Without a decoded thumbnail the icon comes from FileUtil by type, so a large image shows
		// its type icon until loading finishes.
		return mIcon == null ? FileUtil.getTypeIcon(mContext, mType) : mIcon;
	}

	/**
	 * 设置文件大小
	 * 
	 * @param size
	 */
	public void setSize(long size) {
		mSize = size;
	}

	/**
	 * 返回文件大小
	 * 
	 * @return 文件大小
	 */
	public long getSize() {
		return mSize;
	}

	/**
	 * 设置缩略图像素大小(固定长宽)
	 * 
	 * @param thumbnailHeight
	 */
	public void setThumbnailHeight(int thumbnailHeight) {
		mThumbnailHeight = thumbnailHeight;
	}

	/**
	 * 返回缩略图像素大小(固定长宽)
	 */
	public int getThumbnailHeight() {
		return mThumbnailHeight;
	}

	/**
	 * 设置类型
	 * 
	 * @param type 对应 FileUtil的某个类型
	 */
	public void setType(int type) {
		mType = type;
	}

	/**
	 * 返回类型
	 * 
	 * @return 对应 FileUtil的某个类型
	 */
	public int getType() {
		return mType;
	}

	/**
	 * 返回文件的完整路径
	 * 
	 * @return 文件的完整路径
	 */
	public String getAbsolutePath() {
		return mFile == null ? null : mFile.getAbsolutePath();
	}

	/**
	 * 返回File对象
	 * 
	 * @return File对象
	 */
	public File getFile() {
		return mFile;
	}

	/**
	 * 设置File对象
	 */
	public void setFile(File file) {
		mFile = file;
	}

	/**
	 * 返回文件大小是否超过可以直接在线程读取的阀值
	 * 
	 * @return 文件大小是否超过可以直接在线程读取的阀值
	 */
	public boolean isOutOffDirectReadSize() {
		// The file length is read again here rather than taken from mSize.
		return mFile == null ? false : mFile.length() > MAX_SIZE_TO_READ;
	}

	/**
	 * 后台加载本项的缩略图(仅图片类型)
	 * 
	 * @param finishedListener
	 *            完成回调,使用adapter时,传入notifyDataSetChanged()
	 */
	public void loadThumbnail(OnFinishedListener finishedListener) {
		if (getType() == 6)
			new LoadThumbnailTask(this, finishedListener).execute();
	}

	// ----------------- 继承 ----------------- //
	@Override
	public String toString() {
		return mName;
	}

	// ----------------- other ----------------- //
	public static String[] getAbsPathArray(List<FileBrowseItemB> fileBrowseItemList) {
		// Returns null, not an empty array, for a null or empty list.
		String[] selectedFilesPath = null;
		if (fileBrowseItemList != null) {
			final int size = fileBrowseItemList.size();
			if (size > 0) {
				selectedFilesPath = new String[size];
				for (int i = 0; i < size; i++)
					selectedFilesPath[i] = fileBrowseItemList.get(i).getAbsolutePath();
			}
		}
		return selectedFilesPath;
	}

	/**
	 * 加载缩略图
	 * 
	 * @param fileBrowseItemList
	 * @param onFinishedListener
	 * @return 列表为空时返回null
	 */
	public static LoadThumbnailTask loadThumbnail(List<FileBrowseItemB> fileBrowseItemList,
			OnFinishedListener onFinishedListener) {
		LoadThumbnailTask loadThumbnailTask = null;
		// Returns null for a null or empty list, so callers check before calling setLetGo.
		if (fileBrowseItemList != null && fileBrowseItemList.size() != 0) {
			loadThumbnailTask = new LoadThumbnailTask(fileBrowseItemList, onFinishedListener);
			loadThumbnailTask.execute();
		}
		return loadThumbnailTask;
	}

	/**
	 * 加载单个缩略图
	 * 
	 * @param fileBrowseItem
	 * @param onFinishedListener
	 */
	public static LoadThumbnailTask loadThumbnail(FileBrowseItemB fileBrowseItem,
			OnFinishedListener onFinishedListener) {
		LoadThumbnailTask loadThumbnailTask = new LoadThumbnailTask(fileBrowseItem, onFinishedListener);
		loadThumbnailTask.execute();
		return loadThumbnailTask;
	}

	/**
	 * 缩略图片后台加载类
	 */
	public static class LoadThumbnailTask extends AsyncTask<Integer, Integer, Integer> {
		/**
		 * volatile because it is set from the UI thread and read in doInBackground on the worker
		 * thread.
		 */
		private volatile boolean mIsLetGo = true;
		private List<FileBrowseItemB> mFileBrowseItemBList = new LinkedList<FileBrowseItemB>();
		private OnFinishedListener mFinishedListener;

		public LoadThumbnailTask(List<FileBrowseItemB> fileBrowseItemBList,
				OnFinishedListener finishedListener) {
			// Copies the entries so the caller may clear or refill its own list while the task
			// runs.
			mFileBrowseItemBList.addAll(fileBrowseItemBList);
			mFinishedListener = finishedListener;
		}

		public LoadThumbnailTask(FileBrowseItemB fileBrowseItemB, OnFinishedListener finishedListener) {
			mFileBrowseItemBList.add(fileBrowseItemB);
			mFinishedListener = finishedListener;
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			// The flag is checked before each item; once cleared, the loop ends at the next item,
			// though a decode already under way finishes.
			for (FileBrowseItemB fileBrowseItemB : mFileBrowseItemBList)
				if (isLetGo()) {
					// 只加载未在构造时直接读取的大图片
					if (fileBrowseItemB.getType() == 6) {
						// Small images got their icon in initData, so only those over the
						// threshold are decoded here.
						if (fileBrowseItemB.isOutOffDirectReadSize()) {
							fileBrowseItemB.setIcon(new BitmapDrawable(PicUtil.getThumbnailBitmap(
									fileBrowseItemB.getAbsolutePath(), fileBrowseItemB.getThumbnailHeight(),
									fileBrowseItemB.getThumbnailHeight())));
							// Each decoded image triggers onProgressUpdate on the UI thread, so
							// the list refreshes per image rather than once at the end.
							publishProgress();
						}
					}
				} else
					break;
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// Rechecking the flag keeps a stopped task from refreshing an adapter that now shows
			// another directory.
			if (mFinishedListener != null && isLetGo())
				mFinishedListener.finish();
		}

		/**
		 * 设置任务是否继续
		 */
		public void setLetGo(boolean isLetGo) {
			mIsLetGo = isLetGo;
		}

		/**
		 * 返回任务是否继续
		 */
		public boolean isLetGo() {
			return mIsLetGo;
		}
	}
}
