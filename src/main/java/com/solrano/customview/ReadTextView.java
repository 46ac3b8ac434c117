/*
 * Converts between pixel positions and character offsets in this TextView's text through its
 * Layout, so ReadSpace can save and restore the reading position.
 */
package com.solrano.customview;

import android.content.Context;
import android.graphics.Point;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 阅读主内容控件。
 * 
 */
public class ReadTextView extends TextView {

	public ReadTextView(Context context) {
		super(context);
	}

	public ReadTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setBll(ReadBll bll){
		
	}

	/**
	 * 根据横纵坐标获取字符位置
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public int getOffForPoint(int x, int y) {
		Layout layout = getLayout();
		int position = -1;
		if (layout == null) {
			position = -1;
		} else {
			// The line is picked by y, then the offset nearest to x on that line; -1 means there
			// is no Layout yet.
			int line = layout.getLineForVertical(y);
			position = layout.getOffsetForHorizontal(line, x);
		}

		return position;
	}

	/**
	 * 根据字符位置获取横纵坐标
	 * 
	 * @param off
	 *            字符偏移量
	 * @return
	 */
	public Point getPointForOffset(int off) {
		Point result = new Point();
		Layout layout = getLayout();
		if (layout == null) {
			result = null;
		} else {
			int line = layout.getLineForOffset(off);

			// x is the character's horizontal start and y the top of its line, so scrolling to
			// this point puts that line at the top.
			result.x = (int) layout.getPrimaryHorizontal(off);
			result.y = layout.getLineTop(line);
		}
		return result;
	}

	/**
	 * 动态业务操作接口
	 * 
	 */
	public interface ReadBll {
	}
}
