package com.solrano.ads.config;

public class UrlConfig
{
	/**
	 * Every other URL is built from this at class load, so reassigning BaseUrl later does not
	 * change them. The system property "novel.adserver.url" (read at class load) replaces the
	 * default, e.g. with the address of the test stand-in.
	 */
	public static String BaseUrl = System.getProperty("novel.adserver.url", "http://203.0.113.10/cpic/");

	// /////////////////////广告相关的url定义///////////////////////////////////
	/**
	 * 广告列表
	 */
	public static String AdListUrl = BaseUrl + "adlist.aspx";

	/**
	 * 广告下载计数
	 */
	public static String DownLoadCount = BaseUrl + "downstat.aspx";
	
	/**
	 * 广告初始化接口
	 */
	public static String InitUrl = BaseUrl + "init.aspx";
	// /////////////////////广告相关的url定义///////////////////////////////////
}
