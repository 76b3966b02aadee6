/*
 * Gives HistoryIoTRecord a copy helper that builds a new record with the same deviceType, mixId,
 * opTime, playCount and action.
 */
package app.config3

import com.zaltatro.common.welmetra.HistoryIoTRecord

/**
 * 复制一条 HistoryIoTRecord。
 */
fun HistoryIoTRecord.copyRecord(): HistoryIoTRecord {
    val record = HistoryIoTRecord()
    record.deviceType = this.deviceType
    record.mixId = this.mixId
    record.opTime = this.opTime
    record.playCount = this.playCount
    record.action = this.action
    return record
}
