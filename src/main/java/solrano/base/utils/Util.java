package solrano.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.WindowManager;

import solrano.base.config.BaseKey;

/**
 * 常用工具：屏幕亮度、默认配置读写、屏幕尺寸
 */
public class Util {

	/** 夜间（暗）亮度的默认值，0-255 */
	private static final int DEFAULT_CUSTOM_BRIGHT = 40;

	/**
	 * 记录系统当前亮度及是否自动亮度，供 backToSysBrightModle 恢复
	 */
	public static void recodeSysPreBrightness(Activity act) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(act);
		int bright = Settings.System.getInt(act.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, 255);
		int mode = Settings.System.getInt(act.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		sp.edit().putInt(BaseKey.KEY_SYS_PRE_SCREEN_BRIGHT, bright)
				.putBoolean(BaseKey.KEY_IS_AUTO_SCREEN_BRIGHT,
						mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
				.commit();
	}

	/**
	 * 当前窗口改用自定义的暗亮度（只影响本窗口，不改系统设置）
	 */
	public static void setNightBrightModle(Activity act) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(act);
		int bright = sp.getInt(BaseKey.KEY_CUSTOM_SCREEN_BRIGHT, DEFAULT_CUSTOM_BRIGHT);
		setWindowBrightness(act, bright / 255f);
	}

	/**
	 * 当前窗口恢复为记录的系统亮度；自动亮度或未记录时交回系统控制
	 */
	public static void backToSysBrightModle(Activity act) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(act);
		int bright = sp.getInt(BaseKey.KEY_SYS_PRE_SCREEN_BRIGHT, -1);
		if (bright < 0 || sp.getBoolean(BaseKey.KEY_IS_AUTO_SCREEN_BRIGHT, false)) {
			setWindowBrightness(act, WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
		} else {
			setWindowBrightness(act, bright / 255f);
		}
	}

	private static void setWindowBrightness(Activity act, float brightness) {
		WindowManager.LayoutParams lp = act.getWindow().getAttributes();
		lp.screenBrightness = brightness;
		act.getWindow().setAttributes(lp);
	}

	public static boolean getBooleanFromDefaultPreferences(Context context, String key, boolean defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
	}

	public static void putBooleanToDefaultPreferences(Context context, String key, boolean value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
	}

	/** 屏幕宽度（像素） */
	public static int getWidthPixels(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** 是否横屏 */
	public static boolean isOrientationLandscape(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
}
