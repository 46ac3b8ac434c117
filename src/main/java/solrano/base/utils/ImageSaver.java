/*
 * Downloads a list of images to files one by one on a background AsyncTask, reporting each item to
 * a listener on the UI thread. When the thumbnail flag is set, it also writes two scaled copies
 * beside each large file. Each constructor pairs every URL with a save path, which is either built
 * from a directory or passed in. start() raises the run flag on this object and on the inner
 * downloader, which hands it to its Http instance, then launches a LoadTask. stop() lowers both
 * flags, and the loop breaks after the item in progress. The loop index is a field, so a later
 * start() carries on from where the loop stopped.
 */
package solrano.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.File;

/**
 * 根据url和保存的绝对目录名下载图片，
 * 可以指定是否自动创建缩略图
 *
 */

public class ImageSaver{

	//支持停止操作
	private volatile boolean mIsLetGo = true;			//运行或停止操作
	private boolean mIsRunning = false;			//是否在运行中
	/**
	 * Index of the next item to load, shared with LoadTask and kept across runs rather than reset
	 * by start().
	 */
	private int mWhichLoading = 0;				//记录正在加载的位置
	private Context mContext;
	private String[] mUrlArray;
	private String[] mSavePathArray;
	private DownLoadToFile mDownLoadToFile = new DownLoadToFile();
	private boolean mIsCreadNail = false;	//是否创建缩略图
	/**
	 * Byte threshold compared with the downloaded file's length; files at or above it get
	 * thumbnails when mIsCreadNail is set.
	 */
	private final int LIMIT_SIZE_TO_CREAT_NAIL = 20480;		//大于20k的图，自动创建缩略图
	private LoadedListener mLoadedListener;
	/**
	 * @param context
	 * @param urlArray
	 * @param saveAbsDir 保存的绝对目录
	 */
	public ImageSaver(Context context , String[] urlArray , String saveAbsDir){
		mContext = context;
		mUrlArray = urlArray;
		mSavePathArray = new String[urlArray.length];

		// The directory is prepended with no separator added, so saveAbsDir must end with one,
		// e.g. "/sdcard/img/" followed by the converted name.
		for(int i = urlArray.length - 1 ; i >= 0 ; i--){
			mSavePathArray[i] = saveAbsDir + Convert.urlToFileName(urlArray[i]);
		}
	}

	/**
	 * @param context
	 * @param urlArray
	 * @param saveAbsPath 保存的绝对路径数组
	 */
	public ImageSaver(Context context , String[] urlArray , String[] saveAbsPath){
		mContext = context;
		mUrlArray = urlArray;
		// Kept by reference; it must be at least as long as urlArray, because the loop indexes
		// both arrays with the same position.
		mSavePathArray = saveAbsPath;
	}
	
	
	/**
	 * 启动加载操作
	 */
	public void start(){
		// Both flags are raised before the task runs, so a flag left false by an earlier stop()
		// does not end the new run at once.
		setLetGo(true);
		mDownLoadToFile.setLetGo(true);

		// Each start builds a new task, because an AsyncTask instance can be executed only once.
		LoadTask task = new LoadTask("");								//创建任务
		task.execute();
	}

	/**
	 * 停止载入
	 */
	public void stop(){
		// The task is not cancelled; the loop reads the flag only after the current item has been
		// published.
		setLetGo(false);
		mDownLoadToFile.setLetGo(false);
	}
	//设置运行或停止的标记
	private void setLetGo(boolean isLetGo){
		mIsLetGo = isLetGo;
	}
	
	//是否可以运行
	public boolean isLetGo(){
		return mIsLetGo;
	}
	
	//设置在运行中状态的标记
	private void setRunning(boolean isRunning){
		mIsRunning = isRunning;
	}
	
	//是否已在运行中
	public boolean isRunning(){
		return mIsRunning;
	}

	/**
	 * 设置加载后listener，可以在运行过程中设置。
	 * @param loadedListener
	 */
	public void setOnLoadedListener(LoadedListener loadedListener) {
		mLoadedListener = loadedListener;
	}

