/*
 * Holds one session's reward callback and a timestamp that starts at zero, plus a helper built on
 * first access and bound to this holder.
 */
package com.norratra.ad.appdownload

import com.norratra.ad.taskreward.TaskRewardCallback

class AdSessionHolder(
    callback: AppDownloadTask.AppTaskReward?
) {

    var callback: TaskRewardCallback? = callback

    val newHelper: CollectSpecialPlayUris by lazy { CollectSpecialPlayUris(this) }

    var timestamp: Long = 0
}
