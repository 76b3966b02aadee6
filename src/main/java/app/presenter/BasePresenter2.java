/*
 * Base presenter that holds a view and a model and gathers Rx subscriptions into one
 * `CompositeSubscription`, so `unsubscribeAll` can cancel them together.
 */
package app.presenter;

import rx.subscriptions.CompositeSubscription;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import rx.Subscription;

/**
 * Description:添加了subscription管理的增强版BasePresenter
 */

public abstract class BasePresenter2<V,M> {
    protected V view;
    protected M model;
    protected CompositeSubscription compositeSubscription;
    protected Subscription subscription;


    /**
     * Creates the composite on first use, so a presenter that never adds anything allocates none.
     */
    private CompositeSubscription getCompositeSubscription() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 233740710593565L);
            if (result.isSupported) {
                return (CompositeSubscription) result.result;
            }
        }
        if (compositeSubscription == null) {
            compositeSubscription = new CompositeSubscription();
        }
        return compositeSubscription;
    }

    /**
     * Once `unsubscribeAll` has run, the composite stays unsubscribed, and RxJava's
     * `CompositeSubscription` unsubscribes any later addition immediately.
     */
    public  void addSubscription(Subscription s) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(s, this, 233736415626268L).isSupported) {
            return;
        }
        getCompositeSubscription().add(s);
    }

    /**
     * 取消所有的 subscription。
     */
    public void unsubscribeAll() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 233745005560862L).isSupported) {
            return;
        }
        CompositeSubscription compositeSubscription = this.compositeSubscription;
        // Does nothing when nothing was ever added or the composite is already unsubscribed.
        if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {
            this.compositeSubscription.unsubscribe();
        }
    }

}
