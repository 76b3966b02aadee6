package com.zaltatro.framework.service.util

import android.app.ApplicationExitInfo
import android.os.Build
import androidx.annotation.RequiresApi

/**
 * Wraps one ApplicationExitInfo. Reason, sub-reason, description, timestamp and text are fixed at
 * construction. Importance, PSS and RSS are read from the wrapped record on each call.
 */
@RequiresApi(Build.VERSION_CODES.R)
class ProcessExitInfo(
    /**
     * Process exit Reason, corresponds to one of the values
     * Since {@link android.os.Build.VERSION_CODES#R}
     */
    private val reasonInt: Int,
    /**
     * Sub reason, corresponds to one of the {@code SUBREASON_*}.
     * Typically it's only set when {@link #getReason()} is one
     * of the following:
     * <ul>
     *   <li>{@link #REASON_LOW_MEMORY}</li>
     *   <li>{@link #REASON_SIGNALED}</li>
     *   <li>{@link #REASON_OTHER}</li>
     *   <li>{@link #REASON_EXCESSIVE_RESOURCE_USAGE}</li>
     *   <li>{@link #REASON_USER_REQUESTED}</li>
     * </ul>
     *
     * Otherwise it would be 0.
     */
    private val subReasonInt:Int,
    /**
     * A string description of the exit. Currently used internally for debugging.
     */
    private val desc:String?,
    /**
     * Timestamp of when the exit occurred.
     */
    private val timeStamp: Long,
    /**
     * ApplicationExitInfo的toString结果
     */
    private val totalInfo:String?,

    private val originInfo: ApplicationExitInfo,

    ){

    fun getDescription(): String? {
        return desc
    }

    fun getImportance(): Int {
        return originInfo.importance
    }

    /**
     * PSS and RSS are in kilobytes, as ApplicationExitInfo reports them.
     */
    fun getPss(): Long {
        return originInfo.pss
    }

    fun getReason(): Int {
        return reasonInt
    }
    fun getRss(): Long {
        return originInfo.rss
    }

    fun getSubReason(): Int {
        return subReasonInt
    }

    fun getTimestamp(): Long {
        return timeStamp
    }

    fun getTotalInfo(): String? {
        return totalInfo
    }

}
