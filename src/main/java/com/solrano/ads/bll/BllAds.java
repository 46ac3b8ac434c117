/*
 * Fetches an ad list and parses its XML into AdInfo entries. startTag opens an entry on "adinfo"
 * and reads its attributes by position, and later title, filename and icon tags fill that open
 * entry. endTag appends the entry when "adinfo" closes. getBllAds and getBllAds2 send the same
 * request, the second passing a per-order cache file. Both stamp mTime, which isOutOfData compares
 * against a 30-minute limit.
 */
package com.solrano.ads.bll;

import android.content.Context;

import com.solrano.ads.config.AdGlobal;
import com.solrano.ads.config.UrlConfig;
import com.solrano.ads.object.AdInfo;

import java.util.ArrayList;
import java.util.List;

import solrano.base.bll.BllObject;
import solrano.base.bll.CPage;
import solrano.base.config.BasePath;

/**
 * 广告列表
 * 
 */
public class BllAds extends BllObject 
{
	@Override
	public int getSize() 
	{
		return mAdInfoList.size();
	}
	
	@Override
	public void startTag() throws Exception 
	{
		if(isName("adinfo"))
		{
			mTmp = new AdInfo();
			if (getAttributeCount() > 0)
			{
				// Attributes are read by index, so the response must list them in exactly this
				// order: app id, download count, fee, score, position, URL type, add time, file
				// size, award.
				int i = 0;
				mTmp.setAppId(getAttributeValueInt(i++));
				mTmp.setDowncount(getAttributeValueInt(i++));
				mTmp.setIsFee(getAttributeValueInt(i++));
				mTmp.setScore(getAttributeValueInt(i++));
				mTmp.setPosition(getAttributeValueInt(i++));
				mTmp.setUrlType(getAttributeValueInt(i++));
				mTmp.setAddTime(getAttributeValue(i++));
				mTmp.setFileSize(getAttributeValue(i++));
				mTmp.setSorceAward(getAttributeValueInt(i++));
			}
		}
		else if(mTmp != null)
		{
			if(isName("title"))
	    	{
				mTmp.setTitle(getText());
	    	}
			else if(isName("filename"))
			{
				mTmp.setFileName(getText());
			}
			else if(isName("icon"))
			{
				mTmp.setPic(getText());
			}
		}
		else
		{
			super.startTag();
		}
	}
	
	@Override
	public void endTag() throws Exception 
	{
		// A closing tag commits the entry and clears mTmp, so the next child tags cannot write
		// into it.
		if(mTmp != null && isName("adinfo"))
		{
			mAdInfoList.add(mTmp);
			mTmp = null;
		}
	}

	public long mTime;
	
	/**
     * 根据条件返回广告列表
     */
    public BllAds getBllAds(Context context, int order, int showCount,
			CPage page, boolean isShowProgress) {
		// For order 1 and showCount 5 this gives "order=1&pos=5&softid=" followed by the stored
		// soft id.
		String postData = "order=" + order + "&pos=" + showCount + "&softid="
				+ AdGlobal.getSoftId();
		get(context, UrlConfig.AdListUrl, postData, page, isShowProgress);
		mTime = System.currentTimeMillis();
		return this;
	}
    
    /**
     * 根据条件返回广告列表（使用本地缓存文件）
     */
    public BllAds getBllAds2(Context context, int order, int showCount,
			CPage page, boolean isShowProgress) {
		String postData = "order=" + order + "&pos=" + showCount + "&softid="
				+ AdGlobal.getSoftId();
		get(context, UrlConfig.AdListUrl, postData, page, getCacheFilePath(order));
		mTime = System.currentTimeMillis();
		return this;
	}
    
    public static String getCacheFilePath(int order){
    	// There is one file per order value; order 2 maps to "listAd2" in the internal "ad/"
    	// directory.
    	return BasePath.getInternalPath("ad/") + "listAd" + order;
    }
    
    public boolean isOutOfData(){
    	// 30 * 60 * 1000 = 1,800,000 ms. Because mTime starts at 0, an instance that was never
    	// fetched counts as stale.
    	return System.currentTimeMillis() - mTime > 30 * 60 * 1000L;//30分钟
    }
    
    public BllAds(){}
    
    public List<AdInfo> mAdInfoList= new ArrayList<AdInfo>(5);
    
    /**
     * The entry being parsed is marked transient, so it stays out of the serialized form.
     */
    private transient AdInfo mTmp;

	private static final long serialVersionUID = 1137881976071996820L;

	
}
