package com.zaltatro.evvivo;

import com.zaltatro.android.evvivo.EvvivoDelegateImpl;
import com.zaltatro.android.evvivo.IEvvivoBiManager;
import com.zaltatro.android.evvivo.IEvvivoDelegate;
import com.zaltatro.android.evvivo.util.EvvivoBiManager;

/**
 * What the evvivo engine's modules reach the app through: the delegate for PAG paths, downloads,
 * background work and plugin loading, and the statistics manager.
 */
public class EvvivoEngineHelper {

    public static IEvvivoDelegate getEvvivoDelegate() {
        return EvvivoDelegateImpl.INSTANCE;
    }

    public static IEvvivoBiManager getBiManager() {
        return EvvivoBiManager.getInstance();
    }
}
