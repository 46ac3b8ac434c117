/*
 * Application class that records itself as a static singleton in its constructor. onCreate sets
 * the base path, keyword, channel key, portrait orientation and debug mode, reads the soft id from
 * assets and starts the init-info task. It then runs the base onCreate, sets the download
 * directory and loads the saved settings. The class also holds app-wide reading state: the
 * settings, current bookmark, bookshelf and book info, and flags for a new book or bookmark.
 */
package com.solrano.application;

import android.content.pm.ActivityInfo;

import com.solrano.ads.config.AdGlobal;
import com.solrano.ads.task.GetInitInfoTask;
import com.solrano.entity.BookInfo;
import com.solrano.entity.BookMark;
import com.solrano.entity.Bookshelf;
import com.solrano.entity.SettingEntity;
import com.solrano.util.SettingUntil;

import java.io.File;
import java.io.IOException;

import solrano.base.application.BaseApplication;
import solrano.base.config.BaseGlobal;
import solrano.base.config.BasePath;
import solrano.base.utils.FileUtil;

public class NovelApplication extends BaseApplication {
    public NovelApplication() {
        // Set in the constructor, so instance() returns this object as soon as the application is
        // constructed, before onCreate runs.
        mOurInstance = this;
    }

    private static NovelApplication mOurInstance;

    public static NovelApplication instance() {
        return mOurInstance;
    }

    @Override
    public void onCreate() {
        // Runs first because later steps build paths from BasePath, such as the download
        // directory.
        BasePath.init("Novel" + File.separator + getPackageName() + File.separator);

        BaseGlobal.setKeyWord("YOUR_KEY_WORD");// 发送一次数据，都要设置keyword，以判断是哪款软件

        // 取出渠道key
        BaseGlobal.initChannelKey(this);

        // 程序方向
        BaseGlobal.setCustomOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        BaseGlobal.setDebug(true);

        try {
            // The soft id must be set before GetInitInfoTask starts, because that task reads
            // AdGlobal.getSoftId(). If reading the asset fails, the exception is only printed and
            // the task still runs.
            AdGlobal.setSoftId(FileUtil.ToString(getResources().getAssets()
                    .open("softid.txt")));
        } catch (IOException e) {
            e.printStackTrace();
        }
        new GetInitInfoTask(this).execute();

        super.onCreate();

        // 下载保存目录
        String downloadSavePath = new File(BasePath.getExistPath(null))
                .getParent() + File.separator + "download" + File.separator;
        // The download folder is named download and sits in the parent directory of the path from
        // BasePath.getExistPath(null), with a trailing separator.
        BaseGlobal.setDownloadFileSavePath(downloadSavePath);

        // Settings load after super.onCreate(), so getSettingEntity() returns null before this
        // line has run.
        mSettingEntity = SettingUntil.getSetting(this);
    }

    public SettingEntity getSettingEntity() {
        return mSettingEntity;
    }

    public void setSettingEntity(SettingEntity settingEntity) {
        // Saves through SettingUntil first, then updates the in-memory copy that
        // getSettingEntity() returns.
        SettingUntil.saveSetting(this, settingEntity);
        mSettingEntity = settingEntity;
    }

    private boolean isNewBookInfo = false;// 是不是新的书籍

    private boolean isNewBookMark = false;// 是不是新的书签

    public boolean isNewBookInfo() {
        return isNewBookInfo;
    }

    public void setNewBookInfo(boolean isNewBookInfo) {
        this.isNewBookInfo = isNewBookInfo;
    }

    public boolean isNewBookMark() {
        return isNewBookMark;
    }

    public void setNewBookMark(boolean newBookMark) {
        isNewBookMark = newBookMark;
    }

    private SettingEntity mSettingEntity;

    private BookMark mBookMark;
    private Bookshelf mBookshelf;
    private BookInfo mBookInfo;


    public void setBookMark(BookMark mBookMark) {
        this.mBookMark = mBookMark;
    }

    public BookMark getBookMark() {
        return mBookMark;
    }

    public Bookshelf getBookshelf() {
        return mBookshelf;
    }

    public void setBookshelf(Bookshelf mBookshelf) {
        this.mBookshelf = mBookshelf;
    }

    public BookInfo getBookInfo() {
        return mBookInfo;
    }

    public void setBookInfo(BookInfo mBookInfo) {
        this.mBookInfo = mBookInfo;
    }


}
