package solrano.base.utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/*把string 的数字转成其它数字类型 类静态，注意异常处理及有效性判断*/
public class Convert {

	/**
	 * 转成int，失败时返回默认值
	 * 
	 * @param value
	 * @return
	 */
	public static int ToInt(String value, int defalutValue) {
		int intVal = defalutValue;
		// The value must pass Regex.IsNumeric before parsing. An overflowing number still fails
		// and keeps the default.
		if (Regex.IsNumeric(value)) {
			try {
				intVal = Integer.parseInt(value);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return intVal;
	}

	/**
	 * 转成int默认值为0
	 * 
	 * @param value
	 * @return
	 */
	public static int ToInt(String value) {
		return ToInt(value, 0);
	}

	/**
	 * 转成long，失败时返回默认值
	 * 
	 * @param value
	 * @return
	 */
	public static long ToLong(String value, long defalutValue) {
		long vl = defalutValue;// 转换失败则为默认值
		if (Regex.IsNumeric(value)) {
			try {
				vl = Long.parseLong(value);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return vl;
	}

	/**
	 * 转成long默认值为0
	 * 
	 * @param value
	 * @return
	 */
	public static long ToLong(String value) {
		return ToLong(value, 0);
	}

	/**
	 * 转成Doule，失败时返回默认值
	 * 
	 * @param value
	 * @return
	 */
	public static double ToDouble(String value, double defalutValue) {
		double vl = defalutValue;// 转换失败则为默认值
		try {
			// This has no numeric pre-check, and a null value throws NullPointerException, which
			// is not caught here.
			vl=Double.parseDouble(value);	
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return vl;
	}

	/**
	 * 转成Doule默认值为0
	 * 
	 * @param value
	 * @return
	 */
	public static double ToDouble(String value) {
		return ToDouble(value, 0);
	}

	/** 转成Date */
	public static Date ToDatetime(String value, Date defalutValue) {
		Date date = defalutValue;
		try {
			// A null value throws NullPointerException, which is not caught.
			String fmt = "yyyy-MM-dd HH:mm:ss";
			final SimpleDateFormat sdf = new SimpleDateFormat(fmt);
			date = sdf.parse(value);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 获取百分比
	 * 
	 * @param a
	 *            分子
	 * @param b
	 *            分母
	 * @see 10% => 10.0
	 */
	public static double toProgress(int a, int b) {
		double vl = 0;
		// A zero denominator gives 0 instead of infinity.
		if (b == 0) {
			vl = 0;
		} else {
			double numerator = a;
			// Worked example: 1 of 8 gives 12.5.
			vl = (numerator / b) * 100;
		}
		return vl;
	}

	/**
	 * 获取百分比
	 * 
	 * @param a
	 *            分子
	 * @param b
	 *            分母
	 * @see 10% => 10.0%
	 */
	public static String toProgressStr(int a, int b) {
		final double pr = Convert.toProgress(a, b);
		final NumberFormat doubleformat = new DecimalFormat("0.0 "); // 保留一位小数
		// The pattern holds a trailing space, so 12.5 shows as "12.5 %".
		return doubleformat.format(pr) + "%";
	}

	/**
	 * 获取百分比
	 * 
	 * @param a
	 *            分子
	 * @param b
	 *            分母
	 * @param max
	 *            i限定的最大值
	 * @see 10% => 10.0%
	 */
	public static String toProgressStr(int a, int b, double max) {
		double pr = Convert.toProgress(a, b);
		pr = pr > max ? max : pr;
		final NumberFormat doubleformat = new DecimalFormat("0.0 "); // 保留一位小数
		return doubleformat.format(pr) + "%";
	}

	/**
	 * 转成键化当为Kb
	 * 
	 * @param lByteSize
	 * @return
	 */
	private static String byteToKbStr(long lByteSize) {
		final double prb = lByteSize / 1024d;// 转Kb
		final NumberFormat doubleformat = new DecimalFormat("0.00 "); // 保留两位小数
		return doubleformat.format(prb) + "KB";
	}

	/**
	 * 转成键化当为Mb
	 * 
	 * @param lByteSize
	 * @return
	 */
	private static String byteToMbStr(long lByteSize) {
		final double prb = lByteSize / (1024 * 1024d);// 转Mb
		final NumberFormat doubleformat = new DecimalFormat("0.00 "); // 保留两位小数
		return doubleformat.format(prb) + "MB";
	}

	/**
	 * 把Byte转成适可的单位 如1000保留为1000B 1*1024 => 1KB 1*1024*1024 => 1MB
	 * 
	 * @param lByteSize
	 * @return
	 */
	public static String byteToFitFormat(long lByteSize) {
		final long rat = 1024;
		final long ratKb = rat;
		final long ratMb = rat * rat;
		String retStr = "0B";
		// 首先与Mb单位匹配,当小于一MB时为比较
		if (lByteSize >= ratMb) {
			retStr = byteToMbStr(lByteSize);
		} else if (lByteSize >= ratKb) {
			retStr = byteToKbStr(lByteSize);
		} else {// 单位为B
			retStr = lByteSize + "B";
		}
		return retStr;
	}
	/**得到给定时间到当前时间的天数差*/
	public static int getDayGap(long mTimeMil){
		final long t=System.currentTimeMillis();
		// Days are counted from local midnights, so "today" follows the device's time zone.
		final TimeZone tz = TimeZone.getDefault();
		final int now = (int)((t + tz.getOffset(t))/(1000*60*60*24));
		final int sec = (int)((mTimeMil + tz.getOffset(mTimeMil))/(1000*60*60*24));
		return now - sec;
	}
	/**判断给定時間是否为昨天 */
	public static boolean isYesterday(long time){
		return 1==getDayGap(time);
	}
	/**判断给定時間是否当天 */
	public static boolean isToday(long time){
		return 0==getDayGap(time);
	}
	
	/**获取易可读格式的时间*/
	public static String getFormatData(long mTimeMil){
		String mString;
		final Date date = new Date(mTimeMil);
		
		if (Convert.isToday(mTimeMil)) {
			//今天，显示时间
			final SimpleDateFormat format = new SimpleDateFormat("HH:mm");
			mString="今天 "+format.format(date);
		}else if (Convert.isYesterday(mTimeMil)) {
			//昨天
			final SimpleDateFormat format = new SimpleDateFormat("HH:mm");
			mString="昨天 "+format.format(date);
		} else {
			//其它日期显示日期
			final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			mString=format.format(date);
		}
		return mString;
		
	}
	
	/**网络地址接去http:// 头,有www.去掉www.所有/改成-最后加个t */
	public static String urlToFileName(String fullPath){
		String path = null;
		if (fullPath==null) {
			return null;
		} else {
			if (fullPath.startsWith("http://")) {
				fullPath = fullPath.substring(7);
			}
			if(fullPath.startsWith("www.")){
				fullPath = fullPath.substring(4);
			}
			//结尾加t
			path=fullPath.replace("/", "-")+"t";
		}
		return path;
	}
}
