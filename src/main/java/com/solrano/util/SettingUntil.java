/*
 * Saves reader settings, a night-mode flag and a float text size, in the private "setting"
 * SharedPreferences file and reads them back into a SettingEntity. The three save methods write
 * both keys or one of them, each through commit, which writes synchronously. getSetting builds a
 * new entity and uses a default for any key that was never saved.
 */
package com.solrano.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.solrano.entity.SettingEntity;

public class SettingUntil {
	
	private static final String SETTING_PREFERENCES = "setting";
	private static final String SETTING_IS_NIGHTMODE = "IsNightMode";
	private static final String SETTING_TEXTSIZE = "TextSize";
	
	public static void saveSetting(Context pContext,SettingEntity pSettingEntity){
		SharedPreferences sharedPreferences=pContext.getSharedPreferences(SETTING_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sharedPreferences.edit();
		editor.putBoolean(SETTING_IS_NIGHTMODE, pSettingEntity.isNightMode());
		editor.putFloat(SETTING_TEXTSIZE, pSettingEntity.getTextSize());
		// commit writes synchronously and returns a success flag, which is not checked here.
		editor.commit();
	}
	
	/**
	 * Writes the same night-mode key that saveSetting uses, so true here means night mode.
	 */
	public static void saveLightMode(Context pContext,boolean pIsNightMode){
		SharedPreferences sharedPreferences=pContext.getSharedPreferences(SETTING_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sharedPreferences.edit();
		editor.putBoolean(SETTING_IS_NIGHTMODE, pIsNightMode);
		editor.commit();
	}
	public static void saveTextSize(Context pContext,float pProgress){
		SharedPreferences sharedPreferences=pContext.getSharedPreferences(SETTING_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sharedPreferences.edit();
		// The value is stored under the text-size key, so getSetting returns it as the text size.
		editor.putFloat(SETTING_TEXTSIZE, pProgress);
		editor.commit();
	}
	
	public static SettingEntity getSetting(Context pContext){
		SettingEntity mSetting=new SettingEntity();
		SharedPreferences sharedPreferences=pContext.getSharedPreferences(SETTING_PREFERENCES, Context.MODE_PRIVATE);
		// When nothing has been saved yet, night mode defaults to on and the text size defaults to
		// 18.
		mSetting.setNightMode(sharedPreferences.getBoolean(SETTING_IS_NIGHTMODE, true));
		mSetting.setTextSize(sharedPreferences.getFloat(SETTING_TEXTSIZE, 18));
		return mSetting;
	}
}
