/*
 * Maps a favourite flag to one of two detail-source strings and tests whether a source string is
 * one of them. Both methods use the same pair of literals, so a change to one must be made in
 * both.
 */
package app.nplayer.recommend

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

object DetailSourceHelper {

    fun getDetailSource(isFav: Boolean): String {
        if (SwordSwitches.switches2 != null) { val p = SwordProxy.proxy1Arg(isFav, this, 151573691565586L); if (p.isSupported) return p.result as String }
        return if (isFav) "my_like_detail" else "special_detail"
    }

    fun isDetailSource(source: String?): Boolean {
        if (SwordSwitches.switches2 != null) { val p = SwordProxy.proxy1Arg(source, this, 151569396598289L); if (p.isSupported) return p.result as Boolean }
        // Null or any other string gives false.
        return "my_like_detail" == source || "special_detail" == source
    }
}
