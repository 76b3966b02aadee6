/*
 * Wraps a reflected Method on a JsBridgeHandler so a WebRequest can be dispatched to it. invoke
 * picks the argument from the method's single parameter type: a String parameter gets
 * request.getParams(), and a WebRequest parameter gets the whole request. Any other shape, a null
 * method or a reflection failure leaves "RESULT_CAN_NOT_WORK" as the result.
 */
package carrier;

import com.zaltatro.android.app.flexowebview.jsbridge.JsBridgeHandler;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import webentity.WebRequest;

public class WebCallMethod {
    private JsBridgeHandler bridge;
    private int minVersion;
    private int maxVersion;
    private Method method;
    private String name;

    /**
     * This constructor leaves name null; the other leaves minVersion at 0.
     */
    public WebCallMethod(JsBridgeHandler hybirdBridgeHandler, Method method, int minVersion, int maxVersion) {
        bridge = hybirdBridgeHandler;
        this.method = method;
        this.minVersion = minVersion;
        this.maxVersion = maxVersion;
    }

    public WebCallMethod(JsBridgeHandler hybirdBridgeHandler, Method method, String name, int maxVersion) {
        bridge = hybirdBridgeHandler;
        this.method = method;
        this.name = name;
        this.maxVersion = maxVersion;
    }

    public String invoke(WebRequest request) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(request, this, 77451146402824L);
            if (proxyResult.isSupported) return (String) proxyResult.result;
        }
        String result = "RESULT_CAN_NOT_WORK";
        Method method = this.method;
        if (method != null) {
            try {
                Class<?>[] parameterTypes = method.getParameterTypes();
                // Methods with zero, two or more parameters are not called. They only log, and
                // only when report logging is enabled.
                if (parameterTypes.length == 1) {
                    Class<?> paramType = parameterTypes[0];
                    if (paramType == String.class) {
                        result = (String) this.method.invoke(bridge, new Object[]{request.getParams()});
                    } else if (paramType == WebRequest.class) {
                        result = (String) this.method.invoke(bridge, new Object[]{request});
                    }
                } else if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logErrorPair("WebCallClientMethod", " error! invoke: need focus " + request);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