	/**
	 * 获取已设置的listener
	 * @return
	 */
	public LoadedListener getLoadedListener() {
		return mLoadedListener;
	}

	/**
	 * 获取保存地址数据的引用。这是直接引用，不能修改内容。
	 * @return
	 */
	public String[] getSavePathArray(){
		return mSavePathArray;
	}

	/**
	 * 设置创建缩略图的标记
	 * @param isCreadNail
	 */
	public void setCreadNail(boolean isCreadNail) {
		mIsCreadNail = isCreadNail;
	}

	/**
	 * 是否创建缩略图，是在mIsCreadNail == true,并且文件大小大于
	 * LIMIT_SIZE_TO_CREAT_NAIL的情况下才会创建缩略图
	 * @return
	 */
	public boolean isCreadNail() {
		return mIsCreadNail;
	}
	
	class LoadTask extends AsyncTask<Integer , String , Integer>{
		private String mTag;

		public LoadTask(String tag){
			mTag = tag;
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			ImageSaver.this.setRunning(true);
			while(mWhichLoading < mUrlArray.length){
				String url = mUrlArray[mWhichLoading];
				String savePath = mSavePathArray[mWhichLoading];
				boolean isLoaded = false;

				//加载操作
				if(url != null && url.length() > 4 && savePath != null){
					isLoaded = mDownLoadToFile.load(mContext , url , savePath);
				}
				// Progress travels as strings (index, url, path, then "1" or "0"), and
				// onProgressUpdate parses them back.
				publishProgress(mWhichLoading + "" , url , savePath , isLoaded ? "1" : "0");
				// When stopped, the index is not advanced, so the item just reported is attempted
				// again on the next start().
				if(isLetGo()){
					mWhichLoading++;
				}else{
					break;
				}
			}
			ImageSaver.this.setRunning(false);
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {							//异步任务无法更新异步中的进度由此方法来更新
			if(mLoadedListener != null){
				// Runs on the UI thread; the listener is read at each update, so a listener
				// swapped in mid-run takes effect for the next item.
				mLoadedListener.call(Convert.ToInt(values[0]) , values[1], values[2], values[3].endsWith("1"));
			}
		}
		@Override
		protected void onPostExecute(Integer result) {
		}
		public void setTag(String tag){
			mTag = tag;
		}
		public String getTag(){
			return mTag;
		}
	}



	public class DownLoadToFile{
		private Http mHttp = new Http();

		public void setLetGo(boolean isLetGo){
			mHttp.setLetGo(isLetGo);
		}

		public boolean isLetGo(){
			return mHttp.isLetGo();
		}
		public boolean load(Context context , String url, String path){
			File file = new File(path);
			if(FileUtil.downFile(context, url, path , mHttp)){
				// Thumbnails are written to path + ".s" (from getThumbnailBitmap with 80 and 140)
				// and path + ".m" (with 200 and 240), and each bitmap is recycled after it is
				// saved.
				if(isCreadNail() && file.length() >= LIMIT_SIZE_TO_CREAT_NAIL){			//小于20k就不用创建缩略图了,节约内存
					Bitmap tmp = PicUtil.getThumbnailBitmap(path, 80, 140);
					FileUtil.bitmapToFile(tmp, path + ".s", Bitmap.CompressFormat.JPEG);
					tmp.recycle();
					tmp = PicUtil.getThumbnailBitmap(path, 200, 240);
					FileUtil.bitmapToFile(tmp, path + ".m", Bitmap.CompressFormat.JPEG);
					tmp.recycle();
				}
				return true;
			}else{
				// On a failed download, any file at the path is deleted, and the item reports
				// false.
				file.delete();
				return false;
			}

		}
	}

	public interface LoadedListener{
		/**
		 * @param index 加载的位置
		 * @param url 图片url
		 * @param savePath 保存的绝对路径
		 * @param isLoaded 载入是否成功，true载入成功，false载入失败
		 */
		public void call(int index , String url , String savePath, boolean isLoaded);
	}
}
