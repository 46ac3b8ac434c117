/*
 * Holds one download's URL, target file, sizes, state, speed and a stop counter; it is
 * Serializable, with mTag left out as transient. The constructors fill in defaults and pick a file
 * name that neither a saved record nor a file on disk already uses. States are distinct bit flags
 * tested by mask in isState, and setState with STOP or ERROR increments the counter that
 * DownloadTask polls to end its read loop.
 */
package com.solrano.download.object;

import java.io.File;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;

import solrano.base.config.BaseGlobal;

public class FileSeed implements Serializable {

	private static final long serialVersionUID = 5146641481075487258L;

	/**
	 * Each state is its own bit, so isState(DOWNLOADING | DOWNLOAD_WAITING) matches either.
	 */
	public static final int UNKNOW = 0x1;
	public static final int DOWNLOADING = 0x2;
	public static final int DOWNLOAD_WAITING = 0x4;
	public static final int DOWNLOAD_FINISH = 0x8;
	public static final int DOWNLOAD_STOP=0x10;
	public static final int DOWNLOAD_ERROR=0x20;

	private String mFileName;
	private String mSavePath;

	/**
	 * -1 means the total size is not known yet.
	 */
	private long mFileSize = -1;
	private long mLoadedSize = 0;
	private long uLoadedSize = 0;

	private String mURL;

	private int mState = UNKNOW;

	private long mTime;

	private transient Object mTag;

	/**
	 * mURL and the save path are set before the name is chosen, because naming hashes the URL and
	 * probes files under the save path; the last argument sets the total size, not the loaded
	 * size.
	 */
	public FileSeed(String URL, String fileName, String savePath, Integer mState,
			Integer mCurrentSize) {
		this.mURL = (URL == null ? "" : URL);
		setSavePath((savePath == null ? BaseGlobal.getDownloadFileSavePath() : savePath));
		setTime(System.currentTimeMillis());
		setState(mState == null ? UNKNOW : mState);
		setFileSize(mCurrentSize == null ? -1 : mCurrentSize);
		setFileName(getAppropriateName(fileName));
	}

	public FileSeed(String URL, String fileName, String savePath) {
		this(URL, fileName, savePath, null, null);
	}

	public FileSeed(String URL, String fileName, Integer mCurrentSize) {
		this(URL, fileName, null, null, mCurrentSize);
	}

	public FileSeed(String URL, String fileName) {
		this(URL, fileName, null, null, null);
	}

	public FileSeed(String URL, int state) {
		this(URL, null, null, state, null);
	}

	public FileSeed(String URL) {
		this(URL, null, null, null, null);
	}

	/**
	 * Keeps URL, name and path; zeroing loadCoding also changes the counter, so a running task
	 * whose snapshot was nonzero stops.
	 */
	public void reset() {
		mFileSize = -1;
		mLoadedSize = 0;
		mState = UNKNOW;
		uLoadedSize = 0;
		mSpeed=0;
		loadCoding =0;
		setTime(System.currentTimeMillis());
	}

	/**
	 * Includes the dot: "a.tar.gz" gives ".gz"; no dot or a null name gives null.
	 */
	public static String getSuffix(String fileName) {
		int j = fileName == null ? -1 : fileName.lastIndexOf(".");
		return j == -1 ? null : fileName.substring(j);
	}

	public String addSuffixTo(String fileName, String toFile) {
		String suffix = getSuffix(fileName);
		return ((suffix == null || toFile.endsWith(suffix)) ? toFile : (toFile + suffix));
	}

	/**
	 * An empty name falls back to the URL's hash. Names over 14 characters become the first 8 +
	 * "..." + last 6, e.g. "abcdefghijklmnopqrst" gives "abcdefgh...opqrst"; then [1], [2] and so
	 * on go before the suffix until the name is free.
	 */
	public String getUnexistName(String oriName, String suffix) {
		if (suffix == null)
			suffix = "";
		if (oriName == null || oriName.length() == 0)
			oriName = "" + mURL.hashCode();
		oriName = oriName.trim();// 文件名可能有空格，但是文件管理器显示出来好像没有一样，有强迫症的孩子不能忍啊
		if (oriName.length() > 14) {// 如果文件名比较长，改成...形式
			String headStr = oriName.substring(0, 8);
			String footStr = oriName.substring(oriName.length() - 6,
					oriName.length());
			oriName = headStr + "..." + footStr;
		}
		int times = 0;
		RecodeInfo mRecodeInfo=DownloadManager.getInstance().mRecodeInfo;
		String tName = oriName + suffix;

		// mSavePath is joined with no separator, so it has to end with one, as in getAbsolutePath.
		while (null != mRecodeInfo.isExisted(mURL, tName)
				|| new File(mSavePath + tName).exists()) {
			times++;
			tName = oriName + "[" + times + "]" + suffix;
		}
		return tName;
	}

