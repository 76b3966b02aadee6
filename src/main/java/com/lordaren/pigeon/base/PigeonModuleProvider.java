/*
 * Gives the Hippy engine native modules only: the controller and JavaScript module lists are
 * returned as null. getNativeModules builds one new map for the given engine context by merging
 * the module maps of each group in turn.
 */
package com.lordaren.pigeon.base;

import com.tencent.mtt.hippy.HippyAPIProvider;
import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.common.Provider;
import com.tencent.mtt.hippy.modules.javascriptmodules.HippyJavaScriptModule;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;
import com.tencent.mtt.hippy.uimanager.HippyViewController;
import com.lordaren.pigeon.api.qmkege.QmkegeModuleMaps;
import com.lordaren.pigeon.api.tme.TmeModuleMaps;
import com.lordaren.pigeon.api.town.TownModuleMaps;
import com.lordaren.pigeon.api.vidol.VidolModuleMaps;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PigeonModuleProvider implements HippyAPIProvider {

  @Override
  public List<Class<? extends HippyViewController>> getControllers() {
    // No view controllers are supplied, and null is returned rather than an empty list.
    return null;
  }

  @Override
  public List<Class<? extends HippyJavaScriptModule>> getJavaScriptModules() {
    return null;
  }

  @Override
  public Map<Class<? extends HippyNativeModuleBase>, Provider<? extends HippyNativeModuleBase>> getNativeModules(
      HippyEngineContext context) {
    Map<Class<? extends HippyNativeModuleBase>, Provider<? extends HippyNativeModuleBase>> result = new HashMap<>();
    // Groups are merged in this order with putAll, so if two groups register the same module
    // class, the provider from the later group replaces the earlier one.
    result.putAll(QmkegeModuleMaps.getNativeMaps(context));
    result.putAll(TmeModuleMaps.getNativeMaps(context));
    result.putAll(TownModuleMaps.getNativeMaps(context));
    result.putAll(VidolModuleMaps.getNativeMaps(context));
    return result;
  }
}
