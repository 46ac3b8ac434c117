/*
 * List-item view for a software entry. initView inflates its layout, passes the innerView child to
 * setInnerView, and binds the icon, name, charge, load count, size, rating and award views to
 * public fields, which callers then fill directly. The rating bar is set to indicator mode, and
 * initData and initAction are left empty, so the view attaches no data or listeners of its own.
 */
package com.solrano.ads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.ads.R;

import solrano.base.coustomView.BaseLinearLayout;
import solrano.coustom.view.RatingBarA;

/**
 * 软件简介条目
 */
public class ItemSoftBrief extends BaseLinearLayout {
    public ItemSoftBrief(Context a_context, AttributeSet a_ats) {
        super(a_context, a_ats);
    }

    public ItemSoftBrief(Context a_context) {
        super(a_context);
    }

    public ImageView mIconIv;
    public TextView mNameTv;
    public TextView mChargeTv;
    public TextView mLoadCountTv;
    public TextView mSizeTv;
    public RatingBarA mRatingBarA;
    public TextView mSorceAwardTv;

    @Override
    protected void initView() {
        inflate(R.layout.item_soft_brief);

        setInnerView(findViewById(R.id.innerView));
        mIconIv = (ImageView) findViewById(R.id.isbIconIv);
        mNameTv = (TextView) findViewById(R.id.isbNameTv);
        mChargeTv = (TextView) findViewById(R.id.isbChargeTv);
        mLoadCountTv = (TextView) findViewById(R.id.isbLoadCountTv);
        mSizeTv = (TextView) findViewById(R.id.isbSizeTv);
        mRatingBarA = (RatingBarA) findViewById(R.id.isbRatingBarA);
        mSorceAwardTv = (TextView) findViewById(R.id.isbSorceAwardTv);

        // Indicator mode makes the rating bar display-only, so touches cannot change the shown
        // rating.
        mRatingBarA.mRatingBar.setIsIndicator(true);
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initAction() {

    }

}
