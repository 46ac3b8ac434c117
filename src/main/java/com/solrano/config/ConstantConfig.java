/*
 * App-wide settings: the database name and whether reading history is recorded.
 */
package com.solrano.config;

public class ConstantConfig {

	// 数据库名
	public static String DB_NAME = "DB_NovelRead";
	// 是否记录阅读历史
	public static boolean isOpenReadRecord = true;
}
