package solrano.base.utils;

/**
 * 操作完成后的回调
 */
public interface OnFinishedListener {
	void finish(Object... objs);
}