	/**
	 * Same search without shortening, numbering as a prefix: "(1)name", "(2)name".
	 */
	public String getUnexistName(String oriName) {
		if (oriName == null || oriName.length() == 0)
			oriName = "" + mURL.hashCode();
		oriName = oriName.trim();// 文件名可能有空格，但是文件管理器显示出来好像没有一样，有强迫症的孩子不能忍啊
		int times = 0;
		RecodeInfo mRecodeInfo=DownloadManager.getInstance().mRecodeInfo;
		String tName = oriName;
		while (null != mRecodeInfo.isExisted(mURL, tName)
				|| new File(mSavePath + tName).exists()) {
			times++;
			tName = "(" + times + ")" + oriName;
		}
		return tName;
	}

	/**
	 * With no name given it is built from the URL: drop "?query", take the last path segment,
	 * split off the extension, then find a free name. A URL ending in "/" falls back to the whole
	 * URL, which baseName reduces to empty, so the URL hash is used.
	 */
	private String getAppropriateName(String fileName) {
		if (fileName == null) {
			URL url = null;
			try {
				url = new URL(mURL);
				fileName = mURL.replace("?" + url.getQuery(), "");// 去掉queryString
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			if (fileName == null)
				fileName = mURL;
			int i = fileName.lastIndexOf("/");
			if (-1 != i && i < fileName.length() - 1) {
				fileName = fileName.substring(i + 1);
			} else {
				fileName = mURL;
			}
			fileName = baseName(fileName);
			String suffix = "";
			// A dot at index 0, or none at all, leaves the suffix empty, so ".profile" stays
			// whole.
			int j = Math.max(fileName.lastIndexOf("."), 0);
			if (j != 0) {
				suffix = fileName.substring(j);
				fileName = fileName.substring(0, j);
			}
			fileName = getUnexistName(fileName, suffix);
		} else {
			fileName = getUnexistName(baseName(fileName));
		}
		return fileName;
	}

	/**
	 * Keeps only the text after the last / or \; "." and ".." become empty.
	 */
	private static String baseName(String name) {
		String n = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
		String t = n.trim();
		return (".".equals(t) || "..".equals(t)) ? "" : n;
	}

	public String getURL() {
		return mURL;
	}

	public void setURL(String mURL) {
		this.mURL = mURL;
	}

	public String getFileName() {
		return mFileName;
	}

	public void setFileName(String mFileName) {
		this.mFileName = mFileName;
	}

	public String getSavePath() {
		return mSavePath;
	}

	public void setSavePath(String mSavePath) {
		this.mSavePath = mSavePath;
	}

	public String getAbsolutePath() {
		return mSavePath + mFileName;
	}

	public long getFileSize() {
		return mFileSize;
	}

	public void setFileSize(long mFileSize) {
		this.mFileSize = mFileSize;
	}

	public long getTime() {
		return mTime;
	}

	public long getuLoadedSize() {
		return uLoadedSize;
	}

	public void setuLoadedSize(long uLoadedSize) {
		this.uLoadedSize = uLoadedSize;
	}

	private void setTime(long mTime) {
		this.mTime = mTime;
	}

	public long getLoadedSize() {
		return mLoadedSize;
	}

	public void setLoadedSize(long mLoadedSize) {
		this.mLoadedSize = mLoadedSize;
	}

	public boolean isLoadFinish() {
		return mFileSize == mLoadedSize;
	}

	public int getState() {
		return mState;
	}

	/**
	 * 下载过程中 获取到的
	 * */
	private double mSpeed;

	/**
	 * 为计算下载速度做准备
	 * */
	private long uTime;
	/*
	 * 每次停止或出错时加一，使正在进行的下载循环退出
	 * */
	private int loadCoding;

	public double getSpeed() {
		return this.mSpeed;
	}

	public void setSpeed(double speed) {
		this.mSpeed = speed;
	}

	/**
	 * STOP and ERROR bump the counter and zero the speed before the state is stored; other states
	 * leave the counter alone.
	 */
	public void setState(int mState) {
		if(mState==DOWNLOAD_STOP){
			setCoding(loadCoding+1);
			setSpeed(0.0);
		}
		if(mState==DOWNLOAD_ERROR){
			setCoding(loadCoding+1);
			setSpeed(0.0);
		}
		this.mState = mState;
	}

	public boolean isState(int mState) {
		return ((this.mState&mState)!= 0);
	}

	public int getCoding(){
		return this.loadCoding; 	
	}
	public void setCoding(int coding) {
		this.loadCoding = coding;
	}

	/**
	 * Not transient, so it is saved with the record; onPostExecute opens the finished file when it
	 * is set.
	 */
	private boolean isOpen;
	
	public boolean isOpen() {
		return isOpen;
	}

	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}
	
	/**
	 * 为计算下载速度做准备
	 * */
	public long getuTime() {
		return uTime;
	}

	public void setuTime(long uTime) {
		this.uTime = uTime;
	}

	public void setTag(Object tag) {
		this.mTag = tag;
	}

	public Object getTag() {
		return mTag;
	}
}
