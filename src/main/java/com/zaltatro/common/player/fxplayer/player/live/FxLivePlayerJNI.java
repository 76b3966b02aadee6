package com.zaltatro.common.player.fxplayer.player.live;

import android.util.Log;
import android.view.Surface;

import com.zaltatro.common.player.fxplayer.FxLibraryLoader;
import com.zaltatro.common.player.fxplayer.PlayerMsgCallback;
import com.zaltatro.common.player.fxplayer.SdkManager;
import com.zaltatro.common.player.fxplayer.hardware.HWGLRenderExtractFilter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 播放器JNI接口
 */
public class FxLivePlayerJNI {

    public interface LogCallback
    {
        void onLogCallback(int level, byte[] tag, byte[] data);
    }

    private static LogCallback mLogCallback = null;

    //播放器JNI对象
    @SuppressWarnings("unused")
    private long mNativeContext;
    //播放器消息回调
    private PlayerMsgCallback mMsgCallback;

    /**
     * 设置日志回调
     *
     * @param callback 回调对象
     */
    public static void setLogCallback(LogCallback callback) {
        // When the switch table is present and the proxy reports the call as handled, the method
        // returns before storing the callback, so the previous callback stays in place.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(callback, null, 582878602679863L).isSupported) {
            return;
        }
        // The callback is static, so one callback receives native log output for every player
        // instance. Passing null stops forwarding.
        mLogCallback = callback;
    }


    /**
     * 构造函数
     *
     * @param msgCallback 消息回调接收类
     */
    public FxLivePlayerJNI(PlayerMsgCallback msgCallback) {

        // The message callback is stored before the native object is built, so a callback raised
        // during construction can already reach it.
        mMsgCallback = msgCallback;
        // JNI_construct runs only if the native library loaded. Otherwise no native object is
        // created, and the native methods below have no context to act on.
        if (FxLibraryLoader.loadLibrary()) {
            // The boolean result is ignored, so a failed native construction still leaves a usable
            // Java object.
            JNI_construct();
        }
    }

    /**
     * JNI函数,用于初始化JNI对象
     *
     * @return true-初始化成功 false-初始化失败
     */
    public native boolean JNI_construct();

    /**
     * Log回调函数，自动由JNI回调调用
     *
     * @param level 日志级别
     * @param tag   日志TAG
     * @param data  具体内容
     */
    @SuppressWarnings("unused")
    private static void LogCallback(int level, byte[] tag, byte[] data) {
        // Native code invokes this static method by name and signature. Renaming it or changing
        // its parameters breaks the native lookup.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(level, tag, data, null, 582882897647664L).isSupported) {
            return;
        }

        // In debug builds the log line goes only to logcat and is never forwarded to mLogCallback.
        // Outside debug it is forwarded only when a callback is set; otherwise it is dropped.
        if(SdkManager.isDebug()) {
            // The tag bytes are unused here. The data bytes are decoded with the platform default
            // charset.
            Log.i("FxPlayer/JNI", new String(data));
        }else if (mLogCallback != null) {
            mLogCallback.onLogCallback(level, tag, data);
        }
    }

    /**
     * 播放器消息回调函数，自动由JNI回调调用
     *
     * @param nMsgType 消息类型
     * @param nArg1    参数1
     * @param nArg2    参数2
     * @param objUser  用户数据
     */
    @SuppressWarnings("unused")
    private void MsgCallback(final int nMsgType, final int nArg1, final int nArg2, byte[] objUser) {
        // Native code calls this instance method by name, so its name and signature must stay
        // unchanged.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy4Arg(nMsgType, nArg1, nArg2, objUser, this, 582887192614961L).isSupported) {
            return;
        }

        // A null callback silently discards player messages.
        if (mMsgCallback != null) {
            mMsgCallback.onPlayerMsgCallback(nMsgType, nArg1, nArg2, objUser);
        }
    }

    /**
     * JNI接口，设置数据源
     *
     * @param pLiveSource 数据源地址
     */
    public native void JNI_setDataSource(Object pLiveSource);

    /**
     * JNI接口，设置画面绘制模式
     *
     * @param bLandscape 绘制模式
     */
    public native void JNI_setDrawMode(int bLandscape);

    /**
     * JNI接口，初始化Surface, Surface创建时调用
     *
     * @param surface Surface
     * @param width   画面宽
     * @param height  画面高
     * @return true-成功 false-失败
     */
    public native boolean JNI_initNewRender(Surface surface, int width, int height);

    /**
     * Pairs with JNI_initNewRender and drops the render that was set up for a surface.
     */
    public native void JNI_releaseNewRender();

    /**
     * JNI接口，CDN加速
     *
     * @param flag 0 不启动中心调度 1 启动中心调度
     */
    public native void JNI_setCDNBlockFlag(int flag);

    /**
     * JNI接口，启动拉流
     */
    public native void JNI_startPlay();

    /**
     * JNI接口，停止拉流
     */
    public native void JNI_stopPlay();

    /**
     * JNI接口，设置静音
     *
     * @param bMute 是否静音
     */
    public native void JNI_setMute(boolean bMute);

    /**
     * JNI接口，设置播放声音
     *
     * @param fVolume 播放声音 0~1
     */
    public native void JNI_setPlayVolume(float fVolume);

    /**
     * JNI接口，获取播放状态
     *
     * @return 播放状态 0-未启动 1-准备处理中 2-准备完成 3-正在播放中 4-停止
     */
    public native int JNI_getPlayStatus();

    /**
     * JNI接口，发送交互消息
     *
     * @param command 交互消息类型
     */
    public native void JNI_sendCommand(int command);

    /**
     * JNI接口,设置时延组件范围
     *
     * @param maxDelayTime       最大延时区间大小 ms
     * @param defaultRenderDelay 默认延时区间大小 ms
     * @param minRenderDelay     最小延时区间大小 ms
     */
    public native void JNI_setTimeDelayRange(int maxDelayTime, int defaultRenderDelay, int minRenderDelay);

    /**
     * JNI接口，获取拉流流量大小(KB/S)
     *
     * @return 返回拉流流量大小(KB/S)
     */
    public native int JNI_getPullStreamNetSpeed();

    /**
     * JNI接口，获取缓存时长(ms)
     *
     * @return 缓存时长数组
     */
    public native int[] JNI_getCacheDataDuration();

    /**
     * JNI接口，数据统计
     */
    public native void JNI_dataCollect();

    /**
     * JNI接口，设置数据统计事件
     *
     * @param event 事件类型
     */
    public native void JNI_setDataCollectEvent(int event);

    /**
     * JNI接口，获取视频高度
     *
     * @return 返回视频高度
     */
    public native int JNI_getVideoHeight();

    /**
     * JNI接口，获取视频宽度
     *
     * @return 返回视频宽度
     */
    public native int JNI_getVideoWidth();

    /**
     * JNI接口，获取视频宽度占比
     *
     * @return 视频宽度占比
     */
    public native float JNI_getRenderWidthPercent();

    /**
     * JNI接口，获取流的播放模式
     *
     * @return 播放模式
     */
    public native int JNI_getStreamPlayMode();

    /**
     * JNI接口，surface变化时调用
     *
     * @param surface 画图层
     * @param width   画面宽
     * @param height  画面高
     * @param bCreate 是否创建
     * @return true-成功 false-失败
     */
    public native boolean JNI_surfaceChange(Surface surface, int width, int height, boolean bCreate);

    /**
     * JNI接口，是否使用播放音频数据回调
     *
     * @param set true-使用 false-不使用
     */
    public native void JNI_usePlayAudioDataCallback(boolean set);

    /**
     * JNI接口，设置速度等参数
     *
     * @param fSpeed   播放速度
     * @param fPitch   音调
     * @param iChannel 通道数
     * @param iBits    位数
     * @param bWsola   是否使用WSOLA
     * @param bTempo   是否变速
     * @param use_mark 标记
     */
    public native void JNI_setPlaySpeedParam(double fSpeed, double fPitch, int iChannel, int iBits,
                                             boolean bWsola, boolean bTempo, int use_mark);

    /**
     * The audio-effect object is passed to native code as a plain Object, so its expected type is
     * fixed only on the native side.
     */
    public native void JNI_addAudioEffect(Object effect);

    public native void JNI_removeAudioEffect(Object effect);

    public native void JNI_openAudioEffect(long param);

    public native void JNI_closeAudioEffect();

    public native void JNI_addExtractFilter(HWGLRenderExtractFilter filter);

    public native void JNI_removeExtractFilter(HWGLRenderExtractFilter filter);

    public native boolean JNI_checkExtractSupport();

    public native void JNI_captureVideo();

    public native void JNI_closePreSource();

    public native void JNI_addPreSource(Object addParams);

    public native void JNI_createDetachCache(Object addParams);

    public native void JNI_closeDetachCache();

    public native String JNI_getMetaDataValue(String param);

    /**
     * This is static, so it sets the log level for native code without needing a player instance.
     */
    public native static void JNI_setLogLevel(int level);

    public native void JNI_enableLyricSync(boolean enable);
    public native boolean JNI_isStreamConnecting();

    public native void JNI_getVideoRenderInfo(Object param);

    public native void JNI_getAudioDataFormat(Object param);

    public native void JNI_getAudioRenderInfo(Object param);

    public native void JNI_disconnectSource(boolean reconnect);

    public native int JNI_getPlayPositionMs();

    public native void JNI_release();

    /**
     * The preload calls are static and keyed by index. They are not tied to any player instance.
     */
    public native static void JNI_addPreloadInfo(PreloadInfo[] args);

    public native static void JNI_removePreloadInfo(int index);

    public native static void JNI_cleanPreloadInfo(int index);

    public native static int JNI_quicLinkTest(String url);

    public native static boolean JNI_initArtcLibrary(String path);

    public native static boolean JNI_native_init(String path);

    public native static void JNI_quicEngineInit(String[] arrayList);

    public native static boolean JNI_wnsHttpDnsInit(String uidStr, String[] array, int channel);

}
