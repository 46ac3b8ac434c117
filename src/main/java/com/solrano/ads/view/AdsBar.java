/*
 * Banner view that loads ad entries, cycles them on a Handler bound to the main looper, and hides
 * itself when closed. loadAds reads a cached BllAds in a background task, refetches and resaves it
 * when it is missing, out of data or empty, adds it to the adapter and calls show(). show() posts
 * mRunnable after one second. Each run shows the next ad whose image file exists and whose bitmap
 * loads, then reposts itself after getSlideTime() milliseconds unless a single ad has been shown.
 * The position set by showAdAt is what the click listener uses to pick the AdInfo.
 */
package com.solrano.ads.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.solrano.ads.R;
import com.solrano.ads.adapter.AdInfoAdapter;
import com.solrano.ads.bll.BllAds;
import com.solrano.ads.object.AdInfo;
import com.solrano.ads.object.OnAdClick;

import java.io.File;

import solrano.base.config.BasePath;
import solrano.base.config.BaseProperty;
import solrano.base.coustomView.BaseLinearLayout;
import solrano.base.task.BaseTask;
import solrano.base.utils.ObjectIO;

/**
 * 广告浮标
 */
public class AdsBar extends BaseLinearLayout {
    /**
     * Cache file for the ads list under BasePath's internal path; loadAds reads it and overwrites
     * it after a refetch.
     */
    public static final String ADS_CACHE_PATH = BasePath.getInternalPath()
            + "ads.dat";

    private ImageView mAdPicIv;

    private ImageView mCloseIv;

    private AdInfoAdapter mAdInfoAdapter;

    private boolean mIsShowing = false;// 是否正在展示
    /**
     * Created lazily in show() and set to null in close(), so each show() after a close() gets a
     * new Handler.
     */
    private Handler mHandler;
    /**
     * Built in initData; it must exist before show() posts it.
     */
    private Runnable mRunnable;
    public AdsBar(Context a_context) {
        super(a_context);
    }

    @Override
    protected void initView() {
        inflate(R.layout.ad_bar);

        mAdPicIv = (ImageView) findViewById(R.id.ad_pic_iv);
        mCloseIv = (ImageView) findViewById(R.id.ad_close_iv);

        // 目标高为屏幕宽度的1/6
        mAimHeight = BaseProperty.getWidthPixels() / 6;
        mCloseIv.setImageResource(R.drawable.btn_close);

        setVisibility(GONE);//默认不显示
    }

    @Override
    protected void initData() {
        mAdInfoAdapter = new AdInfoAdapter(getContext(), new BllAds(), true,
                false);
        // Passes -1 as the first value and mAimHeight as the second; for example, mAimHeight is
        // 180 on a 1080-pixel-wide screen.
        mAdInfoAdapter.setBitmapAimRect(-1, mAimHeight);

        mRunnable = new Runnable() {
            @Override
            public void run() {
                int adCount = mAdInfoAdapter.getCount();
                // With a single ad, a successful show ends the cycle without reposting; if its
                // image is not ready, control falls through to retry after the slide time.
                if (1 == adCount) {
                    boolean isShowed = showAdAt(0);
                    if (isShowed) {
                        return;
                    }
                } else if (adCount > 0) {
                    // Tries each ad at most once, starting after the last one tried. Because
                    // mAdLoop starts at -1, with 3 ads the first pass tries 0, then 1, then 2, and
                    // after 2 it wraps to 0; the pass stops at the first ad that shows.
                    for (int j = 0; j < adCount; j++) {
                        mAdLoop = ++mAdLoop % adCount;

                        boolean isShowed = showAdAt(mAdLoop);
                        if (isShowed) {
                            break;
                        }
                    }
                }

                // Also reached while the adapter is empty, so the view keeps polling until ads
                // arrive or close() removes the callback.
                mHandler.postDelayed(mRunnable, getSlideTime());
            }
        };
    }

