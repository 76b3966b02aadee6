/*
 * Bridges one ProtocolCallback report to an RxJava subscriber, emitting either one item followed
 * by completion or a single error. Reports that arrive after the subscriber has unsubscribed are
 * dropped.
 */
package com.zaltatro.ktv.android.protocol.base;

import app.filecache.CommentListError;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import rx.Subscriber;

class SubscriberCallback<T> implements ProtocolCallback<T> {

    final ProtocolSubscriber<T> owner;
    final Subscriber<? super T> emitter;

    SubscriberCallback(ProtocolSubscriber<T> owner, Subscriber<? super T> emitter) {
        this.owner = owner;
        this.emitter = emitter;
    }



    @Override
    public void onSuccess(T data) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(data, this, 197156180156951L).isSupported) {
            return;
        }
        if (emitter.isUnsubscribed()) {
            return;
        }
        try {
            T obj;
            // A null result is replaced by the protocol's getValue(); for a NonNullProtocol that
            // throws, and the catch turns it into onError.
            if (data == null) {
                obj = owner.protocol.getValue();
            } else {
                obj = data;
            }
            emitter.onNext(obj);
            emitter.onCompleted();
        } catch (Throwable t) {
            // Also catches exceptions thrown by downstream onNext or onCompleted and reports them
            // as the error.
            emitter.onError(t);
        }
    }

    @Override
    public void onFailure(int errCode, String errMsg, CommentListError fileCacheError) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy3Arg(errCode, errMsg, fileCacheError, this, 197160475124752L).isSupported) {
            return;
        }
        if (emitter.isUnsubscribed()) {
            return;
        }
        Throwable error = null;
        // The fallback value is emitted and the failure swallowed. If getValue throws, that
        // throwable is kept and attached as suppressed to the ProtocolException2 built from
        // errCode and errMsg.
        if (owner.emitValueOnFailure) {
            try {
                T obj = owner.protocol.getValue();

                emitter.onNext(obj);
                emitter.onCompleted();
                return;
            } catch (Throwable t) {
                error = t;
            }
        }
        Throwable exception = new KtvProtocolUtils.ProtocolException2(errCode, errMsg);
        if (error != null) {
            exception.addSuppressed(error);
        }
        emitter.onError(exception);
    }
}
