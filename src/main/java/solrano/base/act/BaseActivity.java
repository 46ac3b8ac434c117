/*
 * Abstract activity base that keeps process-wide state in static fields: how many instances are
 * created and not yet destroyed, the most recently resumed activity, and a stop flag. onCreate
 * calls init, which runs prepare, initView, initData and initAction in that order when
 * getPreDataComeWith is true, and otherwise finishes. exitSystem sets the stop flag, so any
 * instance that later resumes or receives a new intent finishes. When the count drops to zero, the
 * flag is cleared and the current-activity reference is set to null. The options menu is never
 * shown, because onPrepareOptionsMenu returns false.
 */
package solrano.base.act;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;

import solrano.base.config.BaseGlobal;
import solrano.base.utils.Util;
import solrano.coustom.view.PopupDialog;

public abstract class BaseActivity extends Activity {
	/** 当前Act引用 */
	private static Activity mCurAct;
	/** Act被开启计数计数 */
	private static int mActivityCount = 0;
	/** 弹出窗口 */
	protected PopupDialog mPopupDialog;
	/** 设置True则直接关闭 App */
    private static volatile boolean mIsStopProsses = false;
	protected Activity mSelfAct;

	public BaseActivity() {
		super();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSelfAct = this;
		// The count goes up before init, so an activity that finishes inside init is still counted
		// and balanced by the decrement in onDestroy.
		mActivityCount++;
		// 先于 onStart() 执行
		init();
	}

	/** 返回Intent携带的Bundle，没有则返回新的空Bundle */
	protected Bundle getBundle() {
		Intent mIntent = getIntent();
		Bundle mBundle;
		// getExtras is null when the intent carries no extras, and that case falls through to a
		// new Bundle.
		if (mIntent != null && (mBundle = mIntent.getExtras()) != null) {
			return mBundle;
		}
		// A new Bundle is returned on each call, so values put into it are not kept anywhere.
		return new Bundle();
	}

	/**
	 * 从前界面获取的的数据
	 * 
	 * @return 是否携带有用数据(子类可以重写 初始化的逻辑)
	 */
	protected boolean getPreDataComeWith() {
		return true;
	}

	/**
	 * 与init()操作一同执行的方法(客户端可以实现 viewmodel 相关准备工作) init() 操作包含(initView();
	 * initData(); initAction() 方法)
	 */
	protected void prepare() {
	}

	/**
	 * The order matters: views must exist before initData fills them and before initAction
	 * attaches listeners to them.
	 */
	protected void init() {
		if (getPreDataComeWith()) {
			prepare();
			initView();
			initData();
			initAction();
		} else {
			finish();
		}
	}

	/** 初始化视图 */
	protected abstract void initView();

	/** 初始化数据 */
	protected abstract void initData();

	/** 初始化点击等动作事件 */
	protected abstract void initAction();

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mIsStopProsses) {
			finish();
		} else {
			// 设置屏幕方向
			setRequestedOrientation(BaseGlobal.getCustomOrientation());
			// The reference is not cleared on pause, so it stays on this activity until another
			// one resumes or the count reaches zero.
			setCurrentAct(this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		if (mIsStopProsses) {
			finish();
		} else {
			super.onNewIntent(intent);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);	
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mActivityCount--;
		// When the last instance is destroyed, the stop flag is cleared, so a later launch in the
		// same process runs normally.
		if (mActivityCount == 0) {
			setStopProsses(false);
			setCurrentAct(null);
		}
	}

	/***
	 * 停止任何进程，并尝试将屏幕亮度调整到系统标准，退出应用程序
	 */
	public void exitSystem() {
		// The flag is static, so every live subclass instance sees it.
		setStopProsses(true);
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		nm.cancelAll();
		Util.backToSysBrightModle(this);
		finish();
	}

	private static void setStopProsses(boolean mIsStopProsses) {
		BaseActivity.mIsStopProsses = mIsStopProsses;
	}

	private void setCurrentAct(Activity act) {
		mCurAct = act;
	}

	public static Activity getCurrentAct() {
		return mCurAct;
	}

	/**
	 * 设置弹出窗口的显示模式
	 * @param mode 显示模式
	 */
	public void switchShowState(int mode) {
		if(mPopupDialog != null){
			mPopupDialog.switchShowState(mode);
		}
	}


	/***
	 * 创建自定义菜单选项<br>
	 * 菜单选项需要定制
	 */
	protected boolean creatCustomMenu() {
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return creatCustomMenu();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Returning false here keeps the options menu from being displayed.
		return false;
	}
}
