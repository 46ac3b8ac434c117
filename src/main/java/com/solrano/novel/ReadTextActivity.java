/*
 * Hosts the novel reading screen: a ReadSpace view fills a RelativeLayout, with a title bar pinned
 * to the top and an eight-item grid menu pinned to the bottom, both hidden until a tap or the menu
 * key switches to tool mode. initViewFliper, initView, initData and initAction build the views,
 * bind a BllNovelContent for the current book and bookmark, and attach the listeners. Day/night
 * mode, auto-scroll and screen orientation are packed as bit fields into one int, mDefaultState,
 * and menu choices flip each field by masking its complement. Text size and night mode are read
 * from and written back to the application's setting entity, and bookmarks chosen elsewhere arrive
 * through the application's new-bookmark flag, which onResume checks.
 */
package com.solrano.novel;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.solrano.ads.R;
import com.solrano.application.NovelApplication;
import com.solrano.bll.BllNovelContent;
import com.solrano.config.ConstantConfig;
import com.solrano.customview.ReadSpace;
import com.solrano.customview.SeekBarPopupDialog;
import com.solrano.customview.ToolGrideView;
import com.solrano.entity.BookMark;
import com.solrano.novel.ads.NovelAdsAct;
import com.solrano.util.AnimUntil;

import solrano.base.gy.GyActivity;
import solrano.base.utils.Util;

