package app.config3

import com.zaltatro.common.welmetra.HistoryIoTRecord

/**
 * 复制一条 HistoryIoTRecord。
 */
fun HistoryIoTRecord.copyRecord(): HistoryIoTRecord {
    // Copies five fields, so callers can change the device type without altering the source
    // record.
    val record = HistoryIoTRecord()
    record.setDeviceType(this.getDeviceType())
    record.setMixId(this.getMixId())
    record.setOpTime(this.getOpTime())
    record.setPlayCount(this.getPlayCount())
    record.setAction(this.getAction())
    return record
}
