/*
 * Groups four read-only values: one Boolean flag and three nullable strings, none of them checked
 * or changed after construction.
 */
package com.zaltatro.framework.valrenix.oblevel.rewardad.entity

/*
 * 激励视频的子任务完成参数
 */
class AdSubTaskFinishBean(
        //是否来自直播间的广告
        val fromZhibo:Boolean,
        //任务id
        val adId:String?,
        //任务类型
        val adType:String?,
        //记录id
        val recordId:String?
){
        /**
         * Prints every field, and any null string shows up as the literal text null.
         */
        override fun toString(): String {
                return "AdSubTaskFinishBean(fromZhibo=$fromZhibo, adId=$adId, adType=$adType, recordId=$recordId)"
        }
}
