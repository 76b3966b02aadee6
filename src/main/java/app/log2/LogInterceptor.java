/*
 * Logs each route it receives together with the call stack, then hands the same RouteBuilder on
 * through callback.onReroute.
 */
package app.log2;

import com.zaltatro.android.kgrouter.callback.InterceptorCallback;
import com.zaltatro.android.kgrouter.template.IInterceptor;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import router.RouteBuilder;

public class LogInterceptor implements IInterceptor {

    @Override
    public void process(RouteBuilder routeBuilder, InterceptorCallback callback) {
        // When the proxy reports that it handles this call, the method returns before logging and
        // without calling the callback at all.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(routeBuilder, callback, this, 424201035100718L).isSupported){
            return;
        }

        DebugLog.logInfoWithStack("LogInterceptor", String.valueOf(routeBuilder.route));
        callback.onReroute(routeBuilder);
    }
}
