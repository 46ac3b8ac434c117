/*
 * Shows one book entry: its title, its description and a cover thumbnail loaded from the app's
 * assets. The base class's initView hook inflates the row layout and finds the three views, and
 * setData fills them from a BookBrief.
 */
package com.solrano.customview;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.ads.R;
import com.solrano.entity.BookBrief;
import com.solrano.util.NovelUntil;

import java.io.IOException;

import solrano.base.coustomView.BaseLinearLayout;
import solrano.base.utils.PicUtil;

public class BookBriefView extends BaseLinearLayout {

	/**
	 * The cover size in dp, converted to pixels for the thumbnail decode.
	 */
	private float HEIGHT = 63;// 书封面图片高度dp
	private float WIDTH = 48;// 书封面图片宽度dp

	private BookBrief mBookBrief;
	private ImageView iconIv;// 书封面图
	private TextView titleTv;// 书名
	private TextView infoTv;// 书简介
	private Context mContext;

	public BookBriefView(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	protected void initView() {
		inflate(R.layout.item_book_brief);
		setInnerView(findViewById(R.id.bbvInnerView));
		iconIv = (ImageView) findViewById(R.id.bbvIconIv);
		titleTv = (TextView) findViewById(R.id.bbvTitleTv);
		infoTv = (TextView) findViewById(R.id.bbvInfoTv);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initAction() {

	}

	/**
	 * The texts are set first. The cover is then opened from the assets path in getIcon and
	 * decoded to 48 by 63 dp in pixels. If the asset cannot be opened, the stack trace is printed
	 * and the image view keeps whatever it showed before.
	 */
	public void setData(BookBrief bookBrief) {
		this.mBookBrief = bookBrief;
		infoTv.setText(mBookBrief.getInfo());
		titleTv.setText(mBookBrief.getName());
		try {
			iconIv.setImageBitmap(PicUtil.getThumbnailBitmap(mContext
					.getAssets().open(mBookBrief.getIcon()), NovelUntil.dip2px(
					mContext, WIDTH), NovelUntil.dip2px(mContext, HEIGHT)));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
