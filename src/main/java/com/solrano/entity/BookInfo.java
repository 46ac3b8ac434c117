package com.solrano.entity;

import java.util.ArrayList;
import java.util.List;

/****
 * 书籍数据（目录）
 * 
 */
public class BookInfo {
	/**
	 * Unique per book; keys the BOOK_<id> preferences and the bookmarks.
	 */
	private int id; // 书籍编号
	private String title; // 书名
	// 章节列表，按索引文件中的顺序
	public List<BookChapter> bookChapterList = new ArrayList<BookChapter>();

	// getter setter
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 获取章节列表
	 * 
	 * @return
	 */
	public List<BookChapter> getBookChapterList() {
		return bookChapterList;
	}

	/**
	 * 添加章节
	 * 
	 * @param chapter
	 */
	public void addBookChapter(BookChapter chapter) {
		bookChapterList.add(chapter);
	}
}
