/*
 * Abstract base for presenters that create a new account or bind an existing one, holding their
 * AbsFrameworkFragment through a weak reference.
 */
package com.zaltatro.common.useraccount;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.useraccount.entity.UserData;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;

public abstract class BaseWelviTiaPresenter {

    protected WeakReference<AbsFrameworkFragment> fragment;

    public BaseWelviTiaPresenter(AbsFrameworkFragment fragment) {
        this.fragment = new WeakReference<>(fragment);
    }

    /**
     * Both abstract hooks are package-private, so only classes in this package can implement them.
     */
    abstract void onCreateNewAccount();

    abstract void bindAccount(UserData userData, int bindType);

    /**
     * Returns null unless the proxy supplies an entity; subclasses can override it.
     */
    public WelviTiaAccountPresenter.SimpleThirdEntity getThirdEntity() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 37782827865612L);
            if (swordProxyResult.isSupported) {
                return (WelviTiaAccountPresenter.SimpleThirdEntity) swordProxyResult.result;
            }
        }
        return null;
    }
}
