/*
 * Builds a screen template with a title bar, two item bars and a ViewFlipper whose pages are
 * mostly ListViewLM lists supplied by subclasses. prepare() calls gyInit, which sets the content
 * view, looks up the containers, wires the title bar and both bars to overridable click hooks,
 * creates the list registry and last calls initViewFliper. Pages are added through addListViewLM
 * or addView and switched with show, while mListViewList tracks lists apart from the flipper's
 * children. On destroy, each ListViewLM page has its adapter's image loading stopped.
 */
package solrano.base.gy;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.solrano.ads.R;

import java.util.ArrayList;
import java.util.List;

import solrano.base.act.BaseActivity;
import solrano.base.config.BaseGlobal;
import solrano.coustom.view.LinearBar;
import solrano.coustom.view.ListViewLM;
import solrano.coustom.view.NoticeBar;
import solrano.coustom.view.TitleBarC;

/***
 * 该类继承BaseActivity
 * 提供的方法对于默认界面，使用GyActivity无需重写onCreate()，只需实现initViewFliper()即可显示界面
 * 对于自定义界面，重写onCreate()，重写initViewFliper() ,施行界面的增加，与显示
 *
 */
public abstract class GyActivity extends BaseActivity {

	protected LinearBar mLinearA; 		// 公用的linearA，此linearA其控制交由activity
	protected LinearBar mLinearB; 		// 公用的linearB，此linearB其控制交由activity
	protected LinearLayout mLLbottom; 	// 子界面的最底部
	protected TitleBarC mTitleBarC; 	// 公用的titleBarC，此titleBarC其控制交由activity
	protected LinearLayout mMainBase; 	// 含有Titlebar,linerabar
	/** 插入自定义布局 */
	protected LinearLayout mLLaddin;
	/** 显示部份布局 linearA以下,titleBarC以上都布在这上面 */
	protected FrameLayout mMainFrame;

	/** viewFlipper控制器内容，多个ListviewLm为载体竖向排列 */
	private ViewFlipper mViewFlipper;
	/**
	 * Registry of lists, which can hold lists not added to the flipper and leaves out pages added
	 * through addView.
	 */
	private List<ListViewLM> mListViewList;

	/** 用于显示放在mLLaddin中的视图 */
	protected NoticeBar mNoticeBar;
	/** -1是还没指定显示 */
    private int mLvwlmShowing = 0; 	
	
