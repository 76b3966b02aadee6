/*
 * Body of the status query Observable. It makes the blocking user status request for the
 * comma-joined user ids and emits the response to the subscriber. Its caller subscribes it on the
 * io scheduler, which keeps the network call off the main thread.
 */
package com.zaltatro.common.useraccount.app;

import com.zaltatro.common.useraccount.protocol.UserStatusProtocol;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import account.ListResponse;

import rx.Observable;
import rx.Subscriber;

class ShortMessageLoginFragment$MobileQuickLoginListener$BindCheckSubscribe implements Observable.OnSubscribe<ListResponse> {
    final ShortMessageLoginFragment$MobileQuickLoginListener listener;
    final UserStatusProtocol statusProtocol;
    final String userIds;

    ShortMessageLoginFragment$MobileQuickLoginListener$BindCheckSubscribe(ShortMessageLoginFragment$MobileQuickLoginListener listener,
            UserStatusProtocol statusProtocol, String userIds) {
        this.listener = listener;
        this.statusProtocol = statusProtocol;
        this.userIds = userIds;
    }

    @Override
    public void call(Subscriber<? super ListResponse> subscriber) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(subscriber, this, 35420595817486L).isSupported) {
            return;
        }
        try {
            // requestUserStatus is called with true, and its single result is emitted. Any
            // Exception is passed to onError instead, which sends control to the error callback
            // rather than the success one.
            subscriber.onNext(statusProtocol.requestUserStatus(userIds, true));
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
            subscriber.onCompleted();
        }
    }
}
