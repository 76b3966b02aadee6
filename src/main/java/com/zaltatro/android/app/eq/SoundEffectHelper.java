/*
 * Static helpers that build, check, wrap and hand sound effects to the playback service, and keep
 * the stored auto-open preferences and viper state in step. wrapAndPlayEffect is the main path: it
 * may wrap the effect for a playlist, or else record usage and call resetEffectPrefs, which may
 * call saveViperEffect. When turning an effect on, it then runs checkCanEnable and resolves
 * conflicts before setting a WrapSoundEffect on PlaybackServiceUtil. applySoundEffect rebuilds an
 * effect from a stored id and type. Each public method first lets the SwordProxy hook answer when
 * the switch is set.
 */
package com.zaltatro.android.app.eq;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.broadcast.BroadcastUtils;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.eq.entity.SoundEffectTag;
import com.zaltatro.android.app.eq.entity.ViperCarEntity;
import com.zaltatro.android.app.eq.entity.ViperCurrEntity;
import com.zaltatro.android.app.eq.entity.ViperEffectUtils;
import com.zaltatro.android.app.eq.manager.SoundEffectFactory;
import com.zaltatro.android.app.eq.playerstrategy.DialectUtils;
import com.zaltatro.android.app.eq.soundeffect.AmbientSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.BlackDiamondSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.CarSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.EqualizerSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.HAViper2SoundEffect;
import com.zaltatro.android.app.eq.soundeffect.LBookSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.ListenSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.MultiTrackSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.PlaylistSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.SoundEffect;
import com.zaltatro.android.app.eq.soundeffect.ThreeDLiyinPlusSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.ViperSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.WrapSoundEffect;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.svplayer.log.PlayerLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.ixvato.skyladder.SkyLadder;

import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import app.degrade.PlayConfigUtil;
import valbenia.timeout.VipCommonFeePreference;
import app.audio2.ViperEngineController;

