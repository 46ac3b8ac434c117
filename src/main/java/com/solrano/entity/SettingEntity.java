/*
 * Holds two reader settings, night mode and text size; textSize stays 0 until set.
 * BookshelfIdxActivity saves the application's instance when it is destroyed.
 */
package com.solrano.entity;

/**
 * 配置类
 * */
public class SettingEntity {
	/**
	 * 是否是夜间模式
	 * */
	private boolean isNightMode;
	/**
	 * 字体大小
	 * */
	private float textSize = 0F;

	public boolean isNightMode() {
		return isNightMode;
	}

	public void setNightMode(boolean isNightMode) {
		this.isNightMode = isNightMode;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}
}
