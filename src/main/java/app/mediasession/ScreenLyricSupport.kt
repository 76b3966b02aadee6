/*
 * Adds vendor-specific media session metadata and events only when the brand and device system
 * properties match one brand and two device names. addMediaMetadata2 tags a metadata builder with
 * VIP, paid and listen-part flags and then queues a lyric event onto the main thread.
 * onCustomAction answers user-info and guess-like queries with session events through
 * MediaSessionHelper, and reportError sends a fixed error event. isHisense is computed once, when
 * the object is first initialized.
 */
package app.mediasession

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import androidx.core.os.bundleOf
import app.logging.Logger2
import app.user.CommonEnvManager
import app.user.GlobalVariableAccess
import com.zaltatro.android.common.entity.QueueInfo
import com.zaltatro.android.mymusic.DradeRexHelper
import com.zaltatro.common.valrenix.mediastore.entity.HashOffset
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.framework.lyric.LyricData
import com.zaltatro.framework.valrenix.BelriVikUtils
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3
import com.zaltatro.framework.service.entity.KGTalleRel
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import prefs.PrefsReader

object ScreenLyricSupport {

    // True on Hisense family pads and vision boards
    @JvmStatic
    val isHisense: Boolean = PrefsReader.getString(
        "ro.product.brand",
        ""
    ) == "Hisense" &&
            (PrefsReader.getString(
                "ro.product.device",
                ""
            ) == "FamilyMobilePad" ||
                    (PrefsReader.getString(
                        "ro.product.device",
                        ""
                    ) == "VisionBoard"))

    /**
     * This starts equal to isHisense. It gates only the lyric post, while the other entry points
     * check isHisense directly.
     */
    @JvmStatic
    var isEnabled: Boolean = isHisense
        private set

