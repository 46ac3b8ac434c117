/*
 * Keeps the download task records: unfinished tasks in mList, in any state, and finished ones in
 * mFinishedList. There is one shared instance. getInstance builds it on first use from the object
 * that saveToFile serialized with ObjectIO, and Init cleans it first. If nothing can be read, it
 * starts empty. downloadFileSeed admits new tasks, and resumeOneWatingFileSeed promotes queued
 * ones, so that no more than three seeds are DOWNLOADING when a seed is started. The isExisted
 * lookups search mList before mFinishedList and return the first match.
 */
package com.solrano.download.object;

import java.io.File;
import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import solrano.base.config.BasePath;
import solrano.base.utils.ObjectIO;

/**
 * RecordInfo 记录下载文件的类。
 * */
public class RecodeInfo implements Serializable {

	private static final long serialVersionUID = -7561751879361536011L;

	/**
	 * Single file under the internal base path; saveToFile writes the whole object there and
	 * readFromFile reads it back.
	 */
	private static final String ABSOLUTEPATH = BasePath.getInternalPath()
			+ "fileSeed.dat";

	/**
	 * Insertion order matters: resumeOneWatingFileSeed promotes the earliest DOWNLOAD_WAITING seed
	 * in this list.
	 */
	private List<FileSeed> mList;

	private List<FileSeed> mFinishedList; // 已完成的任务

	private RecodeInfo() {
		mList = new LinkedList<FileSeed>();
		mFinishedList = new LinkedList<FileSeed>();
	}

	private RecodeInfo(RecodeInfo recode) {
		mList = recode.mList;
		mFinishedList = recode.mFinishedList;
	}

	/**
	 * 获取待显示下载数目
	 * 
	 * @return
	 */
	public int getDealingCount() {
		// Counts every unfinished seed whatever its state, including stopped and waiting ones, not
		// only active downloads.
		return mList.size();
	}

	/**
	 * 获取完成数目
	 * 
	 * @return
	 */
	public int getFinishCount() {
		return mFinishedList.size();
	}

	/**
	 * Returns a new list of seeds in state DOWNLOADING, so changes to it do not touch the stored
	 * list.
	 */
	public List<FileSeed> getLoadingList() {
		List<FileSeed> loadingList = new LinkedList<FileSeed>();
		for (FileSeed seed : mList) {
			if (seed.isState(FileSeed.DOWNLOADING)) {
				loadingList.add(seed);
			}
		}
		return loadingList;
	}

	/**
	 * Same DOWNLOADING filter as getLoadingList but only counts, without building a list; both
	 * admission checks use this count.
	 */
	public int getLoadingListSize() {
		int size = 0;
		for (FileSeed seed : mList) {
			if (seed.isState(FileSeed.DOWNLOADING)) {
				size++;
			}
		}
		return size;
	}

	/**
	 * 全局控制地下，只允许三个在下载下，一旦有其他的超出这个范围的自动到待载
	 */
	public FileSeed resumeOneWatingFileSeed() {
		// At most three seeds may be DOWNLOADING; when fewer are, the first DOWNLOAD_WAITING seed in
		// list order is switched to DOWNLOADING and returned, otherwise null.
		FileSeed seed = null;
		int size = getLoadingListSize();
		int maxLoading = 3;
		if (size < maxLoading) {
			for (int i = 0; i < mList.size(); i++) {
				seed = mList.get(i);
				if (seed.isState(FileSeed.DOWNLOAD_WAITING)) {
					// Unlike downloadFileSeed, this path does not raise the seed's coding counter.
					seed.setState(FileSeed.DOWNLOADING);
					return seed;
				}
			}
		}
		return null;
	}

	/**
	 * 将文件加入到队列中进行等待下载，并且根据现有任务量判断是否马上自动下载
	 */
	public synchronized FileSeed downloadFileSeed(FileSeed seed) {
		FileSeed loadingSeed = null;
		if (seed == null)
			return null;
		else {
			// contains relies on FileSeed equality, so passing a seed already in the list does not
			// add a duplicate; its state is just decided again.
			if (!mList.contains(seed)) {
				mList.add(seed);
			}

			int size = getLoadingListSize();
			int maxLoading = 3;
			// 如果正在下载数量已达到最大数目则把该文件下载任务置为等待
			if (size >= maxLoading) {
				// Example: with three seeds already DOWNLOADING, a new seed is appended and marked
				// DOWNLOAD_WAITING. The method then returns null to show it was queued rather than
				// started.
				loadingSeed = seed;
				loadingSeed.setState(FileSeed.DOWNLOAD_WAITING);
				loadingSeed = null;
			} else {
				loadingSeed = seed;
				loadingSeed.setState(FileSeed.DOWNLOADING);
				// The coding counter goes up by one each time the seed is put into DOWNLOADING.
				loadingSeed.setCoding(loadingSeed.getCoding() + 1);
			}
		}
		return loadingSeed;
	}

