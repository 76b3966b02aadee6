/*
 * Holds a fixed set of AB test key strings that is built once, on first access. The keys getter
 * defers to the SwordProxy hook when SwordSwitches.switches2 is set and the proxy reports support.
 * Otherwise it reads keysLazy, whose initializer calls createKeys; createKeys checks the same hook
 * before it falls back to the literal list.
 */
package com.zaltatro.android.app.abtest

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.lazy

object AbTestKeys {
    /**
     * kotlin.lazy defaults to synchronized mode, so concurrent first reads run createKeys once and
     * share its result.
     */
    private val keysLazy = lazy {
        createKeys()
    }

    private fun createKeys(): Set<String> {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(null, 153622390995991L)
            if (proxy.isSupported) return proxy.result as Set<String>
        }
        // setOf keeps one copy of a repeated literal, so a string listed twice takes a single
        // entry. Iteration follows insertion order.
        return setOf(
            "TMEAB0singtab0topfeatureextraentrance",
            "TMEAB0playlist0fullscreen",
            "TMEAB0musicdesk0newonly",
            "TMEAB0freemode0Tidudianji",
            "TMEAB0albumpage0livecover",
            "TMEAB0playbar0displaylogic2",
            "TMEAB0recommend0newuserguide",
            "TMEAB0homepage0topguide",
            "TMEAB0recommend0interceptpopup",
            "TMEAB0huiyuan0Collection",
            "TMEAB0HomePage0XuYuan",
            "TMEAB0playpage0mainpull",
            "TMEAB0playpage0insert",
            "TMEAB0BackMusicCard",
            "TMEAB0diyplayer0show",
            "TMEAB0ad0activityRecoverSplash",
            "TMEAB0sing05tab",
            "TMEAB0mailiang0lahuofeifufeiwangzuan",
            "TMEAB0yinyuetui0songWarmup",
            "TMEAB0homepage0kgchangliao",
            "TMEAB0topAlbumCard0firstpage",
            "TMEAB0homepage0catchupdate",
            "TMEAB0promotion0insertplaylist2",
            "TMEAB0promotion0lahuo",
            "TMEAB0promotion0insertplaylist2",
            "TMEAB0homepage0frequentstartup",
            "TMEAB0Push0ServiceSticky",
            "TMEAB0tingpg0ysRecommend0UI",
            "TME0urgepayment0contact",
            "TMEAB0pop0iot",
            "TME0price0nameplate",
            "TMEAB0popup0windowbuff2",
            "TMEAB0homepage0Adspace",
            "TMEAB0popup0start",
            "tmeab0freemode0effect0d9",
            "TMEAB0BlockplayToLogin",
            "TMEAB0shareranking",
            "TMEAB0minibar0collectreco",
            "TMEAB0popup0windowviptab",
            "TMEAB0main0request"
        )
    }

    val keys: Set<String>
        get() {
            if (SwordSwitches.switches2 != null) {
                val proxy = SwordProxy.proxy0Arg(this, 153618096028694L)
                if (proxy.isSupported) return proxy.result as Set<String>
            }
            // Once the lazy value exists, every later read that skips the proxy returns that same
            // set instance.
            return keysLazy.value
        }
}
