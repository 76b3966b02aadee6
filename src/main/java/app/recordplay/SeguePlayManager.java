/*
 * Singleton that connects the record player's service callbacks (player slot 3) to the current KTV
 * page. registerListeners installs info, error, completion, start-record, prepared and control
 * listeners through PlaybackServiceFacade. When a live page is held, each callback except the info
 * one removes any pending handler message with its own code and then posts a new one. This keeps
 * at most one of each message queued. The page is supplied separately through setFragment. The
 * static recordReady flag is set by info code 10 and cleared when recording starts.
 */
package app.recordplay;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.util.KtvLogUtil;
import com.zaltatro.ktv.framework.service.IPlayControlProtocolListener;
import com.zaltatro.ktv.framework.service.OnPlayerCompletionListener;
import com.zaltatro.ktv.framework.service.OnPlayerErrorListener;
import com.zaltatro.ktv.framework.service.OnPlayerInfoListener;
import com.zaltatro.ktv.framework.service.OnPlayerPreparedListener;
import com.zaltatro.ktv.framework.service.OnPlayerStartRecordListener;

import app.audio3.PlaybackServiceFacade;
import app.audio3.VolumeController;
import app.context2.AppState;
import java.lang.ref.WeakReference;

/**
 * 伴唱播放录音的管理类：
 * <p>
 * 录音的播放开始、播放完毕、播放出错的监听回调；开始录音、录音播放协议层的监听回调
 */
public class SeguePlayManager {
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance.
     */
    private volatile static SeguePlayManager instance = null;

    /**
     * Volatile so a write from one callback thread is seen by every other reader.
     */
    public static volatile boolean recordReady = false;

    private WeakReference<KtvBaseFragment> fragmentRef;

    private SeguePlayManager() {}

    /**
     * Returns null when no page was set or the page has already been garbage-collected.
     */
    private KtvBaseFragment getFragment() {
        return fragmentRef != null ? fragmentRef.get() : null;
    }

    /** The page the callbacks post to; held weakly, so a closed page is not kept. */
    public void setFragment(KtvBaseFragment fragment) {
        // Passing null drops the reference instead of wrapping null.
        fragmentRef = fragment != null ? new WeakReference<>(fragment) : null;
    }

    public static SeguePlayManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check, under the lock,
        // stops two threads from each creating one.
        if (instance == null) {
            synchronized (SeguePlayManager.class) {
                if (instance == null) {
                    instance = new SeguePlayManager();
                }
            }
        }
        return instance;
    }

    /**
     * 注册回调
     */
    public void registerListeners() {
        PlaybackServiceFacade.setInfoListener(3, new OnPlayerInfoListener.Stub() {
            @Override
            public void onInfo(int arg1, int arg2) throws RemoteException {
                if (DebugLog.anyLogEnabled) {
                    KtvLogUtil.debug("SeguePlayUtil", "onRecordPlayerInfo what:" + arg1 + " extra:" + arg2);
                }
                // On info code 2, playback seeks back to position 0, then the slot 3 player value,
                // volumes, state and range are refreshed in that order.
                if (arg1 == 2) {// 从头重新播放
                    PlaybackServiceFacade.seekToPosition(0, 0, true);
                    PlaybackServiceFacade.getPlayerValue(3, 0);
                    VolumeController.getInstance().applyVolumes(3);
                    PlaybackServiceFacade.getPlayerState(3, 0);
                    PlaybackServiceFacade.setPlayerRange(3, 5);
                } else if (arg1 == 10) {
                    recordReady = true;
                }
            }
        });

        PlaybackServiceFacade.setErrorListener(3, new OnPlayerErrorListener.Stub() {
            @Override
            public void onError(int what, int extra) throws RemoteException {
                // This is logged and flushed without the debug-log check used in the other
                // callbacks, so errors are recorded even when debug logging is off.
                KtvLogUtil.debug("SeguePlayUtil", "Record on Error: what " + what + " extra:" + extra);
                KtvLogUtil.flush();
                // The application context is the fallback so a toast can still show without a
                // page. When a page has a handler, its context is used instead, and message 168
                // carries what and extra as arg1 and arg2.
                Context context = AppState.getContext();
                if (getFragment() != null && null != getFragment().getHandler()) {
                    Handler handler = getFragment().getHandler();
                    context = getFragment().getContext();
                    handler.removeMessages(168);
                    handler.sendMessage(handler.obtainMessage(168, what, extra));
                }
                // Codes 8, 1, 2, 4 and 7 each get their own toast; any other code, such as 3, gets
                // the generic read-failure message.
                if (what == 8) {
                    ToastUtil.show(context, "请开启APP的录音权限");
                } else if (what == 1) {
                    ToastUtil.show(context, "文件不存在");
                } else if (what == 2) {
                    ToastUtil.show(context, "不支持的格式");
                } else if (what == 4) {
                    ToastUtil.show(context, "数据流错误");
                } else if (what == 7) {
                    ToastUtil.show(context, "未知错误");
                } else {
                    ToastUtil.show(context, "音频文件读取失败，请重试");
                }
            }
        });

        PlaybackServiceFacade.setCompletionListener(3, new OnPlayerCompletionListener.Stub() {
            @Override
            public void onCompletion() throws RemoteException {
                if (DebugLog.anyLogEnabled) {
                    KtvLogUtil.debug("SeguePlayUtil", "record onCompletion");
                }
                // Message 161 reports completion; removing it before sending keeps only one copy
                // pending.
                if (getFragment() != null && null != getFragment().getHandler()) {
                    getFragment().getHandler().removeMessages(161);
                    getFragment().getHandler().sendEmptyMessage(161);
                }
            }
        });

        // This listener takes no player slot, unlike the other registrations.
        PlaybackServiceFacade.setStartRecordListener( new OnPlayerStartRecordListener.Stub() {
            @Override
            public void onStartRecord() throws RemoteException {
                KtvLogUtil.debug("SeguePlayUtil", "开始录音");
                // Cleared first, so the ready state from an earlier recording does not carry over
                // into the new one.
                recordReady = false;
                if (getFragment() != null && getFragment().isAlive()) {
                    // The progress offset is 1 when a wired headset is detected through the page's
                    // context, and 0 otherwise.
                    PlaybackServiceFacade.setProgressOffset(DeviceInfoUtils.isWiredHeadsetOn3(getFragment().getContext()) ? 1 : 0);
                    getFragment().getHandler().removeMessages(162);
                    getFragment().getHandler().sendEmptyMessage(162);
                }
            }
        });

        PlaybackServiceFacade.setPreparedListener(3, new OnPlayerPreparedListener.Stub() {
            @Override
            public void onPrepared() throws RemoteException {
                if (DebugLog.anyLogEnabled) {
                    KtvLogUtil.debug("SeguePlayUtil", "record onPrepared");
                }
                // Message 163 reports that the record player is prepared and is kept to a single
                // pending copy.
                if (getFragment() != null && null != getFragment().getHandler()) {
                    getFragment().getHandler().removeMessages(163);
                    getFragment().getHandler().sendEmptyMessage(163);
                }
            }
        });

        PlaybackServiceFacade.setControlListener(3, new IPlayControlProtocolListener.Stub() {
            @Override
            public void askStop() throws RemoteException {
                // A stop request from the control protocol is passed to the page as message 164.
                if (getFragment() != null && null != getFragment().getHandler()) {
                    getFragment().getHandler().removeMessages(164);
                    getFragment().getHandler().sendEmptyMessage(164);
                }
            }
        });
    }
}
