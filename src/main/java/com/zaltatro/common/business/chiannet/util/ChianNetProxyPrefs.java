/*
 * Keeps one process-wide preferences store, named "chinanet_proxy_preferences", and exposes its
 * traffic counters, time values, network type, phone and SIM strings and proxy status as typed
 * reads with fixed defaults. Every method first checks SwordSwitches.switches5. When that is
 * non-null, the call is handed to SwordProxy with a fixed id, and if the result reports
 * isSupported, that result is returned (or, for setters, the write is skipped) without touching
 * the store. Only temp_traffic and network_type are written here; every other key is only read, so
 * absent keys yield 0, an empty string or "1".
 */
package com.zaltatro.common.business.chiannet.util;

import com.zaltatro.common.preferences.CachedSharedPreferences;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ChianNetProxyPrefs extends CachedSharedPreferences implements ProxyTrafficInterface {
    public interface Keys {
    }

    /**
     * Lazily created single instance; it is read and assigned only inside the synchronized
     * getInstance, so that path builds at most one store object.
     */
    private static volatile ChianNetProxyPrefs chianNetProxyInstance;

    private ChianNetProxyPrefs(String prefName) {
        super(prefName);
    }

    /**
     * The null check and construction run under the class lock, so two threads calling this at
     * once cannot each build an instance. The private constructor leaves this as the only way to
     * obtain one.
     */
    public synchronized static ChianNetProxyPrefs getInstance() {

        // When the switch object exists, SwordProxy may answer the call instead. Only a result
        // with isSupported set short-circuits; otherwise the stored value below is used. The same
        // guard opens every method here.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 491911195531307L);
            if (result.isSupported) {
                return (ChianNetProxyPrefs) result.result;
            }
        }
        if (chianNetProxyInstance == null) {
            chianNetProxyInstance = new ChianNetProxyPrefs( "chinanet_proxy_preferences");
        }
        return chianNetProxyInstance;
    }

    @Override
    public long getTotalCumulativeTraffic() {

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 492001389846056L);
            if (result.isSupported) {
                return (long) result.result;
            }
        }
        // Nested defaults: if total_cumulative_traffic is absent the month value is returned, and
        // if that is absent too the result is 0. Example: month_cumulative_traffic = 500 with no
        // total key gives 500, while a stored total of 900 gives 900 whatever the month value is.
        return getLong("total_cumulative_traffic",getLong("month_cumulative_traffic", 0));//获取总累计流量，未记录时取月累计流量
    }

    @Override
    public long getMonthCumulativeTraffic() { //获取月流量

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 491997094878255L);
            if (result.isSupported) {
                return (long) result.result;
            }
        }
        return getLong("month_cumulative_traffic", 0);
    }

    public void setTempTraffic(long value) {

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 492048634486827L);
            if (result.isSupported) {
                return;
            }
        }
        // Written under the same key that getTempTraffic reads, so a value set here is what the
        // next getTempTraffic returns unless the proxy intercepts either call.
        putLong("temp_traffic", value);
    }

    @Override
    public long getTempTraffic() {  //临时记录的月累计流量

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 492044339519530L);
            if (result.isSupported) {
                return (long) result.result;
            }
        }
        return getLong("temp_traffic", 0);
    }

    @Override
    public long getMonthTime() {

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 492009979780650L);
            if (result.isSupported) {
                return (long) result.result;
            }
        }
        return getLong("month_time", 0);
    }

    @Override
    public long getCurrentCumulativeTraffic() {

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 491988504943661L);
            if (result.isSupported) {
                return (long) result.result;
            }
        }
        return getLong("current_cumulative_traffic", 0);
    }

    @Override
    public long getCurrentTime() {

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 491915490498604L);
            if (result.isSupported) {
                return (long) result.result;
            }
        }
        // The key is spelled curren_time; reading under a corrected spelling would miss previously
        // stored values and return the default 0.
        return getLong("curren_time", 0);
    }

    public long getDiscardDay(){
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 492027159649838L);
            if (result.isSupported) {
                return (long) result.result;
            }
        }
        return getLong("discard_day", 0);
    }

    public long getDiscardDayCumulativeTraffic(){
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 492022864682541L);
            if (result.isSupported) {
                return (long) result.result;
            }
        }
        return getLong("discard_day_cumulative_traffic", 0);
    }

    public long getDiscardMonth(){
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 492040044552233L);
            if (result.isSupported) {
                return (long) result.result;
            }
        }
        return getLong("discard_month", 0);
    }

    public long getDiscardMonthCumulativeTraffic(){
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 492031454617135L);
            if (result.isSupported) {
                return (long) result.result;
            }
        }
        return getLong("discard_month_cumulative_traffic", 0);
    }

    public void setNetworkType(int value) {

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 492018569715244L);
            if (result.isSupported) {
                return ;
            }
        }
        // Stored as an int under network_type; getNetworkType returns 0 until this has been
        // called.
        putInt("network_type", value);
    }

    public int getNetworkType(){

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 492014274747947L);
            if (result.isSupported) {
                return (int) result.result;
            }
        }
        return getInt("network_type", 0);
    }

    public String getCurrentAvailablePhone(){ // 获取有效流量电话号码

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 491954145204781L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return getString("current_available_phone", "");
    }

    public int getProxyStatus(){    //获取流量代理状态

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 492052929454124L);
            if (result.isSupported) {
                return (int) result.result;
            }
        }
        return getInt("proxy_status", 0);
    }

    public String getCurrentAvailableChianNetSim(){

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 491928375400495L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return getString("current_available_chiannet_sim", "");
    }

    public String getSubChianNetStatus(){

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 491979915009067L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Unlike the other getters, the fallback here is the string "1" rather than 0 or empty, so
        // an unset status reads as "1".
        return getString("sub_chiannet_status", "1");
    }

    public boolean isProxyAvailable(){ //始终视为可用

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 491958440172078L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        // No key is read here, so stored values such as proxy_status have no effect on this
        // result; only the proxy hook can change it.
        return true;
    }

    public boolean isSubChianNetEnabled(){

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 491967030107176L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        // Likewise independent of the stored sub_chiannet_status string: without a supported proxy
        // result this returns true even if that key holds another value.
        return true;
    }

}
