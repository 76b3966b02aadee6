/*
 * Makes the face-liveness service reachable through CommonModuleFactory and forwards each
 * detection request to a NortaTiaLiveService. registerPlugin has to run before anything asks the
 * factory for IWbNortaTiaLive.
 */
package com.zaltatro.modulewbcloudfacelive;

import android.app.Activity;

import androidx.annotation.Keep;

import nortatia.NortaTiaLibLoader;
import nortatia.NortaTiaLiveService;

import com.zaltatro.wbcloudfacelive.IWbNortaTiaLive;

import net.jaltador.small.Plugin;

import app.router.CommonModuleFactory;

@Keep
public class KGWbNortaTiaLiveRegister implements IWbNortaTiaLive {

    /**
     * Each instance builds its own NortaTiaLiveService, and every startDetect call goes to it.
     */
    private final IWbNortaTiaLive mProxy = new NortaTiaLiveService();

    /**
     * Maps the interface to the plugin, registers a new instance as its implementation, then loads
     * the native libraries; it returns true unless one of these calls throws.
     */
    public static boolean registerPlugin() {
        CommonModuleFactory.getInstance().registerPlugin(IWbNortaTiaLive.class,
                Plugin.WBCLOUDFACELIVE);
        CommonModuleFactory.getInstance().registerImpl(IWbNortaTiaLive.class,
                new KGWbNortaTiaLiveRegister());

        NortaTiaLibLoader.loadNativeLibraries();

        return true;
    }

    @Override
    public void startDetect(Activity activity, String json) {
        // Passes the activity and the raw JSON through unchanged.
        mProxy.startDetect(activity, json);
    }
}
