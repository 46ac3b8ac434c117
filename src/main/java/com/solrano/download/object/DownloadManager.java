/*
 * A singleton that starts, restarts, deletes, renames and opens downloads, and asks the user
 * through a CustomDialog wherever a choice is needed. Every start goes through downloadTask or
 * newDownloadTask, where RecodeInfo supplies the FileSeed to run or null. The list adapter is then
 * refreshed, a status-bar notification may be shown, and a DownloadTask is built over the seed and
 * the shared RecodeInfo. The class initializer creates the save directory and the instance when
 * the class loads. The notification polls the seed's state every 3 seconds on a Handler, and
 * onDownloadFinished passes finished seeds to one registered listener.
 */
package com.solrano.download.object;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.RemoteViews;

import com.solrano.download.DownloadManagerAct;
import com.solrano.download.ExpandableListAdapter;
import com.solrano.download.R;

import java.io.File;

import solrano.base.application.BaseApplication;
import solrano.base.config.BaseGlobal;
import solrano.base.utils.CMessage;
import solrano.base.utils.FileUtil;
import solrano.coustom.view.CustomDialog;
import solrano.coustom.view.CustomDialog.CustomDialogCallback;

/**
 * 此类负责控制下载的具体实现，同时提供调用下载的接口供外部调用
 * 
 * 
 */
public class DownloadManager {
	/** 下载管理器单例实现 */
	private static DownloadManager mDownloadManager;
	/** 主界面listItem的适配器 */
	private static ExpandableListAdapter mAdapter;

	/**
	 * The same RecodeInfo instance is passed to every DownloadTask this class builds, so the
	 * manager and the tasks work on one record.
	 */
	public RecodeInfo mRecodeInfo;

	static {
		// This runs once at class load, so the directory exists before any code can reach
		// getInstance.
		FileUtil.openOrCreatDir(BaseGlobal.getDownloadFileSavePath());
		mDownloadManager = new DownloadManager();
	}

	private DownloadManager() {
		mRecodeInfo = RecodeInfo.getInstance();
		// The notification's click target defaults to DownloadManagerAct; setManagerAct can
		// replace it.
		setManagerAct(DownloadManagerAct.class);
	}

	public static DownloadManager getInstance() {
		return mDownloadManager;
	}

	// 设置适配器
	public static void setAdapter(ExpandableListAdapter adapter) {
		// Being static, it holds only one adapter at a time, and renewSurface does nothing until
		// one is set.
		mAdapter = adapter;
	}

	/** 重新下载 */
	public void reLoad(final Context context, final FileSeed fileSeed) {
		new CustomDialog(context).setCustomTitle("重新下载")
				.setCustomMsg(String.format("确定重新下载 \"%s\"?", fileSeed.getFileName())).setOnOKClickListener(new CustomDialogCallback() {
					@Override
					public void call(String[] textInputed) {
						// After confirmation, the record and the local file are removed, the seed
						// is reset, and the download starts again with a notification.
						deleteFile(fileSeed, true);
						fileSeed.reset();
						downloadTask(context, fileSeed, true);
					}
				}).show();
	}

	/** 下载 ：先显示输入文件名对话框 */
	public void downLoad(final Context context, final String url) {
		// This seed only proposes a name for the edit field; missing or empty input cancels,
		// otherwise a new seed is built from the URL and the typed name.
		final FileSeed mFileSeed = new FileSeed(url);
		new CustomDialog(context).setCustomTitle("下载提示").setCustomMsg("输入下载后的文件名称\n").setEditTextAShow(mFileSeed.getFileName())
				.setOnOKClickListener(new CustomDialogCallback() {
					public void call(String[] textInputed) {
						if (textInputed == null || textInputed.length <= 0 || textInputed[0].length() <= 0)
							return;
						downLoad(context, url, textInputed[0]);
					}
				}).show();
	}

	/** 下载 ：指定保存文件名 */
	public void downLoad(Context context, String url, String fileName) {
		downLoad(context, new FileSeed(url, fileName));
	}

