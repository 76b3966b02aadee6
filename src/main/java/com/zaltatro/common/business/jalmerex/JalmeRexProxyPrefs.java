/*
 * Keeps one process-wide preferences store for proxy status, phone and SIM identifiers, product
 * id, state tag, network type and several traffic and time counters. Callers get it through
 * getInstance, which creates it lazily under a class lock. They then use typed getters and setters
 * that map the string constants in Keys onto the getX and putX methods of CachedSharedPreferences.
 * Getters return 0, false or an empty string when a key is absent. Every method except the
 * constructor first offers the call to SwordProxy when SwordSwitches.switches5 is non-null, and
 * uses the proxy's result when it reports the call as supported.
 */
package com.zaltatro.common.business.jalmerex;

import com.zaltatro.common.preferences.CachedSharedPreferences;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import galrelin.JalmeRexUtils;

/**
 * Singleton preferences store named "jalmerex_proxy_preferences" holding proxy state and traffic
 * counters.
 */
@SuppressWarnings("ALL")
public class JalmeRexProxyPrefs extends CachedSharedPreferences {

    /**
     * These strings are the stored key names; changing one makes values already saved under the
     * old name unreachable through these accessors.
     */
    public interface Keys {
        String PROXY_STATUS = "proxy_status";

        /** 当前可使用的手机号码 */
        String CURRENT_AVAILABLE_PHONE = "current_available_phone";
        String CURRENT_AVAILABLE_CHIANNET_SIM = "current_available_chiannet_sim";

        String STATETAG = "statetag";

        String CURREN_TIME = "curren_time";
        String CURRENT_CUMULATIVE_TRAFFIC = "current_cumulative_traffic";
        String MONTH_CUMULATIVE_TRAFFIC = "month_cumulative_traffic";
        String MONTH_TIME = "month_time";
        String TOTAL_CUMULATIVE_TRAFFIC = "total_cumulative_traffic";
        String LAST_UPDATE_TIME = "last_update_time";
        String NETWORK_TYPE = "network_type";
        String TEMP_TRAFFIC = "temp_traffic";

        String PRODUCT_ID = "product_id";

        /** 是否来自双卡双待sdk */
        String FROM_DUALSIM_SDK = "from_dualsim_sdk";
    }

    /**
     * volatile so that a thread that sees a non-null reference at the unlocked first check also
     * sees a fully constructed object.
     */
    private static volatile JalmeRexProxyPrefs instance;

