/*
 * Shows download tasks in an expandable list with two groups: group 0 holds unfinished tasks and
 * group 1 finished ones, both read from the shared DownloadManager's RecodeInfo through
 * ExpandableListAdapter. While the activity is resumed, a Handler-posted runnable samples each
 * loading task every 500 ms, updates its speed and refreshes the list; onPause cancels it.
 * Long-pressing a task opens a menu dialog whose items depend on the group and the task's state,
 * and each item is passed to a DownloadManager call. A "FileSeed" extra is handled once on resume,
 * and the download record is saved on destroy.
 */
package com.solrano.download;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.solrano.download.object.DownloadManager;
import com.solrano.download.object.FileSeed;
import com.solrano.download.object.RecodeInfo;

import java.util.List;

import solrano.base.act.BaseActivity;
import solrano.coustom.view.ItemHintMoreAdapter;
import solrano.coustom.view.Params;
import solrano.coustom.view.TitleBarC;

/**
 * 下载管理
 */
public class DownloadManagerAct extends BaseActivity {

		protected ExpandableListView mExListView;
		protected RecodeInfo mRecodeInfo;
		protected DownloadManager mDownloadManager;
		protected ExpandableListAdapter mAdapter;
		protected TitleBarC mTitleBarC;
		
		/**
		 * Menu for a downloading task; its order must match the click handler, where index 0 stops
		 * the task and index 1 deletes it.
		 */
		protected String[] choseArray={"停止下载","删除任务"};
		/**
		 * Menu for other unfinished states; index 0 goes through the state switch in the click
		 * handler.
		 */
		protected String[] choseArray1={"继续下载","删除任务"};
		/**
		 * Order must match cases 0 to 4 of the switch in chose1.
		 */
		protected final String[] choseArray2={"打开文件","删除任务","重新下载","重新命名","文件信息"};

		/**
		 * Static, so the flag is shared by every instance of this activity; it keeps
		 * startViewRefreshListener from starting a second polling loop.
		 */
		public static boolean mIsViewRefreshing=false;
		/**
		 * Order must match which values 0, 1 and 2 in the DOWNLOAD_ERROR branch of the click
		 * handler.
		 */
		protected String[] choseArray3=new String[]{"继续下载","重新下载","删除任务"};
		
		@Override
		protected void initView() {
			setContentView(R.layout.downloadmanager);
			mTitleBarC=(TitleBarC)findViewById(R.id.titlebarc);
			mTitleBarC.setText(0, R.string.download_manager, -1);
			mExListView = (ExpandableListView) findViewById(R.id.expandablelistview);
			mExListView.setGroupIndicator(null);//隐藏指示器
			mExListView.setChildDivider(Params.getDivider());
			mExListView.setDividerHeight(1);
			mExListView.setCacheColorHint(0);
		}

		@Override
		protected void initData() {
			mDownloadManager = DownloadManager.getInstance();
			mRecodeInfo = mDownloadManager.mRecodeInfo;
			mAdapter=new ExpandableListAdapter(this);
			mExListView.setAdapter(mAdapter);
			// Called after setAdapter, because the list needs the adapter's groups before a group
			// can be expanded; it opens the unfinished group.
			mExListView.expandGroup(0);
			DownloadManager.setAdapter(mAdapter);
		}
		
		@Override
		protected void initAction() {
			mTitleBarC.mButtonLeft.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
			mExListView.setOnItemLongClickListener(mChildClickListener);
		}

		@Override
		public void onPause() {
			super.onPause();
			// Removing the callback ends the self-posting loop, so no sampling or list refresh
			// runs while paused.
			sotpViewRefreshListener();
		}
		
		@Override
		public void onResume() {
			super.onResume();
			startViewRefreshListener();
			Intent mIntent=getIntent();
			Bundle mBundle=mIntent.getExtras();
			if(mBundle!=null && mBundle.getSerializable("FileSeed")!=null){
				FileSeed mFileSeed=(FileSeed)mBundle.getSerializable("FileSeed");
				// The extra is removed from the activity's intent, so a later resume of the same
				// intent does not open the dialog again.
				mIntent.removeExtra("FileSeed");
				mDownloadManager.openFileDialog(this, mFileSeed);
			}
		}
		
