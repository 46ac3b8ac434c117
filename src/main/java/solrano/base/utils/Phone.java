package solrano.base.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import solrano.base.application.BaseApplication;

/**
 * 手机信息，Context 取自 BaseApplication.instance()
 */
public class Phone {

	/** 机型 */
	public static String GetModel() {
		return Build.MODEL;
	}

	/** 系统 SDK 版本号 */
	public static String GetVsSDK() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	/** 系统发布版本号 */
	public static String GetVsRelease() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * IMEI；没有应用实例、没有权限或系统不再提供时返回 ""
	 */
	@SuppressWarnings("deprecation")
	public static String GetImei() {
		String imei = null;
		try {
			Context context = BaseApplication.instance();
			if (context != null) {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				if (tm != null) {
					imei = tm.getDeviceId();
				}
			}
		} catch (RuntimeException e) {
			// 无 READ_PHONE_STATE 权限，或 API 29 起普通应用不可读取
		}
		return imei == null ? "" : imei;
	}
}
