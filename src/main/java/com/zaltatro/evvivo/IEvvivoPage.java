package com.zaltatro.evvivo;

import com.tencent.mtt.hippy.HippyEngineContext;
import com.zaltatro.android.evvivo.IEvvivoCmdManager;

/**
 * A page that runs an Evvivo (Hippy) bundle: its command manager and promise manager, which the
 * bridge module (CmdModule) prefers over the module-wide ones, and its engine context.
 */
public interface IEvvivoPage {

    IEvvivoCmdManager getCmdManager();

    EvvivoCmdPromiseManager getCmdPromiseManager();

    HippyEngineContext getEvvivoEngineContext();
}
