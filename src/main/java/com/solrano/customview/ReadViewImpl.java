package com.solrano.customview;

/**
 * Implemented by ReadSpace, so business code bound through BllReadView works on it only through
 * these calls.
 */
public interface ReadViewImpl {
	/**
	 * 获取当前所处位置的char 具体值
	 * 
	 * @return
	 */
	public int getCharOff();

	/**
	 * 获取当前页显示第一行的文字
	 * 
	 * @return
	 */
	public String getMarkInfo();

	/**
	 * 滚动到指定字符位置
	 * 
	 * @param charOff
	 */
	public void srcollToByCharOff(int charOff);

	/**
	 * 设置数据
	 * 
	 * @param data
	 */
	public void setData(String data);
}
