/*
 * A compound view that inflates its own layout into itself and exposes the parts as public fields:
 * a background row, a title button, the input and an action image. Both constructors build the
 * same view tree.
 */
package solrano.coustom.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrano.ads.R;

public class EditTextA extends LinearLayout
{

	public LinearLayout mLinearBackground;
	public Button mTitle;
	public EditText mEditText;
	public ImageView mImageView;

	public EditTextA(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView();
	}

	public EditTextA(Context context)
	{
		super(context);
		initView();
	}

	public void initView()
	{
		// Passing this as the root attaches the inflated children directly, so the findViewById
		// calls below search the new children.
		inflate(getContext(), R.layout.edittext_a, this);
		mLinearBackground = (LinearLayout) findViewById(R.id.edittext_a_background);
		mTitle = (Button) findViewById(R.id.edittext_a_title);
		mEditText = (EditText) findViewById(R.id.edittext_a_edittext);
		mImageView = (ImageView) findViewById(R.id.edittext_a_action);

		// The title button is made non-clickable, so it only shows text, and the action image
		// stays hidden until a caller shows it.
		mTitle.setClickable(false);
		mImageView.setVisibility(View.GONE);

	}

	public String getText()
	{

		return mEditText.getText().toString();
	}

	public void setStyle1()
	{

		mLinearBackground.setBackgroundDrawable(CShape.creatSolidShapeDrawable(3, 0xffffffff, new Rect(0, 0, 0, 0), 1, 0xff000000));
	}

}