		@Override
		protected void onDestroy() {
			mDownloadManager.mRecodeInfo.saveToFile();  //保存文件下载记录
			super.onDestroy();
		}
		
		//以下为加载 进度条 速度
		protected Handler mRefreshHandler = new Handler();
		/**
		 * Reposts itself before doing any work, so the 500 ms cycle continues until
		 * removeCallbacks.
		 */
		protected Runnable mRefreshRunnable = new Runnable() {
			int sleep = 500;
			public void run() {
				mRefreshHandler.postDelayed(this, sleep);
				List<FileSeed> loadList = mRecodeInfo.getLoadingList();
				long uTime;
				long nTime;
				for (FileSeed fileSeed : loadList) {
					uTime = fileSeed.getuTime();
					nTime = System.currentTimeMillis();
					// A task is sampled only when a baseline time exists and more than 1 s has
					// passed since it. A task whose uTime is 0 is skipped, and its baseline is not
					// set here.
					if (uTime != 0 && (nTime - uTime) > 1000) {
						// Bytes gained per second since the baseline. For example, 300000 loaded,
						// 100000 at the baseline and 2000 ms elapsed gives 200000 / 2.0 = 100000.
						double speed = (fileSeed.getLoadedSize() - fileSeed.getuLoadedSize())/ ((nTime - uTime) / 1000.0);
						// The speed is kept only if it is non-negative, the window is under 3 s
						// and the baseline size is positive. Either way, the baseline is moved to
						// now below, so a stale window just starts a new one.
						if (speed >= 0 && (nTime - uTime < 3000) && fileSeed.getuLoadedSize() > 0) {
							fileSeed.setSpeed(speed);
						}
						fileSeed.setuLoadedSize(fileSeed.getLoadedSize());
						fileSeed.setuTime(nTime);
					}
				}
				// Runs on every tick, even with no loading tasks, so counts and states shown stay
				// current.
				mAdapter.notifyDataSetChanged();
			}	
		};
		
		/**
		 * The first tick runs directly on the calling thread, and later ticks come through the
		 * handler.
		 */
		protected void startViewRefreshListener() {
			if(!mIsViewRefreshing){
				mIsViewRefreshing=true;
				mRefreshRunnable.run();
			}
		}
		
		protected void sotpViewRefreshListener() {
			mIsViewRefreshing=false;
			mRefreshHandler.removeCallbacks(mRefreshRunnable);
		}
		
		/**
		 * Builds the menu for an unfinished task in group 0.
		 */
		public void chose(int childPosition){
			final FileSeed fileSeed = getSelectedFileSeed(0, childPosition);	// 记录信息
			if(fileSeed!=null){
				String[] array=choseArray1;
				// DOWNLOAD_ERROR is checked after DOWNLOADING, so its menu wins if both tests match.
				// The click handler uses the same DOWNLOAD_ERROR test to choose how to read "which".
				if (fileSeed.isState(FileSeed.DOWNLOADING)) {						//下载中
					array=choseArray;
				}
				if(fileSeed.isState(FileSeed.DOWNLOAD_ERROR)) {
					array=choseArray3;
				}
				
				ItemHintMoreAdapter lItemHintMoreAdapter=new ItemHintMoreAdapter(this,new int[]{R.drawable.doc},array,null,null);
						DialogInterface.OnClickListener lClickListener=new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The state is read again when an item is clicked, not from when
								// the menu was built.
								if(fileSeed.isState(FileSeed.DOWNLOAD_ERROR)){
									if(which==0){
										mDownloadManager.downLoad(mSelfAct, fileSeed,true);
									}
									if(which==1){
										mDownloadManager.reLoad(mSelfAct, fileSeed);
									}
									if(which==2){
										mDownloadManager.deleteFileDialog(mSelfAct, fileSeed);
									}
								}
								else{
									if(which==0){
										// DOWNLOADING stops the task and DOWNLOAD_STOP resumes it.
										// WAITING does nothing. FINISH and any other state call
										// removeToFinished.
										switch (fileSeed.getState()) {
										case FileSeed.DOWNLOADING:										// 停止下载
											fileSeed.setState(FileSeed.DOWNLOAD_STOP);
											break;
										case FileSeed.DOWNLOAD_WAITING:
											break;
										case FileSeed.DOWNLOAD_FINISH:
											mRecodeInfo.removeToFinished(fileSeed);
											break;
										case FileSeed.DOWNLOAD_STOP:									// 继续下载
											mDownloadManager.downLoad(mSelfAct, fileSeed,true);
											break;
										default:
											mRecodeInfo.removeToFinished(fileSeed);
											break;
										}
									}
									if(which==1){
										// The task is set to DOWNLOAD_STOP before the delete dialog
										// opens, so a running download is halted even if the
										// deletion is cancelled.
										fileSeed.setState(FileSeed.DOWNLOAD_STOP);
										mDownloadManager.deleteFileDialog(mSelfAct, fileSeed);	// 删除
									}
								}
							}
						};
						
