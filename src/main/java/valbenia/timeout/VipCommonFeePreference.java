/*
 * Keeps VIP fee, playback-quality and dialog records (timestamps, counters, flags and A/B or
 * limited-song strings) in one cached preference file named vip_common_fee_preference, reached
 * through a lazily created singleton. Every method except the final two first checks
 * SwordSwitches.switches4; when it is non-null, the SwordProxy hook is offered the call, and if
 * isSupported is set a getter returns the proxy's result cast to its own type while a setter
 * returns without writing. Otherwise the value is read or written under a string key, most of
 * which include CommonEnvManager.getUserId() so each user gets separate entries. Getters fall back
 * to 0, an empty string, or true for the ad trigger flag when a key is absent, and the increment
 * methods read through their own getters before writing the sum back.
 */
package valbenia.timeout;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.user.CommonEnvManager;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.preferences.CachedSharedPreferences;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * The getX, putX and directGetString calls below are inherited from CachedSharedPreferences, so
 * storage and caching behaviour come from that base class.
 */
public class VipCommonFeePreference extends CachedSharedPreferences {

    /**
     * singleton instance.
     */
    private volatile static VipCommonFeePreference instance;

    /**
     * Private ctor
     */
    private VipCommonFeePreference(String preferName) {
        // Only getInstance calls this, always with the file name vip_common_fee_preference.
        super(preferName);
    }

