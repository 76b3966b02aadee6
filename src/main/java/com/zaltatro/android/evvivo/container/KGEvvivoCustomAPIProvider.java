/*
 * Extends the base custom API provider so the Hippy engine also gets three extra view controllers
 * and an ad native module. Both overrides start from what the superclass returns and add to it.
 * Each first defers to SwordProxy and returns its result when the call is reported as supported.
 */
package com.zaltatro.android.evvivo.container;

import com.zaltatro.android.evvivo.image.CylevelEvvivoLocalImageViewController;
import com.zaltatro.android.evvivo.video.svplayer.EvvivoVideoViewController;
import com.zaltatro.evvivo.EvvivoCustomAPIProvider;
import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.common.Provider;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;
import com.tencent.mtt.hippy.uimanager.HippyViewController;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.norratra.ad.integration.hippyad.EvvivoAdManagerModule;
import com.norratra.ad.integration.hippyad.EvvivoAdMediaViewController;

import java.util.List;
import java.util.Map;

public class KGEvvivoCustomAPIProvider extends EvvivoCustomAPIProvider {

    /**
     * Appends the video, ad media and local image controllers to the superclass list, so the base
     * controllers stay registered; the returned list must accept add.
     */
    @Override
    public List<Class<? extends HippyViewController>> getControllers() {

        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 104337640540180L);
            if (result.isSupported) {
                return (List<Class<? extends HippyViewController>>) result.result;
            }
        }

        //TODO 注册Hippy自定义View写到此处
        List<Class<? extends HippyViewController>> controllers = super.getControllers();
        controllers.add(EvvivoVideoViewController.class);
        controllers.add(EvvivoAdMediaViewController.class);
        controllers.add(CylevelEvvivoLocalImageViewController.class);
        return controllers;
    }

    /**
     * put replaces any provider the superclass map already held for EvvivoAdManagerModule. context
     * is final so that the anonymous provider can capture it.
     */
    @Override
    public Map<Class<? extends HippyNativeModuleBase>, Provider<? extends HippyNativeModuleBase>> getNativeModules(
            final HippyEngineContext context) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, this, 104333345572883L);
            if (result.isSupported) {
                return (Map<Class<? extends HippyNativeModuleBase>, Provider<? extends HippyNativeModuleBase>>)
                        result.result;
            }
        }

        Map<Class<? extends HippyNativeModuleBase>, Provider<? extends HippyNativeModuleBase>> nativeModules = super
                .getNativeModules(context);

        // Each get() builds a new EvvivoAdManagerModule bound to the context passed to
        // getNativeModules.
        nativeModules.put(EvvivoAdManagerModule.class, new Provider<HippyNativeModuleBase>() {
            // The proxy check runs on every get(), before a new module is made.
            @Override
            public HippyNativeModuleBase get() {
                if (SwordSwitches.switches2 != null) {
                    SwordProxyResult result1 = SwordProxy.proxy0Arg(this, 104354820409872L);
                    if (result1.isSupported) {
                        return (HippyNativeModuleBase) result1.result;
                    }
                }

                return new EvvivoAdManagerModule(context);
            }
        });
        return nativeModules;
    }
}
