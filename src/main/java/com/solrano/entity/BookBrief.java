package com.solrano.entity;

import java.io.Serializable;

/****
 * 书架上一本书的概况
 * 
 */
@SuppressWarnings("serial")
public class BookBrief implements Serializable {
	private String name; // 书名
	private String info; // 简介
	/**
	 * Asset path of the cover image.
	 */
	private String icon; // 封面
	/**
	 * Asset directory that holds bookidx.xml.
	 */
	private String path; // 目录

	// getter setter
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
