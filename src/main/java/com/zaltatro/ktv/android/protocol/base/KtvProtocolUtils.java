/*
 * Adapts callback-based protocols to RxJava 1 Observables and turns failures into messages for
 * display. toObservable calls toImmediateObservable, which calls toScheduledObservable with
 * Schedulers.immediate(). That builds an Observable around a ProtocolSubscriber, which on
 * subscription starts the protocol with a SubscriberCallback. NonNullProtocol supplies a getValue
 * that throws, so a null result or a fallback attempt becomes an error. The message helpers take a
 * ProtocolException2's message or a default, then choose between the service-error and no-network
 * strings by connectivity.
 */
package com.zaltatro.ktv.android.protocol.base;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util8.StringUtils2;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

public abstract class KtvProtocolUtils {

    public interface ILoading {
    }

    /**
     * 一般的抓取protocol,需要返回值与protocol数据相匹配
     */
    public interface ObservableProtocol<T> {

        /**
         * Implementations start the fetch and report once to cb; SubscriberCallback turns that
         * report into one item or one error.
         */
        void subscribe(@NonNull ProtocolCallback<T> cb);

        /**
         * Used in place of a null success result, and on failure when emitValueOnFailure is set.
         */
        @NonNull
        T getValue();

    }

    /**
     * Base for protocols with no fallback value. getValue throws, so a null success result becomes
     * onError, and with emitValueOnFailure the UnsupportedOperationException is attached as
     * suppressed to the ProtocolException2.
     */
    public abstract static class NonNullProtocol<T> implements ObservableProtocol<T> {

        @NonNull
        @Override
        public T getValue() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 197177654993940L);
                if (result.isSupported) {
                    return (T) result.result;
                }
            }
            throw new UnsupportedOperationException(
                    "This protocol can't convert null to result nonNull Obj!");
        }

    }

    /**
     * Keeps code and message in its own fields instead of passing the message to Exception's
     * constructor; getMessage is overridden to return that field, which may be null.
     */
    public static class ProtocolException2 extends java.lang.Exception {

        private int code;
        private String message;

        public ProtocolException2(int code, String message) {
            this.code = code;
            this.message = message;
        }

        @Override
        public String getMessage() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 196688028715026L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return message;
        }
    }

    /**
     * 将protocol 转为Immediate 的Observable
     */
    public static <T> Observable<T> toObservable(@NonNull ObservableProtocol<T> protocol) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(protocol, null, 197121820418071L);
            if (result.isSupported) {
                return (Observable<T>) result.result;
            }
        }
        return toImmediateObservable(false, protocol);
    }

    /**
     * With emitValueOnFailure true, a failed request emits protocol.getValue() and completes
     * instead of signalling the error.
     */
    public static <T> Observable<T> toImmediateObservable(boolean emitValueOnFailure,
                                                          @NonNull ObservableProtocol<T> protocol) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(emitValueOnFailure, protocol, null, 197126115385872L);
            if (result.isSupported) {
                return (Observable<T>) result.result;
            }
        }
        return toScheduledObservable(emitValueOnFailure, protocol,
                Schedulers.immediate());
    }

    public static <T> Observable<T> toScheduledObservable(boolean emitValueOnFailure,
                                                          @NonNull ObservableProtocol<T> protocol, Scheduler scheduler) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(emitValueOnFailure, protocol, scheduler, null,
                    197130410353169L);
            if (result.isSupported) {
                return (Observable<T>) result.result;
            }
        }
        // Observable.create defers the work: nothing is fetched until subscription, and each
        // subscriber triggers its own protocol.subscribe call.
        Observable<T> src =
                Observable.create(new ProtocolSubscriber<T>(protocol, emitValueOnFailure));
        // observeOn only moves delivery of onNext, onCompleted and onError; with the immediate
        // scheduler they arrive on whatever thread the protocol calls back on.
        return src.observeOn(scheduler);
    }

    /**
     * Only a ProtocolException2 contributes its message; any other Throwable or null gives
     * defaultMsg. Example: ProtocolException2(500, "timeout") gives "timeout", while a blank
     * message gives defaultMsg, which may itself be null.
     */
    public static String getErrorMessage(@Nullable Throwable t, String defaultMsg) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(t, defaultMsg, null, 197139000287763L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String msg = null;
        if (t instanceof ProtocolException2) {
            msg = t.getMessage();
        }
        if (StringUtils2.isBlankOrNull(msg)) {
            msg = defaultMsg;
        }
        return msg;
    }

    /**
     * When connected, returns error, or ktv_service_error if error is null or empty. When offline,
     * always returns ktv_load_data_no_network, ignoring error.
     */
    @NonNull
    public static String getNetworkErrorMessage(@NonNull Context context, @Nullable String error) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(context, error, null, 197147590222357L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (DeviceInfoUtils.isNetworkConnected(context)) {
            return TextUtils.isEmpty(error)
                    ? context.getResources().getString(R.string.ktv_service_error) : error;
        } else {
            return context.getResources().getString(R.string.ktv_load_data_no_network);
        }
    }

    /**
     * Passes a null default, so a non-ProtocolException2 while online shows ktv_service_error;
     * ProtocolException2(1, "busy") online shows "busy".
     */
    @NonNull
    public static String getDisplayError(@NonNull Context context, @Nullable Throwable t) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(context, t, null, 197143295255060L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return getNetworkErrorMessage(context, getErrorMessage(t, null));
    }

    /**
     * Compares the current thread's looper with the main looper; a thread without a Looper gets
     * null from myLooper and so returns false.
     */
    public static boolean isMainThread() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 197117525450774L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
