/*
 * Holds history records in two read-only maps, a nested one with two Long key levels and a flat
 * one keyed by Long, and exposes both through plain getters.
 */
package app.config3

import com.zaltatro.common.welmetra.HistoryIoTRecord

class IoTAllRecord(
    private val deviceMap: Map<Long, Map<Long, HistoryIoTRecord>> = LinkedHashMap(),
    private val oldVersionDataMap: Map<Long, HistoryIoTRecord> = LinkedHashMap()) {
  fun getDeviceMap(): Map<Long, Map<Long, HistoryIoTRecord>> {
      return deviceMap
  }

  fun getOldVersionDataMap(): Map<Long, HistoryIoTRecord> {
      return oldVersionDataMap
  }

override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is IoTAllRecord) return false
      val record = other as IoTAllRecord;
      if (deviceMap != record.deviceMap) return false
      if (oldVersionDataMap != record.oldVersionDataMap) return false
      return true
  }

override fun hashCode(): Int {
      var result = deviceMap.hashCode()
      // Combines both map hashes with factor 31, so objects that equals finds equal, by comparing
      // the same two maps, also hash alike.
      result = 31 * result + oldVersionDataMap.hashCode()
      return result
  }

override fun toString(): String {
      return "IoTAllRecord(deviceMap=${deviceMap}, oldVersionDataMap=${oldVersionDataMap})"
  }
}