    @Override
    protected void initAction() {
        // 关闭广告事件
        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // 广告点击事件
        setOnClickListener(new OnAdClick(getContext()) {

            @Override
            public AdInfo getAdInfo() {
                // Uses the index last set by showAdAt, which is 0 before any ad has been shown.
                return mAdInfoAdapter.getBll().mAdInfoList
                        .get(getAdShowingPosition());
            }
        });

    }

    public void loadAds(boolean a_isImgRequest) {
        new BaseTask(getContext()) {
            @Override
            protected String doInBackground(String... a_params) {
                BllAds bllAds = (BllAds) ObjectIO.readObject(ADS_CACHE_PATH);

                if (bllAds == null || bllAds.isOutOfData()
                        || bllAds.getSize() <= 0) {
                    // Fetches with order 1, position 1, a null page and the message flag off. The
                    // result is saved even when it holds no entries.
                    bllAds = new BllAds().getBllAds(AdsBar.this.getContext(),
                            1, 1, null, false);

                    ObjectIO.saveObject(bllAds, ADS_CACHE_PATH);
                }

                mAdInfoAdapter.addBll(bllAds);

                if (bllAds.getSize() > 0) {// 有符合位置要求的广告
                    // show() is synchronized and ignores calls while already showing, so calling
                    // loadAds again does not double-post the runnable.
                    show();
                }

                // 按参数决定是否请求图片
                if (a_isImgRequest) {
                    // Requests images for every adapter entry, counting from index 0. Until the
                    // image files exist, showAdAt returns false and the slide loop keeps retrying.
                    mAdInfoAdapter.loadImage(0, mAdInfoAdapter.getCount());
                }

                return null;
            }
        }
                .execute();
    }

    public synchronized void show() {
        if (!mIsShowing) {
            mIsShowing = true;

            if (mHandler == null) {
                // The Handler is bound to the main looper so that mRunnable's view updates run on
                // the UI thread.
                mHandler = new Handler(getContext().getMainLooper());
            }

            // 延迟1秒后开始展示
            mHandler.postDelayed(mRunnable, 1000L);
        }
    }

    /**
     * Does nothing unless showing. Otherwise it hides the view, cancels pending slides and drops
     * the Handler; mAdLoop is not reset, so a later show() resumes after the last ad tried.
     */
    public void close() {
        if (mIsShowing) {
            mIsShowing = false;

            setVisibility(GONE);

            if (mHandler != null) {
                if (mRunnable != null) {
                    mHandler.removeCallbacks(mRunnable);
                }

                mHandler = null;
            }
        }
    }

    /**
     * Returns true only when the index is in range, the item's local image file exists and the
     * adapter returns a non-null bitmap. Only in that case does it set the image, record the
     * showing position and make the view visible.
     */
    protected boolean showAdAt(int a_location) {
        // 位置越界
        if (a_location < 0 || a_location >= mAdInfoAdapter.getCount()) {
            return false;
        }

        String localPath = mAdInfoAdapter.getItemImgLocalPath(a_location);

        // 广告图片未加载完毕
        if (localPath == null || !new File(localPath).exists()) {
            return false;
        }

        Bitmap bitmap = mAdInfoAdapter.getBitmap(a_location);

        if (bitmap == null) {
            return false;
        }
        mAdPicIv.setImageBitmap(bitmap);
        setAdShowingPosition(a_location);

        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }

        return true;
    }

    /**
     * Index of the last ad tried by the multi-ad loop; the value -1 makes the first pass start at
     * 0.
     */
    private int mAdLoop = -1;
    private int mAdShowingPosition = 0;

    public void setSlideTime(int slideTime) {
        mSlideTime = slideTime;
    }

    public int getSlideTime() {
        return mSlideTime;
    }

    private int mAimHeight;
    /**
     * Delay in milliseconds between slides, 8000 by default. setSlideTime can change it, and the
     * new value is read on each repost.
     */
    private int mSlideTime = 8000;

    protected void setAdShowingPosition(int showingPosition) {
        mAdShowingPosition = showingPosition;
    }

    public int getAdShowingPosition() {
        return mAdShowingPosition;
    }

}
