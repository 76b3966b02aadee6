/*
 * Base type for a switchable sound effect. It decides whether the effect may turn on for the
 * current playback, pushes equalizer values into a shared KGPlayerManager, and travels between
 * processes as a Parcelable. Callers inject the manager with setPlayerManager first; without it,
 * enable ends up refused, and setEQAndBV reports a NullPointerException and returns early. enable
 * runs canEnable, which reads the current track from the manager in the master process or from
 * PlaybackServiceUtil elsewhere. It then checks the audiobook effect, the output device and the
 * quality, in that order. Subclasses supply opening, closing, persistence and JSON.
 */
package com.zaltatro.android.app.eq.soundeffect;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.eq.manager.SoundEffectArgs;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.player.kugouplayer.PlayController;
import com.zaltatro.common.player.kugouplayer.UsbSoundCardController;
import com.zaltatro.common.player.kugouplayer.effect.AudioEffect;
import com.zaltatro.common.player.kugouplayer.effect.ViPERCreativeCoreConfig;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlayerLogger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.json.JSONObject;

import app.audio2.ViperEngineController;
import app.context2.AppState;

public abstract class SoundEffect implements Parcelable {
    /**
     * Result codes of canEnable. Only ENABLE_CAN lets enable leave isEnable true; any other value
     * names the reason the effect is refused.
     */
    public static final int ENABLE_CAN = 0;
    public static final int ENABLE_CANNOT_DSD = 1;
    public static final int ENABLE_CANNOT_DOLBY = 2;
    public static final int ENABLE_CANNOT_QUALITY_VIPER = 3;
    public static final int ENABLE_CANNOT_QUALITY_VIPER_MASTERTAPE = 4;
    public static final int ENABLE_CANNOT_PLAYER_EMPTY = 6;
    public static final int ENABLE_CANNOT_MUSIC_MAGIC = 8;
    public static final int ENABLE_CANNOT_QUALITY_VIPER_CLEAR = 9;
    public static final int ENABLE_CANNOT_SCENE_MUSIC_CALM = 10;
    public static final int ENABLE_CANNOT_SPEAKER_ENHANCE = 11;
    public static final int ENABLE_CANNOT_QUALITY_VIPER_HIFI = 12;
    public static final int ENABLE_CANNOT_LISTEN_BOOK_SOUND_EFFECT_USEING = 13;
    public static final int ENABLE_CANNOT_LBOOK_TRAIL_EXPIRE = 14;//有声书商品已到听书宝限制
    public static final int ENABLE_CANNOT_LBOOK_NOT_AUDIOBOOK = 15;//当前歌曲并非有声书文件
    public static final int ENABLE_CANNOT_LBOOK_NOT_USEVIPEFFECT = 16;//当前听书宝版本不使用听歌音效
    /**
     * Device type codes passed to onHeadsetStatusChange; the base implementation only logs them.
     */
    public static final int DEVICE_TYPE_NONE = 0;
    public static final int DEVICE_TYPE_HEADSET = 1;
    public static final int DEVICE_TYPE_BLUETOOTH = 2;
    /**
     * Written by enable, disable and setEnable, and carried across processes by writeToParcel and
     * the Parcel constructor.
     */
    protected boolean isEnable;
    /**
     * Shared player handle set through setPlayerManager. It stays null until injected, and several
     * methods report and return early while it is null.
     */
    protected KGPlayerManager playerManager;

    public SoundEffect() {
    }

    /**
     * The JSON is ignored at this level; no state is read from it here.
     */
    public SoundEffect(JSONObject obj) {
    }

    /**
     * Reads the single int written by writeToParcel, where 1 means enabled. A subclass must read
     * its own fields after calling this, in the same order its writeToParcel writes them.
     */
    public SoundEffect(Parcel parcel) {
        isEnable = parcel.readInt() == 1;
    }

    public abstract void open();

    public abstract boolean canUse();

    public abstract void close();

    public abstract SoundEffectArgs getSoundEffectArgs();

    public abstract void synConfigToLocal(boolean podcast);

    public abstract void doWhenApply(boolean byUser);

    public abstract int getEqType();

    public abstract String getEqId();

