/*
 * Passes Envelopes from publishers to a single stored subscriber through a ReplaySubject, gated on
 * the owning fragment being alive. publishValue and emitCode wrap their arguments and go through
 * emit, which drops anything sent while the fragment is null or not alive. subscribe stores the
 * subscription that unsubscribe later ends. When SwordSwitches.switches3 is set, a supported
 * SwordProxy result replaces the body of any method.
 */
package app.valtezo;

import app.filecache.CommentListError;

import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.ReplaySubject;

public class ReplayDispatcher<T> {

    protected KtvBaseFragment fragment;
    private ReplaySubject<Envelope> subject;
    private Subscription subscription;

    public ReplayDispatcher(KtvBaseFragment fragment) {
        this.fragment = fragment;
        // The replay buffer keeps only the two latest envelopes, so a late subscriber sees at most
        // two earlier emissions.
        this.subject = ReplaySubject.createWithSize(2);
    }

    public boolean isFragmentAlive() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 217810676655640L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return fragment != null && fragment.isAlive();
    }

    public void emitCode(int code, String msg, CommentListError error) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(code, msg, error, this, 217793496785948L).isSupported) {
            return;
        }
        emit(new Envelope<>(code, msg, error));
    }

    public void publishValue(T value, int index) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(value, index, this, 217789201818651L).isSupported) {
            return;
        }
        emit(new Envelope<>(value, index));
    }

    public void emit(Envelope envelope) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(envelope, this, 217784906851354L).isSupported) {
            return;
        }
        // Envelopes emitted while the fragment is gone are discarded, not buffered for later.
        if (!isFragmentAlive()) {
            return;
        }
        subject.onNext(envelope);
    }

    public void subscribe(Action1<Envelope> next, Action1<Throwable> error) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(next, error, this, 217802086720542L).isSupported) {
            return;
        }
        // A second call overwrites the stored subscription, so unsubscribe then ends only the
        // latest one.
        this.subscription = subject.subscribe(next, error);
    }

    public void unsubscribe() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 217806381687839L).isSupported) {
            return;
        }
        // Before subscribe, or after an earlier unsubscribe, this does nothing.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
