/*
 * Background task that creates a new BllAds and has it fetch ads for the stored order and
 * position, the page from getPage(), and the message flag. The result is left in the inherited
 * mBll field.
 */
package com.solrano.ads.task;

import android.app.Activity;

import com.solrano.ads.adapter.AdInfoAdapter;
import com.solrano.ads.bll.BllAds;

import solrano.base.gy.GyTask;
import solrano.coustom.view.ListViewLM;

/**
 * 获取广告信息
 */
public class GetAdInfoTask extends GyTask<AdInfoAdapter, BllAds> {

    /**
     * Defaults to 2, but the only constructor always overwrites it with a_order.
     */
    private int mOrder = 2;
    private int mPosition;
    private boolean mIsMessageShow = true;

    public GetAdInfoTask(Activity a_act, ListViewLM a_lvwlm, boolean a_isReadFile, boolean a_isRefresh, int a_order, int a_position, boolean a_isMessageShow) {
        super(a_act, a_lvwlm, a_isReadFile, a_isRefresh);

        mOrder = a_order;
        mPosition = a_position;
        mIsMessageShow = a_isMessageShow;
    }

    @Override
    protected String doInBackground(String... a_params) {
        mBll = new BllAds();
        mBll.getBllAds(mActivity, mOrder, mPosition, getPage(), mIsMessageShow);

        // Returns null because the fetched data is carried in mBll rather than in the return
        // value.
        return null;
    }
}
