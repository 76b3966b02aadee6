/*
 * Converts a Throwable into NetApmData, letting an enabled SwordProxy hook answer first and
 * otherwise delegating to Utils.buildApmDataFromError; the type parameter T plays no part.
 */
package errors;

import netapm.NetApmData;

import com.zaltatro.common.network.Utils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 异常错误转换器
 */
public class ErrorConverter<T> extends TypedBase<T> {

    public static NetApmData toErrorInfo(Throwable throwable) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(throwable, null, 278571579897371L);
            if (result.isSupported) {
                return (NetApmData) result.result;
            }
        }
        return Utils.buildApmDataFromError(throwable);
    }
}
