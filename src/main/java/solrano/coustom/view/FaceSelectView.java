/*
 * Face-icon picker laid out as a vertical panel: a paged workspace of icon grids sits above a page
 * hint bar. paintFaces splits an array of drawable ids into pages sized from the screen width and
 * orientation, builds one GridView per page through GaAdapter and adds them to the workspace. It
 * runs at construction and again on every configuration change, each time with ResourceID. A tap
 * in any grid reaches the listener from setOnItemClickListener as an index across all pages, which
 * indexes ResourceID and FaceCodeArray through the static lookups.
 */
package solrano.coustom.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrano.ads.R;

import java.util.ArrayList;
import java.util.List;

import solrano.base.utils.Util;

public class FaceSelectView extends LinearLayout implements Initer {
	/**
	 * Drawable ids in display order; entry i pairs with FaceCodeArray[i], and getIconCode
	 * bounds-checks FaceCodeArray with this array's length, so both must keep the same length and
	 * order.
	 */
	public static int[] ResourceID = {
			R.drawable.f_1, R.drawable.f_2, R.drawable.f_3, R.drawable.f_4,
			R.drawable.f_5, R.drawable.f_6, R.drawable.f_7, R.drawable.f_8,
			R.drawable.f_9, R.drawable.f_10, R.drawable.f_11,
			R.drawable.f_12, R.drawable.f_13, R.drawable.f_14,
			R.drawable.f_15, R.drawable.f_16, R.drawable.f_17,
			R.drawable.f_18, R.drawable.f_19, R.drawable.f_20,
			R.drawable.f_21, R.drawable.f_22, R.drawable.f_23,
			R.drawable.f_24, R.drawable.f_25, R.drawable.f_26,
			R.drawable.f_27, R.drawable.f_28, R.drawable.f_29,
			R.drawable.f_30, R.drawable.f_31, R.drawable.f_32
			};

	// 表情的编码字符串
	private static final String[] FaceCodeArray = { "[胜利]", "[摆酷]",
			"[暴汗]", "[晕了]", "[大笑]", "[脸红]", "[偷笑]", "[流泪]", "[色色]",
			"[惊讶]", "[抽烟]", "[疑问]", "[调皮]", "[飞吻]", "[愤怒]", "[害羞]",
			"[别吵]" , "[欢迎]" , "[微笑]" , "[睡觉]" , "[送花]" , "[闭嘴]",
			"[再见]", "[擦汗]", "[发呆]", "[可怜]", "[抓狂]", "[亲亲]", "[鄙视]",
			"[咒骂]", "[好困]", "[囧囧]"};

	private WorkspaceView mWorkspace;
	private PageHintBar mPageHintBar;
	private int mPageSum;
	private int mMaxFaceSumOneRow;
	private int mRows;
	private AdapterView.OnItemClickListener mFaceClickListener;
	private List<int[]> mFaceIdsInPages;
	private GaAdapter mGaAdapter;
	private int mMaxFaceSumOnePage;
	/**
	 * Side length in pixels used for the column width and the row height, so it decides how many
	 * icons fit per row and how tall the workspace is.
	 */
	private final int ICON_WIDTH = 80;

	public FaceSelectView(Context context){
		super(context);
		initView();
		initData();
	}
	
	public FaceSelectView(Context context, AttributeSet attrs){
		super(context, attrs);
		initView();
		initData();
	}
	
	public void initView(){
		this.setOrientation(VERTICAL);
		float [] mCornerRadius = { 7, 7, 7, 7, 0, 0, 0, 0 };
		setBackgroundDrawable(CShape.creatSolidShapeDrawable(mCornerRadius, Color.WHITE,new Rect(2, 2, 2, 2)));
		mWorkspace = new WorkspaceView(getContext(), null);
		mWorkspace.setLayoutParams(Params.getLinearParams("ff", 1));
		addView(mWorkspace);
		
		mPageHintBar = new PageHintBar(getContext());
		mPageHintBar.setLayoutParams(Params.getLinearParams("fw", 0));
		addView(mPageHintBar);
		
		// The +1 shifts the workspace's screen index for the hint bar, so screen 0 lights page 1.
		mWorkspace.setOnScreenChangeListener(new WorkspaceView.OnScreenChangeListener() {
			public void toScreen(int whichScreen) {
				mPageHintBar.setLightUp(whichScreen + 1);
			}
		});
	}
	
