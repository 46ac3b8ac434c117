package solrano.base.config;

import solrano.base.application.BaseApplication;
import solrano.base.utils.Util;

/**
 * 设备属性，不需传入 Context
 */
public class BaseProperty {

	/** 屏幕宽度（像素），按应用实例取得 */
	public static int getWidthPixels() {
		return Util.getWidthPixels(BaseApplication.instance());
	}
}
