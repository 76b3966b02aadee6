/*
 * Process-wide singleton that forwards adapter queries to an implementation supplied later through
 * setRoachImpl. Until an implementation is set, getAdapterResult answers null. getInstance creates
 * the single object lazily with double-checked locking on the class.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

import pelmelix.common.gourd.vine.IAdapterCenter;

@SdkMark(code = 58)
public class AdapterCenter implements IAdapterCenter {
    /**
     * Volatile so the unlocked first check in getInstance never sees a partly built object.
     */
    private static volatile AdapterCenter instance = null;
    private boolean hasImpl;
    private IAdapterCenter adapterCenter = null;
    private static AdapterListener adapterRegistry = null;

    static {
        SdkLoadIndicator_58.trigger();
    }

    @SdkMark(code = 58)
    public interface AdapterListener {
    }

    public static AdapterCenter getInstance() {
        if (instance == null) {
            synchronized (AdapterCenter.class) {
                if (instance == null) {
                    instance = new AdapterCenter();
                }
            }
        }
        return instance;
    }

    @Override
    public void setRoachImpl(IAdapterCenter impl) {
        this.hasImpl = true;
        this.adapterCenter = impl;
    }

    @Override
    public Object getAdapterResult(int type, Object... param) {
        // With no implementation set, type and parameters are ignored and the caller gets null.
        if (this.adapterCenter != null) {
            return this.adapterCenter.getAdapterResult(type, param);
        }
        return null;
    }
}
