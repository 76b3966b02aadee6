/*
 * Persists proxy-traffic and proxy-status state for the ChinaMobile path in one preference
 * namespace, reached through a lazily created singleton. Every accessor first asks SwordProxy for
 * a result when SwordSwitches.switches5 is non-null; if that result is supported it is returned
 * instead, otherwise the value is read from or written to the cached preferences. Most keys are
 * written as a batch by ChinaMobileProxyUtils and then read here. getProxyStatus derives an
 * effective status from the stored status, the threshold and a config switch, while the PC id is
 * kept per phone number with a write time that limits its age.
 */
package com.zaltatro.common.business.chinamobile;

import android.text.TextUtils;

import com.zaltatro.common.business.chiannet.util.ProxyTrafficInterface;
import com.zaltatro.common.msgcenter.utils.MsgTimeUtils;
import com.zaltatro.common.preferences.CachedSharedPreferences;
import com.zaltatro.common.utils.Md5Hasher;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.math.BigInteger;
import java.security.SecureRandom;

public class ChinaMobileProxyPrefs extends CachedSharedPreferences implements ProxyTrafficInterface {
    /**
     * Volatile so that the unsynchronized first check in getInstance never sees a partly
     * constructed instance.
     */
    private static volatile ChinaMobileProxyPrefs instance = null;

    public static interface Keys {
    }

    private ChinaMobileProxyPrefs(final String namespace) {
        super(namespace);

    }