    /**
     * The process guard is active only while DebugLog.anyLogEnabled is set. With logging off, a
     * call from any process goes through.
     */
    public void enable(boolean byUser) {
        if (DebugLog.anyLogEnabled) {
            if (!AppState.isMasterProcess()) {//只允许后台进程调用
                ToastUtil.show(AppState.getContext(), "禁止非后台进程调用音效生效类接口");
                return;
            }
        } 

        // The flag is set true before the check so any code run during canEnable sees the effect
        // as on. The next step keeps it true only for ENABLE_CAN; for example, a connected USB
        // sound card in the master process yields ENABLE_CANNOT_DSD and leaves the effect off.
        isEnable = true;
        int result = canEnable();
        isEnable = result == ENABLE_CAN;
        PlayerLogger.logSimple("player_viper", getClass().getSimpleName() + " enable byUser=" + byUser
                + ", isEnable=" + isEnable + ", canEnable=" + result);
    }

    public void disable(boolean byUser) {
        // Same process guard as enable, active only while logging is on.
        if (DebugLog.anyLogEnabled) {
            if (!AppState.isMasterProcess()) {//只允许后台进程调用
                ToastUtil.show(AppState.getContext(), "禁止非后台进程调用音效生效类接口");
                return;
            }
        }

        // Disabling skips canEnable, so it needs no player manager.
        isEnable = false;
        PlayerLogger.logSimple("player_viper", getClass().getSimpleName() + " disable byUser=" + byUser);
    }

    /**
     * 判断当前播放能否开启音效
     *
     * @return ENABLE_* 之一
     */
    public int canEnable() {
        // In the master process the current media and quality come from the injected manager; in
        // any other process they come from PlaybackServiceUtil.
        if (AppState.isMasterProcess()) {
            if (playerManager == null) {
                // A missing manager is reported as a crash but returned as a code, so enable turns
                // the effect off instead of throwing.
                KGUncaughtHandler.sendCrashToBugTree(new NullPointerException("enable playerManager null"));
                return ENABLE_CANNOT_PLAYER_EMPTY;
            }
            int quality = playerManager.getCurrentQuality();
            
            // The audiobook effect wins only when all four conditions hold: the media is an
            // audiobook, the engine is available, and both audiobook preferences are on. Otherwise
            // the decision falls to the quality check.
            if (AudiobookPayUtils.isAudiobookWrapper(playerManager.getCurrentMedia()) && ViperEngineController.engine.isAvailable() && DefaultPrefs.getInstance().isLboookViperEqOpen() && DefaultPrefs.getInstance().isLboookViperEqUsable()){//判断是否有声音效
                    return ENABLE_CANNOT_LISTEN_BOOK_SOUND_EFFECT_USEING;
            } else {
                return canEnable(quality);
            }
        } else {
            int quality = PlaybackServiceUtil.getPlaybackQuality();
            if (AudiobookPayUtils.isAudiobookWrapper(PlaybackServiceUtil.getCurrentWrapper()) && ViperEngineController.engine.isAvailable() && DefaultPrefs.getInstance().isLboookViperEqOpen() && DefaultPrefs.getInstance().isLboookViperEqUsable()){//判断是否有声音效
                return ENABLE_CANNOT_LISTEN_BOOK_SOUND_EFFECT_USEING;
            } else {
                return canEnable(quality);
            }
        }
    }

    /**
     * Same audiobook check, for an explicit wrapper. A null wrapper that passes it returns
     * ENABLE_CAN with no device or quality check.
     */
    public int canEnable(KGTalleRel wrapper) {
        if (AudiobookPayUtils.isAudiobookWrapper(wrapper) && ViperEngineController.engine.isAvailable() && DefaultPrefs.getInstance().isLboookViperEqOpen() && DefaultPrefs.getInstance().isLboookViperEqUsable()) {
            return ENABLE_CANNOT_LISTEN_BOOK_SOUND_EFFECT_USEING;
        } else {
            if (wrapper != null) {
                return canEnable(wrapper.getFileQuality());
            } else {
                return ENABLE_CAN;
            }
        }
    }


    /**
     * The device check comes first, then quality. In the master process a connected USB sound card
     * blocks the effect; elsewhere a playback service without spectrum support does. Both cases
     * give ENABLE_CANNOT_DSD.
     */
    private int canEnable(@IntRange(from = Integer.MIN_VALUE) int quality) {
        if (AppState.isMasterProcess()) {
            if (UsbSoundCardController.getInstance().isConnected()) {
                return ENABLE_CANNOT_DSD;
            }
        } else {
            if (!PlaybackServiceUtil.isSpectrumSupported()) {
                return ENABLE_CANNOT_DSD;
            }
        }

        // Only this one quality value is refused; every other value, negative ones included, gives
        // ENABLE_CAN.
        if (quality == AudioQuality.QUALITY_DOLBY.getType()) {
            return ENABLE_CANNOT_DOLBY;
        }
        return ENABLE_CAN;
    }


