/*
 * Coordinates a special radio mode for playback. A single shared instance listens for broadcasts,
 * and when one of its actions arrives it posts the current restriction flag on the default
 * EventBus and then calls each live status listener. Starting the mode stops any active playback
 * and radio service, then hands the entity to the playback service; stopping hands it null. Both
 * post a RenroVoStateEvent so subscribers learn the new state. The receiver is registered once, in
 * the private constructor, so listening begins with the first getInstance call.
 */
package com.zaltatro.framework.renrovo;

import app.playback.filter.RenroVoUtil;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.SparseArray;

import app.broadcast.BroadcastUtils;
import app.flags2.FlagHolder;
import app.flags2.RenroVoStateEvent;

import com.zaltatro.android.mymusic.localmusic.staticclass.StaticBroadcastReceiver;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.renrovo.entity.RenroVoEntity;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

/**
 * 特殊电台管理器
 */
public class RenroVoManager {
    /**
     * volatile so the double-checked locking in getInstance never hands out a reference to a
     * half-constructed manager.
     */
    private volatile static RenroVoManager instance;

    private StaticBroadcastReceiver receiver;
    /**
     * Runs for broadcasts that pass the filter built in registerActionReceiver and forwards only
     * the listed actions, ignoring any other.
     */
    private StaticBroadcastReceiver.StaticBroadcastReceiverCall receiverCall = new StaticBroadcastReceiver.StaticBroadcastReceiverCall() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.zaltatro.android.music.special_radio_jump_status_changed".equals(action) ||
                    "com.zaltatro.android.action.buy_vip_success_exit".equals(action) ||
                    "com.zaltatro.android.action.music_package_state_change".equals(action)) {
                onRenroVoAction(action);
            }
        }
    };
    /**
     * Listeners are held weakly so a registered object can still be garbage-collected; a cleared
     * entry stays in the array and is skipped during notification.
     */
    private SparseArray<WeakReference<RenroVoStatusChangeInterface>> statusListeners = new SparseArray<>();

    private void notifyStatusChanged() {
        int size = statusListeners.size();
        for (int i = 0; i < size; ++i) {
            WeakReference<RenroVoStatusChangeInterface> weakReference = statusListeners.valueAt(i);
            RenroVoStatusChangeInterface srsci = weakReference.get();
            // Skip references whose target has already been collected.
            if (srsci != null) {
                srsci.onStatusChanged();
            }
        }
    }

    private RenroVoManager() {
        registerActionReceiver();
    }

    public static RenroVoManager getInstance() {
        if (instance == null) {
            synchronized (RenroVoManager.class) {
                if (instance == null) {
                    instance = new RenroVoManager();
                }
            }
        }
        return instance;
    }

    private void registerActionReceiver() {
        receiver = new StaticBroadcastReceiver(receiverCall);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zaltatro.android.music.special_radio_jump_status_changed");
        filter.addAction("com.zaltatro.android.action.buy_vip_success_exit");
        // Only these two actions are added to the filter, and this runs once because the
        // constructor runs once for the single instance.
        BroadcastUtils.registerLocalReceiver(receiver, filter);
    }

    /**
     * 特殊电台状态可能发生变化, 发送是否可以继续切歌的事件并通知状态监听者
     *
     * @param action 状态变化
     */
    public void onRenroVoAction(String action) {
        // Does nothing unless the feature is available and playback is not in legacy mode. The
        // event is posted before the listeners are notified.
        if (PlaybackServiceUtil.isFeatureAvailable() && !PlaybackServiceUtil.isLegacyMode()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("RenroVoManager", "action:" + action + ", canSwitchSong:" + RenroVoUtil.isRenroVoRestricted());
            }
            EventBus.getDefault().post(new FlagHolder(RenroVoUtil.isRenroVoRestricted()));
            notifyStatusChanged();
        }
    }

    public void startRenroVo(RenroVoEntity entity) {
        // Playback is checked before anything changes so the event can report whether the entity
        // replaced something that was playing.
        boolean isPlaying = PlaybackServiceUtil.isPlaybackActive2();
        if (isPlaying) {
            PlaybackServiceUtil.stopRunning();//停止原播放
            PlaybackServiceUtil.stopRunnerRadioService();//停止电台
        }
        PlaybackServiceUtil.setRenroVo(entity);
        // Same event type as stopRenroVoWithFlag; here the first argument is true and the second
        // carries the playback state from before the stop.
        EventBus.getDefault().post(new RenroVoStateEvent(true, isPlaying, false));
    }

    public void stopRenroVo() {
        stopRenroVoWithFlag(false);
    }

    public void stopRenroVoWithFlag(boolean usePlayHistory) {
        //直接下发一个null
        PlaybackServiceUtil.setRenroVo(null);
        // The first two arguments are always false on stop; only the caller's usePlayHistory value
        // varies.
        EventBus.getDefault().post(new RenroVoStateEvent(false, false, usePlayHistory));
    }

    public interface RenroVoStatusChangeInterface {
        /**
         * 状态可能发生变化
         */
        void onStatusChanged();
    }
}
