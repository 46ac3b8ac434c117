/*
 * Holds the outcome of a server request in public fields and turns it into a user message.
 * IsSuccess checks, in order, for a null result, no network, an error and then success, and shows
 * at most one message through CMessage.ShowTask.
 */
package solrano.base.bll;

import android.content.Context;

import java.io.Serializable;

import solrano.base.utils.CMessage;

public class CResult implements Serializable {
    private static final long serialVersionUID = 787202799008448597L;

    public static boolean IsSuccess(Context context, CResult Result) {
        boolean issuccess = false;
        if (Result == null) {
            CMessage.ShowTask(context, "未获取到内容!");
        } else if (!Result.IsHaveNet) {
            CMessage.ShowTask(context, "您当前未连接网络!");
        } else if (Result.IsError) {
            // The first phrase is tested before the generic timeout check because it also contains
            // "timed out", so moving it down would hide its own message. ErrorMsg must be non-null
            // whenever IsError is set.
            String errorinfo = Result.ErrorMsg.toLowerCase();
            if (errorinfo.indexOf("the operation timed out") > -1) {
                CMessage.ShowTask(context, "抱歉, 操作超时!");
            } else if (errorinfo.indexOf("transport endpoint is not connected") > -1) {
                CMessage.ShowTask(context, "cmwap网络链接失败!");
            } else if (errorinfo.indexOf("timeout") > -1 || errorinfo.indexOf("timed out") > -1) {
                CMessage.ShowTask(context, "您当前网络太慢,访问超时!");
            } else {
                CMessage.ShowTask(context, "抱歉, 取数据出错了 :(");
            }
        } else {
            if (Result.IsShowMsg == 1) {
                CMessage.ShowTask(context, Result.Resultmsg);
            }
            // True here depends only on the network and error flags, not on the Result code;
            // isSucceed is the check for Result == 1.
            issuccess = true;
        }
        return issuccess;
    }

    // 结果编号
    public int Result = 0;
    // 结果内容
    public String Resultmsg = "未获取内容";
    // 标记是否出错
    public boolean IsError = false;
    // 异常对象内容
    public String ErrorMsg = "";
    // 表示是否显示信息
    public int IsShowMsg = 0;
    // 表示是否是要求用户登录
    public int IsGotoLogin = 0;
    // 表示是否有网络
    public boolean IsHaveNet = true;
    // 网络类型
    public String NetType = "";
    // 网络应用接入类型
    public String APNType = "";
    // IP 地址
    public String IP = "";

    public boolean isSucceed() {
        return 1 == Result;
    }
}
