/*
 * Static display helpers: they turn a drawable id into a spannable that shows the image, shorten a
 * string around an ellipsis, and resolve an array of string resource ids.
 */
package solrano.base.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

public class StringUtil {
	/**
	 * 处理faceid以便进行显示 如果id为0返回"" 如果id小于0返回NULL 其他大于0的返回 " "
	 * 
	 * @param theContext
	 * @param faceId
	 *            要处理的faceid
	 * @return String 用于显示的字符串
	 */
	public static SpannableString decodeDrawable(Context theContext,
			int faceId) {
		SpannableString result = null;

		// Negative ids give null and zero gives an empty string; any positive id gives a single
		// space covered by an ImageSpan over [0,1), so the image is drawn in place of that space.
		if (faceId < 0) {
			result = null;
		} else if (faceId == 0) {
			result = new SpannableString("");
		} else {
			result = new SpannableString(" ");

			ImageSpan span = new ImageSpan(theContext, faceId);
			result.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}

		return result;
	}
	
	/**
	 * 格式化字符串，只保留指定的开头和结尾，中间用...来代替 如果字符串长度 < 传入长度则返回原字符串
	 * 
	 * @param srcString
	 *            源字符串
	 * @param startLenKeep
	 *            格式化后需保留的开头长度
	 * @param endLenKeep
	 *            格式化后需保留的结尾长度
	 * @return String
	 */
	public static String cut(String srcString, int startLenKeep,
			int endLenKeep) {
		String result = srcString;
		int srcLen = srcString.length();

		// A string no longer than the two kept parts is returned as is. For example, "abcdefghij"
		// cut with 3 and 2 has length 10 > 5, so it becomes "abc...ij".
		if (srcLen <= startLenKeep + endLenKeep) {
			result = srcString;
		} else {
			// 用StringBuffer优化字符串连接
			StringBuffer tempSb = new StringBuffer();
			
			// 前缀后缀用省略号连接
			tempSb.append(srcString.substring(0, startLenKeep)).append("...")
					.append(srcString.substring(srcLen - endLenKeep, srcLen));
			result = tempSb.toString();
		}

		return result;	
	}
	
	/**
	 * 把ResId资源数组转换成String数组
	 * @param ctx
	 * @param resIdArray ResId资源数组
	 * @return
	 */
	public static String[] resIdArrayToStringArray(Context ctx , int[] resIdArray){
		String[] result = null;
		// A null or empty input yields null, not an empty array.
		if(resIdArray != null && resIdArray.length != 0){
			result = new String[resIdArray.length];
			for(int i = resIdArray.length - 1 ; i >= 0 ; i--){
				result[i] = ctx.getString(resIdArray[i]);
			}
		}
		return result;
	}
}
