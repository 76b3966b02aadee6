/*
 * Plays music through a native player reached via FxMusicPlayerJNI, which it creates with itself
 * as the message callback, so native player messages come back to this object. Two Transposer
 * pitch effects are kept in step: the first is registered with the plain effect calls and the
 * second with the EXT calls. Every public method first consults SwordProxy and returns early, or
 * returns its result, when it reports the call as supported. Otherwise the call is forwarded only
 * while mMusicPlayerJNI is non-null; release() nulls it, so afterwards setters do nothing and
 * getters return 0, false or null.
 */
package com.zaltatro.common.player.fxplayer.player.music;

import com.zaltatro.common.player.fxplayer.FXAudioEffect.Transposer;
import com.zaltatro.common.player.fxplayer.player.FxPlayer;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 音频播放器
 */
public class FxMusicPlayer extends FxPlayer {

    //音频播放器JNI接口
    private FxMusicPlayerJNI mMusicPlayerJNI;
    //移调效果
    private Transposer mTonality;
    /**
     * Second pitch effect, registered through JNI_addAudioEffectEXT and removed through
     * JNI_removeAudioEffectEXT, and always given the same semitone value as mTonality.
     */
    private Transposer mTonalityExt;

    /**
     * 构造函数
     */
    public FxMusicPlayer() {
        // Both transposers start enabled but are not handed to the native player here; that
        // happens only in enableTonalityEffect.
        super();
        mMusicPlayerJNI = new FxMusicPlayerJNI(this);
        mTonality = new Transposer();
        mTonality.setEnabled(true);

        mTonalityExt = new Transposer();
        mTonalityExt.setEnabled(true);
    }

