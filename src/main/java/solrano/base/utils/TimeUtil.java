package solrano.base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具
 */
public class TimeUtil {

	/**
	 * 当前时间，精确到毫秒，只含数字，可作文件名，如 20240131235959123
	 */
	public static String getCurData() {
		return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
	}
}
