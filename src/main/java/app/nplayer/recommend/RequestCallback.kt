/*
 * Receives the result of a remix release-status request for one mixId and passes a released flag
 * to the page's updateReleaseStateOf. Both callbacks are dropped when the current account key
 * differs from expectedAccountKey, so a reply meant for another account never updates the page.
 * Otherwise the page always gets an answer, using the wrapper's own isReleased value when the
 * request fails or gives no status.
 */
package app.nplayer.recommend

import app.evlelio.capsule.RemixSongManager
import com.zaltatro.android.app.nplayer.protocol.NPlayerSceneEntriesProtocol
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.service.entity.KGTalleRel
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.norratra.cylevel.network.Callback

private class RequestCallback(

        private val expectedAccountKey: String,

        private val mixId: Long,

        private val page: NPlayerSongCardPage,

        private val wrapper: KGTalleRel,

    ) : Callback<Map<String, RemixSongManager.MixStatus>?, Throwable> {

        override fun onError(throwable: Throwable) {
            if (SwordSwitches.switches1 != null) if (SwordProxy.proxy1Arg(throwable, this, 10849087550989L).isSupported) return
            if (expectedAccountKey != NPlayerSceneEntriesProtocol.getAccountKey()) return
            if (DebugLog.anyLogEnabled) DebugLog.logException("lsl_player_action", throwable)
            // On error the local musicTransParam flag is used; a null musicTransParam or any value
            // other than 1 counts as not released.
            page.updateReleaseStateOf(mixId, wrapper.musicTransParam?.isReleased == 1)
        }

        override fun onResult(result: Map<String, RemixSongManager.MixStatus>?) {
            if (SwordSwitches.switches1 != null) if (SwordProxy.proxy1Arg(result, this, 10844792583692L).isSupported) return
            if (expectedAccountKey != NPlayerSceneEntriesProtocol.getAccountKey()) return
            // The map is keyed by the mixId as a decimal string; e.g. mixId 123 looks up "123",
            // and a missing map, entry or status falls back below.
            val releaseStatus = result?.get(mixId.toString())?.releaseStatus
            if (releaseStatus == null) {
                page.updateReleaseStateOf(mixId, wrapper.musicTransParam?.isReleased == 1)
                return
            }
            // Any non-zero status counts as released; e.g. 0 gives false and 2 gives true.
            val isReleased = releaseStatus != 0
            if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("lsl_player_action", "requestOwnerActionStatus mixId=" + mixId + ", releaseStatus=" + releaseStatus + ", isReleased=" + isReleased)
            page.updateReleaseStateOf(mixId, isReleased)
        }
    }
