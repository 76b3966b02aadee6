/*
 * RxJava OnSubscribe that, for each subscription, calls onStart on the subscriber and starts the
 * wrapped protocol. It gives the protocol a SubscriberCallback holding this object, which supplies
 * the protocol and the emitValueOnFailure flag, together with the subscriber.
 */
package com.zaltatro.ktv.android.protocol.base;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import rx.Observable;
import rx.Subscriber;

class ProtocolSubscriber<T> implements Observable.OnSubscribe<T> {

    final KtvProtocolUtils.ObservableProtocol<T> protocol;
    final boolean emitValueOnFailure;

    ProtocolSubscriber(KtvProtocolUtils.ObservableProtocol<T> protocol, boolean emitValueOnFailure) {
        this.protocol = protocol;
        this.emitValueOnFailure = emitValueOnFailure;
    }

    @Override
    public void call(Subscriber<? super T> emitter) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(emitter, this, 196662258910740L).isSupported) {
            return;
        }
        emitter.onStart();
        protocol.subscribe(new SubscriberCallback<T>(this, emitter));
    }

}
