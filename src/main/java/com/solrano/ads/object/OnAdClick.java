/*
 * Click handler for an ad view, where each subclass supplies the ad through getAdInfo. Every click
 * builds the download-count URL from the ad's app id. URL type 0 queues a download of that URL
 * under the ad's file name, tagged with its award credits; any other type opens the URL in a web
 * view.
 */
package com.solrano.ads.object;

import android.content.Context;
import android.view.View;

import com.solrano.ads.config.UrlConfig;
import com.solrano.download.object.DownloadManager;
import com.solrano.download.object.FileSeed;

import solrano.base.act.SimpleWebViewAct;
import solrano.base.bll.BllObject;

public abstract class OnAdClick implements View.OnClickListener
{
	public OnAdClick(Context context)
	{
		mContext = context;
	}
	
	@Override
	public void onClick(View v) 
	{
		AdInfo adInfo = getAdInfo();
		//经下载计数接口访问
		String url = UrlConfig.DownLoadCount + "?" + BllObject.getParams("appid=" + adInfo.getAppid());
		if (adInfo.isUrlToDownload())
		{
			FileSeed fileSeed = new FileSeed(url, adInfo.getFileName());
			fileSeed.setTag(adInfo.getSorceAward());
			DownloadManager.getInstance().downLoad(mContext, fileSeed, true);
		}
		else
		{
			SimpleWebViewAct.loadUrl(mContext, url);
		}
	}

	/**
	 * 获取广告信息
	 * 
	 * @return
	 */
	public abstract AdInfo getAdInfo();
	
	Context mContext;
	
}
