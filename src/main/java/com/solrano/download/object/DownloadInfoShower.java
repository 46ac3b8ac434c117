/*
 * A single download-list row that inflates its layout and keeps the progress bar, title, two info
 * lines, icon and action button in public fields. The updata method redraws every part from a
 * FileSeed: it formats the loaded and total size and the speed, sets the bar in whole-KB units,
 * and then chooses the button label, icon and status text from the seed's state. Each updata call
 * also binds a fresh button listener. That listener reads the state only when the button is
 * clicked and then asks the DownloadManager singleton to pause, resume, open or delete the
 * download.
 */
package com.solrano.download.object;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrano.download.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 下载列表项显示组件
 * 
 */
public class DownloadInfoShower extends LinearLayout {

	public ProgressBar mProgressBar;// 进度条
	public TextView mTitle;// 文件名称
	public TextView mInfo1;// 进度信息
	public TextView mInfo2;// 进度信息
	public ImageView mImage;// 进度条左边的图标
	public Button mButton;// 下载按钮

	/** 未知 */
	public static final int UNKNOW = 0x1;
	/** 下载中 */
	public static final int DOWNLOADING = 0x2;
	/** 等待 */
	public static final int DOWNLOAD_WAITING = 0x4;
	/** 下载完成 */
	public static final int DOWNLOAD_FINISH = 0x8;
	/** 已暂停 */
	public static final int DOWNLOAD_STOP = 0x10;
	/** 下载出错 */
	public static final int DOWNLOAD_ERROR = 0x20;

	/**
	 * Used when inflated from XML; the stored context is the one the button listener later hands
	 * to DownloadManager.
	 */
	public DownloadInfoShower(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	public DownloadInfoShower(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	/**
	 * Inflates item5 with this row as parent, so the lookups below search only this row's
	 * children; the view fields stay null until this runs, so setText and updata depend on it.
	 */
	private void initView() {
		inflate(getContext(), R.layout.item5, this);
		setPadding(0, 1, 0, 1);

		mProgressBar = (ProgressBar) findViewById(R.id.item5_progressBar);
		mTitle = (TextView) findViewById(R.id.item5_title);
		mTitle.setGravity(Gravity.LEFT);
		mTitle.setTextSize(17);
		mTitle.setTextColor(0xff1a4678);

		mInfo1 = (TextView) findViewById(R.id.item5_info1);
		mInfo1.setTextColor(0xff666666);

		mInfo2 = (TextView) findViewById(R.id.item5_info2);
		mInfo2.setTextColor(0xff666666);

		mImage = (ImageView) findViewById(R.id.item5_image);

		mButton = (Button) findViewById(R.id.item5_button);
		mButton.setBackgroundResource(R.drawable.s_bg_button1);
		mButton.setTextSize(14);
		mButton.setTextColor(Color.DKGRAY);
		mButton.setText(" 继 续 ");
		// A focusable button inside a list row would take focus from the row, so turning focus off
		// lets row clicks still reach the list.
		mButton.setFocusable(false);

	}

	/**
	 * A null argument leaves that line's current text unchanged, so a caller can change one line
	 * alone.
	 */
	public void setText(String title, String info1, String info2) {
		if (title != null) {
			mTitle.setText(title);
		}

		if (info1 != null) {
			mInfo1.setText(info1);
		}

		if (info2 != null) {
			mInfo2.setText(info2);
		}
	}

	Context mContext;

	/**
	 * A null seed returns at once and leaves the row showing whatever it showed before.
	 */
	public void updata(final FileSeed fileSeed) {
		/** 下载项为空返回 */
		if (fileSeed == null)
			return;

		/** 显示格式，保留2位小数 */
		DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
		// Allows at most two decimals, so for example 2/3 is shown as 0.67.
		df.setMaximumFractionDigits(2);

		/** 已下载大小/总大小 */
		String rate = "";
		/** 如果文件小于1M，那么就以KB的形式显示 */

		if (fileSeed.getFileSize() / 1024 < 1024) {
			// The integer test fileSize/1024 < 1024 means the total is under 1048576 bytes; for
			// example, 512000 bytes loaded of 1000000 gives "500/976.56 KB", and larger totals
			// divide both values by 1048576 and add " M".
			rate = df.format((double) fileSeed.getLoadedSize() / 1024) + "/"
					+ df.format((double) fileSeed.getFileSize() / 1024) + " KB";
		} else {
			/** 否则以M的形式显示 */
			rate = df.format((double) fileSeed.getLoadedSize() / 1048576) + "/"
					+ df.format((double) fileSeed.getFileSize() / 1048576) + " M";
		}

		/** 获取下载的速度 */
		String speed = "";
		double load_speed = fileSeed.getSpeed();

		// The three ranges are disjoint, so exactly one unit is picked; for example, 2048 gives
		// "2KB/S  " and 1048576 gives "1MB/S  ".
		if (load_speed < 1024) {
			speed = df.format(fileSeed.getSpeed()) + "b/s  ";
		}

		if (load_speed >= 1024 && load_speed < 1048576) {
			speed = df.format(fileSeed.getSpeed() / 1024.0) + "KB/S  ";
		}

		if (load_speed >= 1048576) {
			speed = df.format(fileSeed.getSpeed() / 1048576.0) + "MB/S  ";
		}

		/** 进度条 */
		mProgressBar.setMax((int) (fileSeed.getFileSize() / 1024));
		// Maximum and progress both use whole KB, which keeps int large enough for big files; a
		// file under 1 KB gets a maximum of 0.
		mProgressBar.setProgress((int) (fileSeed.getLoadedSize() / 1024));
		// Only the finished case below hides the bar, so each call makes it visible again first.
		mProgressBar.setVisibility(View.VISIBLE);

		/** 下载按钮点击事件 */
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The state is read at click time rather than at bind time: downloading is paused
				// by flagging it stopped, error or stop resumes with a notification, finished
				// opens the file, waiting does nothing, and any other value asks to delete.
				switch (fileSeed.getState()) {
				case DOWNLOADING:
					fileSeed.setState(DOWNLOAD_STOP);
					break;
				case DOWNLOAD_ERROR:
					DownloadManager.getInstance().downLoad(mContext, fileSeed, true);
					break;
				case DOWNLOAD_FINISH:
					DownloadManager.getInstance().openFile(mContext, fileSeed);
					break;
				case DOWNLOAD_STOP:
					DownloadManager.getInstance().downLoad(mContext, fileSeed, true);
					break;
				case DOWNLOAD_WAITING:
					break;
				default:
					DownloadManager.getInstance().deleteFileDialog(mContext, fileSeed);
				}

			}
		});

