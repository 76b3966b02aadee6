/*
 * Locates the folder for a player resource package fetched through PlayerResDownloadHelper.
 * getDownloadDir builds that folder under GlobalEnv.PLAYER_RES_DIR, naming it by passing the
 * helper's key through resolveResourceName. Both methods first hand the call to SwordProxy and
 * return its result when it reports support; otherwise they use the local logic.
 */
package app.viper

import com.zaltatro.android.app.player.utils.PlayerResDownloadHelper
import com.zaltatro.common.constant.GlobalEnv
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import java.io.File
import kotlin.jvm.JvmStatic

class SpeedResourceHelper(key: String) : PlayerResDownloadHelper(key) {
    private val zipUrl1 = "http://res.example/ed21106756d2c1e8e105431f8cee9602.zip"
    private val zipUrl2 = "http://res.example/8d30bdb35f5c0c3999f6f4be14f3a295.zip"
    private val zipUrl3 = "http://res.example/6cdfc5396272026458c8f0364cdfbc97.zip"
    private val zipUrl4 = "http://res.example/431fe7e27e80446760f08229d660c9d9.zip"
    private val zipUrl5 = "http://res.example/0d955906186153831d1f30ff1a130115.zip"
    private val zipUrl6 = "http://res.example/f4d529a8a140420cce08733a46d89964.zip"
    private val zipUrl7 = "http://res.example/fc7faf742ddaa65ca5845c2b92cc3b33.zip"
    private val zipUrl8 = "http://res.example/ef6b504f5bfad37b1475c107cdebf5ca.zip"
    private val zipUrl9 = "http://res.example/f4a17cf403a5e70468460a5c92669211.zip"
    private val zipUrl10 = "http://res.example/8a351979798ec77486a5d6261d05498c.zip"

    /**
     * The folder depends only on the key given to the constructor, so two helpers with keys
     * mapping to the same name share one folder.
     */
    override fun getDownloadDir(): File {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 142601504750609L)
            if (result.isSupported) {
                return result.result as File
            }
        }
        // For example, the key piano gives PLAYER_RES_DIR/piano3, and both speed and speed_stretch
        // give PLAYER_RES_DIR/SoundSpeed.
        return File(GlobalEnv.PLAYER_RES_DIR, resolveResourceName(getKey()))
    }

    /**
     * JvmStatic lets Java callers reach resolveResourceName as a static method on
     * SpeedResourceHelper.
     */
    companion object {
        // Maps a magic key to the name of its resource package
        @JvmStatic
        fun resolveResourceName(key: String): String {
            if (SwordSwitches.switches2 != null) {
                // Inside the companion, this is the companion object, so the proxy receives it
                // rather than a helper instance.
                val result: SwordProxyResult = SwordProxy.proxy1Arg(key, this, 142498425533969L)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            // Matching is exact and case-sensitive. Two keys share SoundSpeed, and any key not
            // listed takes the else branch.
            return when (key) {
                "speed", "speed_stretch" -> "SoundSpeed"
                "ancient" -> "ukulele3"
                "flute" -> "flute2"
                "piano" -> "piano3"
                "voice" -> "voices3"
                "subwoofer" -> "subwoofer3"
                "accompaniment" -> "accompaniment3"
                "surnay" -> "surnay2"
                "club_style" -> "NightClub2"
                "stretch" -> "stretch3"
                else -> ""
            }
        }
    }

}
