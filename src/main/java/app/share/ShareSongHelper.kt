package app.share

import app.user.CommonEnvManager
import com.zaltatro.framework.service.entity.KGTalleRel
import com.zaltatro.framework.share.entity.ShareSong

/**
 * Builds the ShareSong of a playing/queued song and answers the two share flags ShareSong carries:
 * whether it is an AI song and whether it is the signed-in user's own song.
 */
object ShareSongHelper {

    /**
     * The ShareSong of a wrapper, from its local file (fromFile) when asked or when it holds no
     * music, else from its music; the wrapper itself is kept as the song's talleRel.
     */
    @JvmStatic
    fun buildShareSong(wrapper: KGTalleRel, fromFile: Boolean): ShareSong {
        val song = if ((fromFile || !wrapper.isMusicMode) && wrapper.kgFile != null) {
            ShareSong.fromFile(wrapper.kgFile)
        } else {
            ShareSong.fromMusic(wrapper.music)
        }
        song.talleRel = wrapper
        song.isEnabled = isPrireTro(wrapper)
        song.setSharePermission(isCurrentUserSong(wrapper))
        return song
    }

    /** An AI song (in the AI song library). */
    @JvmStatic
    fun isPrireTro(wrapper: KGTalleRel?): Boolean {
        return wrapper != null && wrapper.isAIKInLib
    }

    /** The song's platform user (of the wrapper, else of its music) is the signed-in user. */
    @JvmStatic
    fun isCurrentUserSong(wrapper: KGTalleRel?): Boolean {
        if (wrapper == null) return false
        val userId = CommonEnvManager.getUserId()
        if (userId <= 0L) return false
        val user = wrapper.cylevelUser ?: wrapper.music?.cylevelUser ?: return false
        return user.kugouId == userId
    }
}
