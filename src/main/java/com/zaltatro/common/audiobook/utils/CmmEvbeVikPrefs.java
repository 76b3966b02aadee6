/*
 * Keeps one lazily created instance over a cached preferences file and exposes typed getters and
 * setters for VIP, temporary VIP, listen-all, reward and free-mode state along with their end
 * times. When a key is absent the getters return defaults: an empty string, -1 or false. The three
 * end-time string getters turn a stored literal "null" into "", so callers only need to test for
 * empty. Only the free-mode product id, free-mode state, VIP flag and VIP end time have setters
 * here; the other values are only read by this class.
 */
package com.zaltatro.common.audiobook.utils;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.common.preferences.CachedSharedPreferences;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Every method first offers the call to SwordProxy; when it reports isSupported, its result
 * replaces the method body entirely. Values persist in the preferences file
 * "evbevik.cmm.setting".
 */
public class CmmEvbeVikPrefs extends CachedSharedPreferences {

    public interface Keys {
    }

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile CmmEvbeVikPrefs instance;

    private CmmEvbeVikPrefs(String name) {
        super(name);
    }

    /**
     * The proxy is consulted before the instance check, so a supported proxy result is returned
     * without the singleton ever being created.
     */
    public static synchronized CmmEvbeVikPrefs getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 391215687311910L);
            if (result.isSupported) {
                return (CmmEvbeVikPrefs) result.result;
            }
        }
        // Double-checked creation inside an already synchronized method; the first call builds the
        // instance and every later call returns that same object.
        if (instance == null) {
            synchronized (CmmEvbeVikPrefs.class) {
                if (instance == null) {
                    instance = new CmmEvbeVikPrefs("evbevik.cmm.setting");
                }
            }
        }
        return instance;
    }

    public String getFreeModeProductId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 391284406789670L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return getString("lbook.listenall.mode.productid", "");
    }

    public String getListenAllEndTime() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 391292996724768L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String result = getString("user_listen_all_end_time", "");
        // The literal text "null" is treated the same as a missing value, so for example a stored
        // "null" and an absent key both come back as "".
        return "null".equals(result) ? "" : result;
    }

    public int getFreeModeState() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 391275816855076L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // -1 marks "never set", which sets it apart from any state a caller has stored with
        // setFreeModeState.
        return getInt("lbook.listenall.free_mode.state", -1);
    }

    public long getRewardEndTime() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 391327356463648L);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        // -1L means no reward end time has been stored.
        return getLong("lbook.playerad.reward.endtime", -1L);
    }

    public String getTempVipEndTime() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 391250047050790L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String result = getString("user_temp_vip_end_time", "");
        return "null".equals(result) ? "" : result;
    }

    public String getVipEndTime() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 391232867181602L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String result = getString("user_vip_end_time", "");
        return "null".equals(result) ? "" : result;
    }

    public boolean isListenAll() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 391267226920482L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return getBoolean("user_is_listen_all", false);
    }

    public boolean isTempVip() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 391241457116196L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return getBoolean("user_is_temp_vip", false);
    }

    public boolean isVip() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 391224277247008L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return getBoolean("user_is_vip", false);
    }

    public void setFreeModeProductId(String productId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(productId, this, 391280111822373L).isSupported) {
            return;
        }
        // Null and empty ids are both stored as "", so getFreeModeProductId gives the same answer
        // for either.
        String realId = TextUtils.isEmpty(productId) ? "" : productId;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("xj_free_mode", "setFreemodeProductId: [productId]" + realId);
        }
        putString("lbook.listenall.mode.productid", realId);
    }

    /**
     * Any int is accepted, including -1, which getFreeModeState also returns when nothing is
     * stored.
     */
    public void setFreeModeState(@IntRange(from = Integer.MIN_VALUE) int state) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(state, this, 391271521887779L).isSupported) {
            return;
        }
        putInt("lbook.listenall.free_mode.state", state);
    }

    public void setVipEndTime(String endTime) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(endTime, this, 391228572214305L).isSupported) {
            return;
        }
        // The value is passed through unchanged, without the empty-string normalisation that
        // setFreeModeProductId applies; getVipEndTime maps a stored "null" back to "".
        putString("user_vip_end_time", endTime);
    }

    public void setVip(boolean vip) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(vip, this, 391219982279207L).isSupported) {
            return;
        }
        putBoolean("user_is_vip", vip);
    }
}