    /**
     * Bound to the main looper, so sendLyricUpdate runs on that thread whichever thread calls
     * addMediaMetadata2.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun addMediaMetadata2(mediaMetaBuilder: MediaMetadataCompat.Builder) {
        if (isHisense) {
            val kgTalleRel: KGTalleRel? = PlaybackServiceUtil.getCurrentWrapper()
            val musicType = musicTypeOf(kgTalleRel)
            if (DebugLog.extraLogEnabled) {
                DebugLog.logDebugPair("HiSenAction", "addMediaMetadata() musicType: $musicType")
            }
            // At most one flag is "1": musicType "1" marks VIP, "2" marks payment, and "0" sets
            // both to "0".
            mediaMetaBuilder.putString(
                "session.media.metadata.METADATA_KEY_IS_VIP_MUSIC",
                if (musicType == "1") "1" else "0"
            )
            mediaMetaBuilder.putString(
                "session.media.metadata.METADATA_KEY_IS_PAYMENT_MUSIC",
                if (musicType == "2") "1" else "0"
            )
            addListenPartMetadata(kgTalleRel, mediaMetaBuilder)
            // The lyric event is posted rather than sent inline, so it goes out after this method
            // returns.
            postLyricUpdate()
        }
    }

    @JvmStatic
    fun reportError() {
        // Skipped on devices SystemUtils flags as special even when the brand matches. The
        // error_code is always -1.
        if (isHisense && !SystemUtils.isSpecialDevice()) {
            val bundle = Bundle()
            bundle.putInt("error_code", -1)
            MediaSessionHelper.getInstance()
                .sendSessionEvent("session.media.action.error", bundle)
        }
    }

    private fun sendGuessLikeState() {
        val bundle = Bundle()
        // The queue's flag is consulted only when the guess channel is inactive, and a null queue
        // counts as false.
        var isPlayNewPersonFm = DradeRexHelper.isGuessChannelActive()
        if (!isPlayNewPersonFm) {
            val queueInfo: QueueInfo? = PlaybackServiceUtil.getQueueInfo()
            isPlayNewPersonFm = queueInfo != null && queueInfo.isPlayNewPersonFm()
        }
        bundle.putBoolean("is_guess_like", isPlayNewPersonFm)
        MediaSessionHelper.getInstance()
            .sendSessionEvent("session.media.action.IS_GUESS_LIKE", bundle)
    }

    private fun sendUserInfo() {
        val userId = CommonEnvManager.getUserId()
        Logger2.info("HiSenAction", "execUserInfoAction uid:$userId")
        val bundle = Bundle()
        bundle.putLong("user_id", userId)
        // user_id is sent even when logged out. is_vip and user_name are added only for a
        // logged-in user, so receivers must tolerate missing keys.
        if (CommonEnvManager.isLoggedIn()) {
            bundle.putInt("is_vip", if (CommonEnvManager.isSvipUserAnyTier()) 1 else 0)
            bundle.putString("user_name", CommonEnvManager.getUserNickname())
        }
        MediaSessionHelper.getInstance()
            .sendSessionEvent("session.media.action.USER_INFO", bundle)
    }

    private fun musicTypeOf(kgTalleRel: KGTalleRel?): String {
        // Check order matters: a track that is both fee-basic and album type reports "1". Having
        // no current track, or being in legacy mode, yields "0".
        return if (kgTalleRel == null || PlaybackServiceUtil.isLegacyMode()) {
            "0"
        } else if (MusicPkgFeeUtilsV3.isFeeBasic(kgTalleRel.getMusicTransParam())) {
            "1"
        } else if (BelriVikUtils.isAlbumType(kgTalleRel.getBelriVikType2())) {
            "2"
        } else {
            "0"
        }
    }

    /**
     * This does not check isHisense itself, so direct callers get listen-part keys on any device.
     * A null track or legacy mode adds nothing.
     */
    @JvmStatic
    fun addListenPartMetadata(
        kgTalleRel: KGTalleRel?,
        mediaMetaBuilder: MediaMetadataCompat.Builder
    ) {
        if (kgTalleRel != null && !PlaybackServiceUtil.isLegacyMode()) {
            if (kgTalleRel.isListenPartPlayFlag()) {
                mediaMetaBuilder.putString(
                    "session.media.metadata.METADATA_KEY_IS_LISTEN_PART",
                    "1"
                )
                val hashOffset: HashOffset? = kgTalleRel.getHashOffset()
                if (hashOffset != null) {
                    // For example, startMs 30000 and endMs 90000 give 60000. A zero or negative
                    // span omits the length key while IS_LISTEN_PART stays "1".
                    val allowListenLength = hashOffset.endMs - hashOffset.startMs
                    if (allowListenLength > 0) {
                        mediaMetaBuilder.putLong(
                            "session.media.metadata.METADATA_KEY_LISTEN_PART_MS",
                            allowListenLength
                        )
                    }
                }
            }
        }
    }

    @JvmStatic
    fun onCustomAction(context: Context, action: String, extra: Bundle?) {
        if (isHisense) {
            Logger2.info("HiSenAction", "onCustomAction: $action, context: $context")
            // Any other action is ignored, and extra is never read.
            if (action == "session.media.action.USER_INFO") {
                sendUserInfo()
            } else if (action == "session.media.action.IS_GUESS_LIKE") {
                sendGuessLikeState()
            }
        }
    }

    private fun postLyricUpdate() {
        if (isEnabled) {
            mainHandler.post { sendLyricUpdate() }
        }
    }

    private fun sendLyricUpdate() {
        // Only translateLine is sent; lyricData and lyricOwner are read just for the debug log.
        val lyricData: LyricData? =
            GlobalVariableAccess.getInstance().getLyricData(41)
        val translateLine: String? = GlobalVariableAccess.getInstance()
            .getStringOrDefault(116, "")
        val lyricOwner: String? = GlobalVariableAccess.getInstance()
            .getString(207)
        if (DebugLog.extraLogEnabled) {
            DebugLog.logDebugPair(
                "HiSenAction",
                "addMediaMetadata() Lyric: $lyricData , $translateLine , $lyricOwner"
            )
        }
        // The bundle always carries lyric_line, even when the stored translation is empty.
        MediaSessionHelper.getInstance().sendSessionEvent(
            "session.media.action.UPDATE_LYRIC_INFO",
            bundleOf("lyric_line" to translateLine)
        )
    }
}