	public void initData(){
		paintFaces(ResourceID);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}
	
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Width and orientation may have changed, so all pages are rebuilt.
		paintFaces(ResourceID);
	}

	/**
	 * 画表情
	 * 
	 * @param faceIds
	 */
	public void paintFaces(int[] faceIds) {
		int faceSum = faceIds.length;
		int width = Util.getWidthPixels(getContext());
		// Example on a 480-pixel-wide portrait screen: 3 rows and 480/80 = 6 icons per row give 18
		// per page, so 32 faces make (32-1)/18+1 = 2 pages.
		mRows = Util.isOrientationLandscape(getContext()) ? 2 : 3;
		mMaxFaceSumOneRow = width / ICON_WIDTH;
		mMaxFaceSumOnePage = mMaxFaceSumOneRow * mRows;
		// Ceiling division; an empty array gives (0-1)/n+1 = 1 page holding zero icons.
		mPageSum = (faceSum - 1) / (mRows * mMaxFaceSumOneRow) + 1;
		mFaceIdsInPages = new ArrayList<int[]>();
		for (int i = 0; i < mPageSum; i++) {
			int srcPos = mMaxFaceSumOnePage * i;
			// The last page takes what remains, here 32-18 = 14 icons.
			int length = Math.min(mMaxFaceSumOnePage, faceSum - srcPos);
			int[] tmpFaceIds = new int[length];
			System.arraycopy(faceIds, srcPos, tmpFaceIds, 0, length);
			mFaceIdsInPages.add(tmpFaceIds);
		}
		// Old pages are removed first, so a repaint does not append duplicates.
		mWorkspace.removeAllViews();
		// The workspace height is rows times icon size, e.g. 3*80 = 240 pixels in portrait.
		mWorkspace.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				mRows * ICON_WIDTH));
		mPageHintBar.setTotalPages(mPageSum);
		mGaAdapter = new GaAdapter(getContext(), mFaceIdsInPages);
		for (int i = 0; i < mGaAdapter.getCount(); i++) {
			// Page views are built straight from the adapter with no parent and no recycling; the
			// adapter is never attached to an AdapterView.
			mWorkspace.addView(mGaAdapter.getView(i, null, null));
		}
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		mFaceClickListener = l;
	}

	public class GaAdapter extends BaseAdapter {
		private Context mContext;
		private List<int[]> mFaceIdsInPages;
		public GaAdapter(Context context, List<int[]> FaceIdsInPages) {
			mContext = context;
			mFaceIdsInPages = FaceIdsInPages;
		}

		public int getCount() {
			return mFaceIdsInPages.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int positionA, View convertView,
				ViewGroup parent) {
			GridView gridView;
			if (convertView == null) {
				gridView = new GridView(mContext);
				gridView.setLayoutParams(new Gallery.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
				gridView.setColumnWidth(ICON_WIDTH);
				gridView.setVerticalFadingEdgeEnabled(false);
				// The column count matches the per-page slicing, so each grid row holds exactly
				// mMaxFaceSumOneRow icons.
				gridView.setNumColumns(mMaxFaceSumOneRow);
			} else {
				gridView = (GridView) convertView;
			}
			gridView.setAdapter(new FacesAdapter(mFaceIdsInPages
					.get(positionA), positionA));
			// Converts a cell index within a page into a global index: page 1, cell 3 with 18 per
			// page gives 1*18+3 = 21. The listener field is read at tap time, so setting it after
			// paintFaces still works.
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> aParent, View aView, int positionB, long aId) {
							if (mFaceClickListener != null) {
								mFaceClickListener.onItemClick(aParent, aView,
										(positionA * mMaxFaceSumOnePage + positionB), aId);
							}
						}
					});
			return gridView;
		}
	}

	/**
	 * Feeds one page's drawable ids to its grid; position is the index within that page.
	 */
	public class FacesAdapter extends BaseAdapter {
		int mPage = 0;
		int[] mIconResourceIds = null;
		public FacesAdapter(int[] IconResourceIds, int Page) {
			mIconResourceIds = IconResourceIds;
			mPage = Page;
		}

		public int getCount() {
			return mIconResourceIds.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			// A recycled cell gets the image of its new position.
			if (convertView == null) {
				ImageView iv = new ImageView(getContext());
				iv.setMinimumHeight(ICON_WIDTH);
				iv.setMinimumWidth(ICON_WIDTH);
				// CENTER draws the drawable at its own size without scaling it, inside a cell at
				// least 80 pixels square.
				iv.setScaleType(ImageView.ScaleType.CENTER);
				convertView = iv;
			}
			((ImageView) convertView).setImageResource(mIconResourceIds[position]);
			return convertView;
		}
	}

	/**
	 * Out-of-range positions yield -1 instead of throwing.
	 */
	public static final int getResourceId(int position) {
		return (position >= 0 && position < ResourceID.length) ? ResourceID[position] : -1;
	}
	
	/**
	 * Returns the array itself rather than a copy, so any change a caller makes is seen
	 * everywhere.
	 */
	public static String[] getFacecodearray() {
		return FaceCodeArray;
	}

	/**
	 * Out-of-range positions yield an empty string.
	 */
	public static String getIconCode(int iconPosition) {
		return (iconPosition >= 0 && iconPosition < ResourceID.length) ? FaceCodeArray[iconPosition]
				: "";
	}

	
	public void free() {

	}

}
