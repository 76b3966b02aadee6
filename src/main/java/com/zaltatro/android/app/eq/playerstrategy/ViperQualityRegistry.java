/*
 * Maps global collection ids to AudioQuality values read from a JSON config, and decides whether a
 * track may use that quality. The single instance is built on the first getInstance call, through
 * a holder class, and parses the config once; only the value "viper_atmos" creates an entry.
 * hasQuality needs a non-empty id, a loaded map, the Viper feature switched on and a matching key.
 * getQualityType and getAvailableQuality both build on hasQuality, and the latter then allows the
 * quality when the fee switch, limited-music, VIP-level or limited-time-window checks pass.
 */
package com.zaltatro.android.app.eq.playerstrategy;

import android.text.TextUtils;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.framework.valrenix.limited.LanleLixChecker;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.user.CommonEnvManager;
import app.realtime.ConfigManager2;
import app.fee.quality.FeePrivilegeLimitedCache;
import app.fee.FeeQualityLimitedInfo;

public class ViperQualityRegistry {

    /**
     * Stays null when the config is empty, or when the JSON fails before any non-empty key is
     * seen. It becomes non-null at the first non-empty key, even if that key's value does not
     * parse.
     */
    private Map<String, AudioQuality> qualityMap = null;

    public static ViperQualityRegistry getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 247609160199194L);
            if (proxyResult.isSupported) {
                return (ViperQualityRegistry) proxyResult.result;
            }
        }
        // The holder class is initialised on first use, and JVM class initialisation runs once and
        // is thread-safe, so exactly one instance is built.
        return InstanceHolder.getInstance();
    }

    private ViperQualityRegistry() {
        // The config is read only here, so its value at first use fixes the map for the instance's
        // lifetime.
        String result = ConfigManager2.getInstance().getValue(KGConfigKeys.playlistSongQuality);
        if (TextUtils.isEmpty(result)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(result);
            Iterator iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                // Keys are used as given. Empty keys are skipped, and values that parseQuality
                // rejects add nothing.
                String key = (String) iterator.next();

                if (TextUtils.isEmpty(key)) {
                    continue;
                }

                String value = jsonObject.optString(key);

                if (qualityMap == null) {
                    qualityMap = new HashMap<>();
                }

                AudioQuality quality = parseQuality(value);

                if (quality == null) {
                    continue;
                }

                qualityMap.put(key, quality);
                
            }

        } catch (JSONException e) {
            // Entries stored before the exception stay in the map; the instance is still created.
            e.printStackTrace();
        }
    }

    private static class InstanceHolder {

        private static final ViperQualityRegistry instance = new ViperQualityRegistry();

        static ViperQualityRegistry getInstance() {
            return InstanceHolder.instance;
        }
    }

    /**
     * Case-sensitive exact match: only "viper_atmos" maps to QUALITY_VIPER, and every other
     * string, empty or null gives null.
     */
    public static AudioQuality parseQuality(String config) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(config, null, 247626340068382L);
            if (proxyResult.isSupported) {
                return (AudioQuality) proxyResult.result;
            }
        }

        if (TextUtils.isEmpty(config)) {
            return null;
        }

        if ("viper_atmos".equals(config)) {
            return AudioQuality.QUALITY_VIPER;
        }

        return null;

    }

    public AudioQuality getAvailableQuality(KGMusic kgMusic) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(kgMusic, this, 247613455166491L);
            if (proxyResult.isSupported) {
                return (AudioQuality) proxyResult.result;
            }
        }

        // kgMusic must be non-null; an id without a usable entry makes the result null.
        String globalCollectId = kgMusic.getGlobalCollectionId();
        if (!hasQuality(globalCollectId)) {
            return null;
        }

        AudioQuality quality = qualityMap.get(globalCollectId);
        // The first check that passes returns the quality, in this order: fee switch, limited
        // music, VIP level, and then the fee-limited time window.
        boolean fee = MusicPkgFeeUtilsV3.isFeeSwitchOn(kgMusic.getMusicTransParamEnenty());
        if (fee) {
            return quality;
        }

        if (LanleLixChecker.isMusicLimited(kgMusic)) {
            return quality;
        }

        if (CommonEnvManager.isUnicomVipLevel()) {
            return quality;
        }

        // QUALITY_VIPER, the only value parseQuality's body returns, queries limit type 3; any
        // other quality queries type 0.
        int type = (quality == AudioQuality.QUALITY_VIPER ? 3 : 0);
        FeeQualityLimitedInfo limitedInfo = FeePrivilegeLimitedCache.getLimitedInfo(CommonEnvManager.getUserId(), type);
        if (limitedInfo != null && limitedInfo.isInTimeWindow()) {
            return quality;
        }

        return null;
    }

    public int getQualityType(String globalCollectId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(globalCollectId, this, 247617750133788L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }

        // Returns -1 both when the id is missing and when the stored quality is null.
        if (!hasQuality(globalCollectId)) {
            return -1;
        }
        AudioQuality quality = qualityMap.get(globalCollectId);

        if (quality != null) {
            return quality.getType();
        }
        return -1;
    }

    public boolean hasQuality(String globalCollectId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(globalCollectId, this, 247622045101085L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }

        if (TextUtils.isEmpty(globalCollectId) || qualityMap == null) {
            return false;
        }

        // Checked on every query, so turning the Viper feature off hides all entries without
        // reloading the map.
        if (!PlayerUtils.isViperFeatureOn()) {
            return false;
        }

        return qualityMap.containsKey(globalCollectId);
    }
}
