/*
 * Stores bookmarks in an SQLite table through an inner SQLiteOpenHelper. Each public operation
 * opens the database, runs one statement and closes it again, so no connection stays open between
 * calls. Rows hold a book id, chapter index, character offset, title, info and a time string.
 * getMarkForBook returns one book's marks ordered by that string, newest first.
 */
package com.solrano.bll;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solrano.config.ConstantConfig;
import com.solrano.entity.BookMark;

import java.util.ArrayList;
import java.util.List;

/**
 * 1、书签数据库访问类 
 * 2、获取单本书的制定书签列表 
 * 3、写入书签
 */
public class BookMarkDAO {
	private static final String DB_NAME = ConstantConfig.DB_NAME;
	private static final int DB_VERSION = 1;
	/*
	 * 列定义
	 */
	public static final String TABLE_NAME = "BookMark";
	/**
	 * The id column is INTEGER PRIMARY KEY, so SQLite assigns it when add leaves it out.
	 */
	public static final String MARK_ID = "id";
	public static final String MARK_BOOK_ID = "bookId";
	public static final String MARK_CHARPTER_POS = "charpterPos";
	public static final String MARK_CHAR_OFF = "charOff";
	public static final String MARK_TITLE = "markTitle";
	public static final String MARK_INFO = "markInfo";
	public static final String MARK_TIME = "markTime";
	/*
	 * 创建表的sql语句
	 */
	private static final String TABLE_CREATE = "CREATE TABLE " + TABLE_NAME + " ( " + MARK_ID + "  INTEGER PRIMARY KEY, " + MARK_BOOK_ID + " INTEGER, "
			+ MARK_CHARPTER_POS + " INTEGER, " + MARK_CHAR_OFF + " INTEGER, " + MARK_TITLE + " TEXT, " + MARK_INFO + " TEXT," + MARK_TIME + " TEXT)";

	private Context mContext = null;
	private SQLiteDatabase sqliteDatabase = null;
	private DatabaseHelper databaseHelper = null;

	public BookMarkDAO(Context context) {
		mContext = context;
	}

	public class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(TABLE_CREATE);
		}

		/**
		 * Upgrading drops the table and recreates it, so all stored bookmarks are lost.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			onCreate(db);
		}

	}

	public void open() {
		if (databaseHelper == null) {
			databaseHelper = new DatabaseHelper(mContext);
		}
		sqliteDatabase = databaseHelper.getWritableDatabase();
	}

	/**
	 * Clears both references, so the next open builds a fresh helper.
	 */
	public void close() {
		if (databaseHelper != null) {
			sqliteDatabase.close();
		}
		databaseHelper = null;
		sqliteDatabase = null;
	}

	public boolean delete(long id) {
		open();
		// True only when a row with that id existed and was removed.
		boolean isDeleted = sqliteDatabase.delete(TABLE_NAME, MARK_ID + " = " + id, null) > 0;
		close();
		return isDeleted;
	}

	/**
	 * 获取 指定图书的书签
	 * @param bookId
	 * @return
	 */
	public List<BookMark> getMarkForBook(int bookId) {
		open();
		List<BookMark> bookMarkList = new ArrayList<BookMark>();
		// Rows are filtered by book id and ordered by the markTime text, descending.
		Cursor cursor = sqliteDatabase.query(TABLE_NAME, new String[] { MARK_ID, MARK_BOOK_ID, MARK_CHARPTER_POS, MARK_CHAR_OFF, MARK_TITLE, MARK_INFO,
				MARK_TIME }, MARK_BOOK_ID + " = " + bookId, null, null, null, MARK_TIME + " DESC ");
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				// Columns are read by position, so this order must match the projection array
				// above.
				int i = 0;
				BookMark bookMark = new BookMark();
				bookMark.setId(cursor.getInt(i++));
				bookMark.setBookId(cursor.getInt(i++));
				bookMark.setChapterPosition(cursor.getInt(i++));
				bookMark.setCharOff(cursor.getInt(i++));
				bookMark.setMarkTitle(cursor.getString(i++));
				bookMark.setMarkInfo(cursor.getString(i++));
				bookMark.setMarkTime(cursor.getString(i++));
				bookMarkList.add(bookMark);
			}
		}
		cursor.close();
		close();
		return bookMarkList;
	}

	public boolean add(BookMark bookMark) {
		open();
		boolean isAdd;
		ContentValues args = new ContentValues();
		args.put(MARK_BOOK_ID, bookMark.getBookId());
		args.put(MARK_CHARPTER_POS, bookMark.getChapterPosition());
		args.put(MARK_CHAR_OFF, bookMark.getCharOff());
		args.put(MARK_TITLE, bookMark.getMarkTitle());
		args.put(MARK_INFO, bookMark.getMarkInfo());
		args.put(MARK_TIME, bookMark.getMarkTime());
		// insert returns -1 on failure. No id is supplied, so SQLite assigns one.
		long flag = sqliteDatabase.insert(TABLE_NAME, "", args);
		isAdd = (-1 != flag);
		close();
		return isAdd;
	}

	public boolean update(BookMark bookMark) {
		open();
		boolean isUpdate;
		ContentValues args = new ContentValues();
		args.put(MARK_BOOK_ID, bookMark.getBookId());
		// Only the bookId column is written; the other columns keep their stored values.
		isUpdate = sqliteDatabase.update(TABLE_NAME, args, MARK_ID + " = " + bookMark.getId(), null) > 0;
		close();
		return isUpdate;
	}

	public boolean clear() {
		open();
		// Returns false when the table was already empty, since no rows are deleted.
		boolean isAllDeleted = sqliteDatabase.delete(TABLE_NAME, null, null) > 0;
		close();
		return isAllDeleted;
	}

	public void createTable() {
		open();
		// Calls onUpgrade directly, so the table is dropped and recreated empty.
		databaseHelper.onUpgrade(sqliteDatabase, 0, 0);
		close();
	}

}
