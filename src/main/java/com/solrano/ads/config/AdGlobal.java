/*
 * Holds process-wide ad settings in static fields. initSoftId loads the soft id from the
 * "softid.txt" asset and returns false if there is no context or the read fails. isToCheckScore
 * reads the default preferences once; null means not loaded yet, and a missing value counts as
 * false. setToCheckScore updates both the cache and the stored preference.
 */
package com.solrano.ads.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import solrano.base.utils.FileUtil;
import solrano.base.utils.Util;

public class AdGlobal 
{
	public static void setSoftId(String softId)
	{
		mSoftId = softId;
	}
	
	public static String getSoftId()
	{
		return mSoftId;
	}
	
	private static String mSoftId = "";
	
	public static boolean initSoftId(Context context)
	{
		if(context == null)
		{
			return false;
		}
		try 
		{
			InputStream is = context.getResources().getAssets().open("softid.txt");
			if(is == null)
			{
				return false;
			}
			setSoftId(FileUtil.ToString(is));
			return true;
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		return false;
	}
	
	public static boolean isToCheckScore(Context context) 
	{
		if(mIsToCheckScore == null)
		{
			mIsToCheckScore = Util.getBooleanFromDefaultPreferences(context, AdKey.KEY_CHECK_SCORE_PREFERNCES, false);
		}
		return mIsToCheckScore;
	}

	public static void setToCheckScore(Context context, boolean isToCheckScore) 
	{
		mIsToCheckScore = isToCheckScore;
		Util.putBooleanToDefaultPreferences(context, AdKey.KEY_CHECK_SCORE_PREFERNCES, isToCheckScore);
	}
	
	private static Boolean mIsToCheckScore;
}
