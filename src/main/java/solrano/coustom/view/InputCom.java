/*
 * Abstract base for a chat-style input bar whose text may begin with a single face code. It
 * switches between the soft keyboard and a FaceSelectView panel, strips or replaces the leading
 * face code, and can start the camera to save a photo under the cache path. The methods use
 * mEditText and mFaceSelectView without creating them, so these must be assigned before any call.
 * mFaceIconClickListener handles a face pick by writing its code, shown as an image, to the front
 * of the text.
 */
package solrano.coustom.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;

import solrano.base.config.BasePath;
import solrano.base.utils.TimeUtil;

public abstract class InputCom extends LinearLayout {
	private Activity mAct;
	private int mRequestCodePickFile;
	private int mRequestCodeTakePic;
	public int mRewardScores = 0;
	/**
	 * Face number counted from 1, stored by the click listener; getFaceId reports it only while
	 * the text still starts with a known face code.
	 */
	public int mFaceId = 0;
	/**
	 * Holds only a file name; getCameraPhotoPath prefixes the cache directory, and takePic swaps
	 * in a time-based .jpg name before each capture.
	 */
	private String mCameraPhotoPath = "temp.png";
	
	public EditText mEditText;
	public IconWithTips mUpload;
	public ImageView mCamera;
	public ImageView mFace;
	public Button mSend;
	public FaceSelectView mFaceSelectView;
	public InputMethodManager mImm;
	
	public InputCom(Context context) {
		super(context);
		initData();
	}

	public InputCom(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData();
	}
	
	public void initData(){
		mImm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	}
	
	public void resetCameraPhotoPath(){
		mCameraPhotoPath = TimeUtil.getCurData() + ".jpg";
	}
	
	public String getCameraPhotoPath(){
		return BasePath.getCachePath() + mCameraPhotoPath;
	}
	
	/**
	 * Returns the index of the first face code that prefixes the text, or -1; the '[' test skips
	 * the loop for ordinary text. For example, "[大笑]hello" returns 4.
	 */
	public int isFaceBegin(){
		String content = this.getContent();
		if(content.startsWith("[")){
			String[] faceCodeArray = FaceSelectView.getFacecodearray();
			int size = faceCodeArray.length;
			for (int i = 0 ; i < size ; i++){
				if(content.startsWith(faceCodeArray[i])) return i;
			}
			return -1;
		}else{
			return -1;
		}
	}
	
	public int getFaceId(){
		// Returns 0 once the leading code is deleted or altered, even though mFaceId still holds
		// the earlier pick.
		return -1 != isFaceBegin() ? mFaceId : 0;
	}
	
	public String getContent(){
		return mEditText.getText().toString();
	}
	
	/**
	 * For example, "[大笑]hello" gives "hello" and "[大笑]" alone gives an empty string.
	 */
	public String getContentNoFace(){
		String content = this.getContent();
		int preFacePosition = this.isFaceBegin();
		if(-1 != preFacePosition){
			String code = FaceSelectView.getIconCode(preFacePosition);
			if(code.length() == content.length()) content = "";
			else content = content.substring(code.length());
		}
		return content;
	}
	
	public void clearContent(){
		mEditText.setText("");
	}
	
	public boolean isEmpty(){
		// Text made only of whitespace counts as empty.
		return mEditText.getText().toString().trim().length() > 0 ? false : true;
	}
	
	public void switchFaceIconsPanel(){
		if(mFaceSelectView.getVisibility() == View.VISIBLE){
			hideFaceIconsPanel();
		}else{
			showFaceIconsPanel();
		}
	}
	
	public boolean showFaceIconsPanel(){
		// The keyboard is hidden before the panel appears; showInputPanelCall does the reverse.
		hideInputPanel();
		mFaceSelectView.setVisibility(View.VISIBLE);
		return false;
	}
	
	public boolean hideFaceIconsPanel(){
		mFaceSelectView.setVisibility(View.GONE);
		return false;
	}
	
	public boolean showInputPanelCall(){
		mImm.showSoftInput(mEditText, 0);
		hideFaceIconsPanel();
		return true;
	}
	
	public boolean hideInputPanel(){
		mImm.hideSoftInputFromWindow(mEditText.getWindowToken(),0);
		return true;
	}
	
	public void pickFile(){
		if(mAct == null)return;
	}
	
	/**
	 * 拍照
	 */
	public void takePic(){
		// Without an Activity the camera cannot be started, so setAct must be called first.
		if(mAct == null)return;
		
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The new name stays in mCameraPhotoPath, so getCameraPhotoPath returns this capture's
		// path until the next takePic.
		resetCameraPhotoPath();
		String path = getCameraPhotoPath();
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
		// The outcome comes back through the Activity's result callback, tagged with the code set
		// by setRequestCodeTakePic.
		mAct.startActivityForResult(intent, mRequestCodeTakePic);
	}
	
	/**
	 * 绑定的对象失效，显式的释放对象
	 */
	public void free(){
		mFaceSelectView.free();
	}
	
	public void setRequestCodePickFile(int mRequestCodePickFile) {
		this.mRequestCodePickFile = mRequestCodePickFile;
	}

	public int getRequestCodePickFile() {
		return mRequestCodePickFile;
	}

	public void setRequestCodeTakePic(int mRequestCodeTakePic) {
		this.mRequestCodeTakePic = mRequestCodeTakePic;
	}

	public int getRequestCodeTakePic() {
		return mRequestCodeTakePic;
	}

	public void setAct(Activity mAct) {
		this.mAct = mAct;
	}

	public Activity getAct() {
		return mAct;
	}
	
	/**
	 * Puts the chosen face code at the front of the text, replacing any code already there, and
	 * covers that code's characters with an ImageSpan of the drawable. For example, "[微笑]hi" with
	 * a pick at position 4 becomes "[大笑]hi".
	 */
	public AdapterView.OnItemClickListener mFaceIconClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			String content = getContent();
			// 设置控件
			String[] faceCodeArray = FaceSelectView.getFacecodearray();
			// position is the global index from FaceSelectView's grid listener, so it maps
			// directly into the code array.
			String curFaceCode = faceCodeArray[position];
			int prefacePosition = isFaceBegin();
			if(-1 != prefacePosition){
				String preFaceCode = faceCodeArray[prefacePosition];
				content = curFaceCode + content.substring(preFaceCode.length());
			}else{
				content = curFaceCode + content;
			}
			SpannableString sp = new SpannableString(content);
			int faceId = FaceSelectView.getResourceId(position);
			sp.setSpan(new ImageSpan(getContext(), faceId),
					0, curFaceCode.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mEditText.setText(sp);
			int selection = content.length();
			// Places the cursor at the end of the new text.
			mEditText.setSelection(selection);
			mFaceId = position + 1;//从1开始
			if(32 == mFaceId)mFaceId = 35;
			showInputPanelCall();//软键盘出现
		}
	};
}
