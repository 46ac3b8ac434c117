/*
 * Builds a dialog from one inflated layout in which every optional part is hidden at first.
 * Chained setters each reveal one part: icon, title, message, check box, two labelled input
 * fields, a list, or extra views. The OK and Cancel buttons share one click handler, which hands
 * the trimmed inputs and the check state to the matching callback and then dismisses the dialog.
 * The "more" view beside each input can open a picker list that writes the chosen string back into
 * that field.
 */
package solrano.coustom.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solrano.ads.R;

public class CustomDialog extends Dialog implements View.OnClickListener {

	/**
	 * Receives {field A text, field B text, "true" or "false" for the check box}, built in
	 * onClick(View).
	 */
	public interface CustomDialogCallback {
		public void call(String[] text);
	}

	private View mConvertView;

	private CheckBox mCheckBox;
	private TextView mMsg;
	private TextView mTitle;
	private ImageView mIcon;
	private TextView mEditTextAMore;
	private TextView mTitleEditTextA;
	private EditText mEditTextA;
	private TextView mEditTextBMore;
	private TextView mTitleEditTextB;
	private EditText mEditTextB;
	private ListView mListView;
	private Button mOK;
	private Button mCancel;
	private LinearLayout mExpandLinearLayout;
	private LinearLayout mTitleLayout;
	private LinearLayout mContentLayout;

	private CustomDialogCallback mCDCOK;
	private CustomDialogCallback mCDCCancel;
	private Context mContext;

	public CustomDialog(Context context) {
		this(context, 0);
	}

	/**
	 * initView() must run first, because it creates the buttons whose text setBottomTextStyle()
	 * changes.
	 */
	public CustomDialog(Context context, int buttonTextStyle) {
		super(context);
		this.mContext = context;
		initView();
		setBottomTextStyle(buttonTextStyle);

		int width = this.getWindow().getWindowManager().getDefaultDisplay()
			.getWidth();
		int hight = this.getWindow().getWindowManager().getDefaultDisplay()
			.getHeight();
		// The width is 90% of the smaller screen side, so it fits in either orientation: on a
		// 1080x1920 display, min is 1080 and p.width becomes 972.
		int min = Math.min(width, hight);
		WindowManager.LayoutParams p = this.getWindow().getAttributes();

		p.width = (int) (min * 0.9);

		this.getWindow().setAttributes(p);
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext()
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mConvertView = inflater.inflate(R.layout.custom_dialog, null);
		// Android requires the window feature to be requested before setContentView(), or it
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(mConvertView);

		this.getWindow().setBackgroundDrawable(
			CShape.creatSolidShapeDrawable(0, 12, 0xffffffff, null, 1,
				0xff134276));

		mTitleLayout = (LinearLayout) mConvertView
			.findViewById(R.id.custom_dialog_title_layout);
		mIcon = (ImageView) mConvertView.findViewById(R.id.custom_dialog_icon);
		mTitle = (TextView) mConvertView.findViewById(R.id.custom_dialog_title);
		mMsg = (TextView) mConvertView.findViewById(R.id.custom_dialog_msg);
		mCheckBox = (CheckBox) mConvertView
			.findViewById(R.id.custom_dialog_check);
		mTitleEditTextA = (TextView) mConvertView
			.findViewById(R.id.custom_dialog_input1_title);
		mEditTextA = (EditText) mConvertView
			.findViewById(R.id.custom_dialog_input1);
		mEditTextAMore = (TextView) mConvertView
			.findViewById(R.id.custom_dialog_input1_more);
		mTitleEditTextB = (TextView) mConvertView
			.findViewById(R.id.custom_dialog_input2_title);
		mEditTextB = (EditText) mConvertView
			.findViewById(R.id.custom_dialog_input2);
		mEditTextBMore = (TextView) mConvertView
			.findViewById(R.id.custom_dialog_input2_more);
		mListView = (ListView) mConvertView
			.findViewById(R.id.custom_dialog_listview);
		mExpandLinearLayout = (LinearLayout) mConvertView
			.findViewById(R.id.custom_dialog_expand);
		mContentLayout = (LinearLayout) mConvertView
			.findViewById(R.id.custom_dialog_content_layout);
		mOK = (Button) mConvertView.findViewById(R.id.custom_dialog_ok);
		mCancel = (Button) mConvertView.findViewById(R.id.custom_dialog_cancel);
		// Everything starts hidden, and each setter makes its own part visible. setBottomStyle(0)
		// hides only OK, so a fresh dialog shows just Cancel.
		mTitleLayout.setVisibility(View.GONE);
		mIcon.setVisibility(View.GONE);
		mTitle.setVisibility(View.GONE);
		mTitle.setSingleLine();
		mMsg.setVisibility(View.GONE);
		mCheckBox.setVisibility(View.GONE);
		mTitleEditTextA.setVisibility(View.GONE);
		mEditTextA.setVisibility(View.GONE);
		mEditTextAMore.setVisibility(View.GONE);
		mTitleEditTextB.setVisibility(View.GONE);
		mEditTextB.setVisibility(View.GONE);
		mEditTextBMore.setVisibility(View.GONE);
		mListView.setVisibility(View.GONE);
		setBottomStyle(0);

		mOK.setOnClickListener(this);
		mCancel.setOnClickListener(this);

	}

