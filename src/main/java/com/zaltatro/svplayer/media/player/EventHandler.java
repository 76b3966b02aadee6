/*
 * Delivers player events to registered listeners on the thread of the looper given at
 * construction. Producers post Messages whose what selects the event, whose arg1 and arg2 carry
 * two ints, and whose obj, when set, must be a SourceInfo. handleMessage decodes each message and
 * calls the matching private dispatch method. Each dispatch method first offers the call to
 * SwordProxy, then fires the listener only if both the listener and the weakly held player are
 * present. The setters store listeners for later dispatch; the buffering and pause dispatchers are
 * public and run directly on whatever thread calls them.
 */
package com.zaltatro.svplayer.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zaltatro.svplayer.IVideoPlayer;
import com.zaltatro.svplayer.api.IPlayerCallback;
import com.zaltatro.svplayer.api.ISwapDecoderListener;
import com.zaltatro.svplayer.log.PlayerLog;
import com.zaltatro.svplayer.media.common.SourceInfo;
import com.zaltatro.svplayer.media.player.listener.FrameDemuxStartListener;
import com.zaltatro.svplayer.media.player.listener.OnPlayerReadyListener;
import com.zaltatro.svplayer.media.player.listener.OnUnCompleteCacheEofListener;
import com.zaltatro.svplayer.media.player.listener.OnVideoSizeChangedListener;
import com.zaltatro.svplayer.media.player.listener.RenderStartListener;
import com.zaltatro.svplayer.media.player.listener.RenderUpdateListener;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;

/**
 * 事件处理器，将收到的消息转发至上层
 *
 */
public class EventHandler extends Handler {
    /**
     * Log tag used by handleMessage for its error and frame logs.
     */
    public static final String TAG = "k";

    /**准备就绪监听器*/
    private IVideoPlayer.OnPreparedListener2 preparedListener = null;
    /**播放完成监听器*/
    private IVideoPlayer.OnCompletionListener2 completionListener = null;
    /**下载未完成监听器*/
    private OnUnCompleteCacheEofListener uncompleteCacheEofListener = null;
    /**暂停监听器*/
    private OnPlayerReadyListener pauseListener = null;
    /**seek完成监听器*/
    private IVideoPlayer.OnSeekCompleteListener2 seekCompleteListener = null;
    /**错误监听器*/
    private IVideoPlayer.OnErrorListener2 errorListener = null;
    /**buffer监听器*/
    private IVideoPlayer.OnBufferingUpdateListener bufferingListener = null;
    /**播放信息监听器*/
    private IVideoPlayer.OnInfoListener2 infoListener = null;
    /**分辨率发生变更监听器*/
    private OnVideoSizeChangedListener videoSizeListener = null;
    /**渲染开始监听器*/
    private RenderStartListener renderStartListener = null;
    /**渲染更新监听器*/
    private RenderUpdateListener renderUpdateListener = null;
    /**播放停止监听器*/
    private IVideoPlayer.OnStoppedListener stoppedListener = null;
    /**解码器切换监听器*/
    private ISwapDecoderListener swapDecoderListener = null;
    /**解复用监听器*/
    private FrameDemuxStartListener frameDemuxStartListener = null;
    /**播放器回调*/
    private IPlayerCallback playerCallback = null;
    /**
     * Held weakly so this handler and its queued messages do not keep the player alive; every
     * dispatch re-reads it and drops the event once the player has been collected.
     */
    private WeakReference<IVideoPlayer> playerRef;

    /**
     * 初始化事件处理器
     * @param player 播放器实例
     * @param looper 事件处理线程的looper
     */
    public EventHandler(IVideoPlayer player, Looper looper) {
        // Binding to the given looper makes handleMessage, and so every message-driven listener
        // call, run on that looper's thread.
        super(looper);
        playerRef = new WeakReference<>(player);
    }

