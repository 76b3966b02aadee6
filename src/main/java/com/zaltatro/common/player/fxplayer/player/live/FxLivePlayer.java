/*
 * Wraps a native live-stream player in a Java API. Each instance creates an FxLivePlayerJNI peer
 * only when FxLibraryLoader.loadLibrary() succeeds, and most public methods pass their arguments
 * straight to a matching JNI_ call on that peer. Every method first checks SwordSwitches.switches6
 * and SwordProxy: when the proxy reports isSupported, the method returns at once, handing back
 * proxy.result where it has a return value. Render setup, audio-effect switching and release()
 * share mLock. After release() clears mPlayer, instance calls become no-ops returning 0, false or
 * null, while the static helpers work without any instance.
 */
package com.zaltatro.common.player.fxplayer.player.live;

import android.view.Surface;

import com.zaltatro.common.player.fxplayer.AudioEffect;
import com.zaltatro.common.player.fxplayer.AudioParam;
import com.zaltatro.common.player.fxplayer.FXAudioEffect.FXAudioEffect;
import com.zaltatro.common.player.fxplayer.FxLibraryLoader;
import com.zaltatro.common.player.fxplayer.PlayEffectManager;
import com.zaltatro.common.player.fxplayer.hardware.HWGLRenderExtractFilter;
import com.zaltatro.common.player.fxplayer.player.FxPlayer;
import com.zaltatro.common.player.fxplayer.player.RenderInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FxLivePlayer extends FxPlayer {

    private static String TAG = "FxPlayer/FxLivePlayer";

    /**
     * Effect created by openAudioEffect. It is owned here, freed and set to null by
     * closeAudioEffect, and null whenever no such effect is open.
     */
    private AudioEffect mAudioEffect = null;
    /**
     * Serialises changes to mSurface, mAudioEffect and mPlayer, so render setup, effect switching
     * and release() run one at a time.
     */
    private final Object mLock = new Object();

    /**
     * Surface last given to initNewRender. surfaceChange compares against it by reference, and
     * releaseNewRender clears it.
     */
    private Surface mSurface = null;
    /**
     * Native peer. It is null when the library failed to load or after release(), and every
     * forwarding method checks it before use.
     */
    private FxLivePlayerJNI mPlayer;
    /**
     * Holds the close-door effect. release() closes that effect for this player and then releases
     * the manager.
     */
    PlayEffectManager playEffectManager = new PlayEffectManager();

    /**
     * Callback shape that receives a raw byte buffer together with the AudioParam that describes
     * it.
     */
    public interface onPlayAudioDataCallback {
        void audioDataCallback(byte[] data, AudioParam param);
    }

    /**
     * Creates the peer only if the library loads, then calls JNI_dataCollect on it at once. If the
     * load fails, mPlayer stays null and the instance silently does nothing.
     */
    public FxLivePlayer() {
        if (FxLibraryLoader.loadLibrary()) {
            mPlayer = new FxLivePlayerJNI(this);
            mPlayer.JNI_dataCollect();
        }
    }

    public FxLivePlayer(boolean jni_singleton) {
        // Same setup as the no-argument constructor, except that jni_singleton is first handed to
        // FxPlayer.
        super(jni_singleton);
        if (FxLibraryLoader.loadLibrary()) {
            mPlayer = new FxLivePlayerJNI(this);
            mPlayer.JNI_dataCollect();
        }
    }



    public void getVideoRenderInfo(RenderInfo rInfo) {
        // When the proxy hook reports isSupported, the native query is skipped and this method
        // does not touch rInfo.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(rInfo, this, 582779818431024L).isSupported) {
            return;
        }
        // With no peer, rInfo comes back to the caller exactly as it was passed in. Nothing is
        // returned, so any result travels through rInfo.
        if (mPlayer != null){
            mPlayer.JNI_getVideoRenderInfo(rInfo);
        }
    }

    public void getAudioRenderInfo(RenderInfo rInfo) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(rInfo, this, 582784113398321L).isSupported) {
            return;
        }
        // Same out-parameter pattern as getVideoRenderInfo, but for the audio side.
        if (mPlayer != null){
            mPlayer.JNI_getAudioRenderInfo(rInfo);
        }
    }
    public int getStreamPlayMode() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 582762638561332L);
            if (proxy.isSupported) {
                return (int) proxy.result;
            }
        }
        // Falls back to 0 without a peer, so after release() the mode reads as 0.
        if (mPlayer != null){
            return mPlayer.JNI_getStreamPlayMode();
        }
        return 0;
    }
    public void setAudioMode(boolean isAnchorMode) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(isAnchorMode, this, 582754048626738L).isSupported) {
            return;
        }
        if (mPlayer != null) {
            // Anchor mode maps to native command 1 and the other mode to command 2. No other
            // command values are sent from here.
            if (isAnchorMode) {
                mPlayer.JNI_sendCommand(1);
            } else {
                mPlayer.JNI_sendCommand(2);
            }
        }
    }


    /** 获取拉流数据速度 */
    public int getPullStreamNetSpeed() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 582796998300212L);
            if (proxy.isSupported) {
                return (int) proxy.result;
            }
        }
        // Returns 0 without a peer, which callers cannot tell apart from a measured speed of 0.
        if (mPlayer != null) {
            return mPlayer.JNI_getPullStreamNetSpeed();
        }

        return 0;
    }


    /**
     * 检测播放流是否支持提取
     *
     * @return true，支持；
     *         false，其他情况；
     */
    public boolean checkExtractSupport() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 582852832876081L);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
        }
        // Without a peer this reports false, the same answer as for an unsupported stream.
        if (mPlayer != null) {
            return mPlayer.JNI_checkExtractSupport();
        }
        return false;
    }

    /**
     * 设置播放数据源
     *
     * @param param JNI 调用参数；
     */
    public void setDataSource(LiveParam param) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(param, this, 582681034181681L).isSupported) {
            return;
        }
        // The LiveParam is passed to native as given; no fields are checked in Java.
        if (mPlayer != null) {
            mPlayer.JNI_setDataSource(param);
        }
    }

    /**
     * 设置日志打印等级
     */
    public static void setLogCallback(int log_level) {
        // Static methods pass null as the instance argument to the proxy hook.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(log_level, null, 582672444246583L).isSupported) {
            return;
        }
        // Loads the library on demand, so the log level can be set before any player exists.
        if (FxLibraryLoader.loadLibrary()) {
            FxLivePlayerJNI.JNI_setLogLevel(log_level);
        }
    }

    /**
     * 创建渲染环境
     *
     * @param surface 上层 surface
     * @param videoWidth 视频 width
     * @param videoHeight 视频 height
     * @return true, 成功; false, 失败
     */
    public boolean initNewRender(Surface surface, int videoWidth, int videoHeight) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy3Arg(surface, videoWidth, videoHeight, this, 582685329148978L);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
        }
        // Held so that storing mSurface and creating the native render happen together and cannot
        // interleave with surfaceChange or releaseNewRender.
        synchronized (mLock) {
            if (mPlayer == null) {
                return false;
            }
            // Stored before the native call, so the surface is remembered even if
            // JNI_initNewRender returns false.
            mSurface = surface;
            return mPlayer.JNI_initNewRender(surface, videoWidth, videoHeight);
        }
    }

    /**
     * surface size change
     *
     * @param videoWidth 视频 width
     * @param videoHeight 视频 height
     */
    public void surfaceChange(Surface surface, int videoWidth, int videoHeight) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(surface, videoWidth, videoHeight, this, 582689624116275L).isSupported) {
            return;
        }
        synchronized (mLock) {
            // The last native argument is a reference comparison. The same Surface object
            // initNewRender stored gives false, and a different object gives true. After
            // releaseNewRender, mSurface is null, so any non-null surface counts as changed.
            if (mPlayer != null) {
                // 最后一个参数表示 surface 是否已更换
                mPlayer.JNI_surfaceChange(surface, videoWidth, videoHeight, mSurface != surface);
            }
        }
    }


    /**
     * 退出render
     */
    public void releaseNewRender() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 582693919083572L).isSupported) {
            return;
        }
        synchronized (mLock) {
            if (mPlayer != null) {
                // Because mSurface is cleared here, a later surfaceChange treats any surface as
                // new until initNewRender runs again.
                mSurface = null;
                mPlayer.JNI_releaseNewRender();
            }
        }
    }

    public void captureVideo() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 582732573789749L).isSupported) {
            return;
        }
        // Without a peer the request is dropped, and no result is returned to the caller in either
        // case.
        if (mPlayer != null) {
            mPlayer.JNI_captureVideo();
        }
    }

    public void setPlayVolume(float vol) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(vol, this, 582706803985463L).isSupported) {
            return;
        }
        // vol goes to native unchecked; no range is enforced on the Java side.
        if (mPlayer != null) {
            mPlayer.JNI_setPlayVolume(vol);
        }
    }

    public void setMute(boolean mute) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(mute, this, 582702509018166L).isSupported) {
            return;
        }
        if (mPlayer != null) {
            mPlayer.JNI_setMute(mute);
        }
    }
    public void setDrawMode(int mode) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(mode, this, 582728278822452L).isSupported) {
            return;
        }
        // mode is forwarded as an opaque integer; its meaning is defined only by the native
        // player.
        if (mPlayer != null) {
            mPlayer.JNI_setDrawMode(mode);
        }
    }

    /**
     * 开始播放
     */
    public void startPlay() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 582698214050869L).isSupported) {
            return;
        }
        // Without a peer, for example after a failed library load or after release(), the call is
        // silently ignored.
        if (mPlayer != null) {
            mPlayer.JNI_startPlay();
        }
    }


    /**
     * 停止播放
     */
    public void stopPlay() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 582723983855155L).isSupported) {
            return;
        }
        if (mPlayer != null) {
            mPlayer.JNI_stopPlay();
        }
    }


    public int getVideoHeight() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 582715393920561L);
            if (proxy.isSupported) {
                return (int) proxy.result;
            }
        }
        // Reads 0 without a peer, so a size of 0 may mean either no video yet or no player.
        if (mPlayer != null) {
            return mPlayer.JNI_getVideoHeight();
        }

        return 0;
    }


    public int getVideoWidth() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 582711098953264L);
            if (proxy.isSupported) {
                return (int) proxy.result;
            }
        }
        if (mPlayer != null) {
            return mPlayer.JNI_getVideoWidth();
        }

        return 0;
    }

    /**
     * 获取播放状态
     */
    public int getPlayStatus() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 582719688887858L);
            if (proxy.isSupported) {
                return (int) proxy.result;
            }
        }
        // 0 is also what callers see when there is no peer.
        if (mPlayer != null) {
            return mPlayer.JNI_getPlayStatus();
        }

        return 0;
    }

    /**
     * 播放信息数据上报
     *
     * @param eventType 事件类型
     */
    public void setDataCollectEvent(int eventType) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(eventType, this, 582835653006389L).isSupported) {
            return;
        }
        // eventType is forwarded unchanged for native data reporting.
        if (mPlayer != null) {
            mPlayer.JNI_setDataCollectEvent(eventType);
        }
    }

    /**
     * 断开拉流连接
     * @param isForceClose 是否强制断开
     */
    public void disconnectSource(boolean isForceClose) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(isForceClose, this, 582831358039092L).isSupported) {
            return;
        }
        // isForceClose is passed straight through to the native disconnect.
        if (mPlayer != null) {
            mPlayer.JNI_disconnectSource(isForceClose);
        }
    }


    /**
     * 添加音效
     *
     * @param effect 自带的音效
     */
    public void addAudioEffect(FXAudioEffect effect) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(effect, this, 582870012745269L).isSupported) {
            return;
        }
        // Caller-supplied effects go to native but are not stored in mAudioEffect.
        // removeAudioEffect passes the same object back to take one out.
        if (mPlayer != null) {
            mPlayer.JNI_addAudioEffect(effect);
        }
    }

    /**
     * 删除音效
     *
     * @param effect 自带的音效
     */
    public void removeAudioEffect(FXAudioEffect effect) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(effect, this, 582874307712566L).isSupported) {
            return;
        }
        if (mPlayer != null) {
            mPlayer.JNI_removeAudioEffect(effect);
        }
    }

    /**
     * 打开自带音效，会先关闭已打开的音效
     *
     * @param effectType 音效类型
     */
    public void openAudioEffect(int effectType) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(effectType, this, 582801293267509L).isSupported) {
            return;
        }
        // Closes any current effect first. This runs outside mLock because closeAudioEffect takes
        // mLock itself, and the lock is taken again just below for the new effect.
        closeAudioEffect();
        synchronized (mLock) {
            if (mPlayer != null) {
                // The new AudioEffect is stored even when its pointer is 0, so closeAudioEffect
                // will still release it. Only a non-zero pointer is handed to native.
                mAudioEffect = new AudioEffect(effectType);
                if (mAudioEffect.getPtr() != 0) {
                    mPlayer.JNI_openAudioEffect(mAudioEffect.getPtr());
                }
            }
        }
    }

    /**
     * 关闭自带音效
     */
    public void closeAudioEffect() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 582805588234806L).isSupported) {
            return;
        }
        synchronized (mLock) {
            if (mPlayer != null) {
                // The native close runs before release() on the Java object, so the pointer that
                // openAudioEffect handed over is detached first.
                mPlayer.JNI_closeAudioEffect();
            }

            // Runs even when there is no peer, so an effect created earlier is still freed.
            if (mAudioEffect != null) {
                mAudioEffect.release();
                mAudioEffect = null;
            }
        }
    }

    /**
     * 结束播放
     */
    public void release() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 582736868757046L).isSupported) {
            return;
        }

        // Must run while mPlayer is still set; otherwise the native close inside closeAudioEffect
        // would be skipped.
        closeAudioEffect();
        if(playEffectManager!=null){
            // The door effect is closed on this player before the manager itself is released.
            this.playEffectManager.closeDoorEffect(this);
            playEffectManager.release();
        }
        synchronized (mLock) {
            if (mPlayer != null) {
                // Setting mPlayer to null under mLock turns every later instance call into a
                // no-op. A second release() only repeats the effect cleanup.
                mPlayer.JNI_release();
                mPlayer = null;
            }
        }
    }

    /**
     * 获取 metadata 中键对应的值
     * @param key 键名
     * @return String 对应的值
     */
    public String getMetaDataValue(String key) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(key, this, 582788408365618L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // Returns null both without a peer and for whatever the native lookup reports, so callers
        // must null-check.
        if (mPlayer != null){
            return mPlayer.JNI_getMetaDataValue(key);
        }
        return null;
    }

    /**
     * 获取播放位置，单位 ms
     * @return 播放位置，即播放进度
     */
    public int getPlayPositionMs() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 582775523463223L);
            if (proxy.isSupported) {
                return (int) proxy.result;
            }
        }
        // Position in milliseconds, or 0 without a peer.
        if (mPlayer != null){
            return mPlayer.JNI_getPlayPositionMs();
        }
        return 0;
    }

    public void enableLyricSync(boolean enable) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(enable, this, 582758343594035L).isSupported) {
            return;
        }
        // The flag is forwarded as is; the Java side keeps no copy of it.
        if (mPlayer != null){
            mPlayer.JNI_enableLyricSync(enable);
        }
    }

    /**
     * 返回播放数据缓存时长
     */
    public int[] getCacheDataDuration() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 582792703332915L);
            if (proxy.isSupported) {
                return (int[]) proxy.result;
            }
        }
        // Returns null without a peer, so callers that index into the array must check for null
        // first.
        if (mPlayer != null){
            return mPlayer.JNI_getCacheDataDuration();
        }
        return null;
    }

    /**
     * 设置 CDN 阻塞标记
     */
    public void setCDNBlockFlag(int reconnectCount) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(reconnectCount, this, 582839947973686L).isSupported) {
            return;
        }
        // reconnectCount is forwarded unchanged as the block flag value.
        if (mPlayer != null) {
            mPlayer.JNI_setCDNBlockFlag(reconnectCount);
        }
    }
    /**
     * 是否开启播放音频时解码后的 pcm 数据回调
     * void audioDataCallback(byte[] buf, AudioParam audioInfo);
     */
    public void usePlayAudioDataCallback(boolean isPlayAudioDataCallback) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(isPlayAudioDataCallback, this, 582771228495926L).isSupported) {
            return;
        }
        // Only toggles delivery on the native side; the Java side stores no listener here.
        if (mPlayer != null) {
            mPlayer.JNI_usePlayAudioDataCallback(isPlayAudioDataCallback);
        }
    }
    public void getAudioDataFormat(AudioParam audioParam) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(audioParam, this, 582766933528629L).isSupported) {
            return;
        }
        // audioParam is handed to native as an out-parameter; without a peer it comes back
        // unchanged.
        if (mPlayer != null) {
            mPlayer.JNI_getAudioDataFormat(audioParam);
        }
    }

    public void addExtractFilter(HWGLRenderExtractFilter filter) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(filter, this, 582844242940983L).isSupported) {
            return;
        }
        // The filter object is passed to native; removeExtractFilter takes the same object back
        // out.
        if (mPlayer != null) {
            mPlayer.JNI_addExtractFilter(filter);
        }
    }

    public void removeExtractFilter(HWGLRenderExtractFilter filter) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(filter, this, 582848537908784L).isSupported) {
            return;
        }
        if (mPlayer != null) {
            mPlayer.JNI_removeExtractFilter(filter);
        }

    }

    /** 输入视频时间戳延迟配置 */
    public void setTimeDelayRange(int minValue, int maxValue, int defaultValue) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(minValue, maxValue, defaultValue, this, 582749753659441L).isSupported) {
            return;
        }
        // The three values reach native as given; Java does not check that minValue, defaultValue
        // and maxValue are in order.
        if (mPlayer != null) {
            mPlayer.JNI_setTimeDelayRange(minValue, maxValue, defaultValue);
        }
    }





    // Quic 通道有关属性；
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////

    /** 添加预加载地址信息 */
    public static void addPreloadInfo(PreloadInfo[] preInfo){
        // Static, so the proxy hook gets null as the instance.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(preInfo, null, 582663854311989L).isSupported) {
            return;
        }
        // Loads the library itself, so preload entries can be added before any FxLivePlayer
        // exists.
        if (FxLibraryLoader.loadLibrary()) {
            FxLivePlayerJNI.JNI_addPreloadInfo(preInfo);
        }
    }

    /** 清除预加载地址信息 */
    public static void removePreloadInfo(int videoType) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(videoType, null, 582668149279286L).isSupported) {
            return;
        }
        // Entries are removed by videoType; nothing is checked on the Java side.
        if (FxLibraryLoader.loadLibrary()) {
            FxLivePlayerJNI.JNI_removePreloadInfo(videoType);
        }
    }

    /** 清除预加载信息 */
    public static void cleanPreloadInfo(int videoType) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(videoType, null, 582659559344692L).isSupported) {
            return;
        }
        // Same loading guard as the other preload helpers, keyed by videoType.
        if (FxLibraryLoader.loadLibrary()) {
            FxLivePlayerJNI.JNI_cleanPreloadInfo(videoType);
        }
    }

    public static boolean wnsHttpDnsInit(String appId, String[] bizID, int bizIDNum) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy3Arg(appId, bizID, bizIDNum, null, 582676739214384L);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
        }
        // Calls native with no FxLibraryLoader.loadLibrary() guard, so the library must already be
        // loaded, for example by a constructor or another static helper.
        return FxLivePlayerJNI.JNI_wnsHttpDnsInit(appId, bizID, bizIDNum);
    }
    public static void quicEngineInit(String[] bizID) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(bizID, null, 582650969410098L).isSupported) {
            return;
        }
        if (FxLibraryLoader.loadLibrary()) {
            // Loads the library on demand before passing the bizID array to native.
            FxLivePlayerJNI.JNI_quicEngineInit(bizID);
        }
    }

    public static boolean initArtcLibrary(String soPath) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(soPath, null, 582646674442801L);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
        }
        // Like wnsHttpDnsInit, this has no library-load guard; soPath is passed through unchanged.
        return FxLivePlayerJNI.JNI_initArtcLibrary(soPath);
    }

    public static int quicLinkTest(String config) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(config, null, 582655264377395L);
            if (proxy.isSupported) {
                return (int) proxy.result;
            }
        }
        if (FxLibraryLoader.loadLibrary()) {
            return FxLivePlayerJNI.JNI_quicLinkTest(config);
        }
        // -1 is returned when the library could not be loaded.
        return -1;
    }

    public void setPlaySpeedParam(double AudioSpeed, double VideoSpeed, int play_level, int back_level, boolean detach, boolean quic_speed, int stream_delay) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy7Arg(AudioSpeed, VideoSpeed, play_level, back_level, detach, quic_speed, stream_delay, this, 582741163724343L).isSupported) {
            return;
        }
        // All seven tuning values go to native as given; Java applies no limits.
        if (mPlayer != null) {
            mPlayer.JNI_setPlaySpeedParam(AudioSpeed, VideoSpeed, play_level, back_level, detach, quic_speed, stream_delay);
        }
    }

    public void setPlaySpeedParam(double AudioSpeed, double VideoSpeed, int play_level, int back_level, boolean detach) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy5Arg(AudioSpeed, VideoSpeed, play_level, back_level, detach, this, 582745458692144L).isSupported) {
            return;
        }
        // Fills in the two extra arguments with quic_speed false and stream_delay 6. For example,
        // (1.0, 1.0, 2, 3, true) becomes (1.0, 1.0, 2, 3, true, false, 6). Because the call goes
        // through the seven-argument overload, its proxy check also runs.
        setPlaySpeedParam(AudioSpeed, VideoSpeed, play_level, back_level, detach, false, 6);
    }

    public float getRenderWidthPercent() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 582857127843378L);
            if (proxy.isSupported) {
                return (float) proxy.result;
            }
        }
        if (mPlayer != null) {
            return mPlayer.JNI_getRenderWidthPercent();
        }
        // 0 is returned without a peer.
        return 0;
    }

    /** 延迟队列生效; */
    public void createDetachCache(LiveParam param)
    {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(param, this, 582822768104498L).isSupported) {
            return;
        }
        if(mPlayer!=null)
        {
            // Builds the native delay queue from the given LiveParam; closeDetachCache turns it
            // off again.
            mPlayer.JNI_createDetachCache(param);
        }
    }

    /** 延迟队列关闭; */
    public void closeDetachCache() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 582827063071795L).isSupported) {
            return;
        }
        if (mPlayer != null) {
            mPlayer.JNI_closeDetachCache();
        }
    }

    /**
     * 添加预拉流
     */
    public void addPreSource(LiveParam param){
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(param, this, 582814178169904L).isSupported) {
            return;
        }
        if (mPlayer!= null) {
            // Hands a second LiveParam to native as a pre-pull source, separate from
            // setDataSource; closePreSource ends it.
            mPlayer.JNI_addPreSource(param);
        }
    }

    public void closePreSource()
    {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 582818473137201L).isSupported) {
            return;
        }
        if (mPlayer != null) {
            mPlayer.JNI_closePreSource();
        }
    }

    public boolean isStreamConnecting() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 582809883202103L);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
        }
        if (mPlayer != null) {
            // false without a peer, the same as a stream that is not connecting.
            return mPlayer.JNI_isStreamConnecting();
        }
        return false;
    }

    public void setCloseDoorProgress(float progress) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(progress, this, 582861422810675L).isSupported) {
            return;
        }
        // Unlike most methods here, this does not check mPlayer; it passes this player and the
        // progress value to playEffectManager.
        playEffectManager.setCloseDoorEffect(this,progress);
    }

    public void removeCloseDoorEffect() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 582865717777972L).isSupported) {
            return;
        }
        // Closes the door effect on this player but leaves the manager usable, unlike release(),
        // which also releases it.
        playEffectManager.closeDoorEffect(this);
    }

}
