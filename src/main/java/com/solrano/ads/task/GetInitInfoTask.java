/*
 * Background task that, only while AdGlobal's check-score flag is off, fetches init info for the
 * soft id and stores the returned check-score flag back into AdGlobal.
 */
package com.solrano.ads.task;

import android.content.Context;

import com.solrano.ads.bll.BllInit;
import com.solrano.ads.config.AdGlobal;

import solrano.base.task.BaseTask;

/**
 * 获取初始化信息
 *
 */
public class GetInitInfoTask extends BaseTask {

    public GetInitInfoTask(Context a_context) {
        super(a_context);

    }

    @Override
    protected String doInBackground(String... a_params) {
        // 尚未开启签到检查时才获取初始化信息
        if (!AdGlobal.isToCheckScore(mContext)) {
            // 获取是否要执行签到操作
            BllInit init = new BllInit();
            init.getInitInfo(mContext, AdGlobal.getSoftId());


            // Storing true here makes the guard above skip the fetch on later runs, while a stored
            // false lets the next run fetch again.
            AdGlobal.setToCheckScore(mContext, init.isToCheckScore());

        }


        return null;
    }
}
