package solrano.coustom.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;

/**
 * 纯色圆角矩形背景。
 * 圆角可给4个值（左上、右上、右下、左下各一个）、8个值（每角x、y各一个）或null（直角）。
 * bgColor 为圆角外露出的底色，fill 为圆角矩形的填充色，描边画在填充之上。
 */
public class CShape {

	public static ShapeDrawable creatSolidShapeDrawable(int bgColor, float[] radii, int fill, Rect pad,
			Integer strokeW, Integer strokeColor) {
		return new SolidShapeDrawable(bgColor, radii, fill, pad, strokeW == null ? 0 : strokeW,
				strokeColor == null ? 0 : strokeColor);
	}

	public static ShapeDrawable creatSolidShapeDrawable(int bgColor, int radius, int fill, Rect pad, int strokeW,
			int strokeColor) {
		return new SolidShapeDrawable(bgColor, new float[] { radius, radius, radius, radius }, fill, pad, strokeW,
				strokeColor);
	}

	public static ShapeDrawable creatSolidShapeDrawable(float[] radii, int fill, Rect pad, int strokeW,
			int strokeColor) {
		return new SolidShapeDrawable(Color.TRANSPARENT, radii, fill, pad, strokeW, strokeColor);
	}

	public static ShapeDrawable creatSolidShapeDrawable(float[] radii, int fill, Rect pad) {
		return new SolidShapeDrawable(Color.TRANSPARENT, radii, fill, pad, 0, 0);
	}

	public static ShapeDrawable creatSolidShapeDrawable(int radius, int fill, Rect pad, int strokeW, int strokeColor) {
		return creatSolidShapeDrawable(Color.TRANSPARENT, radius, fill, pad, strokeW, strokeColor);
	}

	/** 4个角的圆角值展开为 RoundRectShape 需要的8个值，其它原样返回 */
	private static float[] toOuterRadii(float[] radii) {
		if (radii != null && radii.length == 4) {
			return new float[] { radii[0], radii[0], radii[1], radii[1], radii[2], radii[2], radii[3], radii[3] };
		}
		return radii;
	}

	private static class SolidShapeDrawable extends ShapeDrawable {
		private final float[] mOuterRadii;
		private final Paint mBgPaint;
		private final Paint mStrokePaint;
		private final int mStrokeW;

		SolidShapeDrawable(int bgColor, float[] radii, int fill, Rect pad, int strokeW, int strokeColor) {
			super(new RoundRectShape(toOuterRadii(radii), null, null));
			mOuterRadii = toOuterRadii(radii);
			getPaint().setColor(fill);
			getPaint().setAntiAlias(true);
			if (pad != null) {
				setPadding(pad);
			}
			mBgPaint = new Paint();
			mBgPaint.setColor(bgColor);
			mStrokeW = strokeW;
			mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mStrokePaint.setStyle(Paint.Style.STROKE);
			mStrokePaint.setStrokeWidth(strokeW);
			mStrokePaint.setColor(strokeColor);
		}

		@Override
		protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
			if (Color.alpha(mBgPaint.getColor()) != 0) {
				canvas.drawRect(0, 0, shape.getWidth(), shape.getHeight(), mBgPaint);
			}
			shape.draw(canvas, paint);
			if (mStrokeW > 0) {
				// 描边向内缩半个线宽，使整条线落在边界内
				Shape stroke = new RoundRectShape(mOuterRadii, null, null);
				stroke.resize(shape.getWidth() - mStrokeW, shape.getHeight() - mStrokeW);
				canvas.save();
				canvas.translate(mStrokeW / 2f, mStrokeW / 2f);
				stroke.draw(canvas, mStrokePaint);
				canvas.restore();
			}
		}
	}
}