    public static ChinaMobileProxyPrefs getInstance() {
        // Each method in this class begins the same way: a supported SwordProxy result replaces
        // the local logic entirely, including the preference read.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg((Object) null, 492383641941033L);
            if (proxy0Arg.isSupported) {
                return (ChinaMobileProxyPrefs) proxy0Arg.result;
            }
        }
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two racing threads from both constructing it.
        if (instance == null) {
            synchronized (ChinaMobileProxyPrefs.class) {
                if (instance == null) {
                    instance = new ChinaMobileProxyPrefs("chinaMobile_proxy_preferences");
                }
            }
        }
        return instance;
    }

    @Override
    public long getTotalCumulativeTraffic() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 492426591614507L);
            if (proxy0Arg.isSupported) {
                return (Long) proxy0Arg.result;
            }
        }
        // Falls back in two steps: with no total stored the month value is used, and with neither
        // stored the result is 0.
        return getLong("total_cumulative_traffic", getLong("month_cumulative_traffic", 0));
    }

    @Override
    public long getMonthCumulativeTraffic() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 492422296647210L);
            if (proxy0Arg.isSupported) {
                return (Long) proxy0Arg.result;
            }
        }
        return getLong("month_cumulative_traffic", 0);
    }

    @Override
    public long getTempTraffic() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 492465246320684L);
            if (proxy0Arg.isSupported) {
                return (Long) proxy0Arg.result;
            }
        }
        return getLong("temp_traffic", 0);
    }

    @Override
    public long getMonthTime() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 492430886581804L);
            if (proxy0Arg.isSupported) {
                return (Long) proxy0Arg.result;
            }
        }
        // Written with the server time by ChinaMobileProxyUtils.turnChinaNetOn, so it reads 0
        // until the proxy has been turned on once.
        return getLong("month_time", 0);
    }

    @Override
    public long getCurrentCumulativeTraffic() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 492418001679913L);
            if (proxy0Arg.isSupported) {
                return (Long) proxy0Arg.result;
            }
        }
        return getLong("current_cumulative_traffic", 0);
    }

    @Override
    public long getCurrentTime() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 492387936908330L);
            if (proxy0Arg.isSupported) {
                return (Long) proxy0Arg.result;
            }
        }
        // The key is spelled "curren_time" here and in ChinaMobileProxyUtils.turnChinaNetOn, and
        // both spellings must stay identical for this read to see that write.
        return getLong("curren_time", 0);
    }

    public String getFeeFlowDeviceId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 492516785929256L);
            if (proxy0Arg.isSupported) {
                return (String) proxy0Arg.result;
            }
        }
        String string = getString("key_fee_flow_device_id", "");
        // A missing key also yields the empty default and so triggers generation; the random value
        // is 64 bits from SecureRandom, written in hex before hashing.
        if (TextUtils.isEmpty(string)) {
            // Generated once from a random 64-bit value and persisted
            string = Md5Hasher.md5(new BigInteger(64, new SecureRandom()).toString(16));
            putString("key_fee_flow_device_id", string);
        }
        return string;
    }

    public long getDiscardDay() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 492448066451496L);
            if (proxy0Arg.isSupported) {
                return (Long) proxy0Arg.result;
            }
        }
        return getLong("discard_day", 0);
    }

    public long getDiscardDayCumulativeTraffic() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 492443771483695L);
            if (proxy0Arg.isSupported) {
                return (Long) proxy0Arg.result;
            }
        }
        return getLong("discard_day_cumulative_traffic", 0);
    }

    public long getDiscardMonth() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 492460951353387L);
            if (proxy0Arg.isSupported) {
                return (Long) proxy0Arg.result;
            }
        }
        return getLong("discard_month", 0);
    }

    public long getDiscardMonthCumulativeTraffic() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 492452361418793L);
            if (proxy0Arg.isSupported) {
                return (Long) proxy0Arg.result;
            }
        }
        return getLong("discard_month_cumulative_traffic", 0);
    }

    public int getNetworkType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 492435181549101L);
            if (proxy0Arg.isSupported) {
                return ((Integer) proxy0Arg.result).intValue();
            }
        }
        return getInt("network_type", 0);
    }

    public long getLastUpdateTime() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 492508195994158L);
            if (proxy0Arg.isSupported) {
                return (Long) proxy0Arg.result;
            }
        }
        // Set to the device clock by ChinaMobileProxyUtils.resetProxyStatus after each successful
        // result, and 0 if that has never happened.
        return getLong("last_update_time", 0);
    }

    public String getPcId(String phoneNumber) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(phoneNumber, this, 492405116777518L);
            if (proxy1Arg.isSupported) {
                return (String) proxy1Arg.result;
            }
        }
        // Both the id and its write time are stored under keys that end with the phone number, so
        // each number keeps its own pair.
        long updateTime = getLong("china_mobile_pcid_updata_time" + phoneNumber, 0);
        // A stored PC id is discarded once it is seven or more days old
        if (MsgTimeUtils.daysBetween(updateTime, System.currentTimeMillis()) >= 7) {
            // Only the id is cleared and the time is left as it is, so every later call keeps
            // returning empty until setPcId writes a fresh pair.
            putString("china_mobile_pcId" + phoneNumber, "");
            return "";
        }
        return getString("china_mobile_pcId" + phoneNumber, "");
    }

    public void setPcId(String phoneNumber, String pcId) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy2Arg(phoneNumber, pcId, this, 492400821810221L).isSupported) {
            // The id and its time are written together, so the seven-day age checked in getPcId is
            // measured from this call.
            putString("china_mobile_pcId" + phoneNumber, pcId);
            putLong("china_mobile_pcid_updata_time" + phoneNumber, System.currentTimeMillis());
        }
    }

    public void setNetworkType(int networkType) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(networkType, this, 492439476516398L).isSupported) {
            putInt("network_type", networkType);
        }
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(lastUpdateTime, this, 492503901026861L).isSupported) {
            putLong("last_update_time", lastUpdateTime);
        }
    }

    public String getCurrentAvailablePhone() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 492413706712616L);
            if (proxy0Arg.isSupported) {
                return (String) proxy0Arg.result;
            }
        }
        // ChinaMobileProxyUtils stores the result's PC id under this key, not a phone number read
        // from the device.
        return getString("current_available_phone", "");
    }

    public int getProxyStatus() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 492473836255278L);
            if (proxy0Arg.isSupported) {
                return ((Integer) proxy0Arg.result).intValue();
            }
        }
        // Considers the threshold; getRawProxyStatus is the same lookup without it.
        return getProxyStatus(true);
    }

    public int getProxyStatus(boolean isUseThreshold) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(isUseThreshold, this, 492482426190376L);
            if (proxy1Arg.isSupported) {
                return ((Integer) proxy1Arg.result).intValue();
            }
        }
        // isProxyAllowed is true when the config switch is off, and in that case status 2 is
        // reported whatever is stored.
        if (ChinaMobileProxyUtils.isProxyAllowed()) {
            return 2;
        }
        // 0 when no status was ever written; ChinaMobileProxyUtils writes 1 for on and 2 for off.
        int i = getInt("proxy_status", 0);
        if (i == 1) {
            // An active proxy with a zero threshold counts as off when the threshold is considered
            return (isUseThreshold && 0 == getThreshold()) ? 2 : 1;
        }
        // Any stored value other than 1, such as 0 or 2, is returned unchanged.
        return i;
    }

    public int getRawProxyStatus() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 492478131222575L);
            if (proxy0Arg.isSupported) {
                return ((Integer) proxy0Arg.result).intValue();
            }
        }
        // Not fully raw: when the config switch is off this still returns 2 instead of the stored
        // value.
        return getProxyStatus(false);
    }

    public String getCurrentAvailableChinanetSim() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 492396526842924L);
            if (proxy0Arg.isSupported) {
                return (String) proxy0Arg.result;
            }
        }
        // Written by both turn methods in ChinaMobileProxyUtils together with the current phone
        // key.
        return getString("current_available_chiannet_sim", "");
    }

    public long getThreshold() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 492512490961455L);
            if (proxy0Arg.isSupported) {
                return (Long) proxy0Arg.result;
            }
        }
        // Stored as an int by ChinaMobileProxyUtils.turnChinaNetOn and widened to long here; it is
        // 0 when never written, which getProxyStatus treats as off.
        return getInt("threshold", 0);
    }

    public void setTempTraffic(long tempTraffic) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(tempTraffic, this, 492469541287981L).isSupported) {
            putLong("temp_traffic", tempTraffic);
        }
    }
}
