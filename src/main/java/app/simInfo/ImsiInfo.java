/*
 * Holds the IMSI and data-state strings for SIM slots 0 and 1 together with a double-SIM flag;
 * SimInfoManager.getImsiInfo builds and fills a new one on each call. Each getter and setter first
 * offers its call to SwordProxy and, when the proxy reports isSupported, returns with the proxy's
 * result. Otherwise it reads or writes the field directly. The string fields stay null until
 * something sets them, while reset puts "" in all four and clears the flag.
 */
package app.simInfo;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ImsiInfo {
    /**
     * The string fields are stored exactly as given, with no validation, so they may be null,
     * empty or equal to each other.
     */
    private String imsi0;
    private String imsi1;
    private String dataState0;
    private String dataState1;
    /**
     * The flag is not derived from the IMSI fields here; it reports whatever was last set.
     * SimInfoManager sets it true only when both IMSIs are non-empty and different.
     */
    private boolean isDoubleSim = false;

    public String getImsi0() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 312093798606368L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return this.imsi0;
    }

    public String getImsi1() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 312102388540962L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return this.imsi1;
    }

    public String getDataState0() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 312110978475556L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return this.dataState0;
    }

    public String getDataState1() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 312119568410150L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return this.dataState1;
    }

    /**
     * Returns false for a fresh object or after reset, whatever values the IMSI fields hold.
     */
    public boolean isDoubleSim() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 312128158345248L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return this.isDoubleSim;
    }

    public void setImsi0(String imsi0) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(imsi0, this, 312098093573665L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.imsi0 = imsi0;
    }

    public void setImsi1(String imsi1) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(imsi1, this, 312106683508259L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.imsi1 = imsi1;
    }

    public void setDataState0(String dataState0) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(dataState0, this, 312115273442853L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.dataState0 = dataState0;
    }

    public void setDataState1(String dataState1) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(dataState1, this, 312123863377447L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.dataState1 = dataState1;
    }

    /**
     * Nothing checks this value against imsi0 and imsi1, so a caller can set a flag that
     * contradicts them.
     */
    public void setDoubleSim(boolean doubleSim) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(doubleSim, this, 312132453312545L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.isDoubleSim = doubleSim;
    }

    @Override
    public String toString() {
        // Prints the raw IMSI values, and SimInfoManager logs this string when JalmeRexLogger is
        // enabled. The labels dataState_0 and dataState_1 differ from the field names.
        return "IMSIInfo{imsi0=\'" + imsi0 + '\'' + ", imsi1=\'" + imsi1 + '\'' + ", dataState_0=\'" + dataState0 + '\'' + ", dataState_1=\'" + dataState1 + '\'' + ", isDoubleSim=" + isDoubleSim + '}';
    }

    /**
     * reset goes through the setters, so each of the five writes also passes the proxy check.
     * Afterwards toString shows empty quotes, for example imsi0='', rather than null.
     */
    public void reset() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 312136748279842L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        setImsi0("");
        setDataState0("");
        setImsi1("");
        setDataState1("");
        setDoubleSim(false);
    }
}
