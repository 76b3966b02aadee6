/*
 * Plays MVs through a DualPlayer that is created once LibraryManager.loadLibrary succeeds.
 * Instances come only from createSoftDecodeInstance, because the constructor is private.
 * Completion is always reported. On error, when the storage condition holds, it removes the MV
 * play holder, pauses and broadcasts the cache-shortage intent, and in every case it then
 * dispatches the error directly.
 */
package mv.player;

import android.content.Context;

import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import app.download.manager.FileManagerFacade;

import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.player.kgplayer.DualPlayer;
import com.zaltatro.common.player.kugouplayer.LibraryManager;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.util.FileHolderFactory;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MVSoftDecodePlayerManager extends MVPlayerManager {

    private MVSoftDecodePlayerManager(Context context) {
        super(context);
        // The super constructor has already run this override. This second call skips creation
        // when kgPlayer is set, but retries loadLibrary if the first attempt left it null.
        this.initPlayer(false);
    }

    @Override
    public void askStop() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 452835582490153L).isSupported) {
            return;
        }

        super.askStop();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("MVSoftDecodePlayerManager", "askStop");
        }

    }

    public static MVSoftDecodePlayerManager createSoftDecodeInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 452805517718570L);
            if (result.isSupported) {
                return (MVSoftDecodePlayerManager) result.result;
            }
        }

        return new MVSoftDecodePlayerManager(AppState.getContext());
    }

    @Override
    public void initPlayer(boolean isNeedInitEffect) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(isNeedInitEffect, this, 452814107653164L).isSupported) {
            return;
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("MVSoftDecodePlayerManager", "initPlayer() isNeedInitEffect = " + isNeedInitEffect);
        }

        // If the library fails to load, kgPlayer stays null, the parent initPlayer builds a
        // KGPlayerDefault instead, and the first-frame wiring below is skipped.
        if (this.kgPlayer == null && LibraryManager.loadLibrary()) {
            this.kgPlayer = DualPlayer.create(AppState.getContext());
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("MVSoftDecodePlayerManager", "initPlayer() create kgPlayer:" + this.kgPlayer);
            }

            // Reattaches any earlier display target to the newly created player.
            this.restoreDisplay();
        }

        super.initPlayer(false);
        if (this.kgPlayer instanceof DualPlayer && this.kgPlayer != null) {
            ((DualPlayer)this.kgPlayer).setOnFirstFrameRenderListener(this.firstFrameListener);
        }

    }

    @Override
    public void onCompletion() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 452826992555055L).isSupported) {
            return;
        }

        // Reports completion without the parent's storage check.
        this.handleCompletion();
    }

    @Override
    public void onError(int errorType, int extra) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(errorType, extra, this, 452822697587758L).isSupported) {
            return;
        }

        // Unlike the parent onError, this does not store lastErrorCode and has no device or
        // position check, so the storage test sees the last code stored by the parent logic or by
        // reset.
        if (this.isNetPlayCacheEnough2()) {
            FileManagerFacade.removeHolder(FileHolderFactory.mvPlayHolder);
            this.pauseMv();
            BroadcastUtils.sendIpcBroadcast(new KGIntent("mv_cachenotenough_mvplay"), true);
        }

        this.dispatchError(errorType, extra);
    }
}
