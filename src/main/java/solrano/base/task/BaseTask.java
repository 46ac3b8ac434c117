package solrano.base.task;

import android.content.Context;
import android.os.AsyncTask;

/**
 * 后台任务基类，子类只需实现 doInBackground
 */
public abstract class BaseTask extends AsyncTask<String, Integer, String> {
	protected Context mContext;

	public BaseTask(Context context) {
		mContext = context;
	}
}
