// Stand-in for the Hippy cross-platform UI framework (not served by any registry here): the render
// manager of an engine, giving its controller manager.
package com.tencent.mtt.hippy.uimanager;

public class RenderManager {
    private final ControllerManager controllerManager = new ControllerManager();

    public ControllerManager getControllerManager() {
        return controllerManager;
    }
}