    /**
     * 支持vip or 非vip
     *
     * @return true 支持vip
     */
    public boolean isVIP() {
        return false;
    }

    /**
     * 支持ssvip or vip
     *
     * @return true 支持ssvip
     */
    public boolean isSSVIP() {
        return false;
    }

    /**
     * 是否支持次数限制
     *
     * @return true 支持次数限制
     */
    public abstract boolean isSupportLimitUse();

    /**
     * @param gain 各频段增益值
     * @param args 依次取 0， 1， 2 三个参数
     */
    public void setEQAndBV(@IntRange(from = Integer.MIN_VALUE) int[] gain,
                              @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int[] args) {
        // gain is handed to the manager unchanged, and args must hold at least three values.
        if (playerManager == null) {
            KGUncaughtHandler.sendCrashToBugTree(new NullPointerException("setEQAndBV playerManager null"));
            return;
        }
        playerManager.setEffectBands(gain);
        // args[0], args[1] and args[2] go to their own setters in this fixed order. An array
        // shorter than three throws ArrayIndexOutOfBoundsException after the bands have already
        // been applied.
        playerManager.setEffectLevel2(args[0]);
        playerManager.setEffectLevel3(args[1]);
        playerManager.setEffectParam(args[2]);
    }

    public void setPlayerManager(KGPlayerManager playerManager) {
        this.playerManager = playerManager;
    }

    /**
     * Unlike enable, this sets the flag directly without running canEnable, under the same
     * logging-only process guard.
     */
    public void setEnable(boolean enable) {
        if (DebugLog.anyLogEnabled) {
            if (!AppState.isMasterProcess()) {//只允许后台进程调用
                ToastUtil.show(AppState.getContext(), "禁止非后台进程调用音效生效类接口");
                return;
            }
        }
        this.isEnable = enable;
        PlayerLogger.logSimple("player_viper", getClass().getSimpleName() + " setEnable=" + enable);
    }

    public boolean isEnable() {
        return isEnable;
    }

    /**
     * 发送设备连接状态变更
     *
     * @param deviceType 有线耳机 1， 蓝牙 2
     * @param connected  true）连接 (false)未连接
     */
    public void onHeadsetStatusChange(@IntRange(from = Integer.MIN_VALUE) int deviceType, boolean connected) {
        PlayerLogger.logSimple("player_viper", getClass().getSimpleName() + " onHeadsetStatusChange deviceType"
                + deviceType + ", isConnected=" + connected + ", isEnable=" + isEnable);
    }

    /**
     * 返回EQ数据，默认为 null
     *
     * @return EQ数据
     */
    public String getEqData() {
        return null;
    }

    /**
     * 音效选择
     * @param byUser 音效是否用户主动开启
     * @param eqData 音效数据
     */
    public void enableEQData(boolean byUser, String eqData) {
        if (DebugLog.anyLogEnabled) {
            // The base implementation applies nothing; it only logs while debug logging is on.
            DebugLog.logDebugPair("player_viper", "enableEQData: byUser=" + byUser + ", eqData=" + eqData);
        }
    }

    /**
     * 获取当前音效对象
     *
     * @return 当前音效对象
     */
    public SoundEffect getSoundEffect() {
        return this;
    }

    public abstract JSONObject toJSON();

    /**
     * Sends the config's parameter bytes to the manager and returns the first four bytes of the
     * reply as an int in native byte order. It returns -1 when config or manager is null, or when
     * the reply holds fewer than four bytes.
     */
    public int setViPERCreativeCoreConfigBytes(ViPERCreativeCoreConfig config) {
        if (config == null || playerManager == null) {
            return -1;
        }
        PlayController.Param r = PlayController.Param.fromBytes(playerManager.getEffectOutput(
                1667459446,
                null,
                AudioEffect.ParamBuilder.buildInt(0),
                config.toEffectParamBytes()
        ));
        // Fewer than four bytes cannot form an int, so -1 is returned here rather than letting
        // getInt throw BufferUnderflowException.
        if (r.v == null || r.v.length < 4) {
            return -1;
        }
        return ByteBuffer.wrap(r.v).order(ByteOrder.nativeOrder()).getInt();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int flags) {
        // Must stay in step with the Parcel constructor: one int, 1 for enabled and 0 for
        // disabled.
        dest.writeInt(isEnable ? 1 : 0);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Equality depends only on the concrete class; the enabled flag and any subclass state
        // play no part.
        if (o == null || getClass() != o.getClass()) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // A constant hash keeps objects that equals treats as equal, those of the same class, on
        // equal hashes.
        return 0;
    }
}