    public static JalmeRexProxyPrefs getInstance() {
        if (SwordSwitches.switches5 != null) {
            // null is passed as the receiver because this is a static method with no instance.
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 490193208587307L);
            if (result.isSupported) {
                return (JalmeRexProxyPrefs) result.result;
            }
        }
        // Double-checked locking: the outer check skips the lock once the store exists, and the
        // inner check stops two threads that both passed the outer check from each creating a
        // store.
        if (instance == null) {
            synchronized (JalmeRexProxyPrefs.class) {
                if (instance == null) {
                    instance = new JalmeRexProxyPrefs("jalmerex_proxy_preferences");
                }
            }
        }
        return instance;
    }

    /**
     * Private so that getInstance is the only way to create the store, always with the same fixed
     * name.
     */
    private JalmeRexProxyPrefs(String name) {
        super(name);
    }

    public long getTotalCumulativeTraffic() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 490231863293484L);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        // Falls back to the month counter when no total is stored, and to 0 when neither is; for
        // example, a month value of 500 with no total yields 500, while a stored total of 800
        // yields 800 whatever the month value is.
        return getLong(Keys.TOTAL_CUMULATIVE_TRAFFIC, getLong(Keys.MONTH_CUMULATIVE_TRAFFIC, 0L));
    }

    public long getMonthCumulativeTraffic() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 490227568326187L);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        // Returns 0 when no monthly count has been stored.
        return getLong(Keys.MONTH_CUMULATIVE_TRAFFIC, 0);
    }

    public long getTempTraffic() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 490270517999661L);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        // Returns 0 until setTempTraffic has stored a value.
        return getLong(Keys.TEMP_TRAFFIC, 0);
    }

    public long getMonthTime() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 490236158260781L);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        return getLong(Keys.MONTH_TIME, 0);
    }

    public long getCurrentCumulativeTraffic() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 490223273358890L);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        return getLong(Keys.CURRENT_CUMULATIVE_TRAFFIC, 0);
    }

    public long getCurrentTime() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 490197503554604L);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        // Read from the key spelled CURREN_TIME; 0 means nothing is stored there.
        return getLong(Keys.CURREN_TIME, 0);
    }

    public boolean isFromDualsimSdk() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 490313467673135L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Defaults to false when the flag has never been written.
        return getBoolean(Keys.FROM_DUALSIM_SDK, false);
    }

    public int getNetworkType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 490240453228078L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // 0 is returned both when nothing is stored and when 0 was stored, so callers cannot tell
        // the two apart.
        return getInt(Keys.NETWORK_TYPE, 0);
    }

    public long getLastUpdateTime() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 490304877738541L);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        return getLong(Keys.LAST_UPDATE_TIME, 0L);
    }

    public String getCurrentAvailablePhone() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 490218978391593L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Returns an empty string rather than null when no phone has been stored.
        return getString(Keys.CURRENT_AVAILABLE_PHONE, "");
    }

    public String getProductId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 490287697869353L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return getString(Keys.PRODUCT_ID, "");
    }

    public int getProxyStatus() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 490279107934255L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // When JalmeRexUtils reports the feature disabled, 2 is returned whatever is stored, so
        // values from setProxyStatus have no effect until it is enabled.
        if (!JalmeRexUtils.isJalmeRexEnabled()) {
            return 2;
        }
        // With the feature enabled, an unset status reads as 0, distinct from the 2 that is forced
        // while it is disabled.
        return getInt(Keys.PROXY_STATUS, 0);
    }

    public String getCurrentAvailableChiannetSim() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 490210388456495L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return getString(Keys.CURRENT_AVAILABLE_CHIANNET_SIM, "");
    }

    public String getStateTag() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 490296287803947L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The string getters here share an empty-string default, so an unset state tag and a
        // stored empty one read the same.
        return getString(Keys.STATETAG, "");
    }

    public void setFromDualsimSdk(boolean isFromDualsimSdk) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(isFromDualsimSdk, this, 490309172705838L).isSupported) {
                return;
            }
        }
        // Each setter here writes through the base-class put method for its key; when the write
        // reaches storage is decided by CachedSharedPreferences.
        putBoolean(Keys.FROM_DUALSIM_SDK, isFromDualsimSdk);
    }

    public void setNetworkType(int networkType) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(networkType, this, 490244748195375L).isSupported) {
                return;
            }
        }
        putInt(Keys.NETWORK_TYPE, networkType);
    }

    /**
     * Stores whatever long is passed, with no check against the clock or the previous value.
     */
    public void setLastUpdateTime(long time) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(time, this, 490300582771244L).isSupported) {
                return;
            }
        }
        putLong(Keys.LAST_UPDATE_TIME, time);
    }

    public void setCurrentAvailablePhone(String phone) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(phone, this, 490214683424296L).isSupported) {
                return;
            }
        }
        putString(Keys.CURRENT_AVAILABLE_PHONE, phone);
    }

    public void setProductId(String productId) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(productId, this, 490283402902056L).isSupported) {
                return;
            }
        }
        putString(Keys.PRODUCT_ID, productId);
    }

    /**
     * Any int is stored; no range is checked.
     */
    public void setProxyStatus(int proxyStatus) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(proxyStatus, this, 490201798521901L).isSupported) {
                return;
            }
        }
        putInt(Keys.PROXY_STATUS, proxyStatus);
    }

    /**
     * The parameter is named phone but is stored under the SIM key, separate from the key used by
     * setCurrentAvailablePhone.
     */
    public void setCurrentAvailableChiannetSim(String phone) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(phone, this, 490206093489198L).isSupported) {
                return;
            }
        }
        putString(Keys.CURRENT_AVAILABLE_CHIANNET_SIM, phone);
    }

    public void setStateTag(String stateTag) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(stateTag, this, 490291992836650L).isSupported) {
                return;
            }
        }
        putString(Keys.STATETAG, stateTag);
    }

    /**
     * The long argument, named time, is written as the temp traffic value that getTempTraffic
     * reads back.
     */
    public void setTempTraffic(long time) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(time, this, 490274812966958L).isSupported) {
                return;
            }
        }
        putLong(Keys.TEMP_TRAFFIC, time);
    }

}
