/*
 * Provides an abstract LinearLayout base whose two constructors run one fixed setup sequence:
 * initView, initArrt with the given attributes (null from the code-only constructor), initData,
 * then initAction. Subclasses fill these hooks, for example by inflating a layout into this view
 * and recording an inner ViewGroup for later access.
 */
package solrano.base.coustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 此类为组合基类，可以此为父类自定义界面,抽象 主要作用为留给子类留下可覆写的方法 在此为LinearLayout留下几个可覆写的方法
 * 
 */
public abstract class BaseLinearLayout extends LinearLayout
{

	
	/**
	 * 内部布局只允许为一个。可能为LinearLayout等容易组合多个视图的。可通过下面方法获取进行进一步处理
	 * 
	 */
	private ViewGroup mInnerView;
	protected Context mContext;
	
	public BaseLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
		// The hooks run inside the constructor chain, so a subclass's own field initializers have
		// not run yet when they execute.
		init(attrs);
	}
	
	public BaseLinearLayout(Context context) {
		super(context);
		mContext=context;
		init(null);
	}
	
	
	/**按顺序进程初始化*/
	protected void init(AttributeSet attrs) {
		initView();
		initArrt(attrs);
		initData();
		initAction();
	}

	/** 初始化方法abstract修饰只要求子类实现方法名，可自由决定不使用abstract修饰并覆盖之 */
	protected abstract void initView();

	/** 初始化属性，默认为空实现，子类可覆写 */
	protected void initArrt(AttributeSet attrs) {
	}
	/** 初始化方法abstract修饰只要求子类实现方法名，可自由决定不使用abstract修饰并覆盖之 */
	protected abstract void initData();
	/** 初始化方法abstract修饰只要求子类实现方法名，可自由决定不使用abstract修饰并覆盖之 */
	protected abstract void initAction();

	/** 布局扩展 并返回该内布局的根为返回视图 */
	protected View inflate(int resource) {
		return LayoutInflater.from(getContext()).inflate(resource, this);
	}

	protected void setInnerView(View inner) {
		// The argument must be a ViewGroup, otherwise the cast throws ClassCastException.
		mInnerView = (ViewGroup) inner;
	}

	public ViewGroup getInnerView() {
		return mInnerView;
	}
	
	public String getString(int resId) {
		return getResources().getString(resId);
	}

}
