/*
 * Decides which reward level a playback position has earned, returning it only when it should be
 * granted now and 0 otherwise.
 */
package com.norratra.ad.reward6

import com.norratra.ad.log3.CoreLog

object GradientRewardManager{
    @JvmStatic
    fun callOnGradientReward(
        currentPosition: Int,
        switchReduceTime: Int,
        hasCallOnReward: Boolean?,
        wallPaperEnable: Boolean,
        levelRewardDuration: ArrayList<*>?,
        levelRewardTime: ArrayList<*>?,
        isExit: Boolean,
        skipReward: Boolean
    ) : Int{
        var level = 0
        CoreLog.debug(
            "GradientRewardManager",
            "callOnGradientReward, currentPosition = $currentPosition switchReduceTime = " +
                    "$switchReduceTime hasCallOnReward = $hasCallOnReward" +
                    "wallPaperEnable = $wallPaperEnable" + "levelRewardDuration = $levelRewardDuration" +
                    "levelRewardTime = $levelRewardTime" + "isExit = $isExit"
        )
        // Only an explicit false counts as not yet rewarded; a null value skips the check and
        // returns 0.
        if (hasCallOnReward == false && wallPaperEnable && !skipReward) {
            // levelRewardDuration is checked only for presence and matching size; its values are
            // never read.
            if (null == levelRewardTime || null == levelRewardDuration || levelRewardTime.isEmpty()
                || levelRewardDuration.isEmpty() || levelRewardDuration.size != levelRewardTime.size
            ) {
                return 0
            }
            //1.校验位置 2.获取level
            //3.判断是否到达最后一级
            var arriveMaxLevel = false
            // Scans thresholds from the highest level down. Each threshold is its seconds times
            // 1000, less switchReduceTime when that is above 1, compared with 500 ms of slack. For
            // example, times [5,10,15] at position 9600 give 15000 > 10100 and then 10000 <=
            // 10100, so the level is 2.
            for (index in levelRewardTime.indices.reversed()) {
                var time = (levelRewardTime[index] as Number).toInt() * 1000
                if (switchReduceTime > 1) {
                    CoreLog.logInfo(
                        "GradientRewardManager",
                        "getGradientLevel switchReduceTime:$switchReduceTime"
                    )
                    time -= switchReduceTime
                }
                if (time <= currentPosition + 500) {
                    level = index + 1
                    break
                }
            }

            CoreLog.debug(
                "GradientRewardManager",
                "getGradientLevel: $level currentPos:$currentPosition"
            )
            arriveMaxLevel = level == levelRewardTime.size
            CoreLog.debug(
                "GradientRewardManager",
                "callOnGradientReward, level = $level arriveMaxLevel = $arriveMaxLevel"
            )
            // In that example level 2 of 3 is returned only when isExit is set; position 14600
            // reaches 15000 and returns 3 either way.
            if ((arriveMaxLevel || isExit) && level > 0) {
                return level
            }

        }
        return 0
    }
}
