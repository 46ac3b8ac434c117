/*
 * Start screen: it shows the main layout, sleeps 300 ms on a background thread, and then opens the
 * bookshelf through BllBookshelf.analysisAndExecute and finishes. onDestroy sets isStop, so if the
 * screen is closed during the wait the jump is skipped.
 */
package com.solrano.novel;

import android.os.AsyncTask;

import com.solrano.ads.R;
import com.solrano.bll.BllBookshelf;

import solrano.base.act.BaseActivity;

public class MainActivity extends BaseActivity {
	/**
	 * 是否被停止
	 * */
	private boolean isStop = false;

	@Override
	protected void initView() {
		setContentView(R.layout.main);
	}

	@Override
	protected void initAction() {

	}

	@Override
	protected void initData() {
		// 短暂延时后跳转到书架
		new AsyncTask<Object, Object, Object>() {

			@Override
			protected Object doInBackground(Object... params) {
				try {
					// An interrupted sleep is only logged; the jump still happens when
					// doInBackground returns.
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				// onPostExecute runs on the UI thread, like onDestroy, so isStop is read and
				// written on that one thread.
				if (!isStop) {
					// 跳转
					BllBookshelf.analysisAndExecute(MainActivity.this);
					MainActivity.this.finish();
				}
			}
		}.execute();
	}

	@Override
	protected void onDestroy() {
		isStop = true;
		super.onDestroy();
	}
}
