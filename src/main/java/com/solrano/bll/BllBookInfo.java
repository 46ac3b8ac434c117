/*
 * Parses a book's chapter index XML from the app assets into a BookInfo, then opens either the
 * reader or the chapter list. createBookInfoIdx resets the shared singleton parser and feeds it
 * the asset stream. The startTag and endTag callbacks fill mBookInfo as elements arrive.
 * analysisAndExecute chains parsing with startGoto, which stores the book in NovelApplication and
 * picks the activity from the saved reading record. Because one instance holds the parse state,
 * reset must run before each read.
 */
package com.solrano.bll;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.solrano.ads.R;
import com.solrano.application.NovelApplication;
import com.solrano.config.ConstantConfig;
import com.solrano.entity.BookChapter;
import com.solrano.entity.BookInfo;
import com.solrano.entity.BookMark;
import com.solrano.novel.ChapterIdxActivity;
import com.solrano.novel.ReadTextActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import solrano.base.utils.XmlPull;

/**
 * 小说分析类，对索引文件进行分析并管理
 */
public class BllBookInfo extends XmlPull {
	/**
	 * Single shared parser, created on first call to instance() and reused for every book.
	 */
	private static BllBookInfo mBllBookInfo = null;

	/**书籍索引文件名*/
	private static String BOOKSHELF_INDEX_XML_NAME = "bookidx.xml";
	public BookInfo mBookInfo = new BookInfo();
	/**
	 * Open chapter between its start and end tag; it is null outside a chapter element, so name,
	 * path or info elements there are ignored.
	 */
	public BookChapter mBookChapter = null;// 临时变量，记录当前分析到的节点

	private static final String xml_bookidx_root = "book";
	private static final String xml_bookidx_title = "title";
	private static final String xml_bookidx_id = "id";
	private static final String xml_bookidx_chapter = "chapter";
	private static final String xml_bookidx_chapter_name = "name";
	private static final String xml_bookidx_chapter_path = "path";
	private static final String xml_bookidx_chapter_info = "info";

	private BllBookInfo() {

	}

	public static BllBookInfo instance() {
		if (mBllBookInfo == null) {
			mBllBookInfo = new BllBookInfo();
		}
		return mBllBookInfo;
	}

	public int getSize() {
		return mBookInfo != null ? mBookInfo.bookChapterList.size() : 0;
	}

	/**
	 * Chapter fields are set only while a chapter is open. A second chapter start tag before the
	 * end tag replaces the open chapter, and that chapter is then never added.
	 */
	@Override
	public void startTag() throws Exception {
		super.startTag();
		if (isName(xml_bookidx_title)) {
			mBookInfo.setTitle(getText());
		} else if (isName(xml_bookidx_id)) {
			mBookInfo.setId(getTextInt());
		} else if (isName(xml_bookidx_chapter)) {
			mBookChapter = new BookChapter();
		} else if (isName(xml_bookidx_chapter_name) && mBookChapter != null) {
			mBookChapter.setName(getText());
		} else if (isName(xml_bookidx_chapter_path) && mBookChapter != null) {
			mBookChapter.setPath(getText());
		} else if (isName(xml_bookidx_chapter_info) && mBookChapter != null) {
			mBookChapter.setInfo(getText());
		}
	}

	@Override
	public void endTag() throws Exception {
		super.endTag();
		// Appends the finished chapter and clears it, so chapters keep the order of their end tags
		// in the document.
		if (mBookChapter != null && isName(xml_bookidx_chapter)) {
			mBookInfo.addBookChapter(mBookChapter);
			mBookChapter = null;
		}
	}

	@Override
	public void read(InputStream InStream) throws Exception {
		super.read(InStream);
	}

	/**
	 * 创建章节索引对象
	 * @param context
	 * @param bookIdxPath
	 * @return
	 */
	public static BookInfo createBookInfoIdx(Context context, String bookIdxPath) {
		return createBookInfoIdx(context, bookIdxPath, BOOKSHELF_INDEX_XML_NAME);
	}

	/**
	 * 重新设置文件对象 
	 */
	public void reset() {
		// A new BookInfo is created instead of clearing the old one, so a BookInfo returned by an
		// earlier parse keeps its chapters.
		mBookInfo = new BookInfo();
		mBookChapter = null;
	}

	/**
	 * 创建章节索引对象
	 * @param context
	 * @param bookIdxPath
	 * @param isFileName
	 * @return
	 */
	public static BookInfo createBookInfoIdx(Context context, String bookIdxPath, String isFileName) {
		BllBookInfo mBllBookInfo = BllBookInfo.instance();
		mBllBookInfo.reset();
		InputStream asset;
		try {
			// The asset path is the book directory plus the file name: for example "novel1" and
			// "bookidx.xml" give "novel1/bookidx.xml".
			asset = context.getAssets().open(bookIdxPath + File.separator + isFileName);
			mBllBookInfo.read(asset);
			return mBllBookInfo.mBookInfo;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when opening or parsing throws; callers treat null as failure.
		return null;
	}

	/**
	 * 直接启动小说阅读页面
	 * @param context
	 * @param mBookInfo
	 */
	public static void startGoto(Context context, BookInfo mBookInfo) {
		NovelApplication.instance().setBookInfo(mBookInfo);
		// The reader opens only when a record exists for this book id and the ConstantConfig
		// switch is on; otherwise the chapter list is shown.
		if (BllNovelContent.isHaveRecord(context, mBookInfo) && ConstantConfig.isOpenReadRecord) {
			BookMark bookMark = BllNovelContent.getBookRecord(context, mBookInfo);
			Intent intent = new Intent(context, ReadTextActivity.class);
			NovelApplication.instance().setBookMark(bookMark);
			// Flags the stored bookmark as newly set before the reader activity starts.
			NovelApplication.instance().setNewBookMark(true);
			context.startActivity(intent);
		} else {
			Intent intent = new Intent(context, ChapterIdxActivity.class);
			context.startActivity(intent);
		}
	}

	/**
	 * 根据书名目录分析出书籍对象并启动阅读页面
	 * @param context
	 * @param bookIdxPath
	 */
	public static void analysisAndExecute(Context context, String bookIdxPath) {
		analysisAndExecute(context, bookIdxPath, BOOKSHELF_INDEX_XML_NAME);
	}

	/**
	 * 根据书名目录分析出书籍对象并启动阅读页面
	 * @param context
	 * @param bookIdxPath
	 * @param isFileName
	 */
	public static void analysisAndExecute(Context context, String bookIdxPath, String isFileName) {
		BookInfo bookInfo = createBookInfoIdx(context, bookIdxPath, isFileName);
		if (bookInfo != null) {
			startGoto(context, bookInfo);
		} else {
			// Parsing failed, so a short message is shown and no page opens.
			Toast.makeText(context, R.string.error_bookcharpter_null, Toast.LENGTH_SHORT).show();
		}
	}

}
