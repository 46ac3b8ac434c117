/*
 * Sends the soft id to the init endpoint and records whether credit checking is required. The
 * check is on only when the response's "checkscore" tag holds 1; any other value turns it off, and
 * it stays off if the tag never appears.
 */
package com.solrano.ads.bll;

import android.content.Context;

import com.solrano.ads.config.UrlConfig;

import solrano.base.bll.BllSimple;

public class BllInit extends BllSimple
{
	private static final long serialVersionUID = -2376742505773346346L;

	@Override
	public void startTag() throws Exception 
	{
		if(isName("checkscore"))
		{
			setToCheckScore(getTextInt() == 1);
		}
	}

	public  void getInitInfo(Context context,String softId) 
	{
		String postData = "softid="+softId;
		get(context, UrlConfig.InitUrl,postData,null);
	}

	public BllInit(){}

	private boolean mIsToCheckScore = false;

	/**
	 * 设置是否需要进行积分检查
	 * 
	 * @param isToCheckScore
	 */
	public void setToCheckScore(boolean isToCheckScore)
	{
		mIsToCheckScore = isToCheckScore;
	}

	/**
	 * 获取是否需要检查积分
	 * 
	 * @return
	 */
	public boolean isToCheckScore()
	{
		return mIsToCheckScore;
	}
}
