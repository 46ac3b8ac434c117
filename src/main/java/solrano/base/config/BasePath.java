/*
 * Builds app directory paths under internal file storage and external storage, creating
 * directories on demand through FileUtil.openOrCreatDir. The internal paths are fixed when the
 * class loads, which needs BaseApplication.instance() to be ready. The external root is set only
 * by init, which must run before any external or cache lookup.
 */
package solrano.base.config;

import java.io.File;

import solrano.base.application.BaseApplication;
import solrano.base.utils.FileUtil;

public class BasePath {
	//  /data/data/***********/files/
	private static final String PACK_FILESDIR_PATH = BaseApplication.instance().getFilesDir() + File.separator;
	//  外部存储卡中的应用目录
	private static String DATA_EXSTORAGE_PATH;
	//  /data/data/***********/files/Common/
	private static final String DATA_INTER_COMMON_PATH = PACK_FILESDIR_PATH + "Common" + File.separator;
	//  /data/data/***********/files/UnClear/
	private static final String DATA_INTER_UNCLEAR_PATH = PACK_FILESDIR_PATH + "UnClear" + File.separator;
	
	public static void init(String appDirName) {
		if (!appDirName.endsWith(File.separator))
			appDirName = appDirName + File.separator;
		// appDirName ends with a separator by now, so "Docs" gives the card path plus "/Docs/".
		DATA_EXSTORAGE_PATH = FileUtil.getExCardPath() + File.separator + appDirName;
		
		FileUtil.openOrCreatDir(DATA_INTER_COMMON_PATH);
		FileUtil.openOrCreatDir(DATA_INTER_UNCLEAR_PATH);
		FileUtil.openOrCreatDir(DATA_EXSTORAGE_PATH);
	}
	// sdcard 的相关路径
	public static String getOuternalPath() {
		return DATA_EXSTORAGE_PATH;
	}
	
	public static String getOuternalPath(String dirAppend) {
		return getPath(DATA_EXSTORAGE_PATH, dirAppend);
	}
	// 机身内存中common 路径
	public static String getInternalPath() {
		return DATA_INTER_COMMON_PATH;
	}
	public static String getInternalPath(String dirAppend) {
		return getPath(DATA_INTER_COMMON_PATH, dirAppend);
	}
	// 机身内存中 Unclear 路径
	public static String getInternalUnclearPath() {
		return DATA_INTER_UNCLEAR_PATH;
	}
	public static String getInternalUnclearPath(String dirAppend) {
		return getPath(DATA_INTER_UNCLEAR_PATH, dirAppend);
	}
	// 首先返回者 sdcard中的路径，如果sdcard不可用，返回机身内存路径
	public static String getExistPath(String dirAppend) {
		// A null here means the external directory could not be created, so the internal Common
		// directory is tried instead.
		String fullPath = getOuternalPath(dirAppend);
		if ( fullPath == null ) {
			fullPath = getInternalPath(dirAppend);
		}
		return fullPath;
	}
	
	public static final String getCachePath() {
		return BasePath.getExistPath("Cache/");
	}
	
	protected static String getPath(String parentDir, String dirAppend) {
		if (!parentDir.endsWith(File.separator))
			parentDir = parentDir + File.separator;

		String absDir = null;
		// A null suffix returns the parent without touching the disk. Otherwise the suffix gets a
		// trailing separator and the directory is created, with null returned on failure: "Cache"
		// gives the parent plus "Cache/".
		if (dirAppend == null) {
			absDir = parentDir;
		} else {
			absDir = parentDir + (dirAppend.endsWith(File.separator) ? dirAppend : (dirAppend + File.separator));
			if(!FileUtil.openOrCreatDir(absDir))
				absDir = null;
		}
		return absDir;
	}
}
