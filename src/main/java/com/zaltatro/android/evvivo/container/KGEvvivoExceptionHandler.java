/*
 * Adds event reporting to the default Hippy exception handling. Both exception callbacks run the
 * default handler first. For a non-null exception they then post a EvvivoBiEvent with code 1 and
 * the exception message on the default EventBus. Background tracing only delegates. Each callback
 * first asks SwordProxy and skips all handling when the call is reported as supported.
 */
package com.zaltatro.android.evvivo.container;

import com.zaltatro.android.evvivo.event.EvvivoBiEvent;
import com.tencent.kg.hippy.loader.EvvivoBusinessBundleInfo;
import com.tencent.mtt.hippy.common.HippyJsException;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.lib_webcontain_evvivo.core.adapter.DefaultEvvivoExceptionHandler;

import de.greenrobot.event.EventBus;

public class KGEvvivoExceptionHandler extends DefaultEvvivoExceptionHandler {

    /**
     * Passes the bundle info straight to the default handler.
     */
    public KGEvvivoExceptionHandler(EvvivoBusinessBundleInfo evvivoBusinessBundleInfo) {
        super(evvivoBusinessBundleInfo);
    }

    /**
     * Default handling runs first. A non-null exception then also posts a EvvivoBiEvent with code 1
     * and its message, which may be null.
     */
    @Override
    public void handleJsException(HippyJsException exception) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(exception, this, 104341935507477L).isSupported) {
            return;
        }

        super.handleJsException(exception);
        if (exception != null) {
            EventBus.getDefault().post(new EvvivoBiEvent(1, exception.getMessage()));
        }
    }

    /**
     * Native exceptions post the same code 1 event whether or not isJsException is set, so the
     * event alone does not tell the two callbacks apart.
     */
    @Override
    public void handleNativeException(Exception exception, boolean isJsException) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(exception, Boolean.valueOf(isJsException), this, 104346230474774L).isSupported) {
            return;
        }

        super.handleNativeException(exception, isJsException);
        if (exception != null) {
            EventBus.getDefault().post(new EvvivoBiEvent(1, exception.getMessage()));
        }
    }

    /**
     * Only delegates; tracing messages post no event.
     */
    @Override
    public void handleBackgroundTracing(String message) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(message, this, 104350525442071L).isSupported) {
            return;
        }

        super.handleBackgroundTracing(message);
    }
}
