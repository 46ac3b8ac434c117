/*
 * Names the preference keys that BaseGlobal reads and writes, plus shared integer constants for ad
 * positions and ordering.
 */
package solrano.base.config;

public interface BaseKey {
	//开关
    String KEY_AUTO_LOADMORE_PREFERENCE = "auto_loadmore_preference";
    /**
     * The value is stored as the string 0, 1 or 2 and mapped to a screen orientation by
     * BaseGlobal.setCustomOrientation.
     */
    String KEY_ORIENTATION_PREFERENCE = "orientation_preference";
    //夜间模式
    String KEY_NIGHT_MODLE_PREFERENCE = "night_modle_preference";
    //字体
    String KEY_TEXT_SIZE_OFFSET_PREFERENCE = "text_size_offset_preference";
    //温馨提示
	String KEY_PRE_TIP_INDEX_PREFERENCE = "preTipIndex";
	//下载存储路径
	String KEY_DOWNLOAD_SAVE_PATH_PREFERENCE = "download_save_path_preference";
	//屏幕亮度
	String KEY_IS_AUTO_SCREEN_BRIGHT = "isAutoScreenBrightness";
	String KEY_SYS_PRE_SCREEN_BRIGHT = "systemPreBright";
	String KEY_CUSTOM_SCREEN_BRIGHT = "customBright";
	
	int AD_POSITION_POP = 1;
	int AD_POSITION_LIST = 0;
	
	int ORDER_TOP = 1;
	int ORDER_HOT = 2;
}
