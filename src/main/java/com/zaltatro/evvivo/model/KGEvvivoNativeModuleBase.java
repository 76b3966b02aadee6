package com.zaltatro.evvivo.model;

import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.evvivo.IEvvivoPage;

/**
 * A native module of the app's Evvivo (Hippy) bundles that may answer through the page running its
 * engine (getEvvivoPage).
 */
public class KGEvvivoNativeModuleBase extends HippyNativeModuleBase {

    public KGEvvivoNativeModuleBase(HippyEngineContext context) {
        super(context);
    }

    /**
     * The page running this module's engine: the current page when it is an Evvivo page on this
     * engine context; null otherwise (the module then uses the module-wide managers).
     */
    protected IEvvivoPage getEvvivoPage() {
        AbsFrameworkFragment current = TopFragmentProvider.getCurrentFragment();
        if (current instanceof IEvvivoPage && ((IEvvivoPage) current).getEvvivoEngineContext() == mContext) {
            return (IEvvivoPage) current;
        }
        return null;
    }
}
