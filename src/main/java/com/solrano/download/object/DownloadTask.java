/*
 * Downloads one FileSeed's URL into its local file on a background thread, resuming from the bytes
 * already on disk with an HTTP Range request. The constructor starts the task. doInBackground runs
 * InitLoad, which sizes the file, opens the connection, streams bytes in loading and sets the
 * seed's final state. The seed's coding counter is shared with whatever stops the download: the
 * task snapshots it and stops reading, and stops changing state, once it moves. After a socket
 * failure the task may wait for the network and restart, and onPostExecute reports the outcome on
 * the UI thread.
 */
package com.solrano.download.object;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.solrano.download.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;

import solrano.base.act.BaseActivity;
import solrano.base.application.BaseApplication;
import solrano.base.utils.CMessage;
import solrano.base.utils.Http;
import solrano.base.utils.Regex;

public class DownloadTask extends AsyncTask<String, Integer, Integer> {
	/**
	 * Bytes asked for in each read of loading.
	 */
	private final int MAX_BUFFER_SIZE = 4096;
	/**
	 * Bytes counted between speed samples: 40 × 1024 = 40960, so full 4096-byte reads refresh the
	 * speed about every ten reads.
	 */
	private final int LOAD_BUUFER_SIZE = 40 * 1024;
	private FileSeed mFileSeed;
	private Context mContext;
	private Http mHttp = new Http();
	/**
	 * Snapshot of the seed's coding counter taken in InitFile; a different live value means
	 * someone else stopped or failed this download.
	 */
	private int coding;
	public DownloadTask(Context cot, FileSeed fileSeed,RecodeInfo mRecodeInfo) {
		mFileSeed = fileSeed;
		mContext=cot==null?BaseApplication.instance():cot;
		// The constructor starts the task itself, so each instance runs exactly once and callers
		// must not call execute again. The pool lets up to three downloads run side by side.
		executeOnExecutor(THREAD_POOL_EXECUTOR);

	}

	public FileSeed getmFileSeed() {
		return mFileSeed;
	}

	public void setmFileSeed(FileSeed mFileSeed) {
		this.mFileSeed = mFileSeed;
	}

