/*
 * Runs player commands on a dedicated HandlerThread at audio priority, holding the PlayerControl
 * only weakly. Callers on other threads use the send, post and cancel methods, which enqueue
 * Messages on a Handler created in start(); before start() that handler is null and each such call
 * is silently dropped. handleMessage runs on this thread and maps each what code to one
 * PlayerControl call. It calls reset() instead after a caught decoder exception or once
 * requestRelease has set releasing. Several senders first remove queued messages of the same code
 * so only the newest value is applied.
 */
package com.zaltatro.svplayer.media.player;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.zaltatro.svplayer.SVCrashUtils;
import com.zaltatro.svplayer.log.PlayerLog;
import com.zaltatro.svplayer.media.common.SourceInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * 播放线程
 *
 */
public class PlaybackThread extends HandlerThread implements Handler.Callback {
    /**弱引用的播放器实例*/
    WeakReference<PlayerControl> playerRef;
    /**
     * Also the thread name used by the single-argument constructor.
     */
    public static final String TAG = "j";
    /**用于消息分发的Handler*/
    private Handler handler = null;
    /**标识是否在释放资源*/
    private boolean releasing = false;
    /**崩溃日志前缀*/
    private String crashPrefix = "S";
    /**
     * @param playerControl 播放器实例
     * @param threadName 线程名称
     */
    public PlaybackThread(PlayerControl playerControl, String threadName) {
        // THREAD_PRIORITY_AUDIO gives this thread audio scheduling priority; crashPrefix "S" marks
        // crash reports from instances built here, while the other constructor uses "K".
        super(threadName, android.os.Process.THREAD_PRIORITY_AUDIO);
        playerRef = new WeakReference<>(playerControl);
        releasing = false;
        crashPrefix = "S";
    }

