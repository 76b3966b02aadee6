/*
 * Adds a device type to a history record, -1 when unset.
 */
package com.zaltatro.common.welmetra

class HistoryIoTRecord: HistoryRecord() {
    var deviceType = -1
}
