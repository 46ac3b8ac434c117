/*
 * Drives the reading view for one book. It holds the current book, the reading position (a
 * BookMark) and the chapter, loads the chapter text from assets and pushes it to the bound
 * ReadViewImpl. setBoundView must come before getCurBookMark and saveBookRecord, since they read
 * from the view. Chapter moves update the mark's chapter index, reset the character offset and
 * redraw. Bookmarks go to SQLite through a lazily built BookMarkDAO. The last reading position of
 * each book goes to SharedPreferences named with the "BOOK_" prefix plus the book id.
 */
package com.solrano.bll;

import android.content.Context;
import android.content.SharedPreferences;

import com.solrano.customview.ReadSpace;
import com.solrano.customview.ReadViewImpl;
import com.solrano.entity.BookChapter;
import com.solrano.entity.BookInfo;
import com.solrano.entity.BookMark;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class BllNovelContent implements ReadSpace.BllReadView {
	// 记录阅读位置的sp标记
	private static final String RECORD_PREFERENCES_PREFIX = "BOOK_";
	private BookInfo mBookInfo;
	private BookMark mBookMark;
	private BookChapter mBookChapter;
	/**
	 * Set only by setBoundView with a non-null view; invalidate and saveBookMark check it before
	 * using the view.
	 */
	private boolean isBoundView = false;
	/**
	 * Built on first use by instanceBookMarkDAO with the stored context.
	 */
	private BookMarkDAO mBookMarkDAO = null;
	private ReadViewImpl mControlView;
	private Context mContext;

	private BookMarkDAO instanceBookMarkDAO() {
		if (mBookMarkDAO == null) {
			mBookMarkDAO = new BookMarkDAO(mContext);
		}
		return mBookMarkDAO;
	}

	/**
	 * 创建指定章节开头的游标
	 * @param bookInfo
	 * @param chapterIndex
	 * @return
	 */
	public static BookMark getNewBookmark(BookInfo bookInfo, int chapterIndex) {
		BookMark bookMark = new BookMark();
		bookMark.setBookId(bookInfo.getId());
		bookMark.setChapterPosition(chapterIndex);
		bookMark.setCharOff(0);
		return bookMark;
	}

	/**
	 * 阅读器构造对象
	 * @param context
	 * @param bookInfo
	 * @param bookMark
	 */
	public BllNovelContent(Context context, BookInfo bookInfo, BookMark bookMark) {
		mContext = context;
		mBookInfo = bookInfo;
		mBookMark = bookMark;
		// The mark's chapter position must be inside the chapter list, or get throws.
		mBookChapter = mBookInfo.getBookChapterList().get(mBookMark.getChapterPosition());
	}

	@Override
	public void setBoundView(ReadViewImpl controlView) {
		if (controlView != null) {
			isBoundView = true;
			mControlView = controlView;
		}
	}

	/**
	 * 获得当前书签对象
	 * @return
	 */
	public BookMark getCurBookMark() {
		BookMark bookMark = new BookMark();
		bookMark.setBookId(mBookInfo.getId());
		// The index is looked up from the current chapter object, so after setBookChapter with a
		// chapter outside the list it is -1.
		bookMark.setChapterPosition(mBookInfo.bookChapterList.indexOf(mBookChapter));
		bookMark.setCharOff(mControlView.getCharOff());
		bookMark.setMarkTitle(mBookChapter.getName());
		bookMark.setMarkInfo(mControlView.getMarkInfo());
		bookMark.setMarkTime(getCurTime());
		return bookMark;
	}

	/**
	 * Builds year-MM-dd-HH:mm:ss in GMT+8. Month adds 1 because Calendar months start at zero, and
	 * fields under 10 get a leading 0: hour 7, minute 5, second 30 give "07:05:30". The padding
	 * keeps text order matching time order, which matters because BookMarkDAO sorts on this text.
	 */
	private String getCurTime() {
		// 国标标准北京时间
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"), Locale.CHINA);
		StringBuffer buffer = new StringBuffer();
		int[] timeInts = new int[6];
		String[] timeStrs = new String[3];
		timeInts[0] = cal.get(Calendar.YEAR);
		timeInts[1] = cal.get(Calendar.MONTH) + 1;
		timeInts[2] = cal.get(Calendar.DAY_OF_MONTH);
		timeInts[3] = cal.get(Calendar.HOUR_OF_DAY);// 24小时制
		timeInts[4] = cal.get(Calendar.MINUTE);
		timeInts[5] = cal.get(Calendar.SECOND);
		timeStrs[0] = timeInts[3] > 9 ? timeInts[3] + "" : "0" + timeInts[3];// 时
		timeStrs[1] = timeInts[4] > 9 ? timeInts[4] + "" : "0" + timeInts[4];// 分
		timeStrs[2] = timeInts[5] > 9 ? timeInts[5] + "" : "0" + timeInts[5];// 秒
		buffer.append(timeInts[0] + "-" + (timeInts[1] > 9 ? "" : "0") + timeInts[1] + "-" + (timeInts[2] > 9 ? "" : "0") + timeInts[2] + "-" + timeStrs[0] + ":" + timeStrs[1] + ":" + timeStrs[2]);
		return buffer.toString();
	}

	/**
	 * 阅读控件重新刷新
	 * @param isResetContent
	 */
	public void invalidate(boolean isResetContent) {
		// Does nothing until a view is bound and both book and mark are set. The text is set
		// before scrolling, so the offset applies to the new content.
		if (isBoundView && mBookInfo != null && mBookMark != null) {
			mControlView.setData(getContentForBookMark(mBookInfo, mBookMark));
			mControlView.srcollToByCharOff(mBookMark.getCharOff());
		}
	}

	/**
	 * 获得章节内容
	 * @param bookInfo
	 * @param bookMark
	 * @return
	 */
	private String getContentForBookMark(BookInfo bookInfo, BookMark bookMark) {
		String bookContent = null;
		InputStream asset = null;
		try {
			// Reads the asset at the current chapter's path. The buffer is sized from available(),
			// filled with one read and decoded as UTF-8.
			asset = mContext.getAssets().open(mBookChapter.getPath());
			byte[] buffer = new byte[asset.available()];
			asset.read(buffer);
			bookContent = new String(buffer, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Closing sits outside the first try, so the stream is closed even when reading failed; in
		// that case null is returned.
		try {
			if (asset != null) {
				asset.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bookContent;
	}

	/**
	 * 保存书签
	 * @return
	 */
	public boolean saveBookMark() {
		if (!isBoundView) {
			return false;
		}
		// Returns false when no view is bound or when the insert fails.
		return instanceBookMarkDAO().add(getCurBookMark());
	}

	/**
	 * 保存阅读记录(非书签)
	 * @return
	 */
	public boolean saveBookRecord(Context context) {
		// Needs a bound view, because getCurBookMark reads the offset from it. commit writes
		// synchronously, and the method returns true whatever commit reports.
		BookMark bookMark = getCurBookMark();
		SharedPreferences recordPreferences = context.getSharedPreferences(RECORD_PREFERENCES_PREFIX + bookMark.getBookId(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor1 = recordPreferences.edit();
		editor1.putBoolean("IsExist", true);
		editor1.putInt("ChapterPosition", bookMark.getChapterPosition());
		editor1.putInt("CharOff", bookMark.getCharOff());
		editor1.commit();
		return true;
	}

	/**
	 * 获得阅读记录（非书签）
	 * @param context
	 * @param bookId
	 * @return
	 */
	public static BookMark getBookRecord(Context context, int bookId) {
		SharedPreferences recordPreferences = context.getSharedPreferences(RECORD_PREFERENCES_PREFIX + bookId, Context.MODE_PRIVATE);
		BookMark bookRecord = new BookMark();
		bookRecord.setBookId(bookId);
		// With no saved record both fields default to 0, so isHaveRecord is needed to tell a
		// stored start position from no record.
		bookRecord.setChapterPosition(recordPreferences.getInt("ChapterPosition", 0));
		bookRecord.setCharOff(recordPreferences.getInt("CharOff", 0));
		return bookRecord;
	}

	public static BookMark getBookRecord(Context context, BookInfo bookInfo) {
		return getBookRecord(context, bookInfo.getId());
	}

	public static boolean isHaveRecord(Context context, BookInfo bookInfo) {
		SharedPreferences recordPreferences = context.getSharedPreferences(RECORD_PREFERENCES_PREFIX + bookInfo.getId(), Context.MODE_PRIVATE);
		// IsExist is written only by saveBookRecord.
		return recordPreferences.getBoolean("IsExist", false);
	}

	/**
	 * 修改书籍对象
	 * @param bookInfo
	 * @param bookMark
	 */
	public void changeBookInfo(BookInfo bookInfo, BookMark bookMark) {
		mBookInfo = bookInfo;
		mBookMark = bookMark;
		mBookChapter = mBookInfo.getBookChapterList().get(mBookMark.getChapterPosition());
		invalidate(true);
	}

	/**
	 * 修改游标
	 * @param bookMark
	 */
	public void changeBookMark(BookMark bookMark) {
		mBookMark = bookMark;
		mBookChapter = mBookInfo.getBookChapterList().get(mBookMark.getChapterPosition());
		invalidate(true);
	}

	/**
	 * 前章
	 */
	public void backChapter() {
		if (haveBackChapter()) {
			// Changes the shared BookMark object in place, so the caller's mark moves too. The
			// offset goes back to the chapter start.
			mBookMark.setChapterPosition(mBookMark.getChapterPosition() - 1);
			mBookMark.setCharOff(0);
			mBookChapter = mBookInfo.getBookChapterList().get(mBookMark.getChapterPosition());
			invalidate(true);
		}
	}

	/**
	 * 后章
	 */
	public void nextChapter() {
		if (haveNextChapter()) {
			mBookMark.setChapterPosition(mBookMark.getChapterPosition() + 1);
			mBookMark.setCharOff(0);
			mBookChapter = mBookInfo.getBookChapterList().get(mBookMark.getChapterPosition());
			invalidate(true);
		}
	}

	/**
	 * 是否有上一章
	 * @return
	 */
	public boolean haveBackChapter() {
		// Positions outside the chapter list report no neighbour. Example: with 5 chapters,
		// position 0 has no previous chapter and position 4 has no next one.
		if (mBookMark.getChapterPosition() < 0 || mBookMark.getChapterPosition() >= mBookInfo.bookChapterList.size()) {
			return false;
		}
		if (mBookMark.getChapterPosition() != 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 是否有下一章
	 * @return
	 */
	public boolean haveNextChapter() {
		if (mBookMark.getChapterPosition() < 0 || mBookMark.getChapterPosition() >= mBookInfo.bookChapterList.size()) {
			return false;
		}
		// The last index, size - 1, has no next chapter.
		if (mBookMark.getChapterPosition() != (mBookInfo.bookChapterList.size() - 1)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获得当前章节
	 * @return
	 */
	public BookChapter getBookChapter() {
		return mBookChapter;
	}

	/**
	 * Replaces only the chapter and leaves the mark's position unchanged; invalidate reads its
	 * text from this chapter.
	 */
	public void setBookChapter(BookChapter mBookChapter) {
		this.mBookChapter = mBookChapter;
	}

}
