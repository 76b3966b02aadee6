/*
 * One coin cycle as CoinCycleBuilder builds it: the coins it pays, its length, its end time on a
 * running clock in seconds, and the running coin totals at its start and end. When built, those
 * totals differ by cycleCoin.
 */
package app.musicalnote.pendant

/**
 * 金币放入周期的配置
 * 放入偶发的 金币 和 对应的放入时间周期
 *
 */
data class CoinCycle(
        /**
         * 每个周期对应的金币
         */
        var cycleCoin: Int,
        /**
         * 每周期的时间 单位秒
         */
        val cycleTime: Long,
        /**
         * 当前周期结束时间 单位秒
         */
        val curEndTime: Long,
        /**
         * 当前周期的初始累计金币数
         */
        val curCycleStartAccumulateCoin: Int,
        /**
         * 当前周期的结束累计金币数
         */
        val curCycleEndAccumulateCoin: Int,
        /**
         * 每个检查的时间
         */
        val circleSeconds: Long
) {
    /**
     * Prints under the name CoinCycleVO instead of the class name.
     */
    override fun toString(): String {
        return "CoinCycleVO(cycleCoin=$cycleCoin, cycleTime=$cycleTime, curEndTime=$curEndTime" +
                ", curCycleStartAccumulateCoin=$curCycleStartAccumulateCoin, curCycleEndAccumulateCoin=$curCycleEndAccumulateCoin, circleSeconds=$circleSeconds" +
                ")"
    }
}
