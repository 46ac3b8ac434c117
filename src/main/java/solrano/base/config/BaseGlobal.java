/*
 * Keeps app-wide settings in static fields. init loads the text size, orientation, download path
 * and auto load more from the default SharedPreferences, and the channel key from an asset file;
 * anything read before init returns the field defaults. Setters change only memory, and the save
 * methods only write preferences, so the in-memory value follows only after the next init. The
 * channel key and keyword feed the request query built in BllObject.getParams.
 */
package solrano.base.config;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.IOException;

import solrano.base.utils.Convert;
import solrano.base.utils.FileUtil;

public class BaseGlobal {
	private static String mDownloadFileSavePath;
	private static int mPreTipIndex;
	//渠道
	private static String mChannelKey;
	private static String mKeyWord;
	
	/**
	 * initPreTipIndex is not part of this sequence and must be called separately.
	 */
	public static void init(Activity act) {
		initTextSizeOffset(act);
		initCustomOrientation(act);
		initDownloadSavePath(act);
		initAutoLoadMore(act);
		initChannelKey(act);
	}

	private static int mTextSizeOffset = 0;

	public static void initTextSizeOffset(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// The offset is stored as a string, so it goes through Convert.ToInt; an unset key gives
		// offset 0.
		String value = sp.getString(BaseKey.KEY_TEXT_SIZE_OFFSET_PREFERENCE, "0");
		setTextSizeOffset(Convert.ToInt(value));
	}

	public static void setTextSizeOffset(int textSizeOffset) {
		mTextSizeOffset = textSizeOffset;
	}

	public static int getTextSizeOffset() {
		return mTextSizeOffset;
	}

	/**
	 * 自定义屏幕方向
	 */
	private static int mCustomOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED; // 自动转屏，跟系统传感器相关

	public static void initCustomOrientation(Activity activity) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        String value = sp.getString(BaseKey.KEY_ORIENTATION_PREFERENCE, "0");
		setCustomOrientation(Convert.ToInt(value));
	}
	
	public static void setCustomOrientation(int customOrientation) {
		// Preference values 1, 0 and 2 map to portrait, unspecified and landscape; any other value
		// keeps the current orientation.
		if (1 == customOrientation) {
			mCustomOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT; // 竖屏
		} else if (0 == customOrientation) {
			mCustomOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED; // 自动转屏，跟系统传感器相关
		} else if (2 == customOrientation) {
			mCustomOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE; // 横屏
		}
	}

	public static int getCustomOrientation() {
		return mCustomOrientation;
	}

	/**
	 * 是否自动加载更多
	 */
	private static boolean gIsAutoLoadMore = false;

	public static void setAutoLoadMore(boolean isAutoLoadMore) {
		gIsAutoLoadMore = isAutoLoadMore;
	}

	public static boolean isAutoLoadMore() {
		return gIsAutoLoadMore;
	}

	public static void initAutoLoadMore(Activity activity) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
		// An unset preference means on, whereas the field starts false, so the value can change
		// once init runs.
		setAutoLoadMore(sp.getBoolean(BaseKey.KEY_AUTO_LOADMORE_PREFERENCE, true));
	}

	private static final String DEFAULT_DOWNLOAD_SAVE_PATH = null;

	/**
	 * 初始化文件存储路径
	 */
	public static void initDownloadSavePath(Activity activity) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        // The default path is null, so with no saved preference the path already set stays.
        String path = sp.getString(BaseKey.KEY_DOWNLOAD_SAVE_PATH_PREFERENCE, DEFAULT_DOWNLOAD_SAVE_PATH);
        if (path == null) {
            return;
        }
        FileUtil.openOrCreatDir(path);
		setDownloadFileSavePath(path);
	}

	/**
	 * 保存文件存储路径
	 */
	public static void saveDownloadSavePath(Context context, String path) {
		// This only writes the preference; getDownloadFileSavePath keeps the old value until
		// initDownloadSavePath runs again.
		saveSharedPreferences(context, BaseKey.KEY_DOWNLOAD_SAVE_PATH_PREFERENCE, path);
	}

	/**
	 * 设置文件存储路径
	 */
	public static void setDownloadFileSavePath(String downloadFileSavePath) {
		// A trailing separator is ensured, so "/a/docs" becomes "/a/docs/" and "/a/docs/" stays as
		// it is; callers must pass a non-null path.
		mDownloadFileSavePath = downloadFileSavePath.endsWith(File.separator) ? downloadFileSavePath : (downloadFileSavePath + File.separator);
	}

	/**
	 * 获取文件存储路径
	 * 
	 * @return 文件存储路径
	 */
	public static String getDownloadFileSavePath() {
		return mDownloadFileSavePath;
	}

	public static void saveSharedPreferences(Context context, String key, String value) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// commit writes the change before returning, unlike apply.
		sp.edit().putString(key, value).commit();
	}

	public static void saveSharedPreferences(Context context, String key, int value) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		sp.edit().putInt(key, value).commit();
	}

	public static void setPreTipIndex(int preTipIndex) {
		mPreTipIndex = preTipIndex;
	}

	public static int getPreTipIndex() {
		return mPreTipIndex;
	}

	public static void initPreTipIndex(Activity act) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(act);
		setPreTipIndex(preferences.getInt(BaseKey.KEY_PRE_TIP_INDEX_PREFERENCE, 0));
	}

	public static void savePreTipIndex(Context context, int index) {
		saveSharedPreferences(context, BaseKey.KEY_PRE_TIP_INDEX_PREFERENCE, index);
	}

	//调试模式开关
	private static boolean mIsDebug = false;

	public static void setDebug(boolean isDebug) {
		mIsDebug = isDebug;
	}

	public static boolean isDebug() {
		return mIsDebug;
	}

	//是否屏蔽文档下载功能
	public static boolean isBanDownloadModule() {
		// A null key means the module is not banned; otherwise the key is compared to a fixed
		// value, ignoring case.
		return getChannelKey() == null ? false : getChannelKey().equalsIgnoreCase(
				"93AF19DA");
	}
	
	public static void initChannelKey(Context context) {
		// The whole asset file becomes the key; if the file can't be opened, the key keeps its
		// previous value, which is null unless it was set earlier.
		try {
			setChannelKey(FileUtil.ToString(context.getResources().getAssets()
					.open("channelkey.txt")));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void setChannelKey(String channelKey) {
		mChannelKey = channelKey;
	}

	public static String getChannelKey() {
		return mChannelKey;
	}


	/**
	 * Only set from outside this class; BllObject.getParams sends it as the keyvalue parameter.
	 */
	public static void setKeyWord(String keyWord) {
		mKeyWord = keyWord;
	}

	public static String getKeyWord() {
		return mKeyWord;
	}
}
