/*
 * Decides whether two song records denote the same song, preferring their mix ids and falling back
 * to a case-insensitive hash match, and reads the current mix id from the playback service.
 */
package app.dalrebex

import android.text.TextUtils
import com.zaltatro.framework.service.entity.KGTalleRel
import com.zaltatro.framework.service.util.PlaybackServiceUtil

/**
 * 一起听 - 歌曲身份判断
 */
object SongIdentity {

    @JvmStatic
    fun isSameSong(source: KGTalleRel?, target: KGTalleRel?): Boolean {
        return if (source != null && target != null) {
            isSameSongById(source.mixId.toString(), source.hashValue2, target.mixId.toString(), target.hashValue2)
        } else {
            false
        }
    }

    @JvmStatic
    fun isSameSongById(sourceMixId: String?, sourceHash: String?, targetMixId: String?, targetHash: String?): Boolean {
        return if (!TextUtils.isEmpty(sourceMixId) && !TextUtils.isEmpty(targetMixId)) {
            try {
                val id1 = sourceMixId?.toLong() ?: 0L
                val id2 = targetMixId?.toLong() ?: 0L
                // Ids are compared as raw strings, so "007" and "7" differ; a zero or negative id
                // on either side defers to the hashes.
                if (id1 > 0L && id2 > 0L) {
                    sourceMixId == targetMixId
                } else {
                    isSameHash(sourceHash, targetHash)
                }
            } catch (e: NumberFormatException) {
                // Non-numeric ids also defer to the hashes.
                isSameHash(sourceHash, targetHash)
            }
        } else {
            isSameHash(sourceHash, targetHash)
        }
    }

    private fun isSameHash(ah: String?, bh: String?): Boolean {
        // Empty or null hashes never match, so songs lacking both usable ids and hashes always
        // count as different.
        return if (!TextUtils.isEmpty(ah) && !TextUtils.isEmpty(bh)) {
            ah!!.equals(bh, true)
        } else {
            false
        }
    }

    @JvmStatic
    fun getCurrentPlayingId(): String {
        return PlaybackServiceUtil.getCurrentMixId().toString()
    }
}
