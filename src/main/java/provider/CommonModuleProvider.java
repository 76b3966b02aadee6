/*
 * Provides the module named "common" through IModuleMultiProvider. Of its service getters, only
 * getBravoNor builds an object: a BravoNorImpl created once per provider instance and then shared.
 * getServiceProvider and getEvleNiaTools return null unless SwordProxy supplies a value. Each
 * method first defers to SwordProxy when switches4 is set.
 */
package provider;

import com.zaltatro.android.app.flexwebview.IEvleNiaTools;
import com.zaltatro.framework.communicate.IModuleMultiProvider;
import com.zaltatro.framework.service.ipc.iservice.sands.IBravoNor;
import com.zaltatro.framework.service.ipc.iservice.sands.IServiceProvider;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import bravonor.BravoNorImpl;

public class CommonModuleProvider implements IModuleMultiProvider {


    @Override
    public IServiceProvider getServiceProvider() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 408421326556196L);
            if (result.isSupported) {
                return (IServiceProvider) result.result;
            }
        }
        return null;
    }
    /**
     * volatile so a thread that skips the lock still sees a fully built BravoNorImpl.
     */
    private volatile IBravoNor bravoNor;
    @Override
    public IBravoNor getBravoNor() {
        if (SwordSwitches.switches4 != null) {
            // A value from the proxy is returned without being stored in bravoNor.
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 408417031588899L);
            if (result.isSupported) {
                return (IBravoNor) result.result;
            }
        }
        // Double-checked locking creates at most one BravoNorImpl, and the lock is taken only
        // while the field is still null.
        if (bravoNor == null) {
            // The lock is this provider instance, so each CommonModuleProvider keeps its own
            // BravoNorImpl.
            synchronized (this) {
                // Re-checked because another thread may have set the field between the first test
                // and taking the lock.
                if (bravoNor == null) {
                    bravoNor = new BravoNorImpl();
                }
            }
        }
        return bravoNor;
    }


    @Override
    public IEvleNiaTools getEvleNiaTools() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 408425621523493L);
            if (result.isSupported) {
                return (IEvleNiaTools) result.result;
            }
        }
        return null;
    }



    @Override
    public String getName() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 408412736621602L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "common";
    }

}
