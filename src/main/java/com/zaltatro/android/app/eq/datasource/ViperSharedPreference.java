/*
 * Keeps sound-effect related settings through the base class's put and get methods, shared through
 * one lazily created instance: song quality pull state and time (globally and per Bluetooth device
 * address), last device addresses, feature switches, DJ update data and the last used sound
 * effect. Every public method first checks SwordSwitches.switches3 and, when the proxy result
 * reports isSupported, returns that result or skips the write instead of touching the store. Pull
 * and record-check flags are stored as the ints 1 or 0 and read back with a -1 default, so a key
 * never written reads as false.
 */
package com.zaltatro.android.app.eq.datasource;

import android.text.TextUtils;

import com.zaltatro.android.app.eq.LastUsedSoundEffect;
import com.zaltatro.common.preferences.CachedSharedPreferences;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 音效SharedPreference点工具类
 */
public class ViperSharedPreference extends CachedSharedPreferences {

    /**
     * Private so that getInstance is the only way to get an object, which keeps a single shared
     * instance.
     */
    private ViperSharedPreference() {
        super("viper_setting");
    }

    public interface Keys {

    }

    /**
     * volatile so that a thread seeing a non-null value also sees a fully built object under the
     * double-checked locking in getInstance.
     */
    private static volatile ViperSharedPreference instance;

    public static ViperSharedPreference getInstance() {
        // When switches3 is set and the proxy reports support, its result stands in for the
        // singleton; the same guard opens every method below.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 248369369421851L);
            if (result.isSupported) {
                return (ViperSharedPreference) result.result;
            }
        }

