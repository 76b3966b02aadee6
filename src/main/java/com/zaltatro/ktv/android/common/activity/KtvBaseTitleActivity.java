/*
 * Gives activities an optional TitleDelegate, created only when a subclass calls
 * enableTitleDelegate, and passes lifecycle events on to it. onResume calls onHostStart,
 * onSkinAllChanged reapplies its background, and onDestroy releases it. Each of these checks for
 * null, so an activity that never enables the delegate skips them, and getTitleDelegate returns
 * null for it.
 */
package com.zaltatro.ktv.android.common.activity;

import android.os.Bundle;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 基类activity
 */
public abstract class KtvBaseTitleActivity extends KtvBaseActivity {
    private TitleDelegate titleDelegate;

    /**
     * 使能标题栏delegate
     */
    public void enableTitleDelegate(){
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 219975340205080L).isSupported) {
            return;
        }
        titleDelegate=new TitleDelegate(this);
    }

    /**
     * 获取标题栏代理
     */
    public TitleDelegate getTitleDelegate(){
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 219979635172377L);
            if (result.isSupported) {
                return (TitleDelegate) result.result;
            }
        }
        return titleDelegate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 219971045237279L).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 219983930139674L).isSupported) {
            return;
        }
        super.onDestroy();
        // Release runs after the superclass onDestroy, and only if the delegate was enabled.
        if (titleDelegate!=null){
            titleDelegate.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onHostStart is called on every resume, not only the first.
        if (titleDelegate!=null){
            titleDelegate.onHostStart();
        }
    }

    @Override
    public void onSkinAllChanged() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 219988225106971L).isSupported) {
            return;
        }
        super.onSkinAllChanged();
        if (titleDelegate!=null){
            // The background is reapplied after the superclass has handled the skin change.
            titleDelegate.applyBackgroundOnce();
        }
    }
}
