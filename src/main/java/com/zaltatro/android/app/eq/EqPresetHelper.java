/*
 * Keeps a pending sound-effect launch type, persisted in a multi-process MMKV store, plus three
 * caches that last for the process. getLaunchType returns the configured default type, read once
 * from ConfigManager2 with 1 as fallback, but only while isSupported is true and nothing has been
 * saved in this process; otherwise it returns -1. isSupported is computed once: the default must
 * be 0, 1 or 2, and the store must hold no saved type. saveLaunchType writes only valid types and
 * sets launchTypeSet, so after the first save in a process getLaunchType returns -1.
 */
package com.zaltatro.android.app.eq;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.eq.soundeffect.SoundEffect;
import com.zaltatro.android.app.eq.soundeffect.Stereo3DSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.ThreeDLiyinPlusSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.WrapSoundEffect;
import com.zaltatro.common.setting.DefaultPrefs;
import app.realtime.ConfigManager2;
import com.tencent.mmkv.MMKV;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 音效预设读取、存储助手
 */
public final class EqPresetHelper {
    private static MMKV prefs;


    public static synchronized void apply(SoundEffect soundEffect) {
        // When the proxy switch is present and the proxy reports that it handled the call, the
        // body is skipped. Every method here starts with the same check.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(soundEffect, null, 241733644850714L).isSupported) {
            return;
        }
        //解开包装音效
        while(soundEffect instanceof WrapSoundEffect){
            soundEffect = ((WrapSoundEffect) soundEffect).getSoundEffect();
        }
        if (soundEffect == null || !soundEffect.isEnable()) {
            return;
        }
        int type;
        // ThreeDLiyinPlusSoundEffect gives 2, Stereo3DSoundEffect gives 1, and any other effect
        // gives -1.
        if(soundEffect instanceof ThreeDLiyinPlusSoundEffect){
            type = 2;
        }else if(soundEffect instanceof Stereo3DSoundEffect){
            type = 1;
        }else{
            type = -1;
        }
        int lastLaunchType = getLaunchType();
        // Saves when the effect's type matches the pending default, or when the default is 2, the
        // effect is 1 and SoundEffectHelper reports no support for type 2. The pending type is
        // saved, not the effect's. Example: default 1 with a stereo effect enabled saves 1; after
        // that getLaunchType returns -1, so only a type -1 effect still matches, and -1 is not
        // saved.
        if (lastLaunchType == type ||
                (lastLaunchType==2&&type==1&&!SoundEffectHelper.isThreeDLiyinPlusSupported())) {
            saveLaunchType(lastLaunchType);
        }
    }


    /**
     * 复位音效
     */
    public static synchronized void resetSoundEffect() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(null, 241737939818011L).isSupported) {
            return;
        }

        int launchType = EqPresetHelper.getLaunchType();
        // Acts only when the pending default is 0: it turns the viper EQ setting off and saves 0,
        // which ends the pending state for this process.
        if (launchType == 0) {
            DefaultPrefs.getInstance().setViperEqOpen(false);
            EqPresetHelper.saveLaunchType(0);
        }
    }

    /**
     * 获取 MMKV 实例
     *
     * @return
     */
    private static synchronized MMKV getPrefs() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 241746529752605L);
            if (result.isSupported) {
                return (MMKV) result.result;
            }
        }
        // Created lazily. If MMKV throws IllegalStateException the field stays null, so a later
        // call tries again, and callers treat null as nothing stored.
        if (prefs == null) {
            try {
                prefs = MMKV.mmkvWithID("default_sound_effect_config", MMKV.MULTI_PROCESS_MODE);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        return prefs;
    }

    /**
     * 获取上次开启音效的类型
     *
     * @return
     */
    private static int getLastLaunchType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 241750824719902L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        MMKV prefs = getPrefs();
        // -1 means no type has been saved, or there is no store.
        return prefs != null ? prefs.getInt("sound_effect_last_launch_type", -1) : -1;
    }

    /**
     * 支持音效且本次尚未保存过启动类型时，返回默认启动音效类型
     *
     * @return 默认启动音效类型，否则 -1
     */
    public static synchronized int getLaunchType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 241725054916120L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // launchTypeSet becomes true after any valid save in this process, so the default is
        // returned only until the first save.
        if (isSupported() && !launchTypeSet) {
            return getDefaultLaunchType();
        }
        return -1;
    }

    /**
     * 从配置读取默认音效类型并缓存
     *
     * @return
     */
    private static synchronized int getDefaultLaunchType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 241712170013725L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (cachedLaunchType == null) {
            // Read from the config once per process with 1 as fallback; this cache is never
            // cleared here.
            cachedLaunchType = ConfigManager2.getInstance().getInt(KGConfigKeys.defaultSoundEffectType, 1);
        }
        return cachedLaunchType;
    }

    /**
     * 是否是有效的音效类型
     *
     * @param launchType 音效
     * @return 是否为 0、1、2 之一
     */
    private static boolean isValidLaunchType(final int launchType) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(launchType, null, 241742234785308L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return launchType == 0 || launchType == 1 || launchType == 2;
    }

    /**
     * Lasts only for the process and is never reset. The persisted value survives restarts, but
     * this flag does not.
     */
    private static boolean launchTypeSet;

    /**
     * 保存音效类型，等待下次获取<br>
     * 仅保存有效的音效类型
     *
     * @param launchType {@link #getLaunchType}
     */
    private static synchronized void saveLaunchType(final int launchType) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(launchType, null, 241729349883417L).isSupported) {
            return;
        }
        if (isValidLaunchType(launchType)) {
            MMKV prefs = getPrefs();

            // When there is no store the write is skipped, but launchTypeSet is still set, so the
            // pending state ends either way.
            if (prefs != null) {
                prefs.putInt("sound_effect_last_launch_type", launchType);
            }
            launchTypeSet = true;
        }
    }

    /**
     * 给定音效是否第一次处理<br>
     * 有效类型且本地尚未保存过任何类型时为 true
     *
     * @param launchType {@link #getLaunchType}
     * @return 是否第一次设置该音效
     */
    private static boolean isFirstLaunchOfType(final int launchType) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(launchType, null, 241716464981022L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isValidLaunchType(launchType) && getLastLaunchType() == -1;
    }

    /**
     * 缓存的是否支持结果
     */
    private static Boolean cachedSupported;
    private static Integer cachedLaunchType;

    /**
     * 默认音效类型是否为首次处理，结果会被缓存
     *
     * @return
     */
    public static synchronized boolean isSupported() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 241720759948319L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Cached on the first call, so a save later in the same process does not change the
        // answer. Once any valid type is stored, later processes compute false, so the default is
        // offered only in processes that start before the first save.
        if (cachedSupported == null) {
            cachedSupported = isFirstLaunchOfType(getDefaultLaunchType());
        }

        return cachedSupported;
    }
}