        // The first null test avoids taking the lock once the instance exists; the second, inside
        // the lock, stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (ViperSharedPreference.class) {
                if (instance == null) {
                    instance = new ViperSharedPreference();
                }
            }
        }
        return instance;
    }

    /**
     * 保存上次拉取音质的状态
     */
    public void setSongQualityPullLastState(boolean pullLastState) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(pullLastState, this, 248403729160731L).isSupported) {
            return;
        }
        // Stored as an int rather than a boolean because getSongQualityPullLastState reads this
        // key with getInt; the setter and the getter must keep the same type.
        this.putInt("song_quality_pull_last_state", pullLastState ? 1 : 0);
    }

    /**
     * 判断上次拉取音质的状态
     */
    public boolean getSongQualityPullLastState() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 248399434193434L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // With the -1 default an unwritten key gives -1 == 1, which is false; only a stored 1
        // gives true.
        return getInt("song_quality_pull_last_state", -1) == 1;
    }

    /**
     * 保存上次拉取音质的时间
     */
    public void setSongQualityPullLastTime(long pullLastTime) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(pullLastTime, this, 248420909029919L).isSupported) {
            return;
        }
        this.putLong("song_quality_pull_last_time", pullLastTime);
    }

    /**
     * 获取上次拉取音质的时间
     */
    public long getSongQualityPullLastTime() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 248416614062622L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // Returns -1 until setSongQualityPullLastTime has stored a time, so callers can tell
        // "never pulled" from a real timestamp.
        return getLong("song_quality_pull_last_time", -1);
    }


    /**
     * 保存伴奏录制检查的上次状态
     */
    public void setAccompanyRecordCheckLast(boolean accompanyRecordCheckLast) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(accompanyRecordCheckLast, this, 248412319095325L).isSupported) {
            return;
        }
        // Uses the same 1/0 int encoding as the song quality pull state.
        this.putInt("accompany_record_check_last", accompanyRecordCheckLast ? 1 : 0);
    }
    
    /**
     * 飚神榜是否开启，默认开启
     */
    public boolean getMagicRankOpen() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 248442383866908L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getBoolean("magic_rank_open", true);
    }
    
    /**
     * 设置飚神榜是否开启
     * 
     * @param magicRankOpen
     */
    public void setMagicRankOpen(boolean magicRankOpen) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(magicRankOpen, this, 248446678834205L).isSupported) {
            return;
        }
        this.putBoolean("magic_rank_open", magicRankOpen);
    }

    /**
     * Keeps one entry per device by appending bdAddress to the key: an address X gives the key
     * song_quality_bluetooth_pull_last_state_X. A null or empty address is ignored, so no key with
     * the bare prefix is ever written.
     */
    public void setSongQualityBluetoothPullLastState(String bdAddress, boolean pullLastState) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(bdAddress, pullLastState, this, 248429498965017L).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(bdAddress)) {
            return;
        }
        this.putInt("song_quality_bluetooth_pull_last_state_" + bdAddress, pullLastState ? 1 : 0);
    }

    /**
     * Returns false for a null or empty address without reading the store, which matches the
     * setter never writing such a key; otherwise the same 1/0 rule with a -1 default applies.
     */
    public boolean getSongQualityBluetoothPullLastState(String bdAddress) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(bdAddress, this, 248425203997720L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (TextUtils.isEmpty(bdAddress)) {
            return false;
        }
        return getInt("song_quality_bluetooth_pull_last_state_" + bdAddress, -1) == 1;
    }

    /**
     * 按蓝牙设备地址保存上次拉取音质的时间
     *
     * @param bdAddress
     * @param pullLastTime
     */
    public void setSongQualityBluetoothPullLastTime(String bdAddress, long pullLastTime) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(bdAddress, pullLastTime, this, 248438088899611L).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(bdAddress)) {
            return;
        }
        this.putLong("song_quality_bluetooth_pull_last_time_" + bdAddress, pullLastTime);
    }

    /**
     * Returns -1 both for an empty address and for an address with no saved time, so callers
     * cannot tell these two cases apart.
     */
    public long getSongQualityBluetoothPullLastTime(String bdAddress) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(bdAddress, this, 248433793932314L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        if (TextUtils.isEmpty(bdAddress)) {
            return -1;
        }
        return getLong("song_quality_bluetooth_pull_last_time_" + bdAddress, -1);
    }

    public void setSonyLastA2dpBdAddress(String bdAddress) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(bdAddress, this, 248571232887834L).isSupported) {
            return;
        }
        // Only one address is kept; each call overwrites the one stored before.
        this.putString("sony_last_a2dp_bd_address", bdAddress);
    }

    public String getSonyLastA2dpBdAddress() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 248575527855131L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Gives an empty string rather than null when nothing is stored, so callers can test it
        // with isEmpty.
        return getString("sony_last_a2dp_bd_address", "");
    }


    public void setSonyLastBleBdAddress(String bleBdAddress) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(bleBdAddress, this, 248579822822428L).isSupported) {
            return;
        }
        this.putString("sony_last_ble_bd_address", bleBdAddress);
    }

    public String getSonyLastBleBdAddress() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 248584117789725L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return getString("sony_last_ble_bd_address", "");
    }

    public void setViperSpeakerEnhanceOpen(boolean open) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(open, this, 248554053018142L).isSupported) {
            return;
        }
        this.putBoolean("viper_speaker_enhance_open", open);
    }

    public boolean getViperSpeakerEnhanceOpen() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 248558347985439L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Off by default, unlike the magic rank switch, which defaults to on.
        return getBoolean("viper_speaker_enhance_open", false);
    }

    public void setDjLastUpdateTime(long time) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(time, this, 248670017137177L).isSupported) {
            return;
        }
        this.putLong("dj_last_update_time", time);
    }

    public long getDjLastUpdateTime() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 248665722169880L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // Gives -1 when no DJ update time has been recorded.
        return getLong("dj_last_update_time", -1);
    }

    public int getLoudnessBoostStrategy() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 248635657398297L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Gives 0 when the key is unset; no method of this class writes loudness_boost_strategy.
        return getInt("loudness_boost_strategy", 0);
    }


    public void setLastUsedHeadset(String name) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(name, this, 248717261777948L).isSupported) {
            return;
        }
        putString("last_used_headset", name);
    }

    /**
     * Joins the fields of a saved sound effect; anything that reads the saved string back has to
     * split on this same character.
     */
    private static final String separator = "#";

    /**
     * Writes the effect as eqId#eqType#time, for example id 12, type 3 and time 5000 give
     * "12#3#5000". The value always goes under last_use_soundeffect, and effect must be non-null
     * because its getters are called without a check.
     */
    public void saveSoundEffect(LastUsedSoundEffect effect) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(effect, this, 248700081908760L).isSupported) {
            return;
        }
        String effectStr = effect.getEqId() + separator + effect.getEqType() + separator
                + effect.getTime();
        putString("last_use_soundeffect", effectStr);
        // 类型 4 不记为上次使用的 viper 音效
        if (effect.getEqType() != 4) {
            putString("last_used_viper_soundeffect", effectStr);
        }
    }

    public int getSpatial3dSetting() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 248519693279262L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // The default used when no spatial 3D setting has been stored.
        return getInt("spatial3d_setting", 66050);
    }

    public int getDjModeResourceVersion() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 248695786940959L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Gives 0 when no resource version has been stored.
        return this.getInt("dj_mode_resource_version", 0);
    }

}