	/***
	 * 获取已完成下载对象
	 * 
	 * @param location
	 *            ：对象序列
	 */
	public FileSeed FinishGet(int location) {
		FileSeed seed = null;
		// Example: with two finished seeds, location 2 gives 2 > 1 and returns null. A negative
		// location is not caught here and reaches List.get, which throws
		// IndexOutOfBoundsException.
		if (location > mFinishedList.size() - 1) {
			return seed;
		}
		seed = mFinishedList.get(location);
		return seed;
	}

	/***
	 * 获取未完成下载对象
	 * 
	 * @param location
	 *            ： 对象序列
	 */
	public FileSeed NotFinishGet(int location) {
		FileSeed seed = null;
		if (location > mList.size() - 1) {
			return seed;
		}
		seed = mList.get(location);
		return seed;
	}

	/**
	 * 用于判断该地址，以及命名的下载任务是否被创建
	 * 
	 * @param url
	 * @param fileName
	 * @return 若创建则返回FileSeed对象，否则null
	 * */
	public FileSeed isExisted(String url, String fileName) {
		FileSeed existSeed = null;
		Iterator<FileSeed> seedI = mList.iterator();
		FileSeed seed;
		while (seedI.hasNext()) {
			seed = seedI.next();
			// Exact, case-sensitive match on both URL and file name; because the unfinished list
			// is scanned first, a seed found in both lists comes back from mList.
			if (seed.getURL().equals(url) && seed.getFileName().equals(fileName)) {
				existSeed = seed;
				return existSeed;
			}
		}

		seedI = mFinishedList.iterator();
		while (seedI.hasNext()) {
			seed = seedI.next();
			if (seed.getURL().equals(url) && seed.getFileName().equals(fileName)) {
				existSeed = seed;
				return existSeed;
			}
		}
		return existSeed;
	}

	/**
	 * Matches on URL alone, so two tasks with the same URL but different file names are not told
	 * apart; the first hit wins.
	 */
	public FileSeed isExisted(String url) {
		FileSeed existSeed = null;
		Iterator<FileSeed> seedI = mList.iterator();
		FileSeed seed;
		while (seedI.hasNext()) {
			seed = seedI.next();
			if (seed.getURL().equals(url)) {
				existSeed = seed;
				return existSeed;
			}
		}

		seedI = mFinishedList.iterator();
		while (seedI.hasNext()) {
			seed = seedI.next();
			if (seed.getURL().equals(url)) {
				existSeed = seed;
				return existSeed;
			}
		}
		return existSeed;
	}

	/**
	 * 判断路径是否存在
	 * 
	 * @param strPath
	 * @return
	 */
	public FileSeed isExistedByPath(String strPath) {
		FileSeed existSeed = null;
		Iterator<FileSeed> seedI = mList.iterator();
		FileSeed seed;
		String strFilePath;
		while (seedI.hasNext()) {
			seed = seedI.next();
			// The path is savePath and fileName joined with no separator added, so savePath has to
			// end with one for this to equal a normal path; the comparison ignores case.
			strFilePath = seed.getSavePath() + seed.getFileName();
			if (strFilePath.equalsIgnoreCase(strPath)) {
				existSeed = seed;
				return existSeed;
			}
		}
		seedI = mFinishedList.iterator();
		while (seedI.hasNext()) {
			seed = seedI.next();
			strFilePath = seed.getSavePath() + seed.getFileName();
			if (strFilePath.equalsIgnoreCase(strPath)) {
				existSeed = seed;
				return existSeed;
			}
		}
		return existSeed;
	}

	/**
	 * 判断文件是否存在 24小时内进行过判断操作的文件
	 * 
	 * @param fileName
	 * @return
	 */
	public FileSeed isExistedByName(String fileName, boolean isJudgeTime) {
		FileSeed existSeed = null;
		Iterator<FileSeed> seedI = mList.iterator();
		FileSeed seed;

		// 先判断未完成的列表
		while (seedI.hasNext()) {
			seed = seedI.next();
			// endsWith makes this a suffix match, e.g. "a.txt" matches a seed named "data.txt".
			// With isJudgeTime, a match older than 86400000 ms (24 hours) is skipped and the scan
			// goes on.
			if (seed.getFileName().endsWith(fileName)) {
				if (isJudgeTime) {
					if ((System.currentTimeMillis() - seed.getTime()) < 86400000) {
						existSeed = seed;
						return existSeed;
					}
				} else {
					existSeed = seed;
					return existSeed;
				}
			}
		}

		// 未完成判断 再判断完成列表
		seedI = mFinishedList.iterator();
		while (seedI.hasNext()) {
			seed = seedI.next();
			if (seed.getFileName().endsWith(fileName)) {
				if (isJudgeTime) {
					if ((System.currentTimeMillis() - seed.getTime()) < 86400000) {
						existSeed = seed;
						return existSeed;
					}
				} else {
					existSeed = seed;
					return existSeed;
				}
			}
		}
		return existSeed;
	}

