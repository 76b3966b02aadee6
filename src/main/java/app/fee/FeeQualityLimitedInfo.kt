/*
 * Holds time-window data for a sound quality, read by Gson from the keys shown. From its begin and
 * end times and the current server time, it decides whether the window is running, whether the
 * entry can be received, or whether it is limited. The checks build on each other: canReceive and
 * isLimited both require isInTimeWindow to be false, and isLimited also requires canReceive to be
 * false.
 */
package app.fee

import androidx.annotation.IntRange
import app.vipinfo.VipOverdueChecker
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zaltatro.common.msgcenter.utils.MsgTimeUtils

class FeeQualityLimitedInfo {
    @SerializedName("sound_quality_id")
    private var soundQualityId: Int = 0

    @SerializedName("begin_time")
    private var beginTime: Long = 0

    @SerializedName("end_time")
    private var endTime: Long = 0

    @SerializedName("server_time")
    private var serverTime: Long = 0

    @SerializedName("recv_times")
    private var recvTimes: Int = 0

    @SerializedName("valid_seconds")
    private var validSeconds: Int = 0

    @SerializedName("recv_more")
    private var recvMore: Int = 0

    @SerializedName("activity_id")
    private var activityId: Int = 0

    /**
     * Gson skips these Expose-marked fields only when it is built to honour Expose. Otherwise they
     * are set through their setters.
     */
    @Expose(serialize = false, deserialize = false)
    private var qualityType: Int = 0

    @SerializedName("limiteStatus")
    private var limitStatus: Int = 0

    @Expose(serialize = false, deserialize = false)
    private var extraText: String = ""

    @Expose(serialize = false, deserialize = false)
    private var extraText2: String = ""

    fun setBeginTime(beginTime: Long) {
        this.beginTime = beginTime
    }

    fun getEndTime(): Long {
        return endTime
    }

    fun setEndTime(endTime: Long) {
        this.endTime = endTime
    }

    fun getRecvTimes(): Int {
        return recvTimes
    }

    fun setRecvTimes(recvTimes: Int) {
        this.recvTimes = recvTimes
    }

    fun setRecvMore(@IntRange(from = Long.MIN_VALUE) recvMore: Int) {
        this.recvMore = recvMore
    }

    fun getLimitStatus(): Int {
        return limitStatus
    }

    fun setLimitStatus(limitStatus: Int) {
        this.limitStatus = limitStatus
    }

    fun getActivityId(): Int {
        return activityId
    }

    fun getQualityType(): Int {
        return qualityType
    }

    fun setQualityType(reason: Int) {
        this.qualityType = reason
    }

    // True when the server time lies within [beginTime, endTime], both bounds shifted 5 s earlier.
    fun isInTimeWindow(): Boolean {
        // All-zero times mean no window is set. canReceive can then still be true, but isLimited
        // is never true.
        if (beginTime == 0L && endTime == 0L) {
            return false
        }
        // Reads the clock from VipOverdueChecker, not the serialized serverTime field, which this
        // local name hides.
        val serverTime = VipOverdueChecker.getServerTimeMillis()
        val epsilon = 5000L
        // Example: with begin 10000 and end 20000, server times from 5000 to 15000 count as
        // inside.
        return serverTime >= beginTime - epsilon && serverTime <= endTime - epsilon
    }

    fun canReceive(): Boolean {
        // Example: outside the window, recvMore 1 with validSeconds 30 gives true, while
        // validSeconds 0 always gives false.
        return !isInTimeWindow() && ((recvMore == 1 || (beginTime == 0L && endTime == 0L)) && validSeconds > 0)
    }

    fun isLimited(): Boolean {
        // Both times must be positive, so an unset window is never limited.
        return !isInTimeWindow() && !canReceive() && beginTime > 0 && endTime > 0
    }

    override fun toString(): String {
        // The server time shown is read at call time, not taken from the serverTime field.
        return "FeeQualityLimitedInfo{" +
                "soundQualityId=" + soundQualityId +
                ", activity_id=" + activityId +
                ", qualityType=" + qualityType +
                ", beginTime=" + MsgTimeUtils.formatFullDateTime(beginTime) +
                ", endTime=" + MsgTimeUtils.formatFullDateTime(endTime) +
                ", serverTime=" + MsgTimeUtils.formatFullDateTime(VipOverdueChecker.getServerTimeMillis()) +
                ", recvTimes=" + recvTimes +
                ", valid_seconds=" + validSeconds +
                ", recvMore=" + recvMore +
                '}'
    }
}