	/** Manager选择下载 */
	public void downLoad(Context context, FileSeed fileSeed, boolean isShowNotification) {
		// Whether a notification is shown is left to the caller.
		downloadTask(context, fileSeed, isShowNotification);
	}

	/** Download选择下载 */
	private void downLoad(Context context, FileSeed fileSeed) {
		// A null seed or context is ignored; otherwise the notification is always shown.
		if (fileSeed == null || context == null)
			return;
		downloadTask(context, fileSeed, true);
	}

	/** 开始下载 */
	private void downloadTask(Context context, FileSeed fileSeed, boolean isShowNotification) {
		// RecodeInfo decides what runs and returns a seed or null; on null nothing is refreshed,
		// notified or started, and on a result the returned seed, not the argument, is used from
		// here on.
		fileSeed = mRecodeInfo.downloadFileSeed(fileSeed);
		if (fileSeed != null) {
			renewSurface();
			if (isShowNotification) {// 显示状态栏通知
				showNotification(fileSeed);
			}
			// Nothing keeps a reference to the task object.
			new DownloadTask(context, fileSeed, mRecodeInfo);
		}

	}

	/** 开始一条等待中的下载任务 */
	public void newDownloadTask(Context context) {
		// Takes one waiting seed from RecodeInfo, if there is one, and runs it with a
		// notification.
		FileSeed fs = mRecodeInfo.resumeOneWatingFileSeed();
		if (fs != null) {
			renewSurface();
			showNotification(fs);
			new DownloadTask(context, fs, mRecodeInfo);
		}
	}

	/** 删除文件对话框 */
	public void deleteFileDialog(Context context, final FileSeed fileSeed) {
		new CustomDialog(context).setCustomTitle("删除任务").setCustomMsg("确定删除文件?").setCustomCheckBox("同时删除原文件", true)
				.setOnOKClickListener(new CustomDialogCallback() {
					@Override
					public void call(String[] textInputed) {
						// Index 2 of the dialog result is read as the checkbox; only the exact
						// text "true" also deletes the local file.
						deleteFile(fileSeed, textInputed[2].equals("true"));
					}
				}).show();
	}

	/**
	 * 删除下载项和本地文件 true删除原文件;false不删除
	 */
	public void deleteFile(FileSeed fileSeed, boolean isBothLocalFile) {
		// A running download is only flagged as stopped; its record is then removed and the list
		// refreshed before any file deletion.
		if (fileSeed.isState(DownloadInfoShower.DOWNLOADING)) {// 如果正在下载，则先停止此文件下载
			fileSeed.setState(DownloadInfoShower.DOWNLOAD_STOP);

		}
		mRecodeInfo.remove(fileSeed);
		renewSurface();
		if (isBothLocalFile) {
			File f = new File(fileSeed.getAbsolutePath());
			f.delete();
		}
	}

	/** 下载完成后打开文件 */
	public void openFileDialog(final Context context, final FileSeed fileSeed) {
		// Without a context no dialog can be built, so it returns silently.
		if (context == null) {
			return;
		}

		new CustomDialog(context).setCustomTitle("下载完成")
				.setCustomMsg(fileSeed.getFileName() + "\n已经下载完成!是否打开此文件？").setOnOKClickListener(new CustomDialogCallback() {
					public void call(String[] textInputed) {
						openFile(context, fileSeed);
					}
				}).show();
	}

