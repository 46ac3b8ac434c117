/*
 * Only forwards both LinearLayout constructors, and the AttributeSet one lets layouts inflate it
 * from XML.
 */
package solrano.coustom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 带提示的图标（InputCom 的上传图标的类型）
 */
public class IconWithTips extends LinearLayout {

	public IconWithTips(Context context) {
		super(context);
	}

	public IconWithTips(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
