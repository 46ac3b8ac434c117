/*
 * Static helpers. One builds a StatesDrawable from two CShape solid shapes for list item marks.
 * The other two convert between dp and px using the display density.
 */
package com.solrano.util;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.solrano.ads.R;

import solrano.coustom.view.CShape;
import solrano.coustom.view.StatesDrawable;

public class NovelUntil {
	/** Background of a listview item mark */
	public static StatesDrawable getItemMarkBg2(Context context, float[] outerRoundValues,Rect rect) {
		// The normal-state shape uses shapecolor1, and the pressed shape below uses shapecolor2;
		// both have a 1-wide border in the line color.
		Drawable up = CShape.creatSolidShapeDrawable( context.getResources().getColor(R.color.transparent), 
				outerRoundValues,context.getResources().getColor(R.color.shapecolor1),rect, 1,Integer.valueOf(context.getResources().getColor(R.color.line)));
		Drawable pr = CShape.creatSolidShapeDrawable(context.getResources().getColor(R.color.transparent), outerRoundValues, context.getResources().getColor(R.color.shapecolor2),rect,1,Integer.valueOf(context.getResources().getColor(R.color.line)));
		// The pressed drawable is reused for the disabled and focused states, so only the normal
		// state looks different.
		Drawable dis = pr;
		Drawable foc = dis;
		
		return new StatesDrawable(context,up, pr, dis, foc);
	}
	/** 根据手机的分辨率从 dp(density-independent pixel) 的单位 转成为 px(pixel) */
    public static int dip2px(Context context, float dpValue) {
            final float scale = context.getResources().getDisplayMetrics().density;
            // Adding 0.5 before the int cast rounds to the nearest pixel; for example, 11dp at
            // density 1.5 gives 16.5 + 0.5 = 17.0, which becomes 17.
            return (int) (dpValue * scale + 0.5f);
    }
    
    /** 根据手机的分辨率从 px(pixel) 的单位 转成为 dp */  
    public static int px2dip(Context context, float pxValue) {  
         final float scale = context.getResources().getDisplayMetrics().density;  
         // Same rounding the other way; for example, 25px at density 1.5 gives 16.67 + 0.5 =
         // 17.17, which becomes 17.
         return (int) (pxValue / scale + 0.5f);  
    }  
}
