/*
 * Parses the bookshelf index XML at the assets root into a Bookshelf, then opens the shelf page or
 * jumps straight into one book. createBookshelfIdx resets the singleton parser and reads the
 * asset. startTag fills shelf settings and BookBrief entries, and endTag appends each finished
 * book. startGoto stores the shelf in NovelApplication and, when the shelf asks for it, passes the
 * default book's path to BllBookInfo.analysisAndExecute.
 */
package com.solrano.bll;

import android.content.Context;
import android.content.Intent;

import com.solrano.application.NovelApplication;
import com.solrano.entity.BookBrief;
import com.solrano.entity.Bookshelf;
import com.solrano.novel.BookshelfIdxActivity;

import java.io.IOException;
import java.io.InputStream;

import solrano.base.utils.XmlPull;

/**
 * 书架索引文件分析类
 */
public class BllBookshelf extends XmlPull {
	private static final long serialVersionUID = -7384934926420986879L;
	private static BllBookshelf mBllBookshelf = null;

	/**书架索引文件名*/
	private static String BOOKSHELF_INDEX_XML_NAME = "bookshelfidx.xml";
	public Bookshelf mBookshelf = new Bookshelf();
	/**
	 * Book being parsed; it is null outside a book element, so stray name, info, icon or path tags
	 * are skipped.
	 */
	private BookBrief mBookBrief = null;

	private static final String xml_bookeshelfidx_root = "bookshelf";
	private static final String xml_bookeshelfidx_title = "title";
	final static String xml_bookeshelfidx_resultinfo = "resultinfo";// 分析开关的标签
	private static final String xml_bookeshelfidx_book = "book";
	private static final String xml_bookeshelfidx_book_name = "name";
	private static final String xml_bookeshelfidx_book_path = "path";
	private static final String xml_bookeshelfidx_book_info = "info";
	private static final String xml_bookeshelfidx_book_icon = "icon";

	private BllBookshelf() {

	}

	public static BllBookshelf instance() {
		if (mBllBookshelf == null) {
			mBllBookshelf = new BllBookshelf();
		}
		return mBllBookshelf;
	}

	public int getSize() {
		return mBookshelf != null ? mBookshelf.bookList.size() : 0;
	}

	@Override
	public void startTag() throws Exception {
		super.startTag();
		// This is a separate if, not part of the chain below, so the resultinfo attributes are
		// read whatever else matches. A nonzero attribute 0 turns on the direct jump, and
		// attribute 1 is the default book's index in bookList.
		if (isName(xml_bookeshelfidx_resultinfo)) {
			mBookshelf.setGotoChapter(getAttributeValueInt(0).intValue() != 0);
			mBookshelf.setDefalultBook(getAttributeValueInt(1));
		}
		if (isName(xml_bookeshelfidx_title)) {
			mBookshelf.setTitle(getText());
		} else if (isName(xml_bookeshelfidx_book)) {
			mBookBrief = new BookBrief();
		} else if (isName(xml_bookeshelfidx_book_name) && mBookBrief != null) {
			mBookBrief.setName(getText());
		} else if (isName(xml_bookeshelfidx_book_info) && mBookBrief != null) {
			mBookBrief.setInfo(getText());
		} else if (isName(xml_bookeshelfidx_book_icon) && mBookBrief != null) {
			mBookBrief.setIcon(getText());
		} else if (isName(xml_bookeshelfidx_book_path) && mBookBrief != null) {
			mBookBrief.setPath(getText());
		}
	}

	@Override
	public void endTag() throws Exception {
		super.endTag();
		// Adds the completed book entry and clears it, so tags after the book's end tag no longer
		// change it.
		if (mBookBrief != null && isName(xml_bookeshelfidx_book)) {
			mBookshelf.addBook(mBookBrief);
			mBookBrief = null;
		}
	}

	@Override
	public void read(InputStream InStream) throws Exception {
		super.read(InStream);
	}

	/**
	 * 创建书架索引对象 
	 * @param context 
	 * @return
	 */
	public static Bookshelf createBookshelfIdx(Context context) {
		return createBookshelfIdx(context, BOOKSHELF_INDEX_XML_NAME);
	}

	/**
	 * 重新设置文件对象 
	 */
	public void reset() {
		// A new Bookshelf is created, so a shelf returned earlier keeps its books.
		mBookshelf = new Bookshelf();
		mBookBrief = null;
	}

	/**
	 * 创建书架索引对象
	 * @param context 
	 * @param isFileName 文件名 
	 * @return
	 */
	public static Bookshelf createBookshelfIdx(Context context, String isFileName) {
		BllBookshelf mBllBookshelf = BllBookshelf.instance();
		mBllBookshelf.reset();
		InputStream asset;
		try {
			// Unlike the book index, the name is opened directly at the assets root with no
			// directory prefix.
			asset = context.getAssets().open(isFileName);
			mBllBookshelf.read(asset);
			return mBllBookshelf.mBookshelf;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 启动书架页面，或直接进入默认书籍
	 * @param context
	 * @param mBookshelf
	 */
	public static void startGoto(Context context, Bookshelf mBookshelf) {
		NovelApplication.instance().setBookshelf(mBookshelf);
		if (mBookshelf.isGotoChapter()) {
			// getDefalultBook must be a valid index into bookList, or get throws. That book's path
			// is the directory in which BllBookInfo looks for bookidx.xml.
			BllBookInfo.analysisAndExecute(context, mBookshelf.bookList.get(mBookshelf.getDefalultBook()).getPath());
		} else {
			Intent intent = new Intent(context, BookshelfIdxActivity.class);
			context.startActivity(intent);
		}
	}

	/**
	 * 分析书架索引并启动页面 
	 * @param context
	 */
	public static void analysisAndExecute(Context context) {
		analysisAndExecute(context, BOOKSHELF_INDEX_XML_NAME);
	}

	/**
	 * 分析书架索引并启动页面 
	 * @param context
	 * @param isFileName
	 */
	public static void analysisAndExecute(Context context, String isFileName) {
		Bookshelf bookshelf = createBookshelfIdx(context, isFileName);
		// A failed parse returns null, and then nothing is shown.
		if (bookshelf != null) {
			startGoto(context, bookshelf);
		}
	}
}
