/*
 * Abstract fragment that fulfils InnerPageGroup by forwarding the interface calls shown here to an
 * InnerPageGroupImpl built for it in onViewCreated, so received must be set before any of them
 * runs. Fragment lifecycle events are translated into group calls. The first start shows the page,
 * pause and restart set page 1, stop sets page 2, and each resume after the first hides the page.
 * Key events go to the delegate first and reach the superclass only when the delegate does not
 * consume them.
 */
package com.zaltatro.common.base.innerpager;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class AbsFrameworkFragmentGroup extends AbsFrameworkFragment implements InnerPageGroup {
    private final String tag = "FrameworkFragmentGroup";
    /**
     * True until the first onFragmentResume, which only clears it; that first resume therefore
     * does not hide the page.
     */
    private boolean firstResume = true;

    /**
     * Delegate that does the group's real work; null until onViewCreated.
     */
    private InnerPageGroup received;

    public AbsFrameworkFragmentGroup() {

    }

    @Override
    public Class getPageClass() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 421795853379118L);
            if (proxyResult.isSupported) {
                return (Class) proxyResult.result;
            }
        }
        return received.getPageClass();
    }

    /**
     * Final, like onPageShown and onPageHidden, so subclasses cannot bypass the delegate for these
     * calls.
     */
    @Override
    public final void setCurrentPage(int i) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(Integer.valueOf(i), this, 421782968477227L).isSupported) {
            return;
        }
        received.setCurrentPage(i);
    }

    @Override
    public String getPageTitle(int i) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(Integer.valueOf(i), this, 421808738281513L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return received.getPageTitle(i);
    }

    @Override
    public InnerPage getPage(int i) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(Integer.valueOf(i), this, 421800148346415L);
            if (proxyResult.isSupported) {
                // The proxy result is cast to BaseInnerPage, a narrower type than the declared
                // InnerPage.
                return (BaseInnerPage) proxyResult.result;
            }
        }
        return received.getPage(i);
    }

    @Override
    public boolean canLeftSwipe() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 421825918150701L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return received.canLeftSwipe();
    }

    @Override
    public boolean canRightSwipe() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 421830213117998L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return received.canRightSwipe();
    }

    @Override
    public final void onPageShown() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 421778673509930L).isSupported) {
            return;
        }
        received.onPageShown();
    }

    /**
     * The page is announced as shown once, after the superclass has handled the first start.
     */
    @Override
    public void onFragmentFirstStart() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 421744313771050L).isSupported) {
            return;
        }
        super.onFragmentFirstStart();
        onPageShown();
    }

    @Override
    public void onFragmentPause() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 421748608738347L).isSupported) {
            return;
        }
        super.onFragmentPause();
        // Pause and restart both pass 1 to the delegate and stop passes 2; what these values
        // select is decided by the delegate.
        setCurrentPage(1);
    }

    @Override
    public void onFragmentRestart() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 421757198672941L).isSupported) {
            return;
        }
        super.onFragmentRestart();
        setCurrentPage(1);
    }

    @Override
    public void onFragmentResume() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 421761493640238L).isSupported) {
            return;
        }
        super.onFragmentResume();
        // Example: the first resume after creation flips firstResume to false and stops there; the
        // second and every later resume call onPageHidden.
        if (firstResume) {
            this.firstResume = false;
        } else {
            onPageHidden();
        }
    }

    @Override
    public void onFragmentStop() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 421752903705644L).isSupported) {
            return;
        }
        super.onFragmentStop();
        setCurrentPage(2);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // A true result from the delegate means the key is consumed, so the superclass never sees
        // it; the other key handlers follow the same order.
        if (received.onKeyDown(keyCode, keyEvent)) {
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent keyEvent) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(keyCode, keyEvent, this, 421765788607535L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (received.onKeyLongPress(keyCode, keyEvent)) {
            return true;
        }
        return super.onKeyLongPress(keyCode, keyEvent);
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent keyEvent) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult =
                    SwordProxy.proxy3Arg(keyCode, repeatCount, keyEvent, this, 421774378542633L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (received.onKeyMultiple(keyCode, repeatCount, keyEvent)) {
            return true;
        }
        return super.onKeyMultiple(keyCode, repeatCount, keyEvent);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(keyCode, keyEvent, this, 421770083575336L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (received.onKeyUp(keyCode, keyEvent)) {
            return true;
        }
        return super.onKeyUp(keyCode, keyEvent);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The delegate is created after the superclass has set up the view, receives this group,
        // and then gets the same view and bundle. Any forwarded call made earlier in the
        // fragment's life finds received still null.
        this.received = new InnerPageGroupImpl(this);
        received.onViewCreated(view, bundle);
    }

    @Override
    public final void onPageHidden() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 421787263444524L).isSupported) {
            return;
        }
        received.onPageHidden();
    }
}