	public CustomDialog setCustomIcon(int ResourceID) {
		mIcon.setImageResource(ResourceID);
		mIcon.setVisibility(View.VISIBLE);
		return this;
	}

	public CustomDialog setCustomIcon(int ResourceID, int width, int high) {
		mIcon.setMinimumWidth(width);
		mIcon.setMinimumHeight(high);
		mIcon.setImageResource(ResourceID);
		mIcon.setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * Both title overloads also make the icon visible, even when no image has been set.
	 */
	public CustomDialog setCustomTitle(String title) {
		mIcon.setVisibility(View.VISIBLE);
		mTitle.setText(title);
		mTitle.setVisibility(View.VISIBLE);
		mTitleLayout.setVisibility(View.VISIBLE);
		return this;
	}

	public CustomDialog setCustomTitle(int titleResId) {
		mIcon.setVisibility(View.VISIBLE);
		mTitle.setText(titleResId);
		mTitle.setVisibility(View.VISIBLE);
		mTitleLayout.setVisibility(View.VISIBLE);
		return this;
	}

	public CustomDialog setCustomMsg(String msg) {
		mMsg.setText(msg);
		mMsg.setVisibility(View.VISIBLE);
		return this;
	}

	public CustomDialog setCustomMsg(int msgResId) {
		mMsg.setText(msgResId);
		mMsg.setVisibility(View.VISIBLE);
		return this;
	}

	public CustomDialog setCustomCheckBox(String msg, boolean isChecked) {
		mCheckBox.setText(msg);
		mCheckBox.setChecked(isChecked);
		mCheckBox.setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * Each call builds a new drawable, so fields A and B never share one background instance.
	 */
	private ShapeDrawable getEidtTextBg() {

		return CShape.creatSolidShapeDrawable(new float[] { 8, 0, 0, 8 },
			0xffffffff, new Rect(4, 6, 4, 6), 1, 0xff000000);
	}

	public CustomDialog setEditTextAShow(String text) {

		mEditTextA.setVisibility(View.VISIBLE);
		mEditTextA.setText(text);

		return this;
	}

	public CustomDialog setEditTextAShow(String title, String text,
		boolean isRightIconShow) {
		mTitleEditTextA.setVisibility(View.VISIBLE);
		mTitleEditTextA.setText(title);
		mEditTextA.setVisibility(View.VISIBLE);
		mEditTextA.setText(text);
		if (isRightIconShow) {
			mEditTextAMore.setVisibility(View.VISIBLE);
			mEditTextA.setBackgroundColor(0xffffffff);
			mEditTextA.setBackgroundDrawable(getEidtTextBg());
		}
		return this;
	}

	/**
	 * With params, tapping the "more" view opens a list of params, and the picked entry replaces
	 * field A's text. A later setRIconAOnClickListener() replaces this listener.
	 */
	public CustomDialog setEditTextAShow(String title, String text,
		boolean isRightIconShow, String[] params) {
		mTitleEditTextA.setVisibility(View.VISIBLE);
		mTitleEditTextA.setText(title);
		mEditTextA.setVisibility(View.VISIBLE);
		mEditTextA.setText(text);
		if (isRightIconShow) {
			mEditTextAMore.setVisibility(View.VISIBLE);
			mEditTextAMore.setOnClickListener(new MyListener(1, params));
			mEditTextA.setBackgroundColor(0xffffffff);
			mEditTextA.setBackgroundDrawable(getEidtTextBg());
		}
		return this;
	}

	public CustomDialog setEditTextBShow(String text) {
		mEditTextB.setVisibility(View.VISIBLE);
		mEditTextB.setText(text);
		return this;
	}

	public CustomDialog setEditTextBShow(String title, String text,
		boolean isRightIconShow) {

		mTitleEditTextB.setVisibility(View.VISIBLE);
		mTitleEditTextB.setText(title);
		mEditTextB.setVisibility(View.VISIBLE);
		mEditTextB.setText(text);
		if (isRightIconShow) {
			mEditTextBMore.setVisibility(View.VISIBLE);
			mEditTextB.setBackgroundColor(0xffffffff);
			mEditTextB.setBackgroundDrawable(getEidtTextBg());
		}
		return this;
	}

	public CustomDialog setEditTextBShow(String title, String text,
		boolean isRightIconShow, String[] params) {

		mTitleEditTextB.setVisibility(View.VISIBLE);
		mTitleEditTextB.setText(title);
		mEditTextB.setVisibility(View.VISIBLE);
		mEditTextB.setText(text);
		if (isRightIconShow) {
			mEditTextBMore.setVisibility(View.VISIBLE);
			mEditTextBMore.setOnClickListener(new MyListener(2, params));
			mEditTextB.setBackgroundColor(0xffffffff);
			mEditTextB.setBackgroundDrawable(getEidtTextBg());
		}
		return this;
	}

	/**
	 * One object serves both the "more" view click and the picker's item click; index 1 targets
	 * field A, index 2 targets field B, and any other value changes nothing.
	 */
	private class MyListener implements
		android.view.View.OnClickListener, DialogInterface.OnClickListener {

		private int index;
		private String[] params;

		public MyListener(int index, String[] params) {
			this.index = index;
			this.params = params;
		}

		@Override
		public void onClick(View v) {

			// Opens a separate AlertDialog and passes this object as its item listener, so the
			// pick lands in onClick(DialogInterface, int).
			ItemHintMoreAdapter adapter = new ItemHintMoreAdapter(mContext,
				new int[] { R.drawable.doc }, params, null, null);
			new AlertDialog.Builder(mContext).setAdapter(adapter, this)
				.create().show();
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// which is the picked row's position, which is used directly as an index into params.
			switch (index) {
			case 1:
				mEditTextA.setText(params[which]);
				break;
			case 2:
				mEditTextB.setText(params[which]);
				break;
			}
		}

	}

	public String getEditTextAText() {

		return mEditTextA.getText().toString();
	}

	public String getEditTextBText() {
		return mEditTextB.getText().toString();
	}

	public void setEditTextAText(String text) {
		mEditTextA.setText(text);
	}

	public void setEditTextBText(String text) {
		mEditTextB.setText(text);
	}

	public void setRIconAOnClickListener(View.OnClickListener onClickListener) {

		mEditTextAMore.setOnClickListener(onClickListener);
	}

	public void setRIconBOnClickListener(View.OnClickListener onClickListener) {

		mEditTextBMore.setOnClickListener(onClickListener);
	}

	/**
	 * Shows the list and styles it, and clears the root view's padding. If listener is null, item
	 * clicks do nothing and the dialog stays open.
	 */
	public CustomDialog setAdapter(ListAdapter adapter,
		final DialogInterface.OnClickListener listener) {
		mListView.setVisibility(View.VISIBLE);
		mListView.setDivider(Params.getDivider());
		mListView.setDividerHeight(1); // 分隔线高度
		mListView.setCacheColorHint(0);
		mListView.setFadingEdgeLength(0);
		mListView.setSelector(R.drawable.bg_listitem_selector);

		mConvertView.setPadding(0, 0, 0, 0);
		mListView.setAdapter(adapter);

		mListView
			.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					if (listener != null) {
						// The dialog is dismissed before the listener runs, so the listener gets
						// an already-dismissed dialog as its first argument.
						CustomDialog.this.dismiss();
						listener.onClick(CustomDialog.this, position);
					}
				}
			});
		return this;
	}

	public CustomDialog addCustomView(View view) {
		mExpandLinearLayout.addView(view);
		return this;
	}

	/**
	 * Setting an OK callback also switches to style 1, so both buttons become visible.
	 */
	public CustomDialog setOnOKClickListener(CustomDialogCallback cdc) {
		setBottomStyle(1);
		mCDCOK = cdc;
		return this;
	}

	/**
	 * Only stores the callback; Cancel's visibility is left as it is.
	 */
	public CustomDialog setOnCancelClickListener(CustomDialogCallback cdc) {
		mCDCCancel = cdc;
		return this;
	}

	@Override
	public void onClick(View v) {
		// Both fields are read even when hidden; a field that was never set gives an empty string.
		String[] textInputed = { mEditTextA.getText().toString().trim(),
			mEditTextB.getText().toString().trim(),
			mCheckBox.isChecked() + "" };
		if (null != mCDCOK && v == mOK)
			mCDCOK.call(textInputed);
		else if (null != mCDCCancel && v == mCancel)
			mCDCCancel.call(textInputed);
		// The dialog is dismissed on every button click, after the callback (if any) returns and
		// also when no callback is set.
		dismiss();
	}

	public CustomDialog setBottomTextStyle(int buttonTextStyle) {

		// Only style 1 changes the labels, to Chinese yes/no; any other value keeps the layout's
		// text.
		switch (buttonTextStyle) {
		case 1:
			mOK.setText("是");
			mCancel.setText("否");
			break;
		}
		return this;
	}

	/**
	 * 0 hides OK and leaves Cancel as it was, 1 shows both, 2 shows only OK, and any other value
	 * does nothing. For example, style 2 followed by style 0 leaves both buttons hidden.
	 */
	public CustomDialog setBottomStyle(int style) {
		if (0 == style) {
			mOK.setVisibility(View.GONE);
		} else if (1 == style) {
			mOK.setVisibility(View.VISIBLE);
			mCancel.setVisibility(View.VISIBLE);
		} else if (2 == style) {
			mCancel.setVisibility(View.GONE);
			mOK.setVisibility(View.VISIBLE);
		}
		return this;
	}

	public EditText getEditTextA() {
		return mEditTextA;
	}

	public TextView getMsgTextView() {
		return mMsg;
	}

	public LinearLayout getContentLayout() {
		return mContentLayout;
	}

}
