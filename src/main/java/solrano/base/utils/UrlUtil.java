/*
 * String helpers for URLs. They read a parameter's value from a query or a full URL, and append a
 * parameter with the right separator. They also force vs=1 and put one of three hosts at random
 * before relative URLs. A further check flags paths that end in download-type extensions.
 */
package solrano.base.utils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class UrlUtil {
	/**
	 * 取得查询区中key对应的值
	 * @param query 查询区 a=1&b=3&c=4
	 * @param key 要查找的关键字
	 * @return
	 */
	public static String getValueInQuery(String query , String key){
		String result = "";
		if(query == null || key == null || query.length() <= 0 || key.length() <= 0){
			return "";
		}

		// Matches the key text anywhere. If the match is not followed by '=', it searches the rest
		// again. For example, "keyx=1&key=2" with key "key" recurses on "x=1&key=2" and returns
		// "2".
		int pos = query.indexOf(key);
		// A match that leaves fewer than two characters after the key (room for '=' and a value)
		// returns "", e.g. "a=" with key "a".
		if(-1 == pos || pos >= query.length() - key.length() - 1){
			return result;
		}
		String tmp = query.substring(pos + key.length());

		if(!tmp.startsWith("=")){
			result = getValueInQuery(tmp , key);
		}else{
			tmp = tmp.substring(1);
			pos = tmp.indexOf("&");
			if(-1 == pos){
				// Only the last value is trimmed; values ending at '&' are returned untrimmed.
				tmp = tmp.trim();
			}else{
				tmp = tmp.substring(0 , pos);
			}
			result = tmp;
		}

		return result;
	}

	public static String getValueInUrl(String url , String key){
		int pos = url.indexOf("?");
		String result = "";
		// A URL with no '?' or with '?' as its last character has no query and gives "".
		if(-1 == pos || pos >= url.length() - 1){
			return "";
		}
		result = getValueInQuery(url.substring(pos + 1) , key);
		return result;
	}

	/**
	 * 增加一个新参数到url后面
	 * @param url
	 * @param params 格式：a=1
	 * @return
	 */
	public static String addParamsToUrl(String url , String params){
		String result = "";
		try {
			// A relative url is read against a placeholder host, only to find its query.
			URL u = new URL(new URL("http://localhost/"), url);
			String query = u.getQuery();

			// With no query, '?' is added unless the URL already ends with it: "a.do" becomes
			// "a.do?vs=1", while "a.do?x=1" becomes "a.do?x=1&vs=1".
			if(query == null || query.length() <= 0){
				result = url + (url.endsWith("?") ? "" : "?") + params;		//加问号，防止没有存在
			}else{
				result = url + "&" + params;
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
			// A URL that cannot be parsed is returned unchanged.
			result = url;
		}
		return result;
	}

	/**
	 * 给URL加上后缀vs=1，并且加上网站域名
	 * @param url
	 * @return
	 */
	public static String getFullUrl(String url){
		String result = url;
		if(result == null){
			return null;
		}
		// "vs=" plus the one character after it is replaced, e.g. "p?vs=2&x=1" becomes
		// "p?vs=1&x=1"; Math.min covers a "vs=" at the very end.
		int indexVs = result.indexOf("vs=");				//替换vs=，
		if(-1 == indexVs){
			result = addParamsToUrl(result , "vs=1");
		}else{
			result = result.substring(0 , indexVs) + "vs=1" + result.substring(Math.min(indexVs + 4, result.length()));
		}

		// Only results not starting with "http" get a host, chosen by a new Random on each call.
		if(!result.startsWith("http")){
			//加上网站域名
			String[] urlArray = {"http://sjgs1.site.example/","http://sjgs2.site.example/","http://sjgs3.site.example/"};
			Random rand = new Random();
			result = urlArray[rand.nextInt(urlArray.length)] + result;
		}
		return result;
	}

	/**
	 * 看当前文件是否需要下载完再打开程序的文件。<br>
	 * 比如apk。<br>
	 * 建议：由手机端声请是否该下载，避免重复下载而浪费资源。<br>
	 * @param url
	 * @return
	 */
	public static boolean isResourceToLoad(String url){
		URL u = null;
		try {
			u = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return false;
		}

		// Only the lower-cased path is checked, so query strings and letter case do not matter; a
		// URL that cannot be parsed gives false.
		String path = u.getPath().toLowerCase();
		return path.endsWith(".apk") || path.endsWith(".rar") || path.endsWith(".mp3");
	}

}
