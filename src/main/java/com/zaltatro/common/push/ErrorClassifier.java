/*
 * Maps a push failure to a numeric error type by checking the exception and error code in a fixed
 * order. When the Sword switch table is present and its proxy takes the call, the proxy's result
 * replaces that logic.
 */
package com.zaltatro.common.push;

import com.zaltatro.common.push.errors.ServiceException;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 推送错误分类工具
 * 将底层 errorCode + exception 统一映射为业务层 errorType
 */
public class ErrorClassifier {

    /**
     * 根据错误码、错误信息和异常对象分类错误类型
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     * @param hasData 标志（分类时未使用）
     * @param exception 异常对象
     * @return 错误类型
     */
    public static int classifyPushError(int errorCode, String errorMsg, boolean hasData, Exception exception) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy4Arg(errorCode, errorMsg, hasData, exception, null, 406591670460962L);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
        }
        // Order matters: a ServiceException gives 2 even when errorCode is 40001, and code 40001
        // gives 1 before the token-error text is checked. Anything else, including a null
        // exception with another code, falls to 3.
        if (exception instanceof ServiceException) {
            return 2;
        }
        if (errorCode == 40001) {
            return 1;
        }
        if ((exception instanceof IllegalArgumentException && "token error".equals(exception.getMessage())) || "token error".equals(errorMsg)) {
            return 4;
        }
        return 3;
    }
}
