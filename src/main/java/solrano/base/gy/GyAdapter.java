/*
 * Serves as a list adapter base over a BllXmlPull data source, with optional image caching to
 * files. When file caching is on, loadImage downloads the missing images for a row range through
 * an ImageSaver and refreshes the whole list as each one arrives, while getBitmap reads cached
 * files back as scaled thumbnails. stopLoadImg halts the current saver and, if configured, deletes
 * each row's cached file. Subclasses supply rows, counts and views, plus image URLs and local
 * paths.
 */
package solrano.base.gy;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.BaseAdapter;

import java.io.File;

import solrano.base.bll.BllXmlPull;
import solrano.base.utils.ImageSaver;
import solrano.base.utils.PicUtil;

/**
 * BllXmlPull
 * 
 * @param <E>
 *            一每条匹配的BllXmlPull 有网络图片的apdater请重写 getBitmap()，
 *            getItemImgUrl，getItemImgLocalPath 方法， 同时在getView中设置图片和图片的点击事件
 * 
 */
public abstract class GyAdapter<E extends BllXmlPull> extends BaseAdapter {
	protected Context mContext;
	protected E mBll; // 获取数据的操作类

	private ImageSaver mImgSaver;
	/** 是否执行文件缓存 */
	private boolean mIsImgToFileCache = false;
	/** 图片加载后是否删除 */
	private boolean mIsImgDeleteAfter = false;
	/** 放图片的区域，在此范围按等例收绽放图 */
	private int mBitmapAimWidth = 72, mBitmapAimHeight = 72;

	public GyAdapter(Context context, E bll, boolean isImgToFileCache, boolean isImgDeleteAfter) {
		mContext = context;
		mBll = bll;
		mIsImgToFileCache = isImgToFileCache;
		mIsImgDeleteAfter = isImgDeleteAfter;
	}

	/**
	 * .此构造方法，设置可使用为保存图片方法false扩展false
	 * 
	 * @param context
	 * @param bll
	 */
	public GyAdapter(Context context, E bll) {
		this(context, bll, false, false);
	}

	/** 是否还有下一页，如果bll中的page已经赋值 */
	public boolean hasNextPage() {
		// False when no data source or no page info has been set yet.
		return (mBll != null && mBll.mPage != null) ? mBll.mPage.getIsnextpage() : false;
	}

	@Override
	public Object getItem(int position) {
		// The item is the boxed position itself, not row data.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public E getBll() {
		return mBll;
	}

	/**
	 * 返回指定项的图片网址 可覆写。简写适适用于需获取图片地址，且放回bitmap的
	 */
	public String getItemImgUrl(int pos) {
		return null;
	}

	/**
	 * 返回指定项的图片保存地址 可覆写。简写适适用于需获取图片地址，且放回bitmap的
	 */
	public String getItemImgLocalPath(int pos) {
		return null;
	}

	/**
	 * 返回指定的bitmap 可覆写。简写适适用于需获取图片地址，且放回bitmap的
	 */
	public Bitmap getBitmap(int position) {
		if (mIsImgToFileCache) {
			// With file caching on, subclasses must override getItemImgLocalPath to return a
			// non-null path, since new File(null) throws NullPointerException.
			String absPath = getItemImgLocalPath(position);
			File file = new File(absPath);
			if (file.exists() && file.length() > 0) {
				// Decodes a thumbnail fitted into the target rectangle, 72 by 72 unless
				// setBitmapAimRect changed it.
				return PicUtil.getThumbnailBitmap(absPath, mBitmapAimWidth, mBitmapAimHeight);
			}
		}
		return null;
	}

	// ====================ImageSaver网络图片加载器相关配置================
	/** 开始加载 ，在设置相关的本地图片保存路径了，或则保存图片列表了。再开始加载图片 */
	public void loadImage(int first, int last) {
		if (mIsImgToFileCache) {
			loadImageToFile(first, last);
		}
	}

	/** 模板方法：停止加载 */
	public void stopLoadImg() {
		if (mImgSaver != null) {
			mImgSaver.stop();
		}
		if(mIsImgDeleteAfter){//若需要删除图片
			// Each row's cached file is deleted, including ones still on screen, so getBitmap
			// returns null for them until images are loaded again.
			for (int i = getCount() - 1; i >=0; i--) {
				String path = getItemImgLocalPath(i);
				if (path!=null) {
					new File(path).delete();
				}
			}	
		}
	}

	/** 开始加载 ，在加载之后再刷新列表显示 */
	private void loadImageToFile(int first, int last) {
		final int NumberOfSort = getCount();
		// The range is half-open: first=2, last=5 gives sum 3 and rows 2, 3 and 4; last must not
		// exceed the row count.
		if (NumberOfSort >= last && last > first) {
			int sum = last - first; // 求总数
			String[] imgUrlArray = new String[sum];
			String[] imgLocalPathArray = new String[sum];
			int sumNeedToLoad = 0;
			for (int pos = 0; pos < sum; pos++) {
				// 获取本地图片地址
				imgLocalPathArray[pos] = getItemImgLocalPath(first + pos);// 指定图片存储的内存卡位置
				File fDryFile = new File(imgLocalPathArray[pos]);
				if (!fDryFile.exists()) {
					// Slots whose file already exists keep a null URL and are not counted as
					// needing a load.
					imgUrlArray[pos] = getItemImgUrl(first + pos);
					sumNeedToLoad++;// 累计需加载的数量,已存在的本地图片不再加载
				}
			}
			if (sumNeedToLoad > 0) {
				// The previous saver is stopped before a new one replaces the field.
				if (mImgSaver != null) {
					mImgSaver.stop();
				}
				mImgSaver = new ImageSaver(mContext, imgUrlArray, imgLocalPathArray);
				mImgSaver.setOnLoadedListener(new ImageSaver.LoadedListener() {

					@Override
					public void call(int position, String url, String savePath, boolean isWellDone) {
						// The position is ignored; the whole list is refreshed for each image.
						notifyDataSetChanged(position);
						
					}
				});
				mImgSaver.start();
			}
		}
	}

	/**
	 * 有网络图片的adapter强制刷新listView时使用，但效率是低的，所以不能经常刷新
	 * */
	public void notifyDataSetChanged(int position) {
		super.notifyDataSetChanged();
	}

	/**
	 * 设置指定缩放图范围 默认为72*72
	 */
	public void setBitmapAimRect(int width, int height) {
		mBitmapAimWidth = width;
		mBitmapAimHeight = height;
	}

	public boolean isImgToFileCache() {
		return mIsImgToFileCache;
	}

	public void setImgToFileCache(boolean isImgToFileCache) {
		this.mIsImgToFileCache = isImgToFileCache;
	}

	public abstract void addBll(E bll);

    public abstract void clearBll();

}
