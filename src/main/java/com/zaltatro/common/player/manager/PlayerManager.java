/*
 * Wraps a DualPlayer together with a KGCoreEffectController and relays the player's events to one
 * external listener. createInstance runs init, which loads libraries through LibraryManager,
 * builds the player, attaches the internal playerListener and then creates the effect controller;
 * it returns null if any step fails. startSaving stops the current session, resets progress and
 * the prepared flag, and sets the data source only for wav-saving audio types. The internal
 * listener marks the player prepared and starts it, stores progress from one info code, and
 * forwards every event. After release, player is null, so methods that use it without a check must
 * not be called.
 */
package com.zaltatro.common.player.manager;

import androidx.annotation.IntRange;

import app.context2.AppState;
import app.effect4.KGCoreEffectController;
import com.zaltatro.common.player.kgplayer.DualPlayer;
import com.zaltatro.common.player.kgplayer.KGPlayer;
import com.zaltatro.common.player.kgplayer.PlayStream;
import com.zaltatro.common.player.kugouplayer.AudioTypeInfo;
import com.zaltatro.common.player.kugouplayer.LibraryManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PlayerManager {

    /**
     * Null until init succeeds and again after release.
     */
    private DualPlayer player;

    /**
     * The external listener set by setListener; it may be null, and every forwarding callback
     * checks it.
     */
    private KGPlayer.IKGPlayerListener listener;

    /**
     * Built on the player in init, returned by getHelper and released by releaseAll in release.
     */
    private KGCoreEffectController helper;

    /**
     * The last extra received with the particular onInfo what code, reset to 0 by startSaving;
     * whether it is zero decides how onCompletion reports.
     */
    private int progress = 0;

    /**
     * Private, starts true and is not assigned anywhere else in this class, so onPrepared starts
     * the player after every prepare.
     */
    private boolean autoStart = true;

    /**
     * Set by onPrepared and cleared by startSaving; getBufferPercent returns 0 while it is false.
     */
    private boolean prepared;

    /**
     * Returns null when library loading or DualPlayer.create fails, so callers must null-check the
     * result.
     */
    public static PlayerManager createInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult pr = SwordProxy.proxy0Arg(null, 449915004685353L);
            if (pr.isSupported) {
                return (PlayerManager) pr.result;
            }
        }
        PlayerManager manager = new PlayerManager();
        if (manager.init()) {
            return manager;
        }
        return null;
    }

    public KGCoreEffectController getHelper() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult pr = SwordProxy.proxy0Arg(this, 449923594619947L);
            if (pr.isSupported) {
                return (KGCoreEffectController) pr.result;
            }
        }
        return helper;
    }

    public int getProgress() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult pr = SwordProxy.proxy0Arg(this, 449996609065004L);
            if (pr.isSupported) {
                return ((Integer) pr.result).intValue();
            }
        }
        return progress;
    }

    public boolean init() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult pr = SwordProxy.proxy0Arg(this, 449919299652650L);
            if (pr.isSupported) {
                return ((Boolean) pr.result).booleanValue();
            }
        }
        if (!LibraryManager.loadLibrary()) {
            return false;
        }
        player = DualPlayer.create(AppState.getContext(), null, true);
        if (player == null) {
            return false;
        }
        // Attached before the helper is created and before any data source is set, so every event
        // from the new player reaches playerListener.
        player.setPlayerListener(playerListener);
        helper = new KGCoreEffectController(player);
        return true;
    }

    public void stop() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 449945069456936L).isSupported) {
            return;
        }
        player.prepareAsync();
    }

    /** Pauses the player (FileTransformManager's stopRecording; the task is released later). */
    public void pause() {
        player.pause();
    }

    public int getBufferPercent() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult pr = SwordProxy.proxy0Arg(this, 449992314097707L);
            if (pr.isSupported) {
                return ((Integer) pr.result).intValue();
            }
        }
        // The result is in ten-thousandths of the duration, not a percent: a position of 30000
        // with a duration of 120000 gives 30000 * 10000 / 120000 = 2500. Before prepare, or when
        // the duration is 0 or negative, it returns 0.
        if (prepared) {
            long duration = player.getDuration();
            if (duration > 0) {
                // The 10000L literal makes the multiplication run in long arithmetic, so large
                // positions cannot overflow int before the division.
                return (int) (player.getCurrentPosition() * 10000L / duration);
            }
        }
        return 0;
    }

    public void release() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 449983724163113L).isSupported) {
            return;
        }
        // Each field is cleared before its object is torn down and skipped when already null, so a
        // second release does nothing beyond the proxy check.
        DualPlayer temp = player;
        player = null;
        if (temp != null) {
            // Playback is stopped before release is called on the same player.
            temp.stopPlayback();
            temp.release();
        }
        KGCoreEffectController tmp = helper;
        helper = null;
        if (tmp != null) {
            tmp.releaseAll();
        }
    }

    public int startSaving(
            PlayStream dataSource,
            @IntRange(from = 0) long startTime,
            @IntRange(from = 0) long savedDuration,
            AudioTypeInfo audioTypeInfo) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult pr = SwordProxy.proxy4Arg(
                    dataSource,
                    startTime,
                    savedDuration,
                    audioTypeInfo,
                    this,
                    449940774489135L);
            if (pr.isSupported) {
                return ((Integer) pr.result).intValue();
            }
        }
        // Runs before the audioTypeInfo check, so even a -1 return leaves the previous session
        // stopped, progress at 0 and prepared false; player must be non-null here.
        player.stopPlayback();
        progress = 0;
        prepared = false;
        // Returns 0 only when audioTypeInfo is non-null and isSaveToWavFile is true; any other
        // case returns -1 without setting a data source.
        if (audioTypeInfo != null && audioTypeInfo.isSaveToWavFile()) {
            player.setDataSource(dataSource, startTime, savedDuration, audioTypeInfo);
            return 0;
        }
        return -1;
    }

    public int start(PlayStream dataSource, AudioTypeInfo audioTypeInfo) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult pr = SwordProxy.proxy2Arg(dataSource, audioTypeInfo, this, 449936479521838L);
            if (pr.isSupported) {
                return ((Integer) pr.result).intValue();
            }
        }
        // Same as startSaving with startTime and savedDuration both 0.
        return startSaving(dataSource, 0, 0, audioTypeInfo);
    }

    public void setListener(KGPlayer.IKGPlayerListener listener) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(listener, this, 449979429195816L).isSupported) {
            return;
        }
        this.listener = listener;
    }

    /**
     * Each callback reads the listener field into a local once, so a setListener(null) between the
     * null check and the call cannot cause a NullPointerException.
     */
    private final KGPlayer.IKGPlayerListener playerListener = new KGPlayer.IKGPlayerListener() {

        @Override
        public void onError(KGPlayer mp, int what, int extra) {
            if (SwordSwitches.switches5 != null
                    && SwordProxy.proxy3Arg(mp, what, extra, this, 450993041492524L).isSupported) {
                return;
            }

            KGPlayer.OnErrorListener l = PlayerManager.this.listener;
            if (l != null) {
                l.onError(mp, what, extra);
            }
        }

        @Override
        public void onBufferingUpdate(KGPlayer mp, int percent) {
            if (SwordSwitches.switches5 != null
                    && SwordProxy.proxy2Arg(mp, percent, this, 450984451557930L).isSupported) {
                return;
            }

            KGPlayer.OnBufferingUpdateListener l = PlayerManager.this.listener;
            if (l != null) {
                l.onBufferingUpdate(mp, percent);
            }
        }

        @Override
        public void onInfoExtra(KGPlayer mp, int what, int extra, String json) {
            if (SwordSwitches.switches5 != null
                    && SwordProxy.proxy4Arg(mp, what, extra, json, this, 451001631427118L).isSupported) {
                return;
            }

            KGPlayer.OnInfoListener l = PlayerManager.this.listener;
            if (l != null) {
                l.onInfoExtra(mp, what, extra, json);
            }
        }

        @Override
        public void onPrepared(KGPlayer mp) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(mp, this, 451010221362216L).isSupported) {
                return;
            }
			KGPlayer.OnPreparedListener l = PlayerManager.this.listener;
            // Set before the external listener runs, so the listener already sees getBufferPercent
            // computed from the real position; the player is started only after that listener
            // returns.
            prepared = true;
            if (l != null) {
                l.onPrepared(mp);
	        }
            if (autoStart) {
                player.start();
            }

        }

        @Override
        public void onInfo(KGPlayer mp, int what, int extra) {
            if (SwordSwitches.switches5 != null
                    && SwordProxy.proxy3Arg(mp, what, extra, this, 450997336459821L).isSupported) {
                return;
            }

            // Only this what code updates progress; the event is forwarded to the external
            // listener either way.
            if (what == 1701080937) {
                progress = extra;
            }
            KGPlayer.OnInfoListener l = PlayerManager.this.listener;
            if (l != null) {
                l.onInfo(mp, what, extra);
            }
        }

        @Override
        public void onSeekComplete(KGPlayer mp) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(mp, this, 451014516329513L).isSupported) {
                return;
            }

            KGPlayer.OnSeekComplectionListener l = PlayerManager.this.listener;
            if (l != null) {
                l.onSeekComplete(mp);
            }
        }

        @Override
        public void onInfoData(KGPlayer mp, int what, int extra, byte[] ext) {
            if (SwordSwitches.switches5 != null
                    && SwordProxy.proxy4Arg(mp, what, extra, ext, this, 451005926394415L).isSupported) {
                return;
            }

            KGPlayer.OnInfoListener l = PlayerManager.this.listener;
            if (l != null) {
                l.onInfoData(mp, what, extra, ext);
            }
        }

        @Override
        public void onCompletion(KGPlayer mp) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(mp, this, 450988746525227L).isSupported) {
                return;
            }

            KGPlayer.IKGPlayerListener l = PlayerManager.this.listener;
            // Read through getProgress, so the SwordProxy guard on that getter also applies here.
            int position = PlayerManager.this.getProgress();
            if (l != null) {
                if (position != 0) { // 有进度时通过错误回调上报进度
                    // With progress 57 the listener gets onError(mp, 1919250281, 57) instead of
                    // onCompletion; onCompletion is forwarded only when progress is 0.
                    l.onError(mp, 1919250281, position);
                } else {
                    l.onCompletion(mp);
                }
            }
        }
    };

}
