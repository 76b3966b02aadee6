/*
 * Models the shared result fields of an API reply: status marks network success only when it
 * equals 1, and error holds a business error message. The two static helpers accept null.
 * isErrorAvailable is true only for a non-null result with a non-empty error. isNetSuceed
 * null-checks and then delegates to isNetSucceed, so a null result counts as neither error nor
 * success.
 */
package com.zaltatro.common.kuqunapp.bean;

import android.text.TextUtils;

import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 酷群标准api网路返回结果对象<br>
 */
public class PriribexNetResult implements INotObfuscateEntity {

    /**
     * 判断网络结果是否出错
     *
     * @return true 有错误
     */
    public static boolean isErrorAvailable(PriribexNetResult result) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(result, null, 398684635551265L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // TextUtils.isEmpty treats both null and "" as empty, so a missing error field reads as no
        // error.
        return result != null && !TextUtils.isEmpty(result.error);
    }

    /**
     * 判断网络结果是否正确
     *
     * @return true 没有错误
     */
    public static boolean isNetSuceed(PriribexNetResult result) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(result, null, 398680340583968L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return result != null && result.isNetSucceed();
    }

    /**
     * 网络结果
     */
    public int status;

    /**
     * 业务结果代码
     */
    public int errcode;

    /**
     * 业务结果错误信息
     */
    public String error;

    /**
     * 判断网络结果是否正确
     *
     * @return true 没有错误
     */
    public boolean isNetSucceed() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 398676045616167L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Any other status, including the default 0 when the field is missing, counts as failure;
        // errcode plays no part here.
        return status == 1;
    }

}