public class SoundEffectHelper {
    /**
     * Rebuilds an effect from a stored id and type and applies it. Returns true only when an
     * effect was built, its id matches eqId, and canUse passes.
     */
    public static boolean applySoundEffect(String eqId, @IntRange(from = Long.MIN_VALUE) int eqType, boolean autoOn) {
        // When switches3 is set and the proxy reports isSupported, its result replaces the whole
        // body below; the other methods follow the same pattern.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy3Arg(eqId, eqType, autoOn, null, 249644974727708L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        if (eqType == 0) {
            return false;
        }
        SoundEffect effect = null;
        if ("A8".equals(eqId)) {
            effect = new AmbientSoundEffect();
        } else if ("A13".equals(eqId)) {
            // 多音轨
            effect = new MultiTrackSoundEffect();
        } else if (eqType == 1 || eqType == 5 || eqType == 6 || eqType == 7) {
            // 蝰蛇音效
            ViperCurrEntity viperCurrEntity = CommonEnvManager.getViperCurrEntity211();
            // With no stored viper entity the effect stays null, so the method ends with false.
            if (viperCurrEntity != null) {
                effect = SoundEffectFactory.createFromEntity(viperCurrEntity);
            }
        } else if (eqType == 3) {
            // 车载
            ViperCarEntity.Model model = ViperCarEntity.loadFromLocal();
            if (model != null) {
                effect = new CarSoundEffect(model);
            }
        } else if (eqType == 4) {
            // 标准EQ
            effect = new EqualizerSoundEffect(DefaultPrefs.getInstance().getNormalEqSelect());
        }
        // A built effect whose own id differs from eqId is dropped. For example, eqType 4 with an
        // eqId that does not match the EqualizerSoundEffect's id leads to false.
        if (effect != null && !effect.getEqId().equals(eqId)) {
            effect = null;
        }
        // One auto-open preference is cleared before the usability check, so it is cleared even
        // when nothing is applied.
        if (autoOn) {
            DefaultPrefs.getInstance().setSoundEffectAutoOpenBackup(null, 0);
        } else {
            DefaultPrefs.getInstance().setSoundEffectAutoOpenNextLogin(null, 0);
        }
        if (effect != null && effect.canUse()) {
            // Applied through setSoundEffect2 with both wrapper flags true, unlike
            // wrapAndPlayEffect, which passes false and its own flags.
            PlaybackServiceUtil.setSoundEffect2(new WrapSoundEffect(effect, true, true));
            return true;
        }
        return false;
    }

    /**
     * Gates run in order, and the first failure returns false: SDK level at or above the
     * configured minimum (default 31) with a build info other than "armeabi-v7a", the
     * PlayConfigUtil switch, the device blacklist, then the performance value.
     */
    public static boolean isThreeDLiyinPlusSupported() {
        boolean z;
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 249657859629599L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        // Example: on SDK 30 with the default of 31, z becomes false and no later gate is
        // consulted.
        int minVersion = ConfigManager2.getInstance().getInt(KGConfigKeys.threeDPlusMinAndroidVersion, 31);
        if (Build.VERSION.SDK_INT < minVersion || "armeabi-v7a".equals(SystemUtils.getRomBuildInfo())) {
            z = false;
        } else {
            z = true;
        }
        if (!z) {
            return false;
        }
        // isSafeAllowed returning false for this key turns the feature off.
        if (!PlayConfigUtil.instance.isSafeAllowed("Disable3DPlus")) {
            PlayerLog.d("player_viper", "[ThreeDLiyinPlus] disabled by PlayConfigUtil");
            return false;
        }
        // 检测设备黑名单
        if (ViperEffectUtils.INSTANCE.isInConfigList(ViperConfigKeys.soundEffect3dPlusSupportBlacklist, "")) {
            PlayerLog.d("player_viper", "[ThreeDLiyinPlus] device in blacklist, brand=" + Build.BRAND + ", model=" + Build.MODEL);
            return false;
        }
        // 基于设备性能配置的检测
        Integer value = SkyLadder.INSTANCE.getIntValueFromDevicePerformance("music_play",  // 模块号
                "viper_3d_liyin_plus_support_effect");  // 功能ID
        // 仅当value为0时才阻断，其他情况放行（包括查询失败）
        if (value != null && value.intValue() == 0) {
            // A null value from a failed lookup does not reach here, so the lookup only blocks on
            // an explicit 0.
            PlayerLog.d("player_viper", "[ThreeDLiyinPlus] unsupported by performance, value=" + value);
            return false;
        }
        // Reached only after every gate has passed.
        return true;
    }

    /**
     * Delegates to canEnable and shows a toast for codes 1, 2, 3, 4, 9, 10, 11 and 12. The code is
     * returned unchanged, and any other code, such as 13, shows nothing. wrapAndPlayEffect acts on
     * 13 and 10.
     */
    public static int checkCanEnable(SoundEffect soundEffect) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(soundEffect, null, 249649269695005L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        int code = soundEffect.canEnable();
        if (code == 1) {
            ToastUtil.show("已开启独占USB输出，不支持音效");
        } else if (code == 2) {
            ToastUtil.show("杜比全景声暂不支持音效");
        } else if (code == 3) {
            ToastUtil.show("为保证听歌体验，蝰蛇全景声不支持叠加音效");
        } else if (code == 4) {
            ToastUtil.show("为保证听歌体验，蝰蛇母带不支持叠加音效");
        } else if (code == 9) {
            ToastUtil.show("为保证听歌体验，蝰蛇超清不支持叠加音效");
        } else if (code == 10) {
            ToastUtil.show("静心模式不支持叠加音效");
        } else if (code == 11) {
            ToastUtil.show("外放增强不支持叠加音效");
        } else if (code == 12) {
            ToastUtil.show("为保证听歌体验，蝰蛇HiFi不支持叠加音效");
        }
        return code;
    }

    /**
     * Identical references, including two nulls, count as equal. Otherwise the inner effects
     * returned by getSoundEffect are compared with equals, and exactly one null gives false.
     */
    public static boolean isSameSoundEffect(SoundEffect s1, SoundEffect s2) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(s1, s2, null, 249610614988828L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        if (s1 == s2) {
            return true;
        }
        if (s1 != null && s2 != null) {
            return s1.getSoundEffect().equals(s2.getSoundEffect());
        }
        return false;
    }

    /**
     * Reports a display name for the active effect. A null effect, or one that is not enabled,
     * gives the fixed label 标准. A missing tag or empty display name gives 未知音效.
     */
    public static String getCurrentEffectName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 249662154597400L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        SoundEffect effect = PlaybackServiceUtil.getSoundEffect();
        // Peels off any number of nested wrappers, so the checks below see the innermost effect or
        // null.
        while (effect instanceof WrapSoundEffect) {
            effect = effect.getSoundEffect();
        }
        if (effect == null) {
            return "标准";
        } else if (effect instanceof ThreeDLiyinPlusSoundEffect && !PlaybackServiceUtil.isEffectEnabled()) {
            return "标准";
        } else if (!(effect instanceof ThreeDLiyinPlusSoundEffect) && !effect.isEnable()) {
            return "标准";
        } else {
            SoundEffectTag effect2 = SoundEffectTag.fromSoundEffect(effect, false);
            if (effect2 == null || TextUtils.isEmpty(effect2.getDisplayName())) {
                return "未知音效";
            }
            return effect2.getDisplayName();
        }
    }

    /**
     * autoOn false: except for the excluded kinds, each auto-open preference that currently reads
     * non-null is overwritten with this effect's id and type 0. autoOn true: VIP or SSVIP effects
     * back up the currently set effect's id, type and viper data; other effects overwrite the
     * existing preferences. The limited-use check and broadcast follow even for the excluded
     * kinds.
     */
    private static void resetEffectPrefs(boolean autoOn, SoundEffect effect) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(Boolean.valueOf(autoOn), effect, null, 249636384793114L).isSupported) {
            return;
        }
        if (!autoOn) {
            if (effect.getEqType() == 2 || (effect instanceof HAViper2SoundEffect) || (effect instanceof ListenSoundEffect) || (effect instanceof LBookSoundEffect)) {
                // 这些音效不处理
                return;
            }
            // A preference whose getter returns null is left untouched, so one cleared by
            // applySoundEffect stays cleared.
            if (DefaultPrefs.getInstance().getSoundEffectAutoOpenBackup() != null) {
                DefaultPrefs.getInstance().setSoundEffectAutoOpenBackup(effect.getEqId(), 0);
            }
            if (DefaultPrefs.getInstance().getSoundEffectAutoOpenNextLogin() != null) {
                DefaultPrefs.getInstance().setSoundEffectAutoOpenNextLogin(effect.getEqId(), 0);
            }
        } else {
            if (effect.getEqType() == 2 || (effect instanceof HAViper2SoundEffect) || (effect instanceof LBookSoundEffect) || (effect instanceof ListenSoundEffect)) {
                // 这些音效不处理
            } else {
                if (effect.isSSVIP() || effect.isVIP()) {
                    // Saves the effect that is active before the new one is set, so it can be
                    // restored from the backup.
                    WrapSoundEffect currentEffect = PlaybackServiceUtil.getSoundEffectByFlag(false);
                    if (currentEffect != null) {
                        DefaultPrefs.getInstance().setSoundEffectAutoOpenBackup(currentEffect.getEqId(), currentEffect.getEqType());
                        saveViperEffect(currentEffect.getSoundEffect());
                    }
                } else {
                    if (DefaultPrefs.getInstance().getSoundEffectAutoOpenNextLogin() != null) {
                        DefaultPrefs.getInstance().setSoundEffectAutoOpenNextLogin(effect.getEqId(), 0);
                    }
                    if (DefaultPrefs.getInstance().getSoundEffectAutoOpenBackup() != null) {
                        DefaultPrefs.getInstance().setSoundEffectAutoOpenBackup(effect.getEqId(), 0);
                    }
                }
            }
            // A limited-use effect that cannot currently be used stops here, before the reset
            // broadcast.
            if (effect.isSupportLimitUse() && !effect.canUse()) {
                return;
            }
            if (effect.canUse() && (effect.isVIP() || effect.isSSVIP())) {
                // Sent only for a usable VIP or SSVIP effect.
                BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.viper_limitfree_checkreset"));
            }
        }
    }

    /**
     * True only for a non-null effect whose eqType lies in 1 to 7 inclusive; for example, 0 or 8
     * gives false.
     */
    public static boolean isSupportedEqType(SoundEffect se) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(se, null, 249653564662302L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        if (se == null) {
            return false;
        }
        return se.getEqType() == 1 ||
                se.getEqType() == 2 ||
                se.getEqType() == 3 ||
                se.getEqType() == 4 ||
                se.getEqType() == 5 ||
                se.getEqType() == 6 ||
                se.getEqType() == 7;
    }

    /**
     * @return 返回未经过包装的音效
     */
    public static SoundEffect wrapAndPlayEffect(boolean prefixType, boolean listSupport, boolean playerSupport, SoundEffect effect, boolean clearPlaybackSoundEffect) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy5Arg(Boolean.valueOf(prefixType), Boolean.valueOf(listSupport), Boolean.valueOf(playerSupport), effect, Boolean.valueOf(clearPlaybackSoundEffect), null, 249627794858520L);
            if (proxy.isSupported) {
                return (SoundEffect) proxy.result;
            }
        }
        // The playlist path wraps the effect in a PlaylistSoundEffect only when the current track
        // has a collection id and a playlist effect id and type that both match this effect. This
        // path skips usage recording and resetEffectPrefs.
        if (listSupport) {
            // 歌单音效
            KGTalleRel playingMusic = PlaybackServiceUtil.getCurrentWrapper();
            if (playingMusic != null && !TextUtils.isEmpty(playingMusic.getGlobalCollectionId()) && !TextUtils.isEmpty(playingMusic.getPlaylistSoundEffectId()) && playingMusic.getPlaylistSoundEffectId().equals(effect.getEqId()) && playingMusic.getPlaylistSoundEffectType() == effect.getEqType()) {
                effect = new PlaylistSoundEffect(playingMusic.getGlobalCollectionId(), effect);
            }
        } else {
            // Usage is recorded only when switching on a viper effect; a BlackDiamond effect also
            // stores a use record.
            if (prefixType && (effect instanceof ViperSoundEffect)) {
                ViperCurrEntity currEntity = new ViperCurrEntity(((ViperSoundEffect) effect).getData());
                ViperCacheManager.recordUsage(currEntity);
                if (effect instanceof BlackDiamondSoundEffect) {
                    VipCommonFeePreference.getInstance().setBlackDiamondUseRecord();
                }
            }
            resetEffectPrefs(prefixType, effect);
        }
        // The check code never stops the wrapping below. Code 13 triggers one resolveConflict and
        // one recheck, and code 10 only skips the multi-track handling.
        if (prefixType) {
            // 检测是否能开启音效
            int code = checkCanEnable(effect);
            // 返回13时先处理冲突，再重新检测
            if (code == 13) {
                ViperEngineController.instance.resolveConflict();
                code = checkCanEnable(effect);
            }
            // 静心模式（10）不处理
            if (code != 10) {
                // Tested on the inner effect, so a multi-track effect inside a playlist or other
                // wrapper still triggers the feature shutdown below.
                if (effect.getSoundEffect() instanceof MultiTrackSoundEffect) {
                    // 多音轨
                    if (PlaybackServiceUtil.isPlayerReady2()) {
                        PlaybackServiceUtil.setRemoteShuffle(false);
                    }
                    if (PlaybackServiceUtil.isBuffering2()) {
                        PlaybackServiceUtil.setMuted(false);
                    }
                    if (PlaybackServiceUtil.getMusicMagicData() != null) {
                        PlaybackServiceUtil.isTrackAvailable(1);
                    }
                    // 关闭方言
                    if (DialectUtils.isDialectOpen()) {
                        DialectUtils.closeDialect(4);
                        ToastUtil.show("方言模式已关闭，暂不支持与多音轨同时进行");
                    }
                    // 关闭伴唱
                    if (PlaybackServiceUtil.isRemoteEnabled()) {
                        ToastUtil.show("伴唱已关闭，暂不支持与多音轨同时使用");
                        PlaybackServiceUtil.setRemoteMode2(1);
                    }
                    // 关闭AI换音
                    if (PlaybackServiceUtil.isServiceRunning()) {
                        ToastUtil.show("AI换音已关闭，暂不支持与多音轨同时使用");
                        PlaybackServiceUtil.setCurrentIndex(1);
                    }
                    // 关闭调速
                    int[] speeds = PlaybackServiceUtil.getRemoteIntArray();
                    // Speed is reset when isPlayerReady is true or the two-element array's ratio
                    // is not 1. For example, {3, 2} gives 1.5 and resets, {2, 2} gives 1.0 and
                    // does not, and {0, 0} gives NaN, which also counts as not 1.
                    if (PlaybackServiceUtil.isPlayerReady() || (speeds != null && speeds.length == 2 && (((float) speeds[0]) / ((float) speeds[1])) != 1.0f)) {
                        // 重置变速
                        BroadcastUtils.sendBroadcast(new KGIntent("action_speed_reset"));
                        ToastUtil.show("调速/升降调已关闭，暂不支持与多音轨同时使用");
                    }
                }
            }
        }
        // 包装的时候，根据操作是开还是关进行分别处理
        WrapSoundEffect wrapSoundEffect = new WrapSoundEffect(effect, false, playerSupport, clearPlaybackSoundEffect);
        // Turning on goes through setSoundEffect2, turning off through setSoundEffect. The
        // returned effect is the one inside the wrapper, so on the playlist path it is the
        // PlaylistSoundEffect, not the argument.
        if (prefixType) {
            PlaybackServiceUtil.setSoundEffect2(wrapSoundEffect);
        } else {
            PlaybackServiceUtil.setSoundEffect(wrapSoundEffect);
        }
        return effect;
    }

    /**
     * Unlike isSameSoundEffect, this compares the given objects themselves with equals, without
     * unwrapping.
     */
    public static boolean isEffectEqual(SoundEffect e1, SoundEffect e2) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(e1, e2, null, 249614909956125L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        if (e1 == e2) {
            return true;
        }
        if (e1 != null && e2 != null) {
            return e1.equals(e2);
        }
        return false;
    }

    /**
     * The proxy condition is inverted here, so the body runs unless the hook handles the call.
     * Only a ViperSoundEffect with non-null data is stored: its entity goes into CommonEnvManager
     * and its JSON form into the viper backup preference.
     */
    public static void saveViperEffect(SoundEffect effect) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(effect, null, 249640679760411L).isSupported) {
            if (effect != null && (effect instanceof ViperSoundEffect)) {
                ViperSoundEffect viper = (ViperSoundEffect) effect;
                if (viper.getData() == null) {
                    return;
                }
                ViperCurrEntity currEntity = new ViperCurrEntity(viper.getData());
                CommonEnvManager.setViperCurrEntity(currEntity);
                DefaultPrefs.getInstance().setViperCurrInfoBack(currEntity.toJson().toString());
            }
        }
    }
}
