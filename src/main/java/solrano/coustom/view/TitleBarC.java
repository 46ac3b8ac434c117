/*
 * Inflates titlebar_c into itself and exposes the left button, center text, their containers and
 * the right button as public fields. initAttrs applies optional XML text, left icon and background
 * to each of the three after inflation. At run time the setText overloads set the center text and
 * show, hide or restyle the side buttons. Both constructors inflate first, because the attribute
 * and setter code use the fields that initView fills.
 */
package solrano.coustom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrano.ads.R;

/**
 * 标题栏：左按钮（默认为“返回”）、中间文字及其容器、右按钮
 */
public class TitleBarC extends LinearLayout {
	public Button mButtonLeft;
	public Button mButtonRight;
	public TextView mTextViewCenter;
	/** 左按钮所在容器 */
	public LinearLayout mLeftLl;
	/** 中间文字所在容器，可放入其它视图 */
	public LinearLayout mCenterLl;

	public TitleBarC(Context context) {
		super(context);
		initView();
	}

	public TitleBarC(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		initAttrs(attrs);
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.titlebar_c, this);
		mLeftLl = (LinearLayout) findViewById(R.id.titlebar_c_l_ll);
		mButtonLeft = (Button) findViewById(R.id.titlebar_c_a);
		mCenterLl = (LinearLayout) findViewById(R.id.titlebar_c_center_ll);
		mTextViewCenter = (TextView) findViewById(R.id.titlebar_c_info);
		mButtonRight = (Button) findViewById(R.id.titlebar_c_b);
	}

	/** 布局中给的文字、图标（放在文字左边）和背景 */
	private void initAttrs(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TitleBarC);
		// The center TextView goes through the same helper as the buttons, since Button is a
		// TextView, so all three take the same three attributes.
		applyAttrs(a, mButtonLeft, R.styleable.TitleBarC_textLeft, R.styleable.TitleBarC_iconLeft,
				R.styleable.TitleBarC_bgLeft);
		applyAttrs(a, mTextViewCenter, R.styleable.TitleBarC_textCenter, R.styleable.TitleBarC_iconCenter,
				R.styleable.TitleBarC_bgCenter);
		applyAttrs(a, mButtonRight, R.styleable.TitleBarC_textRight, R.styleable.TitleBarC_iconRight,
				R.styleable.TitleBarC_bgRight);
		a.recycle();
	}

	private static void applyAttrs(TypedArray a, TextView tv, int text, int icon, int bg) {
		// Each attribute is applied only when it is given, so the layout's own values survive an
		// unset one.
		if (a.hasValue(text)) {
			tv.setText(a.getText(text));
		}
		if (a.hasValue(icon)) {
			// This replaces all compound drawables, so any right, top or bottom ones from the
			// layout are cleared.
			tv.setCompoundDrawablesWithIntrinsicBounds(a.getDrawable(icon), null, null, null);
		}
		if (a.hasValue(bg)) {
			tv.setBackgroundDrawable(a.getDrawable(bg));
		}
	}

	/**
	 * 设置标题栏
	 * 
	 * @param leftBg 左按钮背景图片id，0 保持默认，-1 隐藏左按钮
	 * @param center 中间文字
	 * @param rightBg 右按钮背景图片id，0 保持默认，-1 隐藏右按钮
	 */
	public void setText(int leftBg, String center, int rightBg) {
		setButton(mButtonLeft, leftBg);
		mTextViewCenter.setText(center);
		// The text is made visible again because the int overload may have hidden it; this
		// overload never hides it.
		mTextViewCenter.setVisibility(View.VISIBLE);
		setButton(mButtonRight, rightBg);
	}

	/**
	 * 设置标题栏
	 * 
	 * @param leftBg 左按钮背景图片id，0 保持默认，-1 隐藏左按钮
	 * @param center 中间文字的字符串id，-1 隐藏中间文字
	 * @param rightBg 右按钮背景图片id，0 保持默认，-1 隐藏右按钮
	 */
	public void setText(int leftBg, int center, int rightBg) {
		setButton(mButtonLeft, leftBg);
		// -1 hides the center text here, while the String overload has no hide value.
		if (center == -1) {
			mTextViewCenter.setVisibility(View.GONE);
		} else {
			mTextViewCenter.setText(center);
			mTextViewCenter.setVisibility(View.VISIBLE);
		}
		setButton(mButtonRight, rightBg);
	}

	private static void setButton(Button button, int bg) {
		// Example: setButton(b, -1) hides b, and setButton(b, 0) shows it with its current
		// background. Any other value shows it and sets that background resource.
		if (bg == -1) {
			button.setVisibility(View.GONE);
		} else {
			button.setVisibility(View.VISIBLE);
			if (bg != 0) {
				button.setBackgroundResource(bg);
			}
		}
	}
}
