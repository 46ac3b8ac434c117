/*
 * Binds each AdInfo in a BllAds list to an ItemSoftBrief row for a list widget. getView reuses a
 * recycled row or builds a new one, then fills the title, icon, fee label, download count, rating
 * and size. When the static credits flag is on, it also fills the award text. addBll merges a
 * later page of results into the adapter's own BllAds, and clearBll empties the list and resets
 * paging. The image URL and cache-path overrides give GyAdapter one image per row, keyed by
 * position.
 */
package com.solrano.ads.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.solrano.ads.R;
import com.solrano.ads.bll.BllAds;
import com.solrano.ads.object.AdInfo;
import com.solrano.ads.view.ItemSoftBrief;

import solrano.base.config.BasePath;
import solrano.base.gy.GyAdapter;
import solrano.base.utils.Util;

/** 
 * 广告适配器
 */
public class AdInfoAdapter extends GyAdapter<BllAds>
{
	@Override
	public int getCount() 
	{
		
		return mBll.getSize();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ItemSoftBrief tmp;
		if (convertView != null)
		{
			tmp = (ItemSoftBrief) convertView;
		}
		else
		{
			tmp = new ItemSoftBrief(mContext);
			// The icon is made square at one sixth of the screen width; a 1080 px wide screen
			// gives 180 x 180 px.
			int width = Util.getWidthPixels(mContext) / 6;
			tmp.mIconIv.getLayoutParams().height = width;
			tmp.mIconIv.getLayoutParams().width = width;
			
			//设置积分的visible
			tmp.mSorceAwardTv.setVisibility(isCreditsShow()?View.VISIBLE:View.GONE);
			
		}
		
		AdInfo soft = mBll.mAdInfoList.get(position);
		tmp.mNameTv.setText(soft.getTitle());
		tmp.mIconIv.setImageBitmap(getBitmap(position));
		tmp.mChargeTv.setText(soft.isFee() ? mIsChange : mIsFree);
		// The suffix is a string resource joined after the raw count, so a count of 1200 shows as
		// 1200 followed by that suffix.
		tmp.mLoadCountTv.setText(soft.getDownCount() + mSuffixLoadCount);
		tmp.mRatingBarA.mRatingBar.setRating(soft.getScore());
		// The size string is shown as sent with "MB" appended, so "3.2" becomes "3.2MB".
		tmp.mSizeTv.setText(soft.getFileSize() +"MB");
		
		if(isCreditsShow())
		{
			String sorceAwardValue = "";
			// An award of zero or less leaves the text empty, so a recycled row does not keep a
			// previous ad's award.
			if(soft.getSorceAward()>0)
			{
				sorceAwardValue = soft.getSorceAward() + mSuffixSorceAward; 
			}
			tmp.mSorceAwardTv.setText(sorceAwardValue);
			
		}
		
		return tmp;
	}
	
	@Override
	public void addBll(BllAds newBll) 
	{
		// A null or empty page is ignored, which keeps the current page state from being replaced
		// by an empty result.
		if (newBll != null && newBll.getSize() > 0)
		{
			mBll.mAdInfoList.addAll(newBll.mAdInfoList);
			mBll.mPage = newBll.mPage;
		}
	}
	
	@Override
	public void clearBll() 
	{
		mBll.mAdInfoList.clear();
		mBll.mPage.reset();
	}
	
	@Override
	public String getItemImgUrl(int position) 
	{
		AdInfo soft = mBll.mAdInfoList.get(position);
		return soft.getPic();
	}
	
	@Override
	public String getItemImgLocalPath(int position) 
	{	
		AdInfo soft = mBll.mAdInfoList.get(position);
		// The name joins app id and position with "p"; app id 42 at position 3 gives the cache
		// path plus "42p3".
		return BasePath.getCachePath() + soft.getAppid() + "p" + soft.getPosition();
	}
	
	public AdInfoAdapter(Context context, BllAds bll,
			boolean isImgToFileCache, boolean isImgDeleteAfter) 
	{
		super(context, bll, isImgToFileCache, isImgDeleteAfter);
		mSuffixLoadCount = context.getString(R.string.suffix_load);
		mSuffixSorceAward = context.getString(R.string.sorce_award);
		
		mIsFree = context.getString(R.string.free);
		mIsChange = context.getString(R.string.charge);
	}
	
	String mSuffixLoadCount;
	
	String mSuffixSorceAward;
	
	String mIsFree;
	
	String mIsChange;
	
	/**
	 * The flag is static, so it applies to every adapter instance and is read each time a row is
	 * built or bound.
	 */
	public static void setCreditsShow(boolean isCreditsShow)
	{
		mIsCreditsShow = isCreditsShow;
	}
	
	public static boolean isCreditsShow()
	{
		return mIsCreditsShow;
	}
	
	private static boolean mIsCreditsShow = false;
	
}