    /**
     * 发送开始播放的消息
     */
    public void sendStartMessage() {
         if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 591030450729521L).isSupported) ;
        else if (handler != null) {handler.sendEmptyMessage(1);}
    }

    /**
     * 发送暂停消息
     */
    public void sendPauseMessage() {
         if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 591034745696818L).isSupported) ;
        else if (handler != null) {
            // Pending 4 and 2 messages are removed first, so a burst of calls leaves a single
            // queued 2 and no 4 still waiting.
            handler.removeMessages(4);
            handler.removeMessages(2);
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * 设置数据源，删除原有的stop消息
     * @param sourceInfo 资源描述
     */
    public void sendSetSourceMessage(SourceInfo sourceInfo) {
         if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(sourceInfo, this, 591039040664115L).isSupported) ;
        else if (handler != null) {
            // Removes a queued stop (4) so it cannot run after the new source, and any earlier 10
            // carrying this same SourceInfo object, matched by reference, so that source is
            // applied once.
            handler.removeMessages(4);
            handler.removeMessages(10, sourceInfo);
            handler.obtainMessage(10, sourceInfo).sendToTarget();
        }
    }

    /**
     * 设置倍速
     * @param speed 倍速值
     */
    public void sendSpeedMessage(float speed) {
         if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(speed, this, 591060515501104L).isSupported) ;
        else if (handler != null) {
            // Only the latest speed stays queued; the float is boxed because Message.obj holds
            // objects, and handleMessage unboxes it.
            handler.removeMessages(13);
            handler.obtainMessage(13, Float.valueOf(speed)).sendToTarget();
        }
    }

    /**
     * 设置配置参数
     * @param playInfo 配置参数
     */
    public void sendPlayInfoMessage(PlayInfo playInfo) {
         if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(playInfo, this, 591043335631412L).isSupported) ;
        else if (handler != null) {
            // Not coalesced: each PlayInfo sent is applied in turn.
            handler.obtainMessage(11, playInfo).sendToTarget();
        }
    }

    /**
     * @param videoPlayerControl 播放器实例
     */
    public PlaybackThread(PlayerControl videoPlayerControl) {
        super(TAG, android.os.Process.THREAD_PRIORITY_AUDIO);
        playerRef = new WeakReference<>(videoPlayerControl);
        releasing = false;
        crashPrefix = "K";
    }

    /**
     * 是否有某种类型的消息
     * @param what 消息类型
     * @return true：有；false：无
     */
    public boolean hasPendingMessage(int what) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(what, this, 591081990337589L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        boolean ret = false;
        if (handler != null) {
            // False before start() has created the handler.
            ret = handler.hasMessages(what);
        }
        return ret;
    }

    /**
     * 发送seek到指定的时间
     * @param msec 目标时间
     */
    public void sendSeekMessage(long msec) {
         if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(msec, this, 591051925566006L).isSupported) ;
        else if (handler != null) {
            // Drops queued video-track (8) messages and older seeks, so only the newest target is
            // applied; msec is boxed as a Long for handleMessage.
            handler.removeMessages(8);
            handler.removeMessages(5);
            handler.obtainMessage(5, Long.valueOf(msec)).sendToTarget();
        }
    }

    /**
     * 设置音量
     * @param volume 音量
     */
    public void sendVolumeMessage(float volume) {
         if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(volume, this, 591056220533303L).isSupported) ;
        else if (handler != null) {
            // Same coalescing as sendSpeedMessage, so only the newest volume is applied.
            handler.removeMessages(12);
            handler.obtainMessage(12, Float.valueOf(volume)).sendToTarget();
        }
    }

    /**
     * 取消某种类型的消息
     * @param what 消息类型
     */
    public void cancelMessages(int what) {
         if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(what, this, 591069105435698L).isSupported) ;
        else if (handler != null) {
            handler.removeMessages(what);
        }
    }

    /**
     * 发送消息，并指定消息发送延迟
     * @param what 消息类型
     * @param delay 发送延迟
     */
    public void postDelayedMessage(int what, long delay) {
         if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(what, delay, this, 591077695370292L).isSupported) ;
        else if (handler != null) {
            // delay is in milliseconds, as Handler.sendEmptyMessageDelayed expects.
            handler.sendEmptyMessageDelayed(what, delay);
        }
    }

    /**
     * 发送开播的消息
     */
    public void sendPrepareMessage() {
         if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 591047630598709L).isSupported) ;
        else if (handler != null) {
            handler.removeMessages(8);
            handler.sendEmptyMessage(3);
        }
    }

    /**请求释放资源*/
    public void requestRelease() {
         if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 591064810468401L).isSupported) ;
        else {
            PlayerLog.i(TAG, "release set mReleasing is true");
            // Set before posting 6, and even when the handler is null; nothing in this class
            // clears it, so every later message of any code goes to reset().
            releasing = true;
            if (handler != null) {
                handler.sendEmptyMessage(6);
            }
        }
    }

    /**清除所有的消息*/
    public void clearMessages() {
         if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 591073400402995L).isSupported) ;
        else if (handler != null) {
            // A null token removes every queued message and callback of this handler.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 中止线程
     */
    public void stopThread() {
         if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 591086285304886L).isSupported) ;
        else {
            // quit() discards messages still queued, so commands sent but not yet handled never
            // run; interrupt() can make a blocking PlayerControl call throw the
            // InterruptedException caught in handleMessage.
            interrupt();
            quit();
        }
    }

    /**
     * 处理相应消息
     * @param msg 消息
     * @return true：已处理；false：未处理
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(msg, this, 591090580272183L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Returning false for a collected player lets Handler fall back to its own handleMessage,
        // which does nothing for this plain Handler.
        PlayerControl playerControl = (PlayerControl) playerRef.get();
        if (playerControl == null) {
            PlayerLog.e(TAG, (new StringBuilder()).append("videoplayer is null,what:").append(msg.what).append("arg1:").append(msg.arg1).append(",arg2:").append(msg.arg2).toString());
            return false;
        }
        PlayerLog.i(TAG, (new StringBuilder()).append("videoplayer ,what:").append(msg.what).append("arg1:").append(msg.arg1).append(",arg2:").append(msg.arg2).append(" mReleasing=").append(releasing).toString());
        try {
            // While releasing, the message's own command is skipped and reset() runs instead.
            if (releasing) {
                playerControl.reset();
                return true;
            }
            switch (msg.what) {
            case 14:
                playerControl.destroy();
                return true;

            case 10:
                playerControl.setSource((SourceInfo) msg.obj);
                return true;

            case 9:
                playerControl.setNextSource((SourceInfo) msg.obj);
                return true;

            case 1:
                playerControl.prepare();
                return true;

            case 3:
                playerControl.pause();
                return true;

            case 7:
                playerControl.resume();
                return true;

            case 4:
                playerControl.stop();
                return true;

            case 6:
                playerControl.reset();
                return true;

            case 2:
                playerControl.start();
                return true;

            case 8:
                // obj must be an Integer here; the casts below likewise expect Long, Float or
                // PlayInfo, matching what the send methods box.
                playerControl.setVideoTrack(((Integer) msg.obj).intValue());
                return true;

            case 5:
                playerControl.seekTo(((Long) msg.obj).longValue());
                return true;

            case 12:
                playerControl.setVolume(((Float) msg.obj).floatValue());
                return true;

            case 13:
                playerControl.setSpeed(((Float) msg.obj).floatValue());
                return true;

            case 11:
                playerControl.setPlayInfo((PlayInfo) msg.obj);
                return true;

            default:
                PlayerLog.i(TAG, "unknown/inva lid message");
                break;
            }
            // Only unknown codes reach this point.
            return false;
        }
        catch (InterruptedException ex) {
            PlayerLog.i(TAG, (new StringBuilder()).append("decoder interrupted").append(ex.toString()).toString());
            // A crash report is sent only when the player is not playing; otherwise the error is
            // only logged. The other two handlers use the same check.
            if (!playerControl.isPlaying())
            {
                SVCrashUtils.getInstance().sendCrashToBugTree(ex, (new StringBuilder()).append(crashPrefix).append("handle msg: decoder interrupted").toString());
            }
        }
        catch (IllegalStateException ex) {
            ex.printStackTrace();
            PlayerLog.e(TAG, (new StringBuilder()).append("decoder error, too many instances?").append(ex.getMessage()).toString());
            if (!playerControl.isPlaying())
            {
                SVCrashUtils.getInstance().sendCrashToBugTree(ex, (new StringBuilder()).append(crashPrefix).append("handle msg: decoder error, too many instances?").toString());
            }
        }
        catch (IOException ex) {
            PlayerLog.e(TAG, (new StringBuilder()).append("decoder error, codec can not be created").append(ex.getMessage()).toString());
            if (!playerControl.isPlaying())
            {
                SVCrashUtils.getInstance().sendCrashToBugTree(ex, (new StringBuilder()).append(crashPrefix).append("handle msg: decoder error, codec can not be created").toString());
            }
        }
        // Reached only after one of the three caught exceptions, since every successful case
        // returns first; any other exception from PlayerControl propagates out of the looper.
        try {
            playerControl.reset();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            PlayerLog.e(TAG, (new StringBuilder()).append("decoder error,releaseInternal fail,msg:").append(msg.what).append(":").append(ex.getMessage()).toString());
            StringBuilder crashDetail = new StringBuilder();
            crashDetail.append(" decoder error,releaseInternal fail ");
            crashDetail.append(msg.what);
            SVCrashUtils.getInstance().sendCrashToBugTree(ex, crashDetail.toString());
        }
        // Returns true so the failed message counts as handled.
        return true;
    }

    /**开始该线程*/
    @Override
    public synchronized void start() {
         if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 591026155762224L).isSupported) ;
        else {
            super.start();
            // getLooper() blocks until the new thread has prepared its looper, so the handler
            // exists once start() returns; synchronized keeps two start() calls from interleaving.
            handler = new Handler(getLooper(), this);
            PlayerLog.i(TAG, "PlaybackThread started");
        }
    }
}