    /**
     * 播放完成
     * @param sourceInfo 资源描述
     */
    private void dispatchCompletion(SourceInfo sourceInfo) {
         // When SwordSwitches.switches6 is set and SwordProxy reports the call as supported, the
         // empty statement skips the normal body entirely; the same guard opens the methods below
         // and, in the value-returning ones, returns the proxy's result instead.
         if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(sourceInfo, this, 591339688379441L).isSupported) ;
        else if (completionListener != null) {
            // Fetched on every call because the referent can be cleared at any time; a null result
            // means the player is gone and the event is silently dropped.
            IVideoPlayer iVideoPlayer = (IVideoPlayer) playerRef.get();
            if (iVideoPlayer != null) {
                // Reached from message 3.
                completionListener.onCompletion(iVideoPlayer, sourceInfo);
            }
        }
    }

    /**准备就绪*/
    private void dispatchPrepared() {
         if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 591331098444343L).isSupported) ;
        else if (preparedListener != null) {
            IVideoPlayer iVideoPlayer = (IVideoPlayer) playerRef.get();
            if (iVideoPlayer != null) {
                // Reached from message 210; the callback receives only the player, with no
                // SourceInfo.
                preparedListener.onPrepared(iVideoPlayer);
            }
        }
    }

    /**暂停播放*/
    public void dispatchPause() {
         // Public and also reached from message 220; a direct call runs the listener on the
         // caller's thread rather than the looper's.
         if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 591326803477046L).isSupported) ;
        else if (pauseListener != null) {
            IVideoPlayer iVideoPlayer = (IVideoPlayer) playerRef.get();
            if (iVideoPlayer != null) {
                // The pause event is delivered through OnPlayerReadyListener.onPlayerReady.
                pauseListener.onPlayerReady(iVideoPlayer);
            }
        }
    }

    /**seek完成*/
    private void dispatchSeekComplete(SourceInfo sourceInfo) {
         if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(sourceInfo, this, 591335393412144L).isSupported) ;
        else if (seekCompleteListener != null) {
            IVideoPlayer iVideoPlayer = (IVideoPlayer) playerRef.get();
            if (iVideoPlayer != null) {
                // Reached from message 221; sourceInfo comes from msg.obj and may be null.
                seekCompleteListener.onSeekComplete(iVideoPlayer, sourceInfo);
            }
        }
    }

    /**
     * 错误上报
     * @param sourceInfo 资源描述
     * @param int1 任意参数
     * @param int2 任意参数
     */
    private void dispatchError(SourceInfo sourceInfo, int int1, int int2) {
         if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(sourceInfo, int1, int2, this, 591352573281332L).isSupported) ;
        else if (errorListener != null) {
            IVideoPlayer iVideoPlayer = (IVideoPlayer) playerRef.get();
            if (iVideoPlayer != null) {
                // int1 and int2 are arg1 and arg2 of message 5, passed through unchanged after
                // handleMessage has already logged them.
                errorListener.onError(iVideoPlayer, sourceInfo, int1, int2);
            }
        }
    }

    /**
     * 上报缓存没有播完
     * @param sourceInfo 资源描述
     */
    private void dispatchUnCompleteCacheEof(SourceInfo sourceInfo) {
         if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(sourceInfo, this, 591343983346738L).isSupported) ;
        else if (uncompleteCacheEofListener != null) {
            IVideoPlayer iVideoPlayer = (IVideoPlayer) playerRef.get();
            if (iVideoPlayer != null) {
                // Reached from message 224.
                uncompleteCacheEofListener.onUnCompleteCacheEof(iVideoPlayer, sourceInfo);
            }
        }
    }

    /**
     * 上报视频分辨率变化
     * @param width 宽
     * @param height 高
     */
    private void dispatchVideoSizeChanged(int width, int height) {
         if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(width, height, this, 591348278314035L).isSupported) ;
        else if (videoSizeListener != null) {
            IVideoPlayer iVideoPlayer = (IVideoPlayer) playerRef.get();
            if (iVideoPlayer != null) {
                // Width and height arrive as arg1 and arg2 of message 222; no SourceInfo is
                // passed, so listeners get only the player and the two ints.
                videoSizeListener.onVideoSizeChanged(iVideoPlayer, width, height);
            }
        }
    }

    /**
     * 上报信息
     * @param sourceInfo 资源描述
     * @param int1 任意参数
     * @param int2 任意参数
     */
    private void dispatchInfo(SourceInfo sourceInfo, int int1, int int2) {
         if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(sourceInfo, int1, int2, this, 591361163215926L).isSupported) ;
        else if (infoListener != null) {
            IVideoPlayer iVideoPlayer = (IVideoPlayer) playerRef.get();
            if (iVideoPlayer != null) {
                // Message 6 ends here with arg1 and arg2 unchanged; unlike errors, it is not
                // logged first.
                infoListener.onInfo(iVideoPlayer, sourceInfo, int1, int2);
            }
        }
    }

    /**
     * 设置信息监听器
     * @param listener 信息监听器
     */
    public void setInfoListener(IVideoPlayer.OnInfoListener2 listener) {
         if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(listener, this, 591386933020212L).isSupported) ;
        else {
            // Replaces any earlier listener; passing null unregisters it, since dispatchInfo
            // checks for null before calling.
            infoListener = listener;
        }
    }

    /**
     * 设置错误监听器
     * @param listener 错误监听器
     */
    public void setErrorListener(IVideoPlayer.OnErrorListener2 listener) {
         if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(listener, this, 591391227987509L).isSupported) ;
        else {
            errorListener = listener;
        }
    }

    /**
     * 设置停止监听器
     * @param listener 停止监听器
     */
    public void setStoppedListener(IVideoPlayer.OnStoppedListener listener) {
         if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(listener, this, 591395522954806L).isSupported) ;
        else {
            // Read by dispatchStopped for message 223.
            stoppedListener = listener;
        }
    }

    /**
     * 设置swap监听
     * @param listener 监听
     */
    public void setSwapDecoderListener(ISwapDecoderListener listener) {
         if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(listener, this, 591399817922103L).isSupported) ;
        else {
            swapDecoderListener = listener;
        }
    }

    /**
     * 设置渲染开始的监听
     * @param listener 监听
     */
    public void setRenderStartListener(RenderStartListener listener) {
         if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(listener, this, 591404112889904L).isSupported) ;
        else {
            // Read by dispatchRenderStart for message 10.
            renderStartListener = listener;
        }
    }

    /**
     * 设置渲染更新的监听
     * @param listener 监听
     */
    public void setRenderUpdateListener(RenderUpdateListener listener) {
         if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(listener, this, 591408407857201L).isSupported) ;
        else {
            // Read by dispatchRenderUpdate for message 9 and returned by getRenderUpdateListener.
            renderUpdateListener = listener;
        }
    }

    /**
     * 监听暂停完成
     * @param listener 监听
     */
    public void setPauseListener(OnPlayerReadyListener listener) {
         if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(listener, this, 591425587726389L).isSupported) ;
        else {
            // Read by dispatchPause, whether it is reached through message 220 or called directly.
            pauseListener = listener;
        }
    }

    /**
     * 设置解复用监听
     * @param listener 监听
     */
    public void setFrameDemuxStartListener(FrameDemuxStartListener listener) {
         if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(listener, this, 591412702824498L).isSupported) ;
        else {
            // Read by dispatchFrameDemuxStart for message 11.
            frameDemuxStartListener = listener;
        }
    }

    /**
     * 监听分辨率变更
     * @param listener 监听
     */
    public void setVideoSizeListener(OnVideoSizeChangedListener listener) {
         if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(listener, this, 591416997791795L).isSupported) ;
        else {
            // Read by dispatchVideoSizeChanged for message 222.
            videoSizeListener = listener;
        }
    }

    /**
     * 设置seek完成监听
     * @param listener 监听
     */
    public void setSeekCompleteListener(IVideoPlayer.OnSeekCompleteListener2 listener) {
         if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(listener, this, 591421292759092L).isSupported) ;
        else {
            // Read by dispatchSeekComplete for message 221.
            seekCompleteListener = listener;
        }
    }

    /**
     * 设置未完成接收所有资源的监听
     * @param listener 监听
     */
    public void setUncompleteCacheEofListener(OnUnCompleteCacheEofListener listener) {
         if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(listener, this, 591434177660983L).isSupported) ;
        else {
            // Read by dispatchUnCompleteCacheEof for message 224.
            uncompleteCacheEofListener = listener;
        }
    }

    /**
     * 设置准备完成的监听
     * @param listener 监听
     */
    public void setPreparedListener(IVideoPlayer.OnPreparedListener2 listener) {
         if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(listener, this, 591438472628784L).isSupported) ;
        else {
            // Read by dispatchPrepared for message 210.
            preparedListener = listener;
        }
    }

    /**
     * 设置缓冲的监听
     * @param listener 监听
     */
    public void setBufferingListener(IVideoPlayer.OnBufferingUpdateListener listener) {
         if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(listener, this, 591442767596081L).isSupported) ;
        else {
            // Read by both buffering dispatchers, which are called directly rather than through
            // handleMessage.
            bufferingListener = listener;
        }
    }

    /**
     * 设置播放完成的监听
     * @param listener 监听
     */
    public void setCompletionListener(IVideoPlayer.OnCompletionListener2 listener) {
         if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(listener, this, 591429882693686L).isSupported) ;
        else {
            // Read by dispatchCompletion for message 3.
            completionListener = listener;
        }
    }

    /**
     * 停止上报
     * @param sourceInfo 资源描述
     */
    private void dispatchStopped(SourceInfo sourceInfo) {
         if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(sourceInfo, this, 591356868248629L).isSupported) ;
        else if (stoppedListener != null) {
            IVideoPlayer iVideoPlayer = (IVideoPlayer) playerRef.get();
            if (iVideoPlayer != null) {
                // Reached from message 223.
                stoppedListener.onStopped(iVideoPlayer, sourceInfo);
            }
        }
    }

    /**
     * 通知渲染开始
     * @param sourceInfo 资源描述
     */
    private void dispatchRenderStart(SourceInfo sourceInfo) {
         if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(sourceInfo, this, 591365458183223L).isSupported) ;
        else if (renderStartListener != null) {
            IVideoPlayer iVideoPlayer = (IVideoPlayer) playerRef.get();
            if (iVideoPlayer != null) {
                renderStartListener.onRenderStart(iVideoPlayer, sourceInfo);
            }
        }
    }

    /**
     * 通知渲染更新
     * @param sourceInfo 资源描述
     */
    private void dispatchRenderUpdate(SourceInfo sourceInfo) {
         if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(sourceInfo, this, 591369753151024L).isSupported) ;
        else if (renderUpdateListener != null) {
            IVideoPlayer iVideoPlayer = (IVideoPlayer) playerRef.get();
            if (iVideoPlayer != null) {
                // Reached from message 9.
                renderUpdateListener.OnRenderUpdate(iVideoPlayer, sourceInfo);
            }
        }
    }

    /**
     * 通知解复用开始
     * @param sourceInfo 资源描述
     */
    private void dispatchFrameDemuxStart(SourceInfo sourceInfo) {
         if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(sourceInfo, this, 591374048118321L).isSupported) ;
        else if (frameDemuxStartListener != null) {
            IVideoPlayer iVideoPlayer = (IVideoPlayer) playerRef.get();
            if (iVideoPlayer != null) {
                // Reached from message 11.
                frameDemuxStartListener.onFrameDemuxStart(iVideoPlayer, sourceInfo);
            }
        }
    }

    /**
     * 获取RenderUpdateListener
     * @return 若未被设置为null
     */
    public RenderUpdateListener getRenderUpdateListener() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 591447062563378L);
            if (proxyResult.isSupported) {
                return (RenderUpdateListener) proxyResult.result;
            }
        }
        // Null when no listener has been set or null was set last.
        return renderUpdateListener;
    }

    /**
     * 缓冲开始
     * @param sourceInfo 资源描述
     * @param preloadTime 缓冲时间
     * @param downloadSpeedBps 下载速率
     */
    public void dispatchBufferingStart(SourceInfo sourceInfo, int preloadTime, int downloadSpeedBps) {
         if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(sourceInfo, preloadTime, downloadSpeedBps, this, 591378343085618L).isSupported) ;
        else {
            // Copied to a local so the null check and the call use a single reference even if
            // setBufferingListener runs on another thread in between.
            IVideoPlayer.OnBufferingUpdateListener listener = bufferingListener;
            if (listener != null) {
                IVideoPlayer iVideoPlayer = (IVideoPlayer) playerRef.get();
                // Re-reading the field skips the callback when the listener was cleared after the
                // local copy was taken; listener itself is already known to be non-null here.
                if (iVideoPlayer != null && listener != null && bufferingListener != null) {
                    listener.onBufferingStart(iVideoPlayer, sourceInfo, preloadTime, downloadSpeedBps);
                }
            }
        }
    }

    /**
     * 缓冲结束
     * @param sourceInfo 资源描述
     * @param downloadSpeedBps 下载速率
     */
    public void dispatchBufferingEnd(SourceInfo sourceInfo, int downloadSpeedBps) {
         if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(sourceInfo, downloadSpeedBps, this, 591382638052915L).isSupported) ;
        else {
            // Same local-copy pattern as dispatchBufferingStart; the end event carries only the
            // download speed, with no preload time.
            IVideoPlayer.OnBufferingUpdateListener listener = bufferingListener;
            if (listener != null) {
                IVideoPlayer iVideoPlayer = (IVideoPlayer) playerRef.get();
                if (iVideoPlayer != null && listener != null && bufferingListener != null) {
                    listener.onBufferingEnd(iVideoPlayer, sourceInfo, downloadSpeedBps);
                }
            }
        }
    }

    /**
     * 消息分发
     * @param msg 消息
     */
    @Override
    public void handleMessage(Message msg) {
        // Not routed through SwordProxy. The player is checked once up front, so even log-only
        // messages are dropped with an error log once the player is gone.
        IVideoPlayer iVideoPlayer = (IVideoPlayer) playerRef.get();
        if (iVideoPlayer == null) {
            PlayerLog.e(TAG, (new StringBuilder()).append("videoplayer is null,what:").append(msg.what).append("arg1:").append(msg.arg1).append(",arg2:").append(msg.arg2).toString());
            return;
        }
        SourceInfo sourceInfo = null;
        // msg.obj is cast without a type check, so anyone posting a non-null obj must pass a
        // SourceInfo or this throws ClassCastException; a null obj leaves sourceInfo null for the
        // listeners.
        if (msg.obj != null) {
            sourceInfo = (SourceInfo) msg.obj;
        }
        // Unknown what values fall to default and are ignored; case order has no effect because
        // every case ends in break.
        switch (msg.what) {
        default:
            break;

        case 9:
            dispatchRenderUpdate(sourceInfo);
            break;

        case 5:
            // Both codes are logged before dispatch, so errors appear in the log even when no
            // error listener is set.
            PlayerLog.e(TAG, (new StringBuilder()).append("Error (").append(msg.arg1).append(",").append(msg.arg2).append(")").toString());
            dispatchError(sourceInfo, msg.arg1, msg.arg2);
            break;

        case 210:
            dispatchPrepared();
            break;

        case 6:
            dispatchInfo(sourceInfo, msg.arg1, msg.arg2);
            break;

        case 7:
            // Messages 7 and 8 only log, with arg1 as a drop or wait-frame count and arg2 as a
            // wait in milliseconds per the log labels; no listener is called.
            PlayerLog.e(TAG, (new StringBuilder()).append("MEDIA_INFO_FRAME  mDropCount: ").append(msg.arg1).append(" waitingTime ms:").append(msg.arg2).toString());
            break;

        case 8:
            PlayerLog.i(TAG, (new StringBuilder()).append("MEDIA_INFO_FRAME  mWaitFrameCount: ").append(msg.arg1).append(" waitingTime ms:").append(msg.arg2).toString());
            break;

        case 222:
            dispatchVideoSizeChanged(msg.arg1, msg.arg2);
            break;

        case 224:
            dispatchUnCompleteCacheEof(sourceInfo);
            break;

        case 221:
            dispatchSeekComplete(sourceInfo);
            break;

        case 220:
            dispatchPause();
            break;

        case 10:
            dispatchRenderStart(sourceInfo);
            break;

        case 11:
            dispatchFrameDemuxStart(sourceInfo);
            break;

        case 223:
            dispatchStopped(sourceInfo);
            break;

        case 3:
            dispatchCompletion(sourceInfo);
            break;
        }
    }


}
