package solrano.coustom.view;

/**
 * 视图的初始化步骤：先建视图，再填数据
 */
public interface Initer {
	/** 初始化视图 */
	void initView();

	/** 初始化数据 */
	void initData();
}
