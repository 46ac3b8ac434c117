/*
 * Loads server data into this object over HTTP. Every get, post and postFiles overload ends in
 * request, which builds a query from the page state and the device fields from getParams and sends
 * it through the shared Http instance. The response stream is parsed by read from the superclass.
 * Afterwards the first page may be serialized to a cache file, and the outcome is shown through
 * CResult.IsSuccess.
 */
package solrano.base.bll;

import android.content.Context;

import java.io.InputStream;
import java.io.Serializable;
import java.net.URLConnection;

import solrano.base.config.BaseGlobal;
import solrano.base.utils.CMessage;
import solrano.base.utils.FileUtil;
import solrano.base.utils.Http;
import solrano.base.utils.ObjectIO;
import solrano.base.utils.Phone;

public abstract class BllObject extends BllXmlPull implements Serializable
{
	private static final long serialVersionUID = 937893669850369878L;
	/**
	 * One Http per object, reused by every request; postFiles sets its timeout and stopPostFiles
	 * calls setLetGo(false) on this same instance.
	 */
	private Http mHttp = new Http();

	public BllObject() {
		super();
	}
	
	public Http getHttp()
	{
		return mHttp;
	}

	public void get(Context context, String url, String classPath, CPage page) {
        request(context, url, classPath, page, null, null, null, false);
    }
	
	/**
	 * The flag set here is never reset, so later calls through the overloads without it keep the
	 * same value.
	 */
	public void get(Context context, String url, String classPath, CPage page, boolean isShowMessage) {
        setShowMessage(isShowMessage);
        request(context, url, classPath, page, null, null, null, false);
    }
	
	public void get(Context context, String url, String classPath, CPage page, String absPath)
	{
		request(context, url, classPath, page, absPath, null, null, false);
	}

	public void post(Context context, String url, String classPath, CPage page) {
        request(context, url, classPath, page, null, null, null, true);
    }
    
    public void post(Context context, String url, String classPath, CPage page, String absPath)
    {
        request(context, url, classPath, page, absPath, null, null, true);
    }
    
    public void post(Context context, String url, String classPath, CPage page, boolean isShowMessage) {
        setShowMessage(isShowMessage);
        request(context, url, classPath, page, null, null, null, true);
    }
    
    public void postFiles(Context context, String url, String classPath, String[] filePathArray, Http.OnPostedListener postedListener ) {
    	mHttp.setDefaultPostTimeout();
        // The page passed is null, so request starts a new CPage, and the cache path is null, so
        // nothing is saved to disk.
        request(context, url, classPath, null, null, filePathArray, postedListener, true);
    }
    
    public void stopPostFiles() {
    	if (mHttp != null) {
    		mHttp.setLetGo(false);
    	}
    }
	
	protected void request(Context context, String url, String classPath, CPage page, String absPath, String[] filePathArray, Http.OnPostedListener postedListener, boolean isPost){
		// A missing page starts fresh, while a page with no next page and a nonzero index gets a
		// last-page message and no request is sent.
		if(page == null){
			page = new CPage();
		}else if(!page.hasNextPage() && page.getIndex() != 0){
			CMessage.ShowTask(context, "当前已是最后一页");
			return;
		}
		// The page number advances before the query is built, so a page at p=0 requests p=1 and
		// each later call asks for the next page.
		page.setP(page.getP() + 1);	//累加页码
		// classPath is passed to getParams as extra query text and lands after the device fields.
		String params = page.getInParamsStyle() + "&" + getParams(classPath);
		
		Http.OnDealConnection dealInputStream = new Http.OnDealConnection() {
			@Override
			public void dealConnection(InputStream is, URLConnection conn) {
				boolean debug = false;
				try {
					if(debug)
					{
						String ret = FileUtil.ToString(is);
						System.out.println(ret);
						is = FileUtil.ToStream(ret);
					}
					// Parse exceptions are recorded through SetError instead of escaping the Http
					// callback.
					read(is);
				} catch (Exception e) {
					SetError(e);
				}
			}
		};
		
		if(isPost)
			mHttp.post(context, url, params, filePathArray, postedListener, dealInputStream);
		else
			mHttp.get(context, url, params, dealInputStream);
		SetResult(mHttp);
		
		// When the server asks for login, nothing is cached and no message is shown.
		if(Result.IsGotoLogin != 1) {
    		// Caching needs the first page, a non-empty path and at least one item. The total is
    		// zeroed around saveObject so the cached copy holds 0, then restored: a total of 7 is
    		// saved as 0 and is back to 7 in memory.
    		if(mPage.getP() <= 1 && isCacheFilePathRight(absPath) && getSize() > 0) {
                int total = mPage.getTotal();
                mPage.setTotal(0);	//只保存一页数据，所以总页数设为0
                ObjectIO.saveObject(this, absPath);
                mPage.setTotal(total);	//缓存后恢复总页数
            }
    		
            if(isShowMessage())
                CResult.IsSuccess(context, Result);
    	}
	}

    protected boolean isCacheFilePathRight(String absPath) {
    	return absPath != null && absPath.length() != 0;
    }

    /**
     * Every value is URL-encoded, and params is added after an & only when it has non-blank text:
     * "id=5" ends the string with "&id=5", while null or "  " leaves no trailing &.
     */
    public static String getParams(String params) {
        String phoneModel = Http.encodeUrl(Phone.GetModel());               // 机型，
        String phoneVsSdk = Http.encodeUrl(Phone.GetVsSDK());               // 系统版本号，
        String phoneVsRelease = Http.encodeUrl(Phone.GetVsRelease());       // 系统发布版本号，
        String keyValue = Http.encodeUrl(BaseGlobal.getKeyWord());                // 关键词
        String channelKey = Http.encodeUrl(BaseGlobal.getChannelKey());           // 渠道
        String imei = Http.encodeUrl(Phone.GetImei());                      // IMEI

        StringBuilder sb = new StringBuilder();
        sb.append("imei=").append(imei)
          .append("&phonename=").append(phoneModel)
          .append("&phonevs=").append(phoneVsSdk)
          .append("&phonevsno=").append(phoneVsRelease)
          .append("&keyvalue=").append(keyValue)
          .append("&channelkey=").append(channelKey);
        if (params != null && params.trim().length() > 0)
            sb.append("&" + params);
        return sb.toString();
    }
	
	//是否显示信息任务
	private boolean mIsShowMessage = true;
	//设置是否显示信息
	public void setShowMessage(boolean isShowMessage){
		mIsShowMessage = isShowMessage;
	}
	
	//获取是否显示信息
	public boolean isShowMessage(){
		return mIsShowMessage;
	}
}