						AlertDialog lAlertDialog = new AlertDialog.Builder(this).setAdapter(lItemHintMoreAdapter, lClickListener).create();
						lAlertDialog.show();
			}
		}
		
		/**
		 * Builds the menu for a finished task in group 1; which is the index into choseArray2.
		 */
		public void chose1(int childPosition){
			final FileSeed fileSeed = getSelectedFileSeed(1, childPosition);	// 记录信息
			if(fileSeed!=null){
				ItemHintMoreAdapter lItemHintMoreAdapter=new ItemHintMoreAdapter(this,new int[]{R.drawable.doc},choseArray2,null,null);
						DialogInterface.OnClickListener lClickListener=new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
								case 0:											// 打开文件
									mDownloadManager.openFile(mSelfAct, fileSeed);
									break;
								case 1:											// 删除任务
									mDownloadManager.deleteFileDialog(mSelfAct, fileSeed);
									break;
								case 2:											// 重新下载
									mDownloadManager.reLoad(mSelfAct, fileSeed);
									break;
								case 3:											// 重命名
									mDownloadManager.rename(mSelfAct, fileSeed);
									break;
								case 4:											// 文件信息
									mDownloadManager.fileInfoDialog(mSelfAct, fileSeed);
									break;
								}
							}
						};
						
						AlertDialog lAlertDialog = new AlertDialog.Builder(this).setAdapter(lItemHintMoreAdapter, lClickListener).create();
						lAlertDialog.show();
			}
		}
		
		protected AdapterView.OnItemLongClickListener mChildClickListener = new AdapterView.OnItemLongClickListener() {

			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 所有可视项的指定位置
				long longPackedPosition = mExListView.getExpandableListPosition(position);
				// 打开/关闭项...
				int groupPosition = ExpandableListView.getPackedPositionGroup(longPackedPosition);
				// 属于项中的某几项...
				int childPosition = ExpandableListView.getPackedPositionChild(longPackedPosition);
				if (childPosition != -1) {						// 如果是分目录项被长击就显示对话框
					if (groupPosition == 0) {
						chose(childPosition);
					}
					if (groupPosition == 1) {
						chose1(childPosition);
					}
				}
				// Returns false, so the long press is reported as not consumed.
				return false;
			}

		};

		/**
		 * Group 1 maps to finished records and group 0 to unfinished ones; any other group gives
		 * null, which both chose methods check.
		 */
		public FileSeed getSelectedFileSeed(int groupPosition,int childPosition) {
			if (1 == groupPosition) {
				return mRecodeInfo.FinishGet(childPosition);
			} else if (groupPosition == 0) {
				return mRecodeInfo.NotFinishGet(childPosition);
			}
			return null;
		}
}