	/** 打开文件 */
	public void openFile(Context context, FileSeed fileSeed) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);

		String suffix = FileSeed.getSuffix(fileSeed.getFileName());
		String type = getType(suffix);
		// With an unknown suffix the intent carries no data or type, and startActivity may find no
		// handler; that is told to the user.
		if (suffix != null && type != null) {
			intent.setDataAndType(Uri.parse("file://" + fileSeed.getAbsolutePath()), type);
		}
		// Outside an Activity, such as a download finishing with only the application, the viewer
		// needs a task of its own.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			CMessage.Show(context, "没有可以打开此文件的程序");
		}
	}

	public void fileInfoDialog(Context context, final FileSeed fileSeed) {
		// Sizes are shown here as raw byte counts, not in the KB or M form the list row uses.
		String info = "文件名 :" + fileSeed.getFileName() + "\n总大小 :" + fileSeed.getFileSize() + "\n已下载 :" + fileSeed.getLoadedSize() + "\n路   径 :"
				+ fileSeed.getSavePath();
		new CustomDialog(context).setCustomTitle("文件信息").setCustomMsg(info).show();
	}

	public String getType(String suffix) {
		if (suffix == null)
			return null;
		String type = suffix.toLowerCase();
		if (type.endsWith(".apk")) {
			return "application/vnd.android.package-archive";
		} else if (type.endsWith(".jpg") || type.endsWith(".jpeg") || type.endsWith(".bmp")) {
			return "image/*";
		} else if (type.endsWith(".mp3") || type.endsWith(".wma")) {
			return "audio/*";
		} else if (type.endsWith(".mp4") || type.endsWith(".3gp")) {
			return "video/*";
		} else {
			return null;
		}
	}

	public void rename(final Context context, final FileSeed fileSeed) {
		new CustomDialog(context).setCustomTitle("文件重命名").setEditTextAShow(fileSeed.getFileName())
				.setOnOKClickListener(new CustomDialogCallback() {
					@Override
					public void call(String[] textInputed) {
						// Success needs non-null, non-empty input, a new name that is not just a
						// case change, no existing file under the new name and a successful
						// file-system rename; only then does the seed name change and the list
						// refresh.
						boolean result = false;
						if (textInputed != null && textInputed.length > 0) {
							if (textInputed[0].equalsIgnoreCase(fileSeed.getFileName())) {
								return;
							}
							// The path is joined by plain concatenation, so the save path needs
							// its trailing separator.
							File oldf = new File(fileSeed.getSavePath() + fileSeed.getFileName());
							if (oldf != null) {
								File newf = new File(fileSeed.getSavePath() + textInputed[0]);
								if (!newf.exists()) {
									if (oldf.renameTo(newf)) {
										fileSeed.setFileName(textInputed[0]);
										result = true;
									}
								}
							}
						}
						if (result) {
							CMessage.Show(context, "命名成功");
							renewSurface();
						} else {
							CMessage.Show(context, "命名失败");
						}
					}
				}).show();
	}

	/** 更新主界面的ListItem */
	public void renewSurface() {
		// When no adapter is set there is nothing to refresh.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Fetched on the first notification and reused afterwards.
	 */
	NotificationManager manager = null;

	/***************************************************************************
	 * 显示下载通知，每3秒更新进度，超过2分钟后取消并重新显示
	 * 
	 * @param fileSeed
	 */
	public void showNotification(final FileSeed fileSeed) {
		// Uses the application context, not the caller's, so a notification can be posted from any
		// caller.
		final Context context = BaseApplication.instance();
		if (context == null) {
			return;
		}
		if (manager == null) {
			manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		// 每个下载任务应该具有一个唯一的ID
		final int NOTIFICATION_ID = fileSeed.getFileName().hashCode();
		// 1. 通知在状态栏显示的图标
		int icon = R.drawable.download_ing;
		// 2. 通知在状态栏第一次出现的提示文字
		CharSequence tickerText = "下载";
		// 3. 通知产生的时间，通知栏会按时间排序
		long when = System.currentTimeMillis();
		// The ID is the file name's hashCode, so two seeds with the same name share and overwrite
		// one notification.
		final Notification notification = new Notification(icon, tickerText, when);
		// 4. 设置图标
		notification.icon = icon;
		// 5. 构造通知栏上显示的布局内容，这里使用的是非默认样式，文本相关属性都要在这里设定
		notification.contentView = new RemoteViews(context.getPackageName(), R.layout.custom_notify);
		// Starts at 0 of 100; later updates switch to KB units.
		notification.contentView.setProgressBar(R.id.download_bar, 100, 0, false);
		notification.contentView.setTextViewText(R.id.down_item_text1, fileSeed.getFileName());
		notification.contentView.setTextViewText(R.id.down_item_text2, "0%");
		// 6. 点击后自动清除，并设置点击打开的界面
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// With a fixed request code of 100 and FLAG_UPDATE_CURRENT, all download notifications
		// share one PendingIntent that opens the class set by setManagerAct.
		notification.contentIntent = PendingIntent.getActivity(context, 100, new Intent(context, getManagerAct()),
				PendingIntent.FLAG_UPDATE_CURRENT);
		// 用manager把通知显示出来
		manager.notify(NOTIFICATION_ID, notification);
		final long nTime = System.currentTimeMillis();
		// Bound to the calling thread's Looper, so the caller's thread needs one, for example the
		// main thread.
		final Handler mHandler = new Handler();
		Runnable mUpdateTimeTask = new Runnable() {
			public void run() {
				// While downloading, each run either replaces itself after 120000 ms (cancel, a
				// fresh showNotification with its own loop, then return), or hides the
				// notification while the manager screen refreshes, or redraws it, and then
				// reschedules in 3000 ms; any other state cancels the notification and ends the
				// loop.
				if (fileSeed.isState(DownloadInfoShower.DOWNLOADING)) {
					if (System.currentTimeMillis() - nTime >= 120000) {
						// 超过2分钟则关闭通知并重新显示
						manager.cancel(NOTIFICATION_ID);
						showNotification(fileSeed);
						return;
					}

					if (DownloadManagerAct.mIsViewRefreshing) {
						manager.cancel(NOTIFICATION_ID);
					} else {
						int totalSeekBarSize = (int) (fileSeed.getFileSize() / 1024);
						int currentSeekBarValue = (int) (fileSeed.getLoadedSize() / 1024);
						if (totalSeekBarSize != 0) {
							// The percentage is computed from KB values, so 512 of 2048 KB gives
							// 25; a total under 1 KB gives 0 and skips the update, which avoids
							// dividing by zero.
							int percent = currentSeekBarValue * 100 / totalSeekBarSize;
							notification.contentView.setProgressBar(R.id.download_bar, totalSeekBarSize, currentSeekBarValue, false);
							notification.contentView.setTextViewText(R.id.down_item_text1, fileSeed.getFileName());
							notification.contentView.setTextViewText(R.id.down_item_text2, percent + "%");
							if (BaseApplication.instance() != null) {
								manager.notify(NOTIFICATION_ID, notification);
							}

						}
					}
					mHandler.postDelayed(this, 3000);
				} else {
					manager.cancel(NOTIFICATION_ID);
				}
			}
		};
		mHandler.removeCallbacks(mUpdateTimeTask);
		// The first check runs 100 ms after posting.
		mHandler.postDelayed(mUpdateTimeTask, 100);
	}

	private Class<?> mManagerAct;

	/** 描  述：设置下载管理器所在类名 */
	public void setManagerAct(Class<?> managerAct) {
		this.mManagerAct = managerAct;
	}

	public Class<?> getManagerAct() {
		return mManagerAct;
	}

	private OnDownloadStateChange mDownloadStateChange;

	/**
	 * 描 述：供有需要下载场合下使用的的监听器
	 * */
	public void setOnDownloadStateChange(OnDownloadStateChange downloadStateChange) {
		// Holds one listener; a later call replaces the earlier one.
		mDownloadStateChange = downloadStateChange;
	}

	public OnDownloadStateChange getDownloadStateChange() {
		return mDownloadStateChange;
	}

	public void onDownloadFinished(FileSeed fileSeed) {
		// Passes the finished seed to the registered listener, if one is set.
		if (mDownloadStateChange != null) {
			if (mDownloadStateChange.loadFinished(fileSeed)) {
				return;
			}
		}
	}

}
