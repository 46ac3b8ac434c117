package solrano.base.gy;

import android.app.Activity;
import android.os.AsyncTask;

import solrano.base.bll.BllXmlPull;
import solrano.base.bll.CPage;
import solrano.coustom.view.ListViewLM;

/**
 * 为 ListViewLM 取一页数据的任务：子类在 doInBackground 中用 getPage() 请求并把结果放入 mBll，
 * 完成后在 UI 线程交给列表的 adapter（刷新时先清空）并刷新列表。运行期间列表标记为忙。
 *
 * @param <A> 列表的 adapter 类型
 * @param <B> 数据类型
 */
public abstract class GyTask<A extends GyAdapter<B>, B extends BllXmlPull> extends AsyncTask<String, Object, String> {
	protected Activity mActivity;
	/** 本次取得的数据 */
	protected B mBll;

	private ListViewLM mListViewLM;
	/** 是否先显示缓存文件中的数据 */
	private boolean mIsReadFile;
	/** 是否刷新：从第一页取，结果替换原列表 */
	private boolean mIsRefresh;
	/** 本次请求用的分页状态（列表当前分页的副本，请求失败不影响列表） */
	private CPage mPage;
	/** 已显示缓存数据，结果到达时要替换它 */
	private boolean mIsFileShowed = false;

	public GyTask(Activity act, ListViewLM listViewLM, boolean isReadFile, boolean isRefresh) {
		mActivity = act;
		mListViewLM = listViewLM;
		mIsReadFile = isReadFile;
		mIsRefresh = isRefresh;
	}

	@SuppressWarnings("unchecked")
	private A getAdapter() {
		return (A) mListViewLM.getGyAdapter();
	}

	/**
	 * 在 UI 线程取列表当前的分页：刷新时为新分页，否则为列表分页的副本，
	 * 所以"加载更多"请求下一页
	 */
	@Override
	protected void onPreExecute() {
		mListViewLM.setBindingTask(true);
		CPage listPage = getAdapter().getBll().mPage;
		mPage = mIsRefresh ? new CPage() : new CPage(listPage);
	}

	/** 本次请求的分页 */
	protected CPage getPage() {
		return mPage;
	}

	/**
	 * 在 doInBackground 中读出缓存到 mBll 后调用：构造时 isReadFile 为 true 则先显示这份数据
	 */
	protected void publishFileReaded() {
		if (mIsReadFile) {
			publishProgress(mBll);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onProgressUpdate(Object... values) {
		A adapter = getAdapter();
		adapter.clearBll();
		adapter.addBll((B) values[0]);
		mIsFileShowed = true;
		mListViewLM.notifyDataSetChanged();
	}

	/**
	 * 结果交给 adapter：刷新时先清空；已显示缓存时，取到数据才替换缓存；再加载新条目的图片
	 */
	@Override
	protected void onPostExecute(String result) {
		A adapter = getAdapter();
		if (mIsRefresh || (mIsFileShowed && mBll != null && mBll.getSize() > 0)) {
			adapter.clearBll();
		}
		int first = adapter.getCount();
		adapter.addBll(mBll);
		adapter.loadImage(first, adapter.getCount());
		mListViewLM.setBindingTask(false);
		mListViewLM.notifyDataSetChanged();
	}
}
