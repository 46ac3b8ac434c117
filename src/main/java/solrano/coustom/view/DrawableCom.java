/*
 * Static helpers that build two-part StatesDrawable backgrounds and an arrow icon. The shorter
 * getBoxBg overloads fill in padding 15 on every side, stroke width 1 and a fixed stroke color,
 * then delegate to the full overload.
 */
package solrano.coustom.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.solrano.ads.R;

public class DrawableCom
{
	public static StatesDrawable getBoxBg(Context context, int backcolor, float[] outerRounds)
	{
		return getBoxBg(context, backcolor, outerRounds, new Rect(15, 15, 15, 15), 1, 0xffd2dce9);
	}
	
	public static StatesDrawable getBoxBg(Context context, int backColor, float[] outerRounds, Rect padding)
	{
		return getBoxBg(context, backColor, outerRounds, padding, 1, 0xffd2dce9);
	}
	
	public static StatesDrawable getBoxBg(Context context, int backColor, float[] outerRounds, Rect padding,
		Integer strokeWidth, Integer strokeColor)
	{
		// A backColor of 0 is replaced by another constant before either shape is built.
		if (0 == backColor)
		{
			backColor = 0x00ffffff;
		}
		Drawable dw1 = CShape.creatSolidShapeDrawable(backColor, outerRounds, 0xffffffff, padding, strokeWidth,
			strokeColor);
		Drawable dw2 = CShape.creatSolidShapeDrawable(backColor, outerRounds, 0xff9fc8f1, padding, strokeWidth,
			strokeColor);
		// The two shapes differ only in their third CShape argument. dw1 fills the first slot and
		// dw2 fills the other three.
		return new StatesDrawable(context, dw1, dw2, dw2, dw2);
	}
	
	public static StatesDrawable getRightIcon(Context context)
	{
		StatesDrawable sld = new StatesDrawable(context, R.drawable.arrow_spinner1, R.drawable.arrow_spinner2,
			R.drawable.arrow_spinner2, 0);
		Drawable da = context.getResources().getDrawable(R.drawable.arrow_spinner1);
		// A Drawable's bounds start empty, so the bounds are set to arrow_spinner1's intrinsic
		// size to give the returned drawable a usable size.
		sld.setBounds(0, 0, da.getIntrinsicWidth(), da.getIntrinsicHeight());
		return sld;
	}
}
