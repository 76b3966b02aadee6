/*
 * Stack container page for mini apps. When a child page attaches, it looks up the fragment tagged
 * with that child's view id. If that fragment's class is named BaseMiniAppStackFragment, it posts
 * a ProxyArgs event carrying this stack's id on the default EventBus. Stack mode -2 turns the
 * lookup off.
 */
package com.zaltatro.common.base.uiframe;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zaltatro.android.app.miniapp.proxy.ProxyArgs;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

public class FragmentMiniAppStackPage extends FragmentViewNormal {
    /**
     * Identifier carried by the posted ProxyArgs event.
     */
    private int stackId;
    /**
     * Only the value -2 is checked; it suppresses the lookup and the event.
     */
    private int stackMode;

    public FragmentMiniAppStackPage(@NonNull Context context, int stackId, int stackMode) {
        super(context);
        this.stackId = stackId;
        this.stackMode = stackMode;
    }

    private AbsFrameworkFragment findStackFragment(AbsFrameworkActivity absFrameworkActivity, int i) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(absFrameworkActivity, i, this, 426172425119273L);
            if (result.isSupported) {
                return (AbsFrameworkFragment) result.result;
            }
        }
        // Fragments are found by tag, where the tag is the decimal string of the id passed in;
        // findFragmentByTag returns null when no fragment has that tag.
        return (AbsFrameworkFragment) absFrameworkActivity.getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
    }

    @Override
    public void onChildAttached(FragmentViewBase fragmentViewBase) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(fragmentViewBase, this, 426168130151976L).isSupported) {
            return;
        }
        // The base class is notified before the null and mode checks, so it sees every attach.
        super.onChildAttached(fragmentViewBase);
        if (fragmentViewBase == null) {
            return;
        }
        try {
            if (this.stackMode == -2) {
                return;
            }
            // The match is by simple class name, so a subclass with a different name does not post
            // the event. A context that is not an AbsFrameworkActivity, or a missing fragment,
            // throws; the catch below reports it instead of letting the attach fail.
            if ("BaseMiniAppStackFragment".equals(findStackFragment((AbsFrameworkActivity) fragmentViewBase.getContext(), fragmentViewBase.getId()).getClass().getSimpleName())) {
                EventBus.getDefault().post(new ProxyArgs(this.stackId));
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }
}