	private void gyInit() {
		// The layout must provide main_base, main_frame, linearlayout_addin, viewflipper and
		// topic_show_bottom, since later code uses these fields without null checks.
		setContentView(R.layout.topics_show2);
		mTitleBarC = new TitleBarC(this);
		mLinearA = new LinearBar(this);
		mLinearB = new LinearBar(this);
		mMainBase = (LinearLayout) findViewById(R.id.main_base);
		mMainFrame = (FrameLayout) findViewById(R.id.main_frame);
		mLLaddin = (LinearLayout) findViewById(R.id.linearlayout_addin);
		mViewFlipper = (ViewFlipper) findViewById(R.id.viewflipper);
		mLLbottom = (LinearLayout) findViewById(R.id.topic_show_bottom);

		// All three title bar parts share one listener that turns the clicked view into a flag
		// before calling OnTitleBarCItemClick.
		mTitleBarC.mButtonLeft.setOnClickListener(mClickListenerTc);
		mTitleBarC.mButtonRight.setOnClickListener(mClickListenerTc);
		mTitleBarC.mTextViewCenter.setOnClickListener(mClickListenerTc);
		
		mNoticeBar = new NoticeBar(this);
		
		mLinearA.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				OnLinearAItemClick(view, position);
			}
		});
		mLinearB.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				OnLinearBItemClick(view, position);
			}
		});

		mListViewList=new ArrayList<ListViewLM>(8);
		// Called last so subclasses can add pages using the flipper and registry created above.
		initViewFliper();
	}

	/**
	 * 模板方法用于添加视图到显示
	 */
	protected abstract void initViewFliper();
	
	/** 模板方法 */
	@Override
	protected void prepare() {
		super.prepare();
		gyInit();
	}
	/**
	 * 指定titleBarC点击响应事件
	 */
	protected void OnTitleBarCItemClick(View v, int flag) {
	}

	/**
	 * 设置linearA指定项点击不可再点,其它可点。之后可调用restoreAllDisable以恢复其它原点击状态，
	 * 如要全恢复可重复调用restoreListDisable(List<View>) 或 restoreDisable(int)
	 */
	protected void OnLinearAItemClick(View v, int index) {
		// Default behaviour disables the clicked bar item; an override that wants this must call
		// super.
		mLinearA.setClickedViewDisable(v);
	}

	/**
	 * 设置linearB 指定项点击不可再点,其它可点。之后可调用restoreAllDisable以恢复其它原点击状态，
	 * 如要全恢复可重复调用restoreListDisable(List<View>) 或 restoreDisable(int)
	 */
	protected void OnLinearBItemClick(View v, int index) {
		mLinearB.setClickedViewDisable(v);
	}

	/**
	 * 添加ListViewLM到ViewFliper
	 * 此处使用默认的加载更多事件 setOnScrollListener
	 * @param gyAdapter
	 * @param onItemClickListener 网格列表上的条目点击事件
	 * @param loadMoreClickListener 加载更多的点击事件 
	 */
	protected void addListViewLM(final GyAdapter<?> gyAdapter,final AdapterView.OnItemClickListener onItemClickListener,final View.OnClickListener loadMoreClickListener) {
		// The list goes into both the registry and the flipper, so its registry index equals its
		// page index only while every page was added through this method.
		ListViewLM lvwlm = creatListViewLM(gyAdapter, onItemClickListener,
				loadMoreClickListener);
		mListViewList.add(lvwlm);
		mViewFlipper.addView(lvwlm);
		if (-1==mLvwlmShowing) {
			this.show(0);
		}
	}

	/**
	 * 创建ListViewLM 但未添加到ViewFliper
	 * 默认使用setOnScrollListener
	 * @param gyAdapter
	 * @param onItemClickListener 可为null
	 * @param loadMoreClickListener 可为 noll
	 * @return
	 */
	protected ListViewLM creatListViewLM(final GyAdapter<?> gyAdapter,final AdapterView.OnItemClickListener onItemClickListener,final View.OnClickListener loadMoreClickListener) 
	{
			final ListViewLM lvwlm = new ListViewLM(this);
			lvwlm.setGyAdapter(gyAdapter);
			lvwlm.setOnItemClickListener(onItemClickListener);
			// Without a load-more listener no scroll listener is set, so the list never loads more
			// on its own.
			if (loadMoreClickListener!=null) {
				lvwlm.setOnNextPageClickListener(loadMoreClickListener);
				lvwlm.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						//滚动到底时加载新内容
						if(BaseGlobal.isAutoLoadMore()){
							// Loading fires when the load-more footer shows, the last row is
							// visible and no bind task runs; e.g. first 10 plus 5 visible equals
							// 15 total, so it loads.
							if(lvwlm.isLoadMoreShowing()&&((firstVisibleItem+visibleItemCount)==totalItemCount)&& !lvwlm.isBindingTask()){
								loadMoreClickListener.onClick(view);
							}
						}
					}
				});
			}
			return lvwlm;

	}
	
	/**
	 * 直接添加非ListViewLM的View
	 * @param v
	 */
	protected void addView(View v){
		mViewFlipper.addView(v);
		if (-1==mLvwlmShowing) {
			this.show(0);
		}
	}
	
	/**
	 * 添加ListViewLM到列表，但不添加到ViewFliper
	 * @param lvwlm
	 */
	protected void addListViewLM(ListViewLM lvwlm){
		// Only registers the list; the caller must add it to the flipper itself if it should be
		// shown.
		mListViewList.add(lvwlm);
	}
	
	protected void show(int position){
		mLvwlmShowing=position;
		mViewFlipper.setDisplayedChild(position);
	}
	
	/**
	 * 返回当前显示的列表内容ListViewLM，若是其它视图则为null
	 */
	protected ListViewLM getShowingListViewLM(){
		// Null both when the current page is another view type and when the flipper has no
		// children.
		View v = mViewFlipper.getCurrentView();
		ListViewLM sortListView=null;
		if (v instanceof ListViewLM) {
			sortListView=(ListViewLM)v;
		}
		return sortListView;
	}
	
	protected int getShowPosition(){
		return mViewFlipper.getDisplayedChild();
	}
	
	protected View getCurrentView(){
		return mViewFlipper.getCurrentView();
	}
	
	@Override
	protected void onDestroy() {
		this.stopLoadImg();
        super.onDestroy();
	}
	
	/** 停止并递归页卡列表项加载图片 */
	public void stopLoadImg() {
		if (mViewFlipper!=null) {
			// Only ListViewLM pages with an adapter are visited; lists held only in the registry
			// are not stopped here.
			for(int i=mViewFlipper.getChildCount()-1;i>=0;i--){
				View view=mViewFlipper.getChildAt(i);
				if(view instanceof ListViewLM){
					GyAdapter<?> gyAdapter=((ListViewLM) view).getGyAdapter();
					if (gyAdapter!=null) {
						gyAdapter.stopLoadImg();
					}
				}
			}
		}
	}

	public ViewFlipper getViewFlipper() {
		return mViewFlipper;
	}

	public List<ListViewLM> getmListViewList() {
		return mListViewList;
	}
	
	protected ListViewLM getListViewLM(int location){
		return mListViewList.get(location);
	}
	
	
	private View.OnClickListener mClickListenerTc = new View.OnClickListener() {

		/** 左按钮为0，中间文字为1，右按钮为2 */
		@Override
		public void onClick(View v) {
			// A view that is none of the three leaves the flag at -1, and no hook is called.
			int flag = -1;
			if (v==mTitleBarC.mButtonLeft) {
				flag=0;
			}else if (v==mTitleBarC.mTextViewCenter) {
				flag=1;
			}else if (v==mTitleBarC.mButtonRight) {
				flag=2;
			}
			if(-1 != flag){
				OnTitleBarCItemClick(v, flag);
			}
		}
	};
}