    /**
     * 开启移调功能
     *
     * @param bEnable true:开启移调功能 false:不开启移调功能
     */
    public void enableTonalityEffect(boolean bEnable) {
        // If the proxy handles the call, neither transposer is touched or registered.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(bEnable, this, 582960207060018L).isSupported) {
            return;
        }
        // Registration happens even when bEnable is false, so disabling also passes the effect to
        // native, just in a disabled state.
        if (mTonality != null) {
            mTonality.setEnabled(bEnable);
            if (mMusicPlayerJNI != null) {
                mMusicPlayerJNI.JNI_addAudioEffect(mTonality);
            }
        }
        if (mTonalityExt != null) {
            mTonalityExt.setEnabled(bEnable);
            if (mMusicPlayerJNI != null) {
                mMusicPlayerJNI.JNI_addAudioEffectEXT(mTonalityExt);
            }
        }
    }

    /**
     * Only updates the two Transposer objects; no JNI call is made, and both receive the same
     * semitone count, for example 2 for two semitones up.
     */
    public void setTonality(int paramSemiTones) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(paramSemiTones, this, 582964502027315L).isSupported) {
            return;
        }
        // The null checks matter after release(), which nulls both transposers.
        if (mTonality != null) {
            mTonality.setPitchSemiTones(paramSemiTones);
        }

        if (mTonalityExt != null) {
            mTonalityExt.setPitchSemiTones(paramSemiTones);
        }
    }

    /**
     * 开始播放
     */
    public void startPlay() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 582943027190326L).isSupported) {
            return;
        }
        if (mMusicPlayerJNI != null) {
            mMusicPlayerJNI.JNI_startPlay();
        }
    }

    /**
     * 停止播放
     */
    public void stopPlay() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 582994566798898L).isSupported) {
            return;
        }
        if (mMusicPlayerJNI != null) {
            mMusicPlayerJNI.JNI_stopPlay();
        }
    }

    /**
     * 暂停播放
     */
    public void pausePlay() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 582938732223029L).isSupported) {
            return;
        }
        if (mMusicPlayerJNI != null) {
            mMusicPlayerJNI.JNI_pausePlay();
        }
    }

    /**
     * 释放播放器
     */
    public void release() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 583016041635383L).isSupported) {
            return;
        }
        // Effects are detached from the native player before it is released, and the transposers
        // are released only after that, so the native side does not keep released effects.
        if (mMusicPlayerJNI != null) {
            mMusicPlayerJNI.JNI_removeAudioEffect(mTonality);
            mMusicPlayerJNI.JNI_removeAudioEffectEXT(mTonalityExt);
            mMusicPlayerJNI.JNI_release();
            // Nulling the reference turns every later call into a no-op and makes a second
            // release() do nothing on the native side.
            mMusicPlayerJNI = null;
        }
        if (mTonality != null){
            mTonality.release();
            mTonality = null;
        }

        if (mTonalityExt != null){
            mTonalityExt.release();
            mTonalityExt = null;
        }
    }

    /**
     * 寻址
     *
     * @param position 寻址位置
     */
    public void seekTo(int position) {
        // The position is passed to the native seek as given; no unit conversion happens here.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(position, this, 582947322157623L).isSupported) {
            return;
        }
        if (mMusicPlayerJNI != null) {
            mMusicPlayerJNI.JNI_seekTo(position);
        }
    }

    /**
     * 获取播放位置
     *
     * @return 播放位置 毫秒
     */
    public long getPlayPositionMs() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 582951617125424L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // The native value is already a long in milliseconds; 0 is returned once the player has
        // been released.
        if (mMusicPlayerJNI != null) {
            return mMusicPlayerJNI.JNI_getPlayPositionMs();
        }
        return 0;
    }

    /**
     * 获取播放总时长
     *
     * @return 播放总时长 毫秒
     */
    public long getPlayDurationMs() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 582990271831601L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        if (mMusicPlayerJNI != null) {
            return mMusicPlayerJNI.JNI_getPlayDurationMs();
        }
        return 0;
    }

    /**
     * 播放是否暂停
     *
     * @return 暂停标志
     */
    public boolean isPausing() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583003156733492L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // isPausing and isPlaying read the same native status, so at most one of them is true at a
        // time.
        if (mMusicPlayerJNI != null) {
            // 6: 暂停状态
            return mMusicPlayerJNI.JNI_getPlayerStatus() == 6;
        }
        return false;
    }

    /**
     * 播放是否进行
     *
     * @return 播放标志
     */
    public boolean isPlaying() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 582998861766195L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (mMusicPlayerJNI != null) {
            // 3: 播放状态
            return mMusicPlayerJNI.JNI_getPlayerStatus() == 3;
        }
        return false;
    }

    /**
     * 设置播放音量
     *
     * @param fVolume 播放音量 0~1f
     */
    public void setPlayVolume(float fVolume) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(fVolume, this, 582955912092721L).isSupported) {
            return;
        }
        // The volume is not clamped here; the 0 to 1 range is left to the caller.
        if (mMusicPlayerJNI != null) {
            mMusicPlayerJNI.JNI_setPlayVolume(fVolume);
        }
    }

    /**
     * 播放伴奏
     *
     * @param extParam 伴奏参数
     */
    public void playAccompany(AudioExtParam extParam) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(extParam, this, 582934437255732L).isSupported) {
            return;
        }
        // The AudioExtParam object is passed through unchanged to the native call.
        if (mMusicPlayerJNI != null) {
            mMusicPlayerJNI.JNI_playAccompany(extParam);
        }
    }

    public void enableExtendAudioTrack(boolean param) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(param, this, 582977386929206L).isSupported) {
            return;
        }
        // The extend-track flag lives only on the native side; no Java copy is kept.
        if (mMusicPlayerJNI != null) {
            mMusicPlayerJNI.JNI_enableExtendAudioTrack(param);
        }
    }

    public boolean isExtendAudioTrackEnabled() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 582981681896503L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Because no Java copy exists, this reports false after release() even if the track was
        // enabled.
        if (mMusicPlayerJNI != null) {
            return mMusicPlayerJNI.JNI_isExtendAudioTrackEnabled();
        }

        return false;
    }

    /**
     * 播放氛围伴奏
     *
     * @param acAutionUrl 氛围伴奏URL
     */
    public void playAtmosphere(String acAutionUrl) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(acAutionUrl, this, 583007451700789L).isSupported) {
            return;
        }
        // The URL string goes straight to native; null or empty values are not checked here.
        if (mMusicPlayerJNI != null) {
            mMusicPlayerJNI.JNI_playAtmosphere(acAutionUrl);
        }
    }

    /**
     * 停止氛围伴奏
     */
    public void stopAtmosphere() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 583011746668086L).isSupported) {
            return;
        }
        if (mMusicPlayerJNI != null) {
            mMusicPlayerJNI.JNI_stopAtmosphere();
        }
    }

    /**
     * 设置氛围音量
     *
     * @param f 氛围音量
     */
    public void setAtmosphereVolume(float f) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(f, this, 582973091961909L).isSupported) {
            return;
        }
        if (mMusicPlayerJNI != null) {
            mMusicPlayerJNI.JNI_setAtmosphereVolume(f);
        }
    }

    /**
     * 设置合唱时混音方式
     *
     * @param mode 混音方式
     */
    public void setDoubleMixMode(int mode) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(mode, this, 582968796994612L).isSupported) {
            return;
        }
        if (mMusicPlayerJNI != null) {
            mMusicPlayerJNI.JNI_setDoubleMixMode(mode);
        }
    }

    /**
     * 获取音轨数量
     *
     * @return 音轨数量
     */
    public int getAudioTrackCount() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 582985976864304L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Returns 0 both after release() and when native reports no tracks, so callers cannot tell
        // these apart.
        if (mMusicPlayerJNI != null) {
            return mMusicPlayerJNI.JNI_getAudioTrackCount();
        }

        return 0;
    }

    /**
     * 获取播放器JNI对象
     *
     * @return 返回播放器JNI对象
     */
    public FxMusicPlayerJNI getNativePlayer() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 582930142288435L);
            if (result.isSupported) {
                return (FxMusicPlayerJNI) result.result;
            }
        }
        // Returns null after release(); callers that keep the result must not use it past that
        // point.
        return mMusicPlayerJNI;
    }
}
