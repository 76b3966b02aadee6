/*
 * Logs elapsed-time checkpoints per named record. Each record keeps its creation time, the time of
 * its last logged checkpoint and the tags already seen. incrementLogTime creates a record on first
 * use, logs the gap since the last checkpoint and the total since creation, then moves the last
 * time forward. A default record is created when the object initializes.
 */
package com.tencent.kg.hippy.loader.util

import com.tencent.kg.evvivo.loader.util.LogUtil

import android.os.SystemClock

object PerformanceLogUtil {

    private var TAG = "PerformanceLogUtil"

    private var defaultRecordDataKey = "default_performance"

    private val recordDataHashMap = HashMap<String, RecordData>()
    init {
        addRecordData(defaultRecordDataKey)
    }

    fun incrementLogTime(tag: String, recordDataKey:String = defaultRecordDataKey) {
        incrementLogTime(tag, false, recordDataKey)
    }

    /**
     * With once set to true, only the first occurrence of a tag under this key is logged and later
     * ones return early.
     */
    fun incrementLogTime(tag: String, once: Boolean, recordDataKey:String = defaultRecordDataKey) {
        if (!recordDataHashMap.containsKey(recordDataKey)){
            addRecordData(recordDataKey)
        }
        //离上一次记录时间间隔, 有需求时可以改变成每相邻两个tag之间记录
        val now = SystemClock.elapsedRealtime()
        // checkTAG runs before once is tested, so every tag is recorded on first sight even when
        // once is false.
        if (checkTAG(tag, recordDataKey, now) && once) {
            return
        }

        val recordData = recordDataHashMap[recordDataKey]
        if (recordData == null){
            LogUtil.e(TAG, "recordData == null")
            return
        }

        // Example: a record created at 1000 with its last checkpoint at 1300 logs "[+200] total:
        // 500" when now is 1500.
        printIncrementLog(recordData.recordDataKey,tag, now - recordData.lastTime, now - recordData.startTime)

        recordData.lastTime = now
    }

    private fun addRecordData(recordDataKey: String){
        val now = SystemClock.elapsedRealtime()
        recordDataHashMap[recordDataKey] = RecordData(
            recordDataKey = recordDataKey,
            startTime = now,
            lastTime = now,
            tagPrinted = hashMapOf()
        )
    }

    private fun checkTAG(tag: String, recordDataKey: String, time: Long) : Boolean {
        // Returns true when the tag was seen before, otherwise stores its first timestamp and
        // returns false. The record must already exist, which incrementLogTime ensures.
        return if (recordDataHashMap[recordDataKey]!!.tagPrinted.containsKey(tag)) {
            true
        } else {
            recordDataHashMap[recordDataKey]!!.tagPrinted[tag] = time
            false
        }
    }

    /*
     * format
     * 业务线 ->> 流程标签: [+时间间隔] total: 总时间
     * default_performance ->> init_end: [+1] total: 543621
     */
    private fun printIncrementLog(recordDataKey:String, msg: String, time1: Long, time2: Long) {
        val incrementLog = String.format("%s ->> %s: [+%d] total: %d", recordDataKey, msg, time1, time2)
        LogUtil.i(TAG, incrementLog)
    }

    fun getRecordData(recordDataKey: String):RecordData?{
        return recordDataHashMap[recordDataKey]
    }

    /**
     * After removal, the next incrementLogTime with this key starts a new record with a fresh
     * start time and no seen tags.
     */
    fun remove(recordDataKey: String){
        recordDataHashMap.remove(recordDataKey)
    }

    data class RecordData(
        val recordDataKey: String,  //业务线名称
        val startTime: Long,
        var lastTime: Long,
        val tagPrinted: HashMap<String, Long> //记录流程点
    )
}
