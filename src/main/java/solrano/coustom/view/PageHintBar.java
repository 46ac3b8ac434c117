/*
 * Draws one dot per page in a centered row and colors the dot whose 1-based number equals
 * mLightUp. Each setter stores its value and invalidates, and onMeasure sizes the view from the
 * page count.
 */
package solrano.coustom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * 页码点：每页一个点，当前页的点亮起（页码从1起）
 */
public class PageHintBar extends View {
	private static final int COLOR_LIGHT = 0xff3b7bd0;
	private static final int COLOR_DARK = 0xffc0c0c0;

	private int mTotalPages = 0;
	private int mLightUp = 1;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** 点的半径和点距，像素 */
	private final float mRadius;
	private final float mSpace;

	public PageHintBar(Context context) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		mRadius = 4 * density;
		mSpace = 16 * density;
	}

	public void setTotalPages(int totalPages) {
		mTotalPages = totalPages;
		invalidate();
	}

	/**
	 * 点亮第 page 页（从1起）
	 */
	public void setLightUp(int page) {
		mLightUp = page;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each dot gets one mSpace-wide cell. For example, 5 pages at density 2 want 5 * 32 = 160
		// px plus padding, and the height is one cell, 32 px.
		int width = (int) (mTotalPages * mSpace) + getPaddingLeft() + getPaddingRight();
		int height = (int) (mSpace) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// This centers the cells and starts at the middle of the first one. For a width of 200 and
		// 5 cells of 32, left = (200 - 160) / 2 + 16 = 36. Padding is not used here.
		float left = (getWidth() - mTotalPages * mSpace) / 2 + mSpace / 2;
		float y = getHeight() / 2f;
		for (int i = 0; i < mTotalPages; i++) {
			// A page outside 1..mTotalPages lights no dot.
			mPaint.setColor(i + 1 == mLightUp ? COLOR_LIGHT : COLOR_DARK);
			canvas.drawCircle(left + i * mSpace, y, mRadius, mPaint);
		}
	}
}
