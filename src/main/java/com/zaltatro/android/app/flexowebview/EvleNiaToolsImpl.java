/*
 * Starts a web preload, but only when the fragment is an AbsBaseFlexoWebFragment. It marks the
 * parameters as a preload before WebLoadUtils.preload reads them.
 */
package com.zaltatro.android.app.flexowebview;

import android.os.Bundle;

import com.zaltatro.android.app.flexwebview.IEvleNiaTools;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 预加载工具实现类。
 */
public final class EvleNiaToolsImpl implements IEvleNiaTools {

    @Override
    public void init(AbsFrameworkFragment fragment, Bundle params) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(fragment, params, this, 71232033665544L).isSupported) {
            return;
        }
        if (fragment instanceof AbsBaseFlexoWebFragment) {
            // A null bundle is replaced by a new one. A caller's bundle is written into directly,
            // so it still holds the preload flag afterwards.
            if (params == null) {
                params = new Bundle();
            }
            params.putBoolean("flex_web_pre_load_key", true);
            WebLoadUtils.preload(fragment, params);
        }
    }
}
