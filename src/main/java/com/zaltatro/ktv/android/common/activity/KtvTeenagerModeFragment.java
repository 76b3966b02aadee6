/*
 * Shows a teenager mode page and runs a one-shot callback when it closes. If young mode is
 * unavailable, startTeenagerMode runs the callback at once and returns false. Otherwise it opens
 * this fragment and keeps the callback in a static field. The view hosts a
 * KtvOverlayTeenagerModeDelegate, and when that delegate reports the mode being switched off, the
 * page finishes and runs the stored callback. Destroying the view clears the callback.
 */
package com.zaltatro.ktv.android.common.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.zaltatro.common.R;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.ktv.android.common.delegate.KtvOverlayTeenagerModeDelegate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 青少年模式fragment
 */

@PageInfoAnnotation(id = 447299671)
public class KtvTeenagerModeFragment extends KtvBaseTitleFragment{

    /**
     * Static, so there is one pending callback for all instances, and a second start replaces the
     * first; volatile makes a write visible to the thread that reads it later.
     */
    private static volatile Runnable pendingCallback;

    public static boolean startTeenagerMode(@Nullable String title, @Nullable Runnable callback) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(title, callback, null, 219928095563805L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // With young mode unavailable no page opens, and a null callback is simply skipped.
        if (!com.zaltatro.common.youngmode.YoungModeManager.isYoungModeAvailable()) {
            if (callback != null) {
                callback.run();
            }
            return false;
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        TopFragmentProvider.openFragment(KtvTeenagerModeFragment.class, bundle);
        // The callback is stored only on the path that opens the page, after openFragment is
        // called.
        pendingCallback = callback;
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this, 219932390531102L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        return inflater.inflate(R.layout.ktv_common_teenager_mode_view, container, false);
    }

    @Override
    public void onDestroyView() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 219940980466200L).isSupported) {
            return;
        }
        super.onDestroyView();
        pendingCallback = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View contentFrameLayout = ViewUtils.findView(view, R.id.ktv_teenager_mode_content);
        // onTeenagerModeChanged(false) counts as the mode being turned off and closes this page;
        // true only runs the superclass handling.
        this.teenagerModeDelegate = new KtvOverlayTeenagerModeDelegate(this) {

            @Override
            public void onTeenagerModeChanged(boolean enabling) {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(enabling, this, 219717642163228L).isSupported) {
                    return;
                }
                super.onTeenagerModeChanged(enabling);
                if (!enabling) {
                    KtvTeenagerModeFragment.finishFromDelegate(KtvTeenagerModeFragment.this);
                }
            }
        };
        // The delegate draws into the ktv_teenager_mode_content view, so the layout inflated in
        // onCreateView must contain that id.
        this.teenagerModeDelegate.attachView(contentFrameLayout);
        this.enableTitleDelegate();
        // enableTitleDelegate must run first, because getKtvTitleDelegate returns null until it
        // does; the title is a fixed string.
        this.getKtvTitleDelegate().setTitle("\u9752\u5c11\u5e74\u6a21\u5f0f");
    }

    static void finishFromDelegate(KtvTeenagerModeFragment teenagerModeFragment) {
        // Static bridge that lets the anonymous delegate subclass call the private
        // finishTeenagerMode.
        teenagerModeFragment.finishTeenagerMode();
    }

    private void finishTeenagerMode() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 219936685498399L).isSupported) {
            return;
        }
        // The page finishes first, and the stored callback is then run if it is still set.
        this.finish(false);
        if (pendingCallback != null) {
            pendingCallback.run();
            // Cleared after it runs, so a later finish does not run the same callback again.
            pendingCallback = null;
        }
    }


}
