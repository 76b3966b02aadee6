/*
 * Holds the main proxy traffic settings in one CachedSharedPreferences store named
 * proxy_preferences, reached only through the getInstance singleton. Each accessor first runs the
 * SwordSwitches/SwordProxy guard. A supported result is returned by getters, and in setters it
 * ends the call with nothing stored. Otherwise the value is read with a fixed key and default, or
 * written under that same key. MonthlyProxyThrafficReceiver reads the SIM, status and network type
 * here and writes network_type and temp_traffic after each connectivity event, while
 * getProxyStatus and setProxyStatus keep the stored status aligned with the login type in
 * CommonEnvManager.
 */
package com.zaltatro.common.business.unicom;

import com.zaltatro.common.business.chiannet.util.ProxyTrafficInterface;
import com.zaltatro.common.preferences.CachedSharedPreferences;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.user.CommonEnvManager;

public class ProxyPrefs extends CachedSharedPreferences implements ProxyTrafficInterface {

    /**
     * Private so that getInstance is the only way to build a store over the proxy_preferences
     * name.
     */
    private ProxyPrefs(String name) {
        super(name);
    }

    /**
     * volatile, and getInstance is synchronized, so the store is created once and every caller of
     * getInstance gets that one object.
     */
    private static volatile ProxyPrefs instance;

    public synchronized static ProxyPrefs getInstance() {

        // Static method, so the guard passes null where instance methods pass this; a supported
        // result is returned for this call without creating or changing instance.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 488780164325930L);
            if (result.isSupported) {
                return (ProxyPrefs) result.result;
            }
        }

        if (instance == null) {
            instance = new ProxyPrefs("proxy_preferences");
        }

