// Stand-in for the Hippy cross-platform UI framework (not served by any registry here): an engine that runs
// script pages. No script engine runs here: the type carries the start parameters and callbacks.
package com.tencent.mtt.hippy;

import android.content.Context;

import com.tencent.mtt.hippy.adapter.HippyLogAdapter;
import com.tencent.mtt.hippy.adapter.device.HippyDeviceAdapter;
import com.tencent.mtt.hippy.adapter.exception.DefaultExceptionHandler;
import com.tencent.mtt.hippy.adapter.font.DefaultFontScaleAdapter;
import com.tencent.mtt.hippy.adapter.image.HippyImageLoader;
import com.tencent.mtt.hippy.adapter.monitor.HippyEngineMonitorAdapter;

import java.util.List;

public abstract class HippyEngine {

    /** What an engine is started with. */
    public static class EngineInitParams {
        public Context context;
        public String coreJSAssetsPath;
        public String codeCacheTag;
        public String debugBundleName;
        public int groupId;
        public boolean protectNativeJSThreadCrash;
        public HippyLogAdapter logAdapter;
        public DefaultExceptionHandler exceptionHandler;
        public HippyImageLoader imageLoader;
        public HippyDeviceAdapter deviceAdapter;
        public DefaultFontScaleAdapter fontScaleAdapter;
        public HippyEngineMonitorAdapter engineMonitor;
        public List<HippyAPIProvider> providers;
    }

    /** How an engine start ended. */
    public enum EngineInitStatus {
        STATUS_OK,
        STATUS_WRONG_STATE
    }

    /** Hears of an engine start. */
    public interface EngineListener {
    }

    /** Hears of a script page load. */
    public interface ModuleListener {
    }
}
