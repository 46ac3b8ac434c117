/*
 * A serializable record of one ad entry, filled field by field by BllAds while it parses the list
 * XML and read by the adapter and click handler. Every field has a default: 0 for the numbers and
 * "" for the strings, so a missing tag or attribute leaves that value rather than null. The fee
 * and URL type are stored as raw ints and read through boolean helpers.
 */
package com.solrano.ads.object;

import java.io.Serializable;

public class AdInfo implements Serializable
{
	private int mAppId = 0;
	
	public void setAppId(int appid)
	{
		mAppId = appid;
	}
	
	public int getAppid()
	{
		return mAppId;
	}
	
	private int mDownCount = 0;
	
	public void setDowncount(int downcount)
	{
		mDownCount = downcount;
	}
	
	public int getDownCount()
	{
		return mDownCount;
	}
	
	private int mIsFee = 0;
	
	public void setIsFee(int isFee)
	{
		mIsFee = isFee;
	}
	
	/**
	 * Only the value 1 counts as paid; 0, 2 or negative values all count as free.
	 */
	public boolean isFee()
	{
		return 1 == mIsFee;
	}
	
	private int mScore = 0;
	
	public void setScore(int score)
	{
		mScore = score;
	}
	
	public int getScore()
	{
		return mScore;
	}

	private int mPosition = 0;
	
	/**
	 * Position forms part of the adapter's image cache file name, together with the app id.
	 */
	public void setPosition(int position)
	{
		mPosition = position;
	}
	
	public int getPosition()
	{
		return mPosition;
	}

	private int mUrlType = 0;

	public void setUrlType(int urltype)
	{
		mUrlType = urltype;
	}

	public int getUrlType() 
	{
		return mUrlType;
	}

	/**
	 * URL type 0 means the click starts a download; any other value opens a web page instead.
	 */
	public boolean isUrlToDownload()
	{
		return getUrlType() == 0;
	}

	private String mAddTime = "";
	
	public void setAddTime(String addtime)
	{
		mAddTime = addtime;
	}
	
	public String getAddTime()
	{
		return mAddTime;
	}
	
	private String mFileSize = "";
	
    public void setFileSize(String filesize)
    {
    	mFileSize = filesize;
    }
    
    public String getFileSize()
    {
    	return mFileSize;
    }
    
    private String mTitle = "";
    
    public void setTitle(String title)
    {
    	mTitle = title;
    }
    
    public String getTitle()
    {
    	return mTitle;
    }
    
    private String mFileName = "";
    
    public void setFileName(String filename)
    {
    	mFileName = filename;
    }
    
    public String getFileName()
    {
    	return mFileName;
    }
    
    private String mPic = "";
    
    public void setPic(String pic)
    {
    	mPic = pic;
    }
    
    public String getPic()
    {
    	return mPic;
    }

    private int mSorceAward = 0;

    public void setSorceAward(int sorceAward)
    {
    	mSorceAward = sorceAward;
    }

    public int getSorceAward()
    {
    	return mSorceAward;
    }
    
	private static final long serialVersionUID = -6110831491891774171L;

}
