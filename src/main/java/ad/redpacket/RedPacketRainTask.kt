/*
 * Wraps one red-packet rain request as a Runnable so it can be posted or scheduled. Each
 * constructor value is kept unchanged and passed, in the same order, to PlayerAdRedPackageView.a
 * when run executes.
 */
package ad.redpacket

import com.norratra.ad.tmead.core.madmodel.RedPacketInfos
import com.norratra.ad.tmead.nativead.widget.redPackageRain.PlayerAdRedPackageView
import kotlin.jvm.internal.i0_2

class RedPacketRainTask(
    val view: PlayerAdRedPackageView,
    val type: String,
    val screenWidth: Int,
    val screenHeight: Int,
    val rainDuration: Int,
    val redpacketNum: List<*>,
    val countDownTimer: i0_2?,
    val showTotalPrice: Int,
    val redPacketInfo: RedPacketInfos
) : Runnable {
    override fun run() {
        // The vals are fixed at construction, so a delayed run still uses the values captured
        // then.
        PlayerAdRedPackageView.a(
            view,
            type,
            screenWidth,
            screenHeight,
            rainDuration,
            redpacketNum,
            countDownTimer,
            showTotalPrice,
            redPacketInfo
        )
    }
}