        return instance;
    }

    @Override
    public long getMonthCumulativeTraffic() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 488947668053033L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        // Returns 0 until something writes this key.
        return getLong("month_cumulative_traffic", 0);
    }

    @Override
    public long getCurrentCumulativeTraffic() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 488857473738284L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        // Logged by each update method in the receiver right after it records; 0 until written.
        return getLong("current_cumulative_traffic", 0);
    }


    public String getAccessToken() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 489063632171564L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return getString("access_token", "");
    }

    public void setAccessToken(String value) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(value, this, 489059337204267L).isSupported) {
            return;
        }

        putString("access_token", value);
    }

    @Override
    public long getCurrentTime() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 488939078117935L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        // Reads the key curren_time as written; changing the string would read a different entry,
        // so values already saved under it would no longer be found.
        return getLong("curren_time", 0);
    }

    @Override
    public long getMonthTime() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 488956257987627L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        return getLong("month_time", 0);
    }

    @Override
    public long getTotalCumulativeTraffic() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 488930488183341L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        // Falls back to the monthly total when no overall total is stored, and to 0 when neither
        // exists. Example: only month_cumulative_traffic = 300 stored gives 300; once
        // total_cumulative_traffic = 900 is stored, 900 is returned whatever the monthly value.
        return getLong("total_cumulative_traffic", getLong("month_cumulative_traffic", 0));
    }

    public long getTrafficCheckNotificationTimeStart() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 488900423411758L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        return getLong("traffic_check_notification_time_start", 0);
    }

    public long getOffMobileCurrentTraffic() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 488866063672878L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        // The mobile and Wi-Fi off-traffic values use separate keys, and each reads 0 until set.
        return getLong("off_mobile_current_traffic", 0);
    }

    public long getOffWifiCurrentTraffic() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 488891833477164L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        return getLong("off_wifi_current_traffic", 0);
    }

    @Override
    public long getTempTraffic() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 489007797595695L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        // Last device byte total the receiver saved for this store; the next event's recorder call
        // runs while it still holds that value.
        return getLong("temp_traffic", 0);
    }

    public int getNetworkType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 488999207661101L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        // 0 until the receiver first writes 1 (Wi-Fi) or 2 (other connected type); only 2 makes
        // the next event record traffic.
        return getInt("network_type", 0);
    }

    public String getCurrentAvailablePhone(){
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 488848883803690L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return getString("current_available_phone", "");
    }

    public String getCurrentAvailableSim() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 488840293869096L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        // The receiver compares this with getCurrentStandardSim using equals; the Unicom proxy or
        // direct update runs only when they match.
        return getString("current_available_sim", "");
    }

    public int getProxyStatus() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 488797344195118L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        // A stored 0 means no status yet, so the CommonEnvManager login type is used instead. If
        // that is nonzero, it is saved through setProxyStatus, which also writes it back as the
        // login type, so later calls read the stored value. Example: stored 0 and login type 1:
        // proxy_status becomes 1 and 1 is returned. With login type 0, nothing is written and 0 is
        // returned on every call.
        if (getInt("proxy_status", 0) == 0) {

            if (CommonEnvManager.getLoginType() != 0) {
                setProxyStatus(CommonEnvManager.getLoginType());
            }
            return CommonEnvManager.getLoginType();
        }
        return getInt("proxy_status", 0);

    }

    public int getSubStatus() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 488788754260524L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return getInt("sub_status", 0);
    }

    public String getUnicomSocksProxy() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 488831703933998L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return getString("unicom_socks_proxy", "");
    }

    public boolean isTrafficNotification30mShow () {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 488913308314153L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // The 30m flag and the plain notification flag are kept under separate keys; each reads
        // false until its setter stores true.
        return getBoolean("traffic_notification_30m_show", false);
    }

    public boolean isTrafficNotificationShow () {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 488904718379055L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return getBoolean("traffic_notification_show", false);
    }

    public void setTrafficNotification30mShow(boolean value) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(value, this, 488917603281450L).isSupported) {
            return;
        }

        putBoolean("traffic_notification_30m_show", value);
    }

    public void setCurrentAvailablePhone(String value) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(value, this, 488844588836393L).isSupported) {
            return;
        }

        putString("current_available_phone", value);
    }

    public void setCurrentAvailableSim(String value) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(value, this, 488835998901295L).isSupported) {
            return;
        }

        putString("current_available_sim", value);
    }

    public void setOffWifiCurrentTraffic(long value) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(value, this, 488887538509867L).isSupported) {
            return;
        }

        putLong("off_wifi_current_traffic", value);
    }

    public void setOffMobileCurrentTraffic(long value) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(value, this, 488861768705581L).isSupported) {
            return;
        }

        putLong("off_mobile_current_traffic", value);
    }

    public void setNavigationMoreNew(boolean value) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(value, this, 489037862367278L).isSupported)
            return;
        putBoolean("navigation_more_new", value);
    }

    public void setProxyShowNew(boolean value) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(value, this, 489046452302376L).isSupported) {
            return;
        }

        putBoolean("proxy_show_new", value);
    }

    /**
     * Writes the CommonEnvManager login type first and then proxy_status, so both hold the same
     * value; a status of 1 is what lets the receiver run updateUnicomTraffic.
     */
    public void setProxyStatus(int value) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(value, this, 488793049227821L).isSupported) {
            return;
        }
        CommonEnvManager.setLoginType(value);
        putInt("proxy_status", value);
    }

    public void setShowDirectionalDialogType(String value) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(value, this, 489115171780136L).isSupported) {
            return;
        }

        putString("show_directional_dialog_type", value);
    }

    public void setSubStatus(int value) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(value, this, 488784459293227L).isSupported) {
            return;
        }

        putInt("sub_status", value);
    }

    public void setTempTraffic(long value) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(value, this, 489012092563496L).isSupported) {
            return;
        }

        putLong("temp_traffic", value);
    }

    public void setTrafficCheckNotificationTimeStart(long value) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(value, this, 488896128444461L).isSupported) {
            return;
        }

        putLong("traffic_check_notification_time_start", value);
    }

    public void setTrafficNotificationShow(boolean value) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(value, this, 488909013346856L).isSupported) {
            return;
        }

        putBoolean("traffic_notification_show", value);
    }

    /**
     * The receiver writes 1 or 2 here; any value other than 2, including the default 0, means the
     * next event records nothing.
     */
    public void setNetworkType(int value) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(value, this, 489003502628398L).isSupported) {
            return;
        }

        putInt("network_type", value);
    }

    public interface Keys {

    }

    public void setCurrentStandardSim(String value) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(value, this, 489093696943147L).isSupported) {
            return;
        }

        // Uses the key current_standrad_sim, and getCurrentStandardSim reads the same string; both
        // must keep it unchanged to reach values already stored.
        putString("current_standrad_sim", value);
    }

    public String getCurrentStandardSim() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 489097991910444L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The receiver tests this value with the Telecom, Unicom and Mobile IMSI checks to decide
        // which carrier store an event updates.
        return getString("current_standrad_sim", "");
    }

    public void setStandardProxyStatus(boolean value) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(value, this, 489102286877741L).isSupported) {
            return;
        }

        putBoolean("current_standrad_proxy_status", value);
    }

    public boolean getStandardProxyStatus() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 489106581845038L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Stored under current_standrad_proxy_status and read as false until first set.
        return getBoolean("current_standrad_proxy_status", false);
    }

}
