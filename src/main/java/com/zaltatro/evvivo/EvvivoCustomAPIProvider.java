package com.zaltatro.evvivo;

import com.tencent.mtt.hippy.HippyAPIProvider;
import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.common.Provider;
import com.tencent.mtt.hippy.modules.javascriptmodules.HippyJavaScriptModule;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;
import com.tencent.mtt.hippy.uimanager.HippyViewController;
import com.zaltatro.evvivo.controller.pag.KSEvvivoPAGViewController;
import com.zaltatro.evvivo.model.AlertModule;
import com.zaltatro.evvivo.model.BiModule;
import com.zaltatro.evvivo.model.CmdModule;
import com.zaltatro.evvivo.model.MasterModule;
import com.zaltatro.evvivo.model.UiModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's own Hippy APIs for evvivo pages: its native modules (alert, bi report, cmd, master,
 * ui), each made for the engine's context, and its view (PAG animation). No script modules
 * here; the returned map and lists are new mutable ones, so subclasses add theirs.
 */
public class EvvivoCustomAPIProvider implements HippyAPIProvider {

    @Override
    public Map<Class<? extends HippyNativeModuleBase>, Provider<? extends HippyNativeModuleBase>> getNativeModules(
            final HippyEngineContext context) {
        Map<Class<? extends HippyNativeModuleBase>, Provider<? extends HippyNativeModuleBase>> modules = new HashMap<>();
        modules.put(AlertModule.class, () -> new AlertModule(context));
        modules.put(BiModule.class, () -> new BiModule(context));
        modules.put(CmdModule.class, () -> new CmdModule(context));
        modules.put(MasterModule.class, () -> new MasterModule(context));
        modules.put(UiModule.class, () -> new UiModule(context));
        return modules;
    }

    @Override
    public List<Class<? extends HippyJavaScriptModule>> getJavaScriptModules() {
        return new ArrayList<>();
    }

    @Override
    public List<Class<? extends HippyViewController>> getControllers() {
        List<Class<? extends HippyViewController>> controllers = new ArrayList<>();
        controllers.add(KSEvvivoPAGViewController.class);
        return controllers;
    }
}
