package com.solrano.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/****
 * 书架数据
 * 
 * 
 */
public class Bookshelf implements Serializable {
	private String title; // 标题
	// 是否跳入目录 true ，false 默认第一章
	private boolean isGotoChapter = false;
	/**
	 * Index into bookList of the book shown by default; it is not checked against the list size.
	 */
	private int defalultBook = 0; // 序号
	// 图书清单
	public List<BookBrief> bookList = new ArrayList<BookBrief>();

	// getter setter
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isGotoChapter() {
		return isGotoChapter;
	}

	public void setGotoChapter(boolean isGotoChapter) {
		this.isGotoChapter = isGotoChapter;
	}

	/**
	 * 获取当前默认展示的图书
	 * 
	 * @return
	 */
	public int getDefalultBook() {
		return defalultBook;
	}

	/**
	 * 设置默认展示的图书
	 * 
	 * @param defalultBook
	 */
	public void setDefalultBook(int defalultBook) {
		this.defalultBook = defalultBook;
	}

	/**
	 * 获取藏书列表
	 * 
	 * @return
	 */
	public List getBookList() {
		return bookList;
	}

	/**
	 * 设置藏书列表
	 * 
	 * @param bookList
	 */
	public void setBookList(List bookList) {
		this.bookList = bookList;
	}

	/**
	 * 添加参数书籍
	 * 
	 * @param book
	 *            ：图书概况
	 */
	public void addBook(BookBrief book) {
		bookList.add(book);
	}

	/***
	 * 获取对应位置的图书信息
	 * 
	 * @param location
	 *            ：序列
	 * @return
	 */
	public BookBrief getBook(int location) {
		// Throws if location is outside the list.
		return bookList.get(location);
	}
}
