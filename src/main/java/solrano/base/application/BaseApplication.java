package solrano.base.application;

import android.app.Application;

/**
 * 应用基类，提供不需传入 Context 的全局实例
 */
public class BaseApplication extends Application {

	private static BaseApplication mInstance;

	/**
	 * The instance is captured here, not in onCreate(), because BasePath's static initialiser asks
	 * for it before a subclass calls super.onCreate().
	 */
	public BaseApplication() {
		mInstance = this;
	}

	public static BaseApplication instance() {
		return mInstance;
	}
}
