/*
 * Splits each stage award's coins into equal cycles and lays the cycles end to end on one running
 * clock in seconds. Awards are taken in list order. Each award spans from the previous award's
 * cumulative time to its own, and the coin total carries over from one award to the next.
 */
package app.musicalnote.pendant

import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import app.musicalnote.stage.TaskStageAward

/**
 * 金币周期构建器
 */
object CoinCycleBuilder {
    /**
     * 生成coinCycleVO的列表
     */
    fun buildCoinCycles(stageAwardList: List<TaskStageAward>, singleCirclePerTask: Boolean): List<CoinCycle> {
        // When the switches are set and the proxy reports support, the proxy's result replaces the
        // whole computation; the other methods in these files follow the same pattern.
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy2Arg(stageAwardList, singleCirclePerTask, this, 48915383262732L)
            if (result.isSupported) {
                return result.result as List<CoinCycle>
            }
        }
        val coinCycleList = mutableListOf<CoinCycle>()
        var acc = 0L
        var lastMs = 0L
        var curAccCoins = 0
        stageAwardList.forEach { stageAward ->
            try {
                val perTaskCoins = stageAward.coin
                val cycleTimeAcc = stageAward.cycleCount
                val cycleCircleSeconds = stageAward.circleSecondsMs
                // durationAccMs is cumulative, so subtracting lastMs leaves this award's own span
                // in seconds.
                val curMs = stageAward.durationAccMs / 1000
                val duration = curMs - lastMs
                val realCycleTime = if (singleCirclePerTask) duration else cycleTimeAcc
                // cycleTime is a count of cycles. For example, a span of 60 with cycleCount 20
                // gives 3 cycles, while with singleCirclePerTask the divisor is the span itself,
                // giving 1. A zero divisor throws, and the catch logs it and skips the award.
                val cycleTime = (duration / realCycleTime).toInt()
                //算出平均值 不要尾数的
                val aveCoin = perTaskCoins / cycleTime
                repeat(cycleTime) { _ ->
                    acc += duration / cycleTime
                    curAccCoins += aveCoin
                    coinCycleList.add(
                            CoinCycle(aveCoin, realCycleTime, acc,
                                    curAccCoins - aveCoin, curAccCoins, cycleCircleSeconds)
                    )
                }
                // If the award throws, this line is skipped, so the next span is measured from the
                // last award that succeeded.
                lastMs = curMs.toLong()
            } catch (e: Exception) {
                if (DebugLog.isDebug) {
                    DebugLog.logException("xyz_coin_cycle", e)
                }
            }
        }
        return coinCycleList
    }

}
