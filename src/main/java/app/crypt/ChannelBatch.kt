/*
 * Gathers up to minBatchSize channel items, ending early when a wait times out, and returns what
 * arrived, possibly nothing.
 */
package app.crypt

import app.device2.AppInfo2
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 从通道批量接收数据，直到达到最小批量或超时
 */
suspend fun <E>ReceiveChannel<E>.receiveBatch(minBatchSize: Int, timeout: Long): List<E> {
    val batch = mutableListOf<E>()
    var startTime = AppInfo2.getCurrentTimeMillis()
    while (batch.size < minBatchSize) {
        val now = AppInfo2.getCurrentTimeMillis()
        val remainingTime = timeout - (now - startTime)
        if (remainingTime <= 0) {
            // 已超时则返回
            break
        }
        val item = withTimeoutOrNull(remainingTime) {
            receive()
        }
        // Each wait's budget is timeout minus the previous wait: with timeout 1000, a 300 ms
        // receive leaves 700 for the next.
        startTime = now

        if (item == null) {
            // 如果没有接收到新的数据，则结束接收
            break
        }
        batch.add(item)
    }
    return batch
}