	/**
	 * 移到已完成列表
	 * 
	 * @param removeSeed
	 */
	public void removeToFinished(FileSeed removeSeed) {
		// Removing first keeps the seed from appearing twice: calling this again for a finished
		// seed takes it out and appends it once more.
		remove(removeSeed);
		mFinishedList.add(removeSeed);
	}

	/**
	 * 移除下载对象 任务彻底移除，包括正在下载列表和已下载列表：mList ,mFinishedList
	 * 
	 * @param removeSeed
	 */
	public void remove(FileSeed removeSeed) {
		// LinkedList.remove drops only the first equal element, so a seed listed twice would keep
		// one copy.
		if (mList.contains(removeSeed)) {
			mList.remove(removeSeed);
		}
		if (mFinishedList.contains(removeSeed)) {
			mFinishedList.remove(removeSeed);
		}
	}

	/**
	 * Synchronized on this object, the same lock as downloadFileSeed, so a save does not overlap a
	 * change to the queue made through that method.
	 */
	public synchronized void saveToFile() {
		ObjectIO.saveObject(this, ABSOLUTEPATH);
	}

	public static RecodeInfo readFromFile() {
		// The read can give null; Init then returns at once and getInstance falls back to a new
		// empty record.
		RecodeInfo record = (RecodeInfo) ObjectIO.readObject(ABSOLUTEPATH);
		Init(record);
		return record;
	}

	/**
	 * Cached shared instance; null until getInstance is first called.
	 */
	private static RecodeInfo recodeInfo;

	public static RecodeInfo getInstance() {
		// Only the first call touches the file; later calls return the cached object even if the
		// file has changed since.
		if (recodeInfo != null)
			return recodeInfo;
		recodeInfo = readFromFile();
		if (recodeInfo == null)
			recodeInfo = new RecodeInfo();
		return recodeInfo;
	}

	/**
	 * Cleans a loaded record: drops seeds whose file is gone, moves DOWNLOAD_FINISH seeds to the
	 * finished list, and resets progress because no download survives a restart.
	 */
	private static void Init(RecodeInfo recodeInfo) {
		if (recodeInfo == null)
			return;
		// 初始化 未完成列表 和 已完成列表
		if (recodeInfo.mList == null)
			recodeInfo.mList = new LinkedList<FileSeed>();
		if (recodeInfo.mFinishedList == null)
			recodeInfo.mFinishedList = new LinkedList<FileSeed>();

		// 未完成列表按状态分离
		Iterator<FileSeed> seedI = recodeInfo.mList.iterator();
		while (seedI.hasNext()) {
			FileSeed seed = seedI.next();

			// 如果文件不存在。则移除
			File file = new File(seed.getSavePath() + seed.getFileName());
			if (!file.exists()) { // 删除 未完成列表 不存在文件
				// Iterator.remove is used so that deleting during the traversal does not raise
				// ConcurrentModificationException.
				seedI.remove();
				continue;
			}
			if (seed.isState(FileSeed.DOWNLOAD_FINISH)) {
				seedI.remove();
				recodeInfo.mFinishedList.add(seed);
			} else if (seed.isState(FileSeed.DOWNLOAD_WAITING) || seed.isState(FileSeed.DOWNLOADING)) {
				// 如果正在下载或者在等待 重置状态
				seed.setState(FileSeed.DOWNLOAD_STOP);
			}
			// 状态下载停止，已下载大小为0 下载时间0 下载编号为0
			seed.setOpen(false);
			seed.setuLoadedSize(0);
			seed.setuTime(0);
			// Finished seeds moved out above are reset here too, including coding; seeds already
			// in mFinishedList are reset in the next loop, which leaves their coding as it was.
			seed.setCoding(0);
		}

		// 已完整列表 文件是否存在？
		seedI = recodeInfo.mFinishedList.iterator();
		while (seedI.hasNext()) {
			FileSeed seed = seedI.next();
			// 如果文件不存在。则移除
			File file = new File(seed.getSavePath() + seed.getFileName());
			if (!file.exists()) {
				seedI.remove();
				continue;
			}
			seed.setOpen(false);
			seed.setuLoadedSize(0);
			seed.setuTime(0);
		}
	}
}
