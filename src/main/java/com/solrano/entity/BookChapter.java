package com.solrano.entity;

/****
 * 章节数据
 * 
 */
public class BookChapter {
	private String name; // 章节名
	/**
	 * Asset path of the chapter text, from the assets root.
	 */
	private String path; // 内容路径
	private String info; // 说明

	// getter setter
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
