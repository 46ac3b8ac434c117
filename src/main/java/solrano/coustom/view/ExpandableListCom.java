/*
 * Wraps an ExpandableListView, layered over an empty view inside a frame, and adds a pinned
 * header. The header is an ImageView on top of the list that shows a bitmap of the group owning
 * the top row. It is created once, on the first layout that finds a laid-out row, and takes that
 * row's height. After that, every scroll callback builds a fresh Types snapshot of the first two
 * visible positions, and setOverLayer decides whether to hide, show, push up or redraw the header.
 * Tapping the header toggles the group most recently drawn into it by cutOutGroup.
 */
package solrano.coustom.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrano.ads.R;

public class ExpandableListCom extends FrameLayout {
	protected ExpandableListView mExpandableListView;
	protected EmptyView mEmptyView;
	/**
	 * True while the header is being pushed up and already holds the current group's bitmap, so
	 * the bitmap is not rebuilt on every scroll event; every other branch of setOverLayer resets
	 * it to false.
	 */
	private boolean iAmHzy = false;

	/**
	 * Group drawn in the header, which a tap on the header toggles; only non-negative values are
	 * ever stored.
	 */
	protected int mGorupPositionBind = 0;
	protected ImageView mOverLayer;
	protected int mOverLayerHeight;
	/**
	 * Frame top recorded during layout until the header exists; if getTop later differs,
	 * setOverLayer hides the header.
	 */
	protected int mTop;

	public ExpandableListCom(Context context) {
		super(context);
		initView();
		initAction();
	}

	public ExpandableListCom(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		initAction();
	}

	/**
	 * The empty view is added first, so the list added after it is drawn above it.
	 */
	protected void initView() {
		mEmptyView = new EmptyView(getContext());
		mEmptyView.setLayoutParams(Params.getFrameParams("ff"));
		addView(mEmptyView);
		// These are overridable hooks: a subclass can supply a different list instance and still
		// get the shared settings below.
		initExpandableListView();
		setExpandableListViewParams();
		addView(mExpandableListView);
	}

	protected void initExpandableListView() {
		mExpandableListView = new ExpandableListView(getContext());
	}

	protected void setExpandableListViewParams() {
		mExpandableListView.setEmptyView(mEmptyView);
		mExpandableListView.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		mExpandableListView.setFadingEdgeLength(0);
		mExpandableListView.setDivider(Params.getDivider());// 列表莱单分隔线
		mExpandableListView.setChildDivider(Params.getDivider());// listview中分隔线
		mExpandableListView.setDividerHeight(1);// 菜单分隔线高
		// A cache color hint of 0 is transparent, so the background shows through while scrolling.
		mExpandableListView.setCacheColorHint(0);// 对滚动实现时的缓存
		mExpandableListView.setSelector(R.drawable.bg_listitem_selector);
		mExpandableListView.setHeaderDividersEnabled(true);
		mExpandableListView.setFooterDividersEnabled(true);
	}

	/**
	 * Subtracts the registered header and footer counts from the attached child count; e.g. 10
	 * children, 1 header and 1 footer give 8.
	 */
	protected int getListViewChildCound() {
		return mExpandableListView.getChildCount()
				- mExpandableListView.getFooterViewsCount()
				- mExpandableListView.getHeaderViewsCount();
	}

