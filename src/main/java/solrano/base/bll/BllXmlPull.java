package solrano.base.bll;

import java.io.Serializable;

import solrano.base.utils.Http;
import solrano.base.utils.XmlPull;

/**
 * 解析服务器返回的 XML：头部元素（result、resultmsg、isshowmsg、isgotologin、total、isnextpage、
 * index、p）写入 Result 与 mPage，列表项由子类在 startTag/endTag 中解析。
 */
public abstract class BllXmlPull extends XmlPull implements Serializable {
	private static final long serialVersionUID = -1795497339289728237L;

	/** 本次返回的分页状态 */
	public CPage mPage = new CPage();
	/** 本次请求的结果 */
	protected CResult Result = new CResult();

	public BllXmlPull() {
	}

	/** 已解析的条目数 */
	public abstract int getSize();

	/**
	 * 解析头部元素；子类对自己不处理的标签调用 super.startTag()
	 */
	@Override
	public void startTag() throws Exception {
		if (isName("result")) {
			Result.Result = getTextInt();
		} else if (isName("resultmsg")) {
			Result.Resultmsg = getText();
		} else if (isName("isshowmsg")) {
			Result.IsShowMsg = getTextInt();
		} else if (isName("isgotologin")) {
			Result.IsGotoLogin = getTextInt();
		} else if (isName("total")) {
			mPage.setTotal(getTextInt());
		} else if (isName("isnextpage")) {
			mPage.isnextpage = getTextInt() == 1;
		} else if (isName("index")) {
			mPage.index = getTextInt();
		} else if (isName("p")) {
			mPage.setP(getTextInt());
		}
	}

	/** 解析出错：记为错误结果 */
	public void SetError(Exception e) {
		Result.IsError = true;
		Result.ErrorMsg = e.toString();
	}

	/**
	 * 请求结束后调用：把网络状态和网络错误写入 Result（解析错误保留）
	 */
	public void SetResult(Http http) {
		Result.IsHaveNet = http.haveNet();
		Result.NetType = http.getNetType();
		Result.APNType = http.getApnType();
		if (http.isError()) {
			Result.IsError = true;
			Result.ErrorMsg = http.getErrorMsg();
		}
	}
}
