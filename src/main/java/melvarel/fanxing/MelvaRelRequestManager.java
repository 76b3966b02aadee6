/*
 * Keeps one shared manager and builds request builders bound to a static IRequestProvider;
 * request(context) passes the context to createBuilder, which needs the provider set first. Every
 * method first asks SwordProxy when SwordSwitches.switches6 is non-null, and if the result is
 * supported it returns that result instead of running its own body.
 */
package melvarel.fanxing;

import android.content.Context;

import com.zaltatro.fanxing.allinone.base.melvarel.FARequestBuilder;
import com.zaltatro.fanxing.allinone.base.melvarel.IRequestInterceptor;
import com.zaltatro.fanxing.allinone.base.melvarel.IRequestProvider;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Iterator;
import java.util.List;

public class MelvaRelRequestManager {

    /**
     * volatile so that the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile MelvaRelRequestManager instance;
    /**
     * Static and read by createBuilder; while it is null, every request fails.
     */
    private static volatile IRequestProvider provider;


    private int interceptorCount;
    private List<IRequestInterceptor> interceptors;

    private MelvaRelRequestManager(Context context) {
    }

    public static MelvaRelRequestManager getInstance(Context context) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, null, 601939667823669L);
            if (result.isSupported) {
                return (MelvaRelRequestManager) result.result;
            }
        }
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from each building one. The context
        // reaches the constructor only on the first successful call.
        if (instance == null) {
            synchronized (MelvaRelRequestManager.class) {
                if (instance == null) {
                    instance = new MelvaRelRequestManager(context);
                }
            }
        }
        return instance;
    }

    private static FARequestBuilder createBuilder(Object target) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(target, null, 601982617497143L);
            if (result.isSupported) {
                return (FARequestBuilder) result.result;
            }
        }
        // Each call makes a new builder, bound to the provider and with the passed object as its
        // target; without a provider it throws "Not initialized."
        if (provider == null) {
            throw new RuntimeException("Not initialized.");
        }
        FARequestBuilder builder = new FARequestBuilder(provider);
        builder.setTarget(target);
        return builder;
    }

    /**
     * 请求入口
     */
    public static FARequestBuilder request(Context context) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, null, 601969732595252L);
            if (result.isSupported) {
                return (FARequestBuilder) result.result;
            }
        }
        return createBuilder(context);
    }

    public synchronized Iterator<IRequestInterceptor> interceptorIterator() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 601948257758263L);
            if (result.isSupported) {
                return (Iterator<IRequestInterceptor>) result.result;
            }
        }
        // Returns null rather than an empty iterator when no list exists, so callers must check
        // for null.
        return interceptors != null ? interceptors.iterator() : null;
    }

    public int getInterceptorCount() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 601956847693361L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return interceptorCount;
    }


}
