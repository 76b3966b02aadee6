package com.lordaren.pigeon.api.tme;

import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.common.Provider;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;

import java.util.HashMap;
import java.util.Map;

/**
 * The native modules of the tme pigeon api, by module class, for PigeonModuleProvider. The tree
 * holds only this api's request/response types and no module classes, so the map is empty.
 */
public class TmeModuleMaps {

    public static Map<Class<? extends HippyNativeModuleBase>, Provider<? extends HippyNativeModuleBase>> getNativeMaps(
            HippyEngineContext context) {
        return new HashMap<>();
    }
}