public class ReadTextActivity extends GyActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener, ReadSpace.OnLayoutListener,
		ReadSpace.OnScrollToEndListener {
	/**
	 * Reading offset at the last successful bookmark save, used to refuse saving the same spot
	 * twice; starting at -1 means the first press tries to save unless the offset itself is -1.
	 */
	private int lastMarkChafOff = -1;
	public static final String KEY_PATH = "path";
	/** 日间模式 01 */
	public static final int DAYTIME_MODE = 1;
	/** 夜间模式 10 */
	public static final int NIGHT_MODE = 2;

	/** 日夜模式位掩码 */
	public static final int MODEL_MASK = 0x3;

	/**
	 * Day/night bits are bits 0-1; the initial state 0x15 packs AXIS_OFF (0x1), SCROLL_FALSE (0x4)
	 * and SCREEN_PORTRAIT (0x10).
	 */
	private static final int MODEL_SHIFT = 0;

	/** 屏幕方向位掩码 */
	public static final int SCREEN_ROTATE_MASK = 0x30;

	/**
	 * Orientation bits are bits 4-5, holding SCREEN_PORTRAIT or SCREEN_LANDSCAPE.
	 */
	private static final int SCREEN_ROTATE_SHIFT = 4;

	/** 横屏 */
	public static final int SCREEN_LANDSCAPE = 0x20;

	/** 竖屏 */
	public static final int SCREEN_PORTRAIT = 0x10;

	/** 自动滚屏位掩码 */
	public static final int SCROLL_MASK = 0xC;

	/**
	 * Scroll bits are bits 2-3: SCROLL_FALSE is 01 there and SCROLL_ING is 10, while NO_STATE
	 * leaves them clear.
	 */
	private static final int SCROLL_SHIFT = 2;

	/** 未启动状态 */
	public static final int NO_STATE = 0;

	/** 正在自动滚屏 */
	public static final int SCROLL_ING = 0x8;

	/** 未自动滚屏 */
	public static final int SCROLL_FALSE = 0x4;

	/**
	 * The day/night bits hold AXIS_OFF or AXIS_ON, and the complement of one under MODEL_MASK is
	 * the other, which is how onItemClick decides which way to switch.
	 */
	public static final int AXIS_OFF = 0x1;

	/**
	 * Besides being a bit value, AXIS_ON equals 2 and is passed to updateItem as the menu index of
	 * the day/night item.
	 */
	public static final int AXIS_ON = 0x2;
	/** 读空间 */
	private ReadSpace mReadSpace;
	/** 下一章 */
	private Button mNextChapterBtn;

	/** 主界面布局 */
	private RelativeLayout mMainRelativeLayout;

	/** 调节字体SeekBar */
	private SeekBarPopupDialog mSeekbarDialog;

	/** 菜单 */
	private ToolGrideView mMenu;

	/** 最大字体 */
	private static final float MAX_TEXT_SIZE = 70;

	/** 最小字体 */
	private static final float MIN_TEXT_SIZE = 10;

	/** 菜单适配器 */
	private ToolGrideView.ToolAdapter mMenuAdapter;

	/** 当前状态位：日夜模式、自动滚屏、屏幕方向 */
	private int mDefaultState = 0x15;

	/** 重新调整控件布局 */
	private boolean isReadSpaceChangeLayout = false;

	@Override
	protected void initViewFliper() {
		// The ReadSpace is added first, so the title bar and menu, added later to the same
		// RelativeLayout, are drawn above it.
		mReadSpace = new ReadSpace(this);
		mMainRelativeLayout = new RelativeLayout(this);
		mMainRelativeLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mMainRelativeLayout.addView(mReadSpace);
		addView(mMainRelativeLayout);
	}

	@Override
	protected void initView() {
		// initTitleBar and initMenuPopup both add to mMainRelativeLayout, so initViewFliper must
		// have created it first.
		initTitleBar();
		mMainBase.setBackgroundResource(R.drawable.readspace_bg);
		mReadSpace.setClickable(true);

		mNextChapterBtn = new Button(this);
		mNextChapterBtn.setBackgroundResource(R.drawable.layout_bg);
		mNextChapterBtn.setText(getResources().getString(R.string.next_chapter));
		mNextChapterBtn.setTextSize(20);
		mNextChapterBtn.setTextColor((getResources().getColor(R.color.next_text)));
		mNextChapterBtn.setShadowLayer(1, 0, 0, getResources().getColor(
				R.color.next_text_shadow));
		// The next-chapter button sits in the ReadSpace's own bottom layout rather than in the
		// overlay.
		mReadSpace.mBttomLayout.addView(mNextChapterBtn);
		initSeekBar();

		initMenuPopup();
	}

	public void initTitleBar() {
		mTitleBarC.setText(0, "", R.drawable.bt_add_bkm);
		mTitleBarC.mButtonLeft.setBackgroundDrawable(null);
		mTitleBarC.mButtonLeft.setTextSize(21);
		mTitleBarC.mButtonLeft.setSingleLine(true);
		/* 标题居左 */
		mTitleBarC.mButtonLeft.setGravity(Gravity.LEFT);
		// Zero widths with weights 9 and 1 split the title bar between the left and centre areas
		// in a 9:1 ratio.
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT);
		lp1.weight = 9;
		mTitleBarC.mLeftLl.setLayoutParams(lp1);
		/* 标题省略显示 */
		mTitleBarC.mButtonLeft.setEllipsize(TextUtils.TruncateAt.END);
		mTitleBarC.mButtonLeft.setTextColor(getResources().getColor(
				R.color.title_text));
		mTitleBarC.mButtonLeft.setShadowLayer(1, 0, 0, getResources().getColor(
				R.color.title_text_shadow));
		// Starts gone, in step with isReadMode starting true.
		mTitleBarC.setVisibility(View.GONE);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT);
		lp2.weight = 1;
		mTitleBarC.mCenterLl.setLayoutParams(lp2);
		RelativeLayout.LayoutParams mTitleLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mTitleLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// Added after the ReadSpace, so it overlays the top of the text.
		mMainRelativeLayout.addView(mTitleBarC, mTitleLp);

	}

	/** 初始化，字体显示Dialog */
	public void initSeekBar() {
		// The seek bar position is the stored text size mapped linearly from 10..70 onto 0..100,
		// truncated by the int cast; a size of 28 gives 100*18/60 = 30, and onProgressChanged maps
		// 30 back to 28.
		mSeekbarDialog = new SeekBarPopupDialog(this);
        // 设置当前字体大小
        int textSize = (int) (100 * (NovelApplication.instance().getSettingEntity().getTextSize() - MIN_TEXT_SIZE)/(MAX_TEXT_SIZE - MIN_TEXT_SIZE));
		mSeekbarDialog.mainLayout.setBackgroundResource(R.drawable.menu_bg);
		mSeekbarDialog.setProgress(textSize);
		mSeekbarDialog.setOnSeekBarChangeListener(this);
		mSeekbarDialog.setOutsideTouchable(false);
		// The label shows the size truncated to an int with a "ps" suffix, the same format
		// onProgressChanged uses.
		mSeekbarDialog.setUdapterText((int)NovelApplication.instance().getSettingEntity().getTextSize() + "ps");
	}

	/**
	 * 菜单定制
	 */
	public void initMenuPopup() {
		mMenu = new ToolGrideView(this);
		mMenu.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Positions 0-7 of these parallel label and icon arrays are the cases handled in
		// onItemClick, so both arrays must keep the same order.
		mMenuAdapter = new ToolGrideView.ToolAdapter(this, new int[] {
				R.string.menu_bk_mark, R.string.menu_set_text,
				R.string.menu_mode_night, R.string.menu_start_scroll,
				R.string.menu_bk_chapterlist, R.string.menu_softwares,
				R.string.menu_screen_direction, R.string.quit }, new int[] {
				R.drawable.m_book, R.drawable.m_text, R.drawable.m_night,
				R.drawable.m_scroll, R.drawable.m_menu, R.drawable.m_software,
				R.drawable.m_rotation, R.drawable.m_quit });
		mMenu.setAdapter(mMenuAdapter);
		mMenu.setBackgroundResource(R.drawable.menu_bg);
		// Invisible until tool mode, and anchored to the bottom of the parent.
		mMenu.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams mMenuLp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mMenuLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mMainRelativeLayout.addView(mMenu, mMenuLp);
	}

	@Override
	protected void initData() {
		// 初始化状态
		if (!NovelApplication.instance().getSettingEntity().isNightMode()) {
			// 亮模式
			mMenuAdapter.updateItem(AXIS_ON, R.string.menu_mode_bright,
					R.drawable.m_normal);
			// With night mode off, the day/night bits are cleared and set to AXIS_ON, the value
			// case 2 of onItemClick treats as the non-night setting.
			mDefaultState = mDefaultState & ~MODEL_MASK | AXIS_ON;
		}

		BookMark bookMark = NovelApplication.instance().getBookMark();
		// Consuming the flag here means onResume only reapplies marks flagged after this point.
		NovelApplication.instance().setNewBookMark(false);

		mBllNovelContent = new BllNovelContent(this,
				NovelApplication.instance().getBookInfo(), bookMark);
		// The book info flag is consumed the same way once the content object has taken the book.
		NovelApplication.instance().setNewBookInfo(false);
		mReadSpace.boundBll(mBllNovelContent);
		mReadSpace.mReadTextView.setTextSize(NovelApplication.instance().getSettingEntity()
				.getTextSize());
		// Applies the mark, then sets the next-chapter button's visibility and the chapter title.
		updateBookMark(bookMark);
	}

	@Override
	protected void initAction() {
		mReadSpace.setOnClickListener(this);
		mReadSpace.setOnLayoutListener(this);
		mReadSpace.setmOnScrollToEndListener(this);
		mMenu.setOnItemClickListener(this);
		mNextChapterBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mBllNovelContent.nextChapter();
				// The title shows the chapter name and info separated by a space, the same text
				// updateBookMark writes.
				mTitleBarC.mButtonLeft.setText(mBllNovelContent
						.getBookChapter().getName()
						+ " " + mBllNovelContent.getBookChapter().getInfo());
				// The next-chapter button is hidden once the last chapter is reached; updateBookMark
				// shows it again for an earlier chapter.
				if (!mBllNovelContent.haveNextChapter()) {
					v.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Created in initData and used afterwards by chapter navigation, bookmark saving, bookmark
	 * changes and the record save in onPause.
	 */
	private BllNovelContent mBllNovelContent;

	@Override
	protected void onResume() {
		getBundle();
		// Outside night mode the reading brightness is applied here, and onPause restores the
		// system brightness.
		if (!NovelApplication.instance().getSettingEntity().isNightMode()) {
			Util.setNightBrightModle(this);
		}

		// A bookmark flagged on the application while this screen was away is applied once, and
		// the flag is cleared so it is not applied again.
		if (NovelApplication.instance().isNewBookMark()) {
			BookMark bookMark = NovelApplication.instance().getBookMark();
			updateBookMark(bookMark);
			NovelApplication.instance().setNewBookMark(false);
		}
		super.onResume();
	}

	@Override
	protected void onPause() {

		// Auto-scroll is stopped on pause, which also resets the menu item to its start label.
		tryStopScroll();
		if (!NovelApplication.instance().getSettingEntity().isNightMode()) {
			Util.backToSysBrightModle(this);
		}
		// The reading position is saved only when ConstantConfig.isOpenReadRecord is set.
		if(ConstantConfig.isOpenReadRecord){
			mBllNovelContent.saveBookRecord(this); 
		}
		super.onPause();

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Flags the next layout pass to restore the reading position after the text reflows at the
		// new size; onLayotAfter consumes the flag.
		isReadSpaceChangeLayout = true;
		// Landscape shows all eight menu items in one row, portrait shows two rows of four.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mMenu.setNumColumns(8);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			mMenu.setNumColumns(4);
		}
	}

	public void updateBookMark(BookMark bookMark) {
		mBllNovelContent.changeBookMark(bookMark);
		// A bookmark in the last chapter hides the next-chapter button; any other shows it.
		mNextChapterBtn.setVisibility(mBllNovelContent.haveNextChapter() ? View.VISIBLE : View.GONE);
		mTitleBarC.mButtonLeft.setText(mBllNovelContent.getBookChapter()
				.getName()
				+ " " + mBllNovelContent.getBookChapter().getInfo());
	}

	@Override
	protected void OnTitleBarCItemClick(View v, int buttonID) {
		switch (buttonID) {
		case 2: {
			// The same offset as the last save means this mark already exists, so only a toast is
			// shown.
			if (mReadSpace.getCharOff() == lastMarkChafOff) {
				Toast.makeText(this, R.string.bkmark_already_add,
						Toast.LENGTH_SHORT).show();
			} else {
				if (mBllNovelContent.saveBookMark()) {
					Toast.makeText(this, R.string.save_bkmark_success,
							Toast.LENGTH_SHORT).show();
					// Updated only after a successful save, so a failed save can be retried at the
					// same spot.
					lastMarkChafOff = mReadSpace.charOff;
				}
			}
			break;
		}
		}
	}

	/** 单击 */
	@Override
	public void onClick(View v) {
		switchoverReadAndTool();
	}

	/**
	 * 切换模式：工具模式与阅读模式
	 */
	public void switchoverReadAndTool() {
		if (isReadMode) {
			appearToolMode();
		} else {
			appearReadMode();
		}
	}

	/** 阅读模式是否启动，默认状态是阅读模式，用来进行模式转换切换模式的 */
	private boolean isReadMode = true;

	private Animation curTitleAnimation = null;

	public void appearReadMode() {
		// While a title animation is still running the call does nothing and isReadMode is not
		// flipped, so rapid taps cannot leave the flag out of step with what is shown.
		if (curTitleAnimation == null || curTitleAnimation.hasEnded()) {
			curTitleAnimation = AnimUntil.startAnimToUpDisapperr(this,
					mTitleBarC);
			AnimUntil.startAnimToDownDisapperr(this, mMenu);
			// The flag is toggled rather than set to true, so callers are expected to be in tool
			// mode.
			isReadMode = !isReadMode;
		}
	}

	public void appearToolMode() {
		if (curTitleAnimation == null || curTitleAnimation.hasEnded()) {
			curTitleAnimation = AnimUntil.startAnimOnUpApperr(this,
					mTitleBarC);
			AnimUntil.startAnimOnDownApperr(this, mMenu);
			isReadMode = !isReadMode;
		}
	}

	/** 选择 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		switch (position) {
		case 0:
			startActivity(new Intent(this, BookMarkActivity.class));
			break;
		case 1: {
			// Auto-scroll is stopped before the size dialog opens so the text holds still while it
			// is resized.
			tryStopScroll();
			mReadSpace.getCharOff();
			mSeekbarDialog.showAtBottom();
			break;
		}
		case 2:
			// The complement tells which value the bits hold: bits 01 give 10, which is AXIS_ON,
			// so the screen moves to AXIS_ON with night mode off; bits 10 give 01 and take the
			// else branch.
			if ((~mDefaultState & MODEL_MASK) == AXIS_ON) {
				// 切换 亮模式
				Util.setNightBrightModle(this);
				mMenuAdapter.updateItem(AXIS_ON, R.string.menu_mode_bright,
						R.drawable.m_normal);
				mDefaultState = mDefaultState & ~MODEL_MASK | AXIS_ON;
				NovelApplication.instance().getSettingEntity().setNightMode(
						false);
			} else {
				// 切换 黑夜模式
				Util.backToSysBrightModle(this);
				mMenuAdapter.updateItem(AXIS_ON, R.string.menu_mode_night,
						R.drawable.m_night);
				mDefaultState = mDefaultState & ~MODEL_MASK | AXIS_OFF;
				NovelApplication.instance().getSettingEntity()
						.setNightMode(true);
			}
			break;
		case 3:
			// Bits 10 (SCROLL_ING) give a complement of 01, which is SCROLL_FALSE, so a running
			// scroll is stopped; bits 01 give 10 and start scrolling. The forced tryStopScroll
			// already resets the label and bits.
			if ((~mDefaultState & SCROLL_MASK) == SCROLL_FALSE) {
				// 停止自动滚屏
				tryStopScroll(true);
				mDefaultState = mDefaultState & ~SCROLL_MASK | SCROLL_FALSE;
			} else {
				mMenuAdapter.updateItem(3, R.string.menu_stop_scroll,
						R.drawable.m_stop);
				mReadSpace.startScrollToEnd();
				mDefaultState = mDefaultState & ~SCROLL_MASK | SCROLL_ING;
			}
			break;
		case 4:
			startActivity(new Intent(this, ChapterIdxActivity.class));
			break;
		case 5:
			startActivity(new Intent(mSelfAct, NovelAdsAct.class));
			break;
		case 6:
			// 切换横竖屏
			tryStopScroll();
			mReadSpace.getCharOff();

			// The complement picks the other orientation: portrait bits 0x10 give 0x20 and request
			// landscape, landscape bits give 0x10 and request portrait, and bits 0 or 0x30 match
			// neither case, so nothing changes.
			switch (~mDefaultState & SCREEN_ROTATE_MASK) {
			case SCREEN_PORTRAIT:
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				mDefaultState = mDefaultState & ~SCREEN_ROTATE_MASK
						| SCREEN_PORTRAIT;
				break;
			case SCREEN_LANDSCAPE:
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				mDefaultState = mDefaultState & ~SCREEN_ROTATE_MASK
						| SCREEN_LANDSCAPE;
				break;
			}
			break;
		case 7:
			exitSystem();
			break;
		default:

			break;
		}
		// Each choice, including quit and those that open other screens, then asks to return to
		// read mode.
		appearReadMode();
	}

	public boolean tryStopScroll() {
		return tryStopScroll(false);
	}

	/**
	 * 停止自动滚屏
	 * 
	 * @param isForceExecute
	 *            是否强制性停止
	 */
	public boolean tryStopScroll(boolean isForceExecute) {
		// Returns true after stopping the scroll and resetting the label and bits; unless forced,
		// it returns false and does nothing when the bits already read SCROLL_FALSE.
		if (isForceExecute || (mDefaultState & SCROLL_MASK) != SCROLL_FALSE) {
			mReadSpace.stopScrollToEnd();
			mMenuAdapter
					.updateItem(3, R.string.menu_start_scroll, R.drawable.m_scroll);
			mDefaultState = mDefaultState & ~SCROLL_MASK | SCROLL_FALSE;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Empty, so back never finishes the activity from here; onKeyDown handles the back key.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			switchoverReadAndTool();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// A first back press (repeat count 0) leaves tool mode if it is shown and otherwise
			// opens the chapter list; repeated presses fall through to the superclass.
			if (!isReadMode) {
				appearReadMode();
			} else {
				Intent intent = new Intent(this, ChapterIdxActivity.class);
				startActivity(intent);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 实际字体大小 = 最小字体 + (最大字体 - 最小字体) * 进度百分比 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		// Progress 0 is raised to 1, so the smallest reachable size is 10 + 60*0.01 = 10.6, not
		// 10.
		if (progress == 0) {
			progress = 1;
		}
		float textSize;
		// For example, progress 50 gives 10 + 60*0.5 = 40.
		textSize = MIN_TEXT_SIZE + (MAX_TEXT_SIZE - MIN_TEXT_SIZE)
				* (progress / 100.0f);
		mReadSpace.setTextSize(textSize);
		// The setting is written on every change, not only when tracking stops.
		NovelApplication.instance().getSettingEntity().setTextSize(textSize);
		mSeekbarDialog.setUdapterText((int)textSize + "ps");
		// Scrolls back to the current character offset so the same text stays in view after the
		// reflow.
		mReadSpace.srcollToByCharOff(mReadSpace.charOff);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * 布局前回调
	 * 
	 * @param changed
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 */
	@Override
	public void onLayotBefore(boolean changed, int left, int top, int right,
			int bottom) {
	}

	/**
	 * 布局后回调
	 * 
	 * @param changed
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 */
	@Override
	public void onLayotAfter(boolean changed, int left, int top, int right,
			int bottom) {
		// Restores the reading position at most once per configuration change; clearing the flag
		// keeps later layouts from jumping back.
		if (isReadSpaceChangeLayout) {
			mReadSpace.postSrcollToByCharOff(mReadSpace.charOff);
			isReadSpaceChangeLayout = !isReadSpaceChangeLayout;
		}
	}

	@Override
	public void onScrollToEnd(View scrollView) {
		// Called when auto-scroll reaches the end; it resets the menu label and scroll bits
		// without calling stopScrollToEnd, so the next press of menu item 3 starts scrolling
		// again.
		mMenuAdapter.updateItem(3, R.string.menu_start_scroll, R.drawable.m_scroll);
		mDefaultState = mDefaultState & ~SCROLL_MASK | SCROLL_FALSE;
	}

}