	/**
	 * 初始化
	 */
	public void InitFile() {
		File mFile = new File(mFileSeed.getAbsolutePath());
		if (mFile.isDirectory()) {
			mFile.delete();
		}
		if (!mFile.isFile()) {
			mFile.getParentFile().mkdirs();
			try {
				mFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// An existing file's length becomes the resume offset, e.g. 1,500,000 bytes on disk lead
		// to a Range of bytes=1500000-.
		if (mFile.isFile()) {
			mFileSeed.setLoadedSize(mFile.length());
		} else {
			mFileSeed.setLoadedSize(0);
		}
		coding = mFileSeed.getCoding();
		mFileSeed.setSpeed(0.0);
	}
	
	public void loading(FileOutputStream file,InputStream inStream) throws IOException{
		byte[] buffer = new byte[MAX_BUFFER_SIZE];
		int length = -1;
		long loadSize = mFileSeed.getLoadedSize();
	    long uTime=System.currentTimeMillis();
	    long utemp=0;
	    mFileSeed.setSpeed(0.0);
	    mFileSeed.setuTime(uTime);
		// The counter is checked after each read, so the chunk read when a stop arrives is dropped
		// unwritten and the loaded size still matches the file.
		while ((length = inStream.read(buffer)) != -1
				&& mFileSeed.getCoding() == coding) {
			utemp+=length;
			if(utemp>=LOAD_BUUFER_SIZE){
				long uNewTime=System.currentTimeMillis();
				// Bytes per second over the sample, e.g. 40960 bytes in 500 ms give 81920.
				double mSpeed=((double)utemp/((uNewTime-uTime)/1000.0));//每秒下载大小 
                mFileSeed.setSpeed(mSpeed);
                mFileSeed.setuTime(uNewTime);
				uTime=uNewTime;
				utemp=0;
            }
			file.write(buffer, 0, length);
			file.flush();
			loadSize += length;
			mFileSeed.setLoadedSize(loadSize);
		}
		file.flush();
	}
	
	public void InitLoad() {
		InitFile();// 初始化文件大小，状态
		long debufLoadSize = mFileSeed.getLoadedSize();
		InputStream inStream = null;
		FileOutputStream file = null;
		try {
             HttpURLConnection conn = getHttpURLConnection(debufLoadSize);
             if(conn == null){
            	 mFileSeed.setState(FileSeed.DOWNLOAD_STOP);
            	 return; 
             }
			conn.connect();
			//200是不分段传的，206是分段传的
			if(conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL||conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// A 200 answer ignored the range and sends the whole file, so it is written from the
				// start.
				if(conn.getResponseCode() == HttpURLConnection.HTTP_OK){
					debufLoadSize = 0;
					mFileSeed.setLoadedSize(0);
				}
				// Content-Length covers only the remaining bytes, so the offset is added: 500,000
				// more after 1,500,000 gives 2,000,000.
				mFileSeed.setFileSize(conn.getContentLength() + debufLoadSize);
				inStream = conn.getInputStream();
				// Appends when resuming and truncates otherwise, which also covers the 200 case
				// reset above.
				file = new FileOutputStream(mFileSeed.getAbsolutePath(),debufLoadSize > 0);
				loading(file,inStream);
            } else {
				// Any other status, such as 404 or 416, lands in the generic catch and marks the
				// seed DOWNLOAD_ERROR.
				throw new Exception();
			}
			// Finished only if still DOWNLOADING with all bytes in; otherwise STOP, unless the
			// counter moved, in which case whoever moved it owns the state.
			if(mFileSeed.isState(FileSeed.DOWNLOADING)&&
					(mFileSeed.getLoadedSize()>=mFileSeed.getFileSize())){
				mFileSeed.setState(FileSeed.DOWNLOAD_FINISH);
		    }else{
			  if(mFileSeed.getCoding()==coding){
				mFileSeed.setState(FileSeed.DOWNLOAD_STOP);
			  }
		    }
		} catch (SocketException ex) {// 网络中断，等待网络恢复后重试
			if (mFileSeed.getCoding() == coding) {
				mFileSeed.setState(FileSeed.DOWNLOAD_STOP);
				// setState(STOP) just incremented the counter; restoring the snapshot keeps
				// inspection from mistaking this task's own stop for an outside one.
				mFileSeed.setCoding(coding);
				inspection();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			if (mFileSeed.getCoding() == coding) {
				mFileSeed.setState(FileSeed.DOWNLOAD_ERROR);
			}
		} finally {
			try {
				if (file != null)
					file.close();
				if (inStream != null)
					inStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Acts only when no network is seen at once: it polls up to 10 times at 10 s each, quits if
	 * the counter changes, and on reconnection restarts through a recursive InitLoad on this same
	 * thread.
	 */
	private void inspection() {
		mHttp.checkNetwork(mContext);
		if (mFileSeed.isState(FileSeed.DOWNLOAD_STOP)) {
			if (!mHttp.haveNet()) {
				for (int i = 0; i < 10; i++) {
					try {
						Thread.sleep(10 * 1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					mHttp.checkNetwork(mContext);
					if (coding != mFileSeed.getCoding()) {
						break;
					}
					if (mHttp.haveNet()) {
						mFileSeed.setState(FileSeed.DOWNLOADING);
						InitLoad();
						break;
					}
				}
			}
		}
	}
	
	private HttpURLConnection getHttpURLConnection(long debufLoadSize){
		HttpURLConnection conn;
		mHttp.checkNetwork(mContext);
		if (!mHttp.haveNet()) {
			mHttp.setIsError(true);
			mHttp.setErrorMsg("没有网络");
			// Hops to the UI thread so onProgressUpdate shows the no-network message; the value
			// passed is ignored.
			this.publishProgress(new Integer[]{1});//这里只是为了显示
			mFileSeed.setState(FileSeed.DOWNLOAD_STOP);
			return null;
		}
		try{
			if(mHttp.isCmwapType()){//cmwap类型
				// On cmwap networks the host (the text after // up to the next slash) is replaced
				// by the fixed proxy address and sent in the X-Online-Host header instead.
				String doMain=Regex.Match(mFileSeed.getURL(), "//[^/]+").replace("//", "");
				URL url = new URL(mFileSeed.getURL().replace(doMain, "10.0.0.172"));
				conn = (HttpURLConnection) url.openConnection();
				conn.setRequestProperty("X-Online-Host",doMain );
			}else{
				URL url = new URL(mFileSeed.getURL());
				conn = (HttpURLConnection) url.openConnection();
			}
			
		}catch(Exception ex){
			// A bad address or a failed open ends the download in error, through InitLoad's catch.
			throw new RuntimeException(ex);
		}
		conn.setConnectTimeout(20 * 1000);
		// Asks for everything from the offset on; bytes=0- asks for the whole file and may be
		// answered with 200 or 206.
		conn.setRequestProperty("Range", "bytes=" + debufLoadSize + "-");
		return conn;
	}
	
	@Override
	protected Integer doInBackground(String... params) {
		InitLoad();
		return null;
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		CMessage.Show(mContext, "没有网络连接");
	}

	@Override
	protected void onPostExecute(Integer result) {
		DownloadManager mDownloadManager=DownloadManager.getInstance();
		mDownloadManager.newDownloadTask(mContext);
		mDownloadManager.mRecodeInfo.saveToFile();
		switch(mFileSeed.getState()){
         case FileSeed.DOWNLOAD_STOP:
        	  CMessage.Show(mContext, mFileSeed.getFileName()+"  下载暂停");
        	 break;
         case FileSeed.DOWNLOAD_FINISH:
        	 mDownloadManager.onDownloadFinished(mFileSeed);
        	 mDownloadManager.mRecodeInfo.removeToFinished(mFileSeed);
        	 String finishStr=BaseApplication.instance().getString(R.string.download_finish);
        	 // A set isOpen flag opens the file at once and is cleared so it acts only once;
        	 // otherwise .apk files get a dialog on the current activity, or a notification when
        	 // none is shown.
        	 if(mFileSeed.isOpen()){
        		 mDownloadManager.openFile(BaseApplication.instance(),mFileSeed);
        		 mFileSeed.setOpen(false);
        	 }else{
        		 if(mFileSeed.getFileName().toLowerCase().endsWith(".apk")){
        			 if(BaseActivity.getCurrentAct()!=null){
		        		 mDownloadManager.openFileDialog(BaseActivity.getCurrentAct(),mFileSeed);
		        	 }else{
		        		Intent intent =new Intent(BaseApplication.instance(),DownloadManager.getInstance().getManagerAct());
		        		intent.putExtra("FileSeed", mFileSeed);
		        		intent.putExtra("boolean", true);
		 				PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
		 				NotificationManager mNotificationManager = (NotificationManager)BaseApplication.instance().getSystemService(Context.NOTIFICATION_SERVICE);
		        		Notification notification= new Notification(R.drawable.download_ing,finishStr,System.currentTimeMillis());
		        		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		 		        notification.setLatestEventInfo(BaseApplication.instance(), finishStr,mFileSeed.getFileName()+"  "+finishStr, contentIntent);
		 		        // Fixed id 1, so a later finish notification replaces an earlier one still
		 		        // showing.
		 		        mNotificationManager.notify(1, notification);
		        	 }
        		 }else{
        			 CMessage.Show(mContext,mFileSeed.getFileName()+"  "+finishStr);
        			 
        		 }
        	 }
    	    break;
         case FileSeed.DOWNLOAD_ERROR:
        	    CMessage.Show(mContext, mFileSeed.getFileName()+"  下载失败");
    	    break;
		}
	
	}
	
}
