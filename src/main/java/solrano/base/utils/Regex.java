package solrano.base.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则工具
 */
public class Regex {

	private static final Pattern NUMERIC = Pattern.compile("^[-+]?\\d+$");

	/**
	 * 是否为整数（可带正负号）；null 或空串返回 false
	 */
	public static boolean IsNumeric(String str) {
		return str != null && NUMERIC.matcher(str).matches();
	}

	/**
	 * 返回第一个匹配的内容，没有匹配时返回 null
	 */
	public static String Match(String input, String pattern) {
		if (input == null) {
			return null;
		}
		Matcher m = Pattern.compile(pattern).matcher(input);
		return m.find() ? m.group() : null;
	}
}