    // Key prefix per quality; viper quality uses no prefix
    private String qualityKey(AudioQuality audioQuality) {
        // A null switches4 skips the hook entirely; otherwise proxy1Arg receives the argument,
        // this instance and a fixed numeric identifier for this method, and its result replaces
        // the computed prefix only when isSupported is true.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(audioQuality, this, 378356555036196L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        if (audioQuality == AudioQuality.QUALITY_VIPER) {
            return "";
        }
        // Any other quality becomes its getType() number as text. For example, type 3 and user 42
        // give the key 3kg_viper_home_page_overdue_guide_count42. A null audioQuality is not equal
        // to QUALITY_VIPER and then throws a NullPointerException at getType().
        return String.valueOf(audioQuality.getType());
    }

    public static VipCommonFeePreference getInstance() {
        if (SwordSwitches.switches4 != null) {
            // The hook is consulted before the cached field, so a supported proxy can return an
            // instance other than the stored singleton.
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 377944238169636L);
            if (proxy.isSupported) {
                return (VipCommonFeePreference) proxy.result;
            }
        }
        // Double-checked locking: the volatile field lets the unsynchronized first check see only
        // a fully constructed instance, and the second check inside the lock stops two threads
        // that both saw null from creating two objects.
        if (instance == null) {
            synchronized (VipCommonFeePreference.class) {
                if (instance == null) {
                    instance = new VipCommonFeePreference("vip_common_fee_preference");
                }
            }
        }
        return instance;
    }

    public void setBlackDiamondUseRecord() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 377948533136933L).isSupported) {
            return;
        }
        // Only true is ever written, and no method here writes false to this key.
        putBoolean("key_blackdiamond_use_record", true);
    }

    public long getFreeSongLastShowSvipCardTime() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 378498288959013L);
            if (proxy.isSupported) {
                return (Long) proxy.result;
            }
        }
        // The user id follows the name, so user 42 reads kg_free_song_last_show_svip_card_time42.
        // A result of 0 means nothing is stored for this user.
        return getLong("kg_free_song_last_show_svip_card_time" + String.valueOf(CommonEnvManager.getUserId()), 0L);
    }

    public long getTrafficTipDialogLastTime(String str) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(str, this, 377974302941219L);
            if (proxy.isSupported) {
                return (Long) proxy.result;
            }
        }
        // str is appended as a suffix, so each distinct str keeps its own timestamp. A null str
        // concatenates as the text null, which becomes a key of its own.
        return getLong("kg_traffic_tip_dialog_last_time" + str, 0L);
    }

    public void setTrafficTipDialogLastTime(String str, @IntRange(from = 0) long j) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(str, j, this, 377978597908516L).isSupported) {
            return;
        }
        // This builds the same key as getTrafficTipDialogLastTime, so the two methods must change
        // together.
        putLong("kg_traffic_tip_dialog_last_time" + str, j);
    }

    public long getTrafficUseRecord(String str) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(str, this, 378017252614693L);
            if (proxy.isSupported) {
                return (Long) proxy.result;
            }
        }
        // There is no user id in this key, so one value per str is shared by every account on the
        // device.
        return getLong("kg_traffic_use_record" + str, 0L);
    }

    public void setTrafficUseRecord(String str, @IntRange(from = 0) long j) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(str, j, this, 378021547581990L).isSupported) {
            return;
        }
        putLong("kg_traffic_use_record" + str, j);
    }

    public int getFeeExperimentTransferAbtestType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 378060202288167L);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
        }
        // This key is global, not per user, and reads 0 when nothing is stored.
        return getInt("kg_fee_experiment_transfer_abtest_type", 0);
    }

    public void setViperGuideStartCount(@IntRange(from = 0) int i, @IntRange(from = Long.MIN_VALUE) int i2) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(i, i2, this, 378279245623842L).isSupported) {
            return;
        }
        // The key is name, user id, an underscore and i; user 42 with i 2 gives
        // kg_viper_guide_start_count42_2.
        putInt("kg_viper_guide_start_count" + String.valueOf(CommonEnvManager.getUserId()) + "_" + i, i2);
    }

    public String getHiresLimitedRecord(@IntRange(from = Integer.MIN_VALUE) long j) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(j, this, 378043022418979L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // Here the long comes before the name and is concatenated as text, so j 100 gives
        // 100kg_hires_limited_record. An absent key returns an empty string.
        return getString(j + "kg_hires_limited_record", "");
    }

    public void setHiresLimitedRecord(@IntRange(from = Integer.MIN_VALUE) long j, String str) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(j, str, this, 378047317386276L).isSupported) {
            return;
        }
        // This must match the getter's order of j and name, or the stored record would not be
        // found.
        putString(j + "kg_hires_limited_record", str);
    }

    public String getPrivilegeLimitedRecord(@IntRange(from = Integer.MIN_VALUE) long j, @IntRange(from = Integer.MIN_VALUE) int i) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(j, i, this, 378034432484385L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // Both numbers wrap the name: j 100 and i 5 give 100kg_privilege_limited_record5, so
        // different i values under the same j are kept apart.
        return getString(j + "kg_privilege_limited_record" + i, "");
    }

    public void setPrivilegeLimitedRecord(@IntRange(from = Integer.MIN_VALUE) long j, @IntRange(from = Integer.MIN_VALUE) int i, String str) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(j, i, str, this, 378038727451682L).isSupported) {
            return;
        }
        putString(j + "kg_privilege_limited_record" + i, str);
    }

    public String getViperLimitedRecord(@IntRange(from = Integer.MIN_VALUE) long j) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(j, this, 378025842549287L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // Same pattern as the hires record, with j as a prefix and no user id.
        return getString(j + "kg_viper_limited_record", "");
    }

    public void setViperLimitedRecord(@IntRange(from = Integer.MIN_VALUE) long j, String str) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(j, str, this, 378030137517088L).isSupported) {
            return;
        }
        putString(j + "kg_viper_limited_record", str);
    }

    public String getObleVelUserMatch() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 378524058763299L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // The stored text is the list that isUserMatched searches, and it is kept under a global
        // key.
        return getString("kg_free_listen_2_5_user_match", "");
    }

    public void setObleVelUserMatch(String str) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(str, this, 378519763796002L).isSupported) {
            return;
        }
        putString("kg_free_listen_2_5_user_match", str);
    }

    public void setQualityUseRecord(@IntRange(from = Integer.MIN_VALUE) int i, boolean z) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(i, z, this, 378124626798630L).isSupported) {
            return;
        }
        // The user id comes first, then the name and i, so user 42 with i 3 gives
        // 42kg_qaulity_use_record_key3. The key text, spelling included, must stay as is, or
        // values under the old key stop being read.
        putBoolean(String.valueOf(CommonEnvManager.getUserId()) + "kg_qaulity_use_record_key" + i, z);
    }

    public void setSuperQualityUseRecord(boolean z) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(z, this, 378116036864036L).isSupported) {
            return;
        }
        // Uses the same user-id-first layout as the per-quality record, but with a fixed name and
        // no index.
        putBoolean(String.valueOf(CommonEnvManager.getUserId()) + "kg_super_qaulity_use_record", z);
    }

    public void setViperQualityUseRecord(boolean z) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(z, this, 378098856994848L).isSupported) {
            return;
        }
        // This is a separate key from the viper home-page guide entries further down.
        putBoolean(String.valueOf(CommonEnvManager.getUserId()) + "kg_viper_qaulity_use_record", z);
    }

    public long getFreeSongLastRecvSvipCardTime() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 378489699024419L);
            if (proxy.isSupported) {
                return (Long) proxy.result;
            }
        }
        // Reads the receive time, which is a different key from the show time read by
        // getFreeSongLastShowSvipCardTime.
        return getLong("kg_free_song_last_recv_svip_card_time" + String.valueOf(CommonEnvManager.getUserId()), 0L);
    }

    public void setFreeSongLastRecvSvipCardTime(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long j) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(j, this, 378485404057122L).isSupported) {
            return;
        }
        // Built exactly like the getter's key, so the value written here is what
        // getFreeSongLastRecvSvipCardTime returns for the same user.
        putLong("kg_free_song_last_recv_svip_card_time" + String.valueOf(CommonEnvManager.getUserId()), j);
    }

    public long getLimitedSongDialogLastTime(String str) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(str, this, 378433864448550L);
            if (proxy.isSupported) {
                return (Long) proxy.result;
            }
        }
        // str leads and the user id trails, so str abc and user 42 give
        // abcKG_limite_song_dialog_last_time42. The upper-case KG differs from the lower-case kg
        // in the sibling show-count keys, so these are distinct entries.
        return getLong(str + "KG_limite_song_dialog_last_time" + String.valueOf(CommonEnvManager.getUserId()), 0L);
    }

    public void setLimitedSongDialogShowCount(String str, @IntRange(from = Long.MIN_VALUE) int i) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(str, i, this, 378481109089825L).isSupported) {
            return;
        }
        // The lower-case kg_limite_song_dialog_show_count key matches the one
        // getLimitedSongDialogShowCount reads.
        putInt(str + "kg_limite_song_dialog_show_count" + String.valueOf(CommonEnvManager.getUserId()), i);
    }

    public int getLimitedSongDialogShowCount(String str) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(str, this, 378472519154727L);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
        }
        return getInt(str + "kg_limite_song_dialog_show_count" + String.valueOf(CommonEnvManager.getUserId()), 0);
    }

    public long getLimitedSongPlayClickTime(String str) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(str, this, 378425274513956L);
            if (proxy.isSupported) {
                return (Long) proxy.result;
            }
        }
        // Uses the same str-then-user layout as the other limited-song keys, with 0 when no click
        // has been recorded.
        return getLong(str + "kg_limite_song_play_click_time" + String.valueOf(CommonEnvManager.getUserId()), 0L);
    }

    public void setLimitedSongPlayClickTime(String str, @IntRange(from = 0) long j) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(str, j, this, 378429569481253L).isSupported) {
            return;
        }
        putLong(str + "kg_limite_song_play_click_time" + String.valueOf(CommonEnvManager.getUserId()), j);
    }

    public int getLimitedSongPlayClickCount(String str) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(str, this, 378412389612065L);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
        }
        // This is the count that incrementLimitedSongPlayClickCount builds on.
        return getInt(str + "kg_limite_song_play_click_count" + String.valueOf(CommonEnvManager.getUserId()), 0);
    }

    public void setLimitedSongPlayClickCount(String str, @IntRange(from = Long.MIN_VALUE) int i) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(str, i, this, 378420979546659L).isSupported) {
            return;
        }
        putInt(str + "kg_limite_song_play_click_count" + String.valueOf(CommonEnvManager.getUserId()), i);
    }

    public void incrementLimitedSongPlayClickCount(String str) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(str, this, 378416684579362L).isSupported) {
            return;
        }
        // The current value comes from getLimitedSongPlayClickCount, so a count supplied by the
        // hook is what gets raised and stored. With no stored key the getter gives 0, so the first
        // call stores 1.
        putInt(str + "kg_limite_song_play_click_count" + String.valueOf(CommonEnvManager.getUserId()), getLimitedSongPlayClickCount(str) + 1);
    }

    public void setVipDialogShowCount(@IntRange(from = 0) int i, @IntRange(from = Long.MIN_VALUE) int i2) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(i, i2, this, 378562713469476L).isSupported) {
            return;
        }
        // User 42 with i 1 gives KG_VIP_DIALOG_SHOW_RECORD42_showCount_1. getVipDialogShowCount
        // and incrementVipDialogShowCount build the same string.
        putInt("KG_VIP_DIALOG_SHOW_RECORD" + String.valueOf(CommonEnvManager.getUserId()) + "_showCount_" + i, i2);
    }

    public void incrementVipDialogShowCount(@IntRange(from = 0) int i) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(i, this, 378558418502179L).isSupported) {
            return;
        }
        // The value is read through getVipDialogShowCount, so an absent key stores 1 and a proxied
        // count becomes the base for the new value.
        putInt("KG_VIP_DIALOG_SHOW_RECORD" + String.valueOf(CommonEnvManager.getUserId()) + "_showCount_" + i, getVipDialogShowCount(i) + 1);
    }

    public long getVipDialogShowLastTime(@IntRange(from = 0) int i) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(i, this, 378545533600288L);
            if (proxy.isSupported) {
                return (Long) proxy.result;
            }
        }
        // Same prefix and user id as the show count, but with _lastTime_ in place of _showCount_,
        // so the timestamp for a given i is a separate entry.
        return getLong("KG_VIP_DIALOG_SHOW_RECORD" + String.valueOf(CommonEnvManager.getUserId()) + "_lastTime_" + i, 0L);
    }

    public int getVipDialogShowCount(@IntRange(from = 0) int i) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(i, this, 378554123534882L);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
        }
        return getInt("KG_VIP_DIALOG_SHOW_RECORD" + String.valueOf(CommonEnvManager.getUserId()) + "_showCount_" + i, 0);
    }

    public int getVipFlexiCardDayShowCount(String str) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(str, this, 378176166407202L);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
        }
        // flexi here and flex in the next key are different texts, so these two records never
        // share an entry. The key is name, user id, an underscore and str.
        return getInt("kg_vip_flexi_card_day_show_count" + String.valueOf(CommonEnvManager.getUserId()) + "_" + str, 0);
    }

    public long getVipFlexCardLastShowTime(String str) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(str, this, 378189051309093L);
            if (proxy.isSupported) {
                return (Long) proxy.result;
            }
        }
        // Returns 0 when this user has never stored a show time for str.
        return getLong("kg_vip_flex_card_last_show_time" + String.valueOf(CommonEnvManager.getUserId()) + "_" + str, 0L);
    }

    public boolean isUserMatched(@IntRange(from = Integer.MIN_VALUE) long j) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(j, this, 378567008436773L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        // The match string is read through getObleVelUserMatch, so the hook can affect that value
        // as well.
        String obleVelUserMatch = getObleVelUserMatch();
        // An empty or absent string returns false. Otherwise the id must appear wrapped in hashes;
        // for #5#7#, j 7 finds #7# and returns true, while j 57 does not match.
        return !TextUtils.isEmpty(obleVelUserMatch) && obleVelUserMatch.contains("#" + j + "#");
    }

    public String getMusic3ToFreeAbConfig() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 378691562490402L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // This reads the _CONFIG key, which is not the _GROUP key that the next two methods share.
        return getString("KG_MUSIC_3_TO_FREE_AB_CONFIG", "");
    }

    public void setMusic3ToFreeAbGroup(String str) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(str, this, 378584188306465L).isSupported) {
            return;
        }
        putString("KG_MUSIC_3_TO_FREE_AB_GROUP", str);
    }

    public String getMusic3ToFreeAbGroup() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 378579893339168L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // Returns whatever setMusic3ToFreeAbGroup last stored, or an empty string.
        return getString("KG_MUSIC_3_TO_FREE_AB_GROUP", "");
    }

    public String getRecommendLimitedAbConfigData() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 377991482810407L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // Unlike the other getters this one calls directGetString, and its key has no user id.
        return directGetString("kg_recommend_limited_ab_config_data", "");
    }

    public String getRecommendLimitedAuthData() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 378000072745505L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // The user id is concatenated directly, which gives the same text as the String.valueOf
        // form used elsewhere, so both styles produce the same key.
        return getString("kg_recommend_limited_auth_data" + CommonEnvManager.getUserId(), "");
    }

    public void setRecommendLimitedAuthData(String str) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(str, this, 378004367712802L).isSupported) {
            return;
        }
        putString("kg_recommend_limited_auth_data" + CommonEnvManager.getUserId(), str);
    }

    public void setBackgroundLastListenPartTime(@IntRange(from = Long.MIN_VALUE) long j) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(j, this, 378532648697893L).isSupported) {
            return;
        }
        // This key is per user, written and read by this method and
        // getBackgroundLastListenPartTime.
        putLong("KG_VIP_BACKGROUND_LAST_LISTEN_PART_TIME" + String.valueOf(CommonEnvManager.getUserId()), j);
    }

    public long getBackgroundLastListenPartTime() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 378528353730596L);
            if (proxy.isSupported) {
                return (Long) proxy.result;
            }
        }
        return getLong("KG_VIP_BACKGROUND_LAST_LISTEN_PART_TIME" + String.valueOf(CommonEnvManager.getUserId()), 0L);
    }

    public void setBackgroundLastListenPartSongSource(String str) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(str, this, 378541238632487L).isSupported) {
            return;
        }
        // The key text, spelling included, must stay as is, because it is the only place this
        // song-source value is stored.
        putString("KG_VIP_BACKGROUND_LAST_LISTEN_PART_SONGSOURCCE" + String.valueOf(CommonEnvManager.getUserId()), str);
    }

    public void setListenPartVoiceLastTime(@IntRange(from = Integer.MIN_VALUE) long j) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(j, this, 378073087190562L).isSupported) {
            return;
        }
        // This key is global, not per user. getListenPartVoiceConfig reads a different key,
        // kg_play_listen_part_voice_config.
        putLong("kg_play_listen_part_voice_last_time", j);
    }

    public String getListenPartVoiceConfig() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 378085972092453L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        return getString("kg_play_listen_part_voice_config", "");
    }

    public void setHiresQualityUseRecord(boolean z) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(z, this, 378107446929442L).isSupported) {
            return;
        }
        // Follows the same user-id-first layout as the super and viper quality flags.
        putBoolean(String.valueOf(CommonEnvManager.getUserId()) + "kg_hires_qaulity_use_record", z);
    }

    public void setViperHomePageOverdueGuideCount(AudioQuality audioQuality, @IntRange(from = Long.MIN_VALUE) int i) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(audioQuality, i, this, 378343670134305L).isSupported) {
            return;
        }
        // qualityKey is placed first, so viper keys carry no prefix and other qualities carry
        // their type number. Counts for different qualities of the same user therefore stay
        // separate.
        putInt(qualityKey(audioQuality) + "kg_viper_home_page_overdue_guide_count" + String.valueOf(CommonEnvManager.getUserId()), i);
    }

    public void setViperHomePageOverdueGuideStartTime(AudioQuality audioQuality, @IntRange(from = 0) long j) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(audioQuality, j, this, 378287835558436L).isSupported) {
            return;
        }
        // Uses the same qualityKey prefix rule as the guide count, so a quality's start time and
        // count line up under matching prefixes.
        putLong(qualityKey(audioQuality) + "kg_viper_home_page_overdue_guide_start_time" + String.valueOf(CommonEnvManager.getUserId()), j);
    }

    public void setViperLastShowTime(@IntRange(from = 0) int i, @IntRange(from = 0) long j) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(i, j, this, 378141806668322L).isSupported) {
            return;
        }
        // The key is name, user id, an underscore and i; user 42 with i 0 gives
        // kg_viper_last_show_time42_0.
        putLong("kg_viper_last_show_time" + String.valueOf(CommonEnvManager.getUserId()) + "_" + i, j);
    }

    public boolean isAdAutoActiveTrigger() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 378747397065767L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        // Defaults to true, unlike the other getters, so a user with no stored value is treated as
        // triggered.
        return getBoolean("AD_VIP_AUTO_ACTIVE_TRIGGER" + CommonEnvManager.getUserId(), true);
    }

    public int getAdAutoActiveTimes() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 378755987000865L);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
        }
        // Reads the counter that addAdVipAutoActiveTimes raises and clearAdAutoActiveTimes resets.
        return getInt("AD_VIP_AUTO_ACTIVE_TIMES" + String.valueOf(CommonEnvManager.getUserId()), 0);
    }

    public long getAdAutoActiveExposeTime() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 378768871902756L);
            if (proxy.isSupported) {
                return (Long) proxy.result;
            }
        }
        return getLong("AD_VIP_AUTO_ACTIVE_EXPOSE_TIME" + String.valueOf(CommonEnvManager.getUserId()), 0L);
    }

    public void clearAdAutoActiveTimes() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 378764576935459L).isSupported) {
            return;
        }
        // Writes 0 rather than removing the entry, so getAdAutoActiveTimes returns the same value
        // as for a key that was never set.
        putInt("AD_VIP_AUTO_ACTIVE_TIMES" + String.valueOf(CommonEnvManager.getUserId()), 0);
    }

    public void clearAdAutoActiveExposeTime() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 378777461837350L).isSupported) {
            return;
        }
        // Resets to 0, the same value getAdAutoActiveExposeTime returns when the key is absent.
        putLong("AD_VIP_AUTO_ACTIVE_EXPOSE_TIME" + String.valueOf(CommonEnvManager.getUserId()), 0L);
    }

    /** When the first counted close of the ad-VIP auto-active dialog happened (getAdAutoActiveExposeTime reads it). */
    public void setAdVipAutoActiveExposeTime(long time) {
        // Unlike the methods above, no proxy check runs first, so this write happens whenever the
        // method is called. clearAdAutoActiveExposeTime writes 0 to the same key.
        putLong("AD_VIP_AUTO_ACTIVE_EXPOSE_TIME" + String.valueOf(CommonEnvManager.getUserId()), time);
    }

    /** One more counted close of the ad-VIP auto-active dialog (getAdAutoActiveTimes reads the count). */
    public void addAdVipAutoActiveTimes() {
        // This also skips the proxy check, but getAdAutoActiveTimes still consults the hook, so a
        // proxied count becomes the base for the new value. With no stored key the first call
        // stores 1.
        putInt("AD_VIP_AUTO_ACTIVE_TIMES" + String.valueOf(CommonEnvManager.getUserId()), getAdAutoActiveTimes() + 1);
    }
}