		/** 根据下载项的状态显示不同的条目样式 */
		switch (fileSeed.getState()) {
		// Each case sets the button label, the icon and the third line; the second line shows the
		// rate except in the finished case.
		case DOWNLOADING:
			mButton.setText(" 暂 停 ");
			mImage.setImageResource(R.drawable.down_ing);
			setText(fileSeed.getFileName(), rate, speed);
			break;
		case DOWNLOAD_ERROR:
			mButton.setText(" 继 续 ");
			mImage.setImageResource(R.drawable.down_error);
			setText(fileSeed.getFileName(), rate, "下载出错   ");
			break;
		case DOWNLOAD_FINISH:
			mButton.setText(" 打 开 ");

			mImage.setImageResource(R.drawable.down_finish);
			// A finished row has no bar and shows only the total size, using the same 1 MB
			// threshold as the rate.
			mProgressBar.setVisibility(View.GONE);
			String fileSize;
			if (fileSeed.getFileSize() / 1024 < 1024) {
				fileSize = df.format((double) fileSeed.getFileSize() / 1024) + "KB";
			} else {
				fileSize = df.format((double) fileSeed.getFileSize() / 1048576) + " M";
			}
			setText(fileSeed.getFileName(), fileSize, "下载完成   ");
			break;
		case DOWNLOAD_STOP:
			mButton.setText(" 继 续 ");
			mImage.setImageResource(R.drawable.down_stop);
			setText(fileSeed.getFileName(), rate, "下载暂停   ");
			break;
		case DOWNLOAD_WAITING:
			mButton.setText(" 下 载 ");
			mImage.setImageResource(R.drawable.down_stop);
			setText(fileSeed.getFileName(), rate, "等待中...   ");
			break;
		// The icon is not set here, so it keeps whatever image it already had.
		default:
			mButton.setText(" 删 除 ");
			setText(fileSeed.getFileName(), rate, "未知状态");

		}
	}
}
