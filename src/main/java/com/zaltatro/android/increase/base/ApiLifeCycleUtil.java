/*
 * Ties an RxJava Subscription to an androidx Lifecycle so that it is unsubscribed when that
 * lifecycle reaches onDestroy. Callers on the main thread bind at once. Calls from other threads
 * post the binding to the main thread, where bindLifecycleInternal does the same work, because
 * Lifecycle observers are added on the main thread.
 */
package com.zaltatro.android.increase.base;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.zaltatro.android.increase.lifecycle.SimpleLifecycleObserver;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;

import app.account3.SubscriptionUtils;

import rx.Subscription;

public class ApiLifeCycleUtil {

    static void bindLifecycleInternal(Lifecycle[] lifecycles, Subscription subscription) {
        addDestroyObserver(lifecycles, subscription);
    }

    /**
     * 绑定到第一个生命周期，在其销毁时取消订阅；非主线程调用时切到主线程绑定
     */
    public static synchronized void unsubscribeOnDestroy(final
    Subscription subscription, final Lifecycle... lifecycles) {
        if (ThreadUtils2.isMainThread()) {
            addDestroyObserver(lifecycles, subscription);
            return;
        }
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                bindLifecycleInternal(lifecycles, subscription);
            }
        });
    }

    private static void addDestroyObserver(final Lifecycle[] lifecycles, final Subscription subscription) {
        // Only the first lifecycle is observed and any further ones are ignored; a null or empty
        // array binds nothing and leaves the subscription as it is.
        if (lifecycles != null && lifecycles.length > 0) {
            try {
                lifecycles[0].addObserver(new SimpleLifecycleObserver() {
                    @Override
                    public void onDestroy(@NonNull LifecycleOwner owner) {
                        SubscriptionUtils.unsubscribeArray(subscription);
                    }
                });
            } catch (Exception e) {
                if (DebugLog.getReportLogEnabled()) {
                    e.printStackTrace();
                }
            }
        }
    }
}
