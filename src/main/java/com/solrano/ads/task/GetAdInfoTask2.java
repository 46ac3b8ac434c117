/*
 * Cache-first variant of the ad task. doInBackground reads a BllAds saved under the order's cache
 * path and, if it has at least one entry, puts it in mBll and calls publishFileReaded(). It then
 * replaces mBll with a new BllAds filled by getBllAds2 for the order, position, current page and
 * message flag.
 */
package com.solrano.ads.task;

import android.app.Activity;

import com.solrano.ads.adapter.AdInfoAdapter;
import com.solrano.ads.bll.BllAds;

import solrano.base.gy.GyTask;
import solrano.base.utils.ObjectIO;
import solrano.coustom.view.ListViewLM;

/**
 * 获取广告信息, 包括缓存获取
 */
public class GetAdInfoTask2 extends GyTask<AdInfoAdapter, BllAds> {

    private int mOrder = 2;
    private int mPosition;
    private boolean mIsMessageShow = true;

    public GetAdInfoTask2(Activity a_act, ListViewLM a_lvwlm, boolean a_isReadFile, boolean a_isRefresh, int a_order, int a_position, boolean a_isMessageShow) {
        super(a_act, a_lvwlm, a_isReadFile, a_isRefresh);

        mOrder = a_order;
        mPosition = a_position;
        mIsMessageShow = a_isMessageShow;
    }

    @Override
    protected String doInBackground(String... a_params) {
        // 缓存文件获取
        BllAds bllAdsFromFile = (BllAds) ObjectIO.readObject(BllAds.getCacheFilePath(mOrder));

        // A null read or an empty cached list is skipped, so nothing is published in that case.
        if (bllAdsFromFile != null && bllAdsFromFile.getSize() > 0) {// 存在符合条件的缓存
            mBll = bllAdsFromFile;
            publishFileReaded();
        }

        // 广告信息获取
        mBll = new BllAds();
        mBll.getBllAds2(mActivity, mOrder, mPosition, getPage(), mIsMessageShow);

        return null;
    }
}
