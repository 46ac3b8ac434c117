/*
 * Plain serializable holder for one bookmark. It keeps an id, the owning book's id, a chapter
 * position, charOff, and title, info and time strings, with no logic beyond getters and setters.
 * BookMarkActivity deletes stored bookmarks by getId and passes a chosen one to the reader.
 */
package com.solrano.entity;

import java.io.Serializable;

@SuppressWarnings("serial")
public class BookMark implements Serializable {

	private int id;
	private int bookId;
	private int chapterPosition;
	private int charOff;
	private String markTitle;
	private String markInfo;
	/**
	 * Kept as text; nothing here parses or checks its format.
	 */
	private String markTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getBookId() {
		return bookId;
	}

	public void setBookId(int bookId) {
		this.bookId = bookId;
	}

	public int getChapterPosition() {
		return chapterPosition;
	}

	public void setChapterPosition(int chapterPosition) {
		this.chapterPosition = chapterPosition;
	}

	public int getCharOff() {
		return charOff;
	}

	public void setCharOff(int charOff) {
		this.charOff = charOff;
	}

	public String getMarkTitle() {
		return markTitle;
	}

	public void setMarkTitle(String markTitle) {
		this.markTitle = markTitle;
	}

	public String getMarkInfo() {
		return markInfo;
	}

	public void setMarkInfo(String markInfo) {
		this.markInfo = markInfo;
	}

	public String getMarkTime() {
		return markTime;
	}

	public void setMarkTime(String markTime) {
		this.markTime = markTime;
	}

}