	/**
	 * Called from onLayout on each pass until it succeeds, because it needs at least one laid-out
	 * row to copy the header height from.
	 */
	protected void initOverLayer() {
		if (getListViewChildCound() > 0) {
			// Skipping past the header views picks the first adapter row, whose height becomes the
			// header height.
			View firstGroupView = mExpandableListView.getChildAt(mExpandableListView
					.getHeaderViewsCount());
			if (firstGroupView != null) {
				mOverLayerHeight = firstGroupView.getHeight();
				mOverLayer = new ImageView(getContext());
				mOverLayer.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, mOverLayerHeight));
				// Laid out from -height to 0, just above the visible area, so nothing shows until
				// setOverLayer positions it.
				mOverLayer.layout(0, -mOverLayerHeight, getWidth(), 0);
				addView(mOverLayer);
				mOverLayer.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// Toggles the group currently drawn in the header, then selects that group
						// so the list moves to it.
						if (mExpandableListView.isGroupExpanded(mGorupPositionBind)) {
							mExpandableListView.collapseGroup(mGorupPositionBind);
						} else {
							mExpandableListView.expandGroup(mGorupPositionBind);
						}
						mExpandableListView.setSelectedGroup(mGorupPositionBind);
					}
				});
			}
		}
	}

	protected void initAction() {
		// Both state changes and each scroll step rerun the header logic, so the header follows
		// the list continuously.
		mExpandableListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				scroolHandle();
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				scroolHandle();
			}
		});
	}

	protected void scroolHandle() {
		// Until a layout has created the header, scroll events do nothing.
		if (mOverLayer != null) {
			setOverLayer();
		}
	}

	/**
	 * Renders the adapter's group view for groupPosition off screen into a bitmap of this frame's
	 * width and the header height, and records that group as the one the header toggles. Negative
	 * positions return null and leave the bound group unchanged.
	 */
	protected BitmapDrawable cutOutGroup(int groupPosition) {
		if (groupPosition < 0) {
			return null;
		} else {
			setGorupPositionBind(groupPosition);
			LinearLayout linear2 = new LinearLayout(getContext());
			linear2.setLayoutParams(new FrameLayout.LayoutParams(getWidth(), LayoutParams.FILL_PARENT));
			// Passing isExpanded true requests the expanded look, and passing a null convertView
			// makes the adapter build a new view instead of reusing a list row; the temporary
			// LinearLayout acts as its parent.
			View mGroupExtendView = mExpandableListView.getExpandableListAdapter().getGroupView(
					groupPosition, true, null, linear2);
			mGroupExtendView.setLayoutParams(new FrameLayout.LayoutParams(getWidth(), mOverLayerHeight));
			linear2.addView(mGroupExtendView);
			linear2.measure(getWidth(), mOverLayerHeight);
			// A view that has never been laid out has zero size, so draw would leave the canvas
			// empty.
			linear2.layout(0, 0, getWidth(), mOverLayerHeight);
			// ARGB_8888 keeps the alpha channel, so a group view with a see-through background
			// stays see-through in the header.
			Bitmap bitmap = Bitmap.createBitmap(getWidth(), mOverLayerHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			mGroupExtendView.draw(canvas);
			return new BitmapDrawable(bitmap);
		}
	}

	/**
	 * Holds the item type (group, child or other) and group index of the first two visible flat
	 * positions, read once at construction.
	 */
	public class Types {
		int mTypeFirstVisible;
		int mGroupFirstVisibleIn;
		int mTypeSecondVisible;
		int mGroupSecondVisibleIn;
		public Types(ExpandableListView gExpandableListView){
			int firstVisiblePosition = gExpandableListView.getFirstVisiblePosition();
			// getExpandableListPosition turns a flat position, which includes header views, into a
			// packed position; header and footer rows yield a type that is neither group nor
			// child.
			long packedPosition = gExpandableListView.getExpandableListPosition(firstVisiblePosition);
			mTypeFirstVisible = ExpandableListView.getPackedPositionType(packedPosition);
			mGroupFirstVisibleIn = ExpandableListView.getPackedPositionGroup(packedPosition);
			packedPosition = gExpandableListView.getExpandableListPosition(firstVisiblePosition + 1);
			mTypeSecondVisible = ExpandableListView.getPackedPositionType(packedPosition);
			mGroupSecondVisibleIn = ExpandableListView.getPackedPositionGroup(packedPosition);
		}
		boolean isAllGroup() {
			return mTypeSecondVisible == ExpandableListView.PACKED_POSITION_TYPE_GROUP && mTypeFirstVisible == ExpandableListView.PACKED_POSITION_TYPE_GROUP;
		}
		boolean onlyFirstVisibleTypeGroup(){
			return mTypeFirstVisible == ExpandableListView.PACKED_POSITION_TYPE_GROUP && ExpandableListView.PACKED_POSITION_TYPE_CHILD == mTypeSecondVisible;
		}
		/**
		 * A child on top with a group right below it means the next group is about to push the
		 * header upward.
		 */
		boolean onlyFirstVisibleTypeChild(){
			return mTypeSecondVisible == ExpandableListView.PACKED_POSITION_TYPE_GROUP && ExpandableListView.PACKED_POSITION_TYPE_CHILD == mTypeFirstVisible;
		}
		/**
		 * True for headers, footers and positions with no item, that is, for any type other than
		 * group or child.
		 */
		boolean isFirstVisibleUnkownType(){
			return mTypeFirstVisible != ExpandableListView.PACKED_POSITION_TYPE_GROUP && ExpandableListView.PACKED_POSITION_TYPE_CHILD != mTypeFirstVisible;
		}
	}
	
	/**
	 * Picks one of four outcomes per scroll event. It hides the header when the top row is a
	 * header or footer, or when the frame has moved. It shows the header for the first time when
	 * it is hidden. It pushes the header up while a child sits directly above the next group.
	 * Otherwise it pins the header at 0 and redraws it only when it was shifted or the top group
	 * changed.
	 */
	protected void setOverLayer() {
		Types  mTypes = new Types(mExpandableListView);
		if(mTypes.isFirstVisibleUnkownType()){//可见的是Footer或Header
			mOverLayer.setVisibility(View.INVISIBLE);
			iAmHzy = false;
		}else if(!mTypes.isAllGroup() && getTop() == mTop){//前两个可见项不全是Group
			if(View.INVISIBLE == mOverLayer.getVisibility()){//还没放上图标
				mOverLayer.setBackgroundDrawable(cutOutGroup(mTypes.mGroupFirstVisibleIn));
				mOverLayer.layout(0, 0, getWidth(), mOverLayerHeight);
				mOverLayer.setVisibility(View.VISIBLE);
				iAmHzy = false;
			}else if(mTypes.onlyFirstVisibleTypeChild()){
				// The bitmap is rebuilt only when this push-up phase starts, then kept across the
				// following scroll events.
				if(!iAmHzy){
					mOverLayer.setBackgroundDrawable(cutOutGroup(mTypes.mGroupFirstVisibleIn));
					iAmHzy = true;
				}
				// Child 1 is the second attached row, the incoming group, and its top edge sets
				// the header's bottom. With a height of 60 and the group's top at 40, the header
				// spans -20 to 40 and looks pushed up. Tops of 60 or more clamp to 60, which
				// leaves the header at 0.
				View groupB_View = mExpandableListView.getChildAt(1);
				int groupB_Top = groupB_View.getTop();
				if(groupB_Top >= mOverLayerHeight)groupB_Top = mOverLayerHeight;
				int top = groupB_Top - mOverLayer.getHeight();
				int left = mOverLayer.getLeft();
				int right = mOverLayer.getRight();
				int bottom = groupB_Top;
				mOverLayer.layout(left, top, right, bottom);
			}else{
				// Redrawing only after a push-up shift or a change of top group means steady
				// scrolling inside one group costs no bitmap work.
				if(mOverLayer.getTop() != 0 || mTypes.mGroupFirstVisibleIn != getGorupPositionBind()){
					mOverLayer.setBackgroundDrawable(cutOutGroup(mTypes.mGroupFirstVisibleIn));
					mOverLayer.layout(0, 0, getWidth(), mOverLayerHeight);
				}
				iAmHzy = false;
			}
		}else{//前两个可见项都是Group，或控件位置已变化
			mOverLayer.setVisibility(View.INVISIBLE);
			iAmHzy = false;
		}
	}

	public ExpandableListView getExpandableListView() {
		return mExpandableListView;
	}

	/**
	 * Negative values are ignored, so the last valid group stays bound.
	 */
	protected void setGorupPositionBind(int mGorupPositionBind) {
		if (mGorupPositionBind >= 0)
			this.mGorupPositionBind = mGorupPositionBind;
	}

	public int getGorupPositionBind() {
		return mGorupPositionBind;
	}

	/**
	 * Tries to build the header after each layout until one attempt succeeds, recording the
	 * frame's top on each try for setOverLayer's position check.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top,
			int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mOverLayer == null) {
			initOverLayer();
			mTop = this.getTop();
		}
	}

	/**
	 * 设置列表的 OnChildClickListener
	 */
	public void setOnChildClickListener(ExpandableListView.OnChildClickListener onChildClickListener) {
		mExpandableListView.setOnChildClickListener(onChildClickListener);
	}

	public void setAdapter(ExpandableListAdapter adapter) {
		mExpandableListView.setAdapter(adapter);
	}

}
