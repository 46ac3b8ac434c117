package solrano.base.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示信息（Toast）
 */
public class CMessage {

	/** 在 UI 线程中显示提示 */
	public static void Show(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 可在任意线程调用：提示被投递到主线程显示
	 */
	public static void ShowTask(final Context context, final String msg) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Show(context, msg);
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Show(context, msg);
			}
		});
	}
}
