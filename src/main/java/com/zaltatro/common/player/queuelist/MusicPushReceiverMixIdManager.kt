/*
 * Keeps a process-wide set of mix ids, saved as JSON in shared preferences, along with the
 * yyyy/MM/dd date of the last add or remove. The single instance loads both when first built and
 * empties the set if the stored date is not today. updateMixIds and removeMixId change the set and
 * then save both the set and today's date; clearMixIds saves the set alone. isPushMusic reads a
 * flag on the given track and never touches the set.
 */
package com.zaltatro.common.player.queuelist

import app.context2.AppState
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zaltatro.framework.service.entity.KGTalleRel
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import app.prefs2.SharedPrefsHelper

class MusicPushReceiverMixIdManager private constructor() {
    private var mixIds = mutableSetOf<Long>()
    private var operationDate = Date() // 操作时间
    init {
        loadMixIds()
        operationDate = loadOperationDate() // 初始化操作时间
        // Must run after loadMixIds, because resetIfNewDay returns at once while the set is still
        // empty.
        resetIfNewDay() // 检查是否需要重置
    }
    // 每日重置
    fun resetIfNewDay() {
        // An empty set skips the date check, since clearing it would change nothing.
        if (mixIds.isEmpty()) {
            return
        }
        try {
            val todayDate = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(Date())
            // Formatting and then parsing drops the time of day, so today becomes midnight local
            // time.
            val today = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).parse(todayDate) as Date
            // With no stored date, loadOperationDate returns the current date, so the set is kept.
            if (!isSameDay(loadOperationDate(), today)) {
                clearMixIds() // 清空 mixIds
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }

    private fun isSameDay(date1: Date, date2: Date): Boolean {
        val sdf = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        return sdf.format(date1) == sdf.format(date2)
    }

    private fun loadOperationDate(): Date {
        val appContext = AppState.getContext()
        val dateString = SharedPrefsHelper.getValue(appContext, "KEY_OPERATION_DATE", null) as String?
        return if (dateString != null) {
            // A stored string not in yyyy/MM/dd form makes parse throw ParseException.
            SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).parse(dateString) ?: Date()
        } else {
            Date() // 如果没有存储的日期，返回当前日期
        }
    }

    private fun loadMixIds() {
        val appContext = AppState.getContext()
        val storedValue = SharedPrefsHelper.getValue(appContext, "key_mix_ids", "") as String
        val type = object : TypeToken<MutableSet<Long>>() {}.type
        // Gson returns null for the empty default string, so the set stays as it was.
        mixIds = Gson().fromJson(storedValue, type) ?: mixIds
    }

    private fun checkOperation() {

    }

    // 保存操作时间
    private fun saveOperationDate() {
        val appContext = AppState.getContext()
        val nowDate = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(Date())
        SharedPrefsHelper.putValue(appContext, "KEY_OPERATION_DATE", nowDate)
    }

    private fun saveMixIds() {
        val appContext = AppState.getContext()
        val json = Gson().toJson(mixIds)
        SharedPrefsHelper.putValue(appContext, "key_mix_ids", json)
    }

    // 添加或移除 mixId
    fun updateMixIds(addMixId: ArrayList<Long>, removeMixId: ArrayList<Long>) {
        checkOperation()
        if (addMixId.isNotEmpty()) {
            mixIds.addAll(addMixId)
        }
        if (removeMixId.isNotEmpty()) {
            // Removal runs after addition, so an id in both lists ends up absent.
            mixIds.removeAll(removeMixId.toSet())
        }
        saveMixIds()
        saveOperationDate() // 每次添加或删除时保存操作时间
    }

    fun isPushMusic(music: KGTalleRel): Boolean {
        return music.extraInfo?.isFromMusicPush ?: false
    }


    // 清空所有 mixIds
    fun clearMixIds() {
        mixIds.clear()
        saveMixIds()
    }

    // 移除 mixId
    fun removeMixId(mixId: Long) {
        checkOperation()
        mixIds.remove(mixId)
        saveMixIds()
        saveOperationDate() // 每次添加或删除时保存操作时间
    }
    companion object {
        @Volatile
        private var instance: MusicPushReceiverMixIdManager? = null

        fun getInstance(): MusicPushReceiverMixIdManager {
            // The second null check inside the lock keeps two threads from each building an
            // instance.
            return instance ?: synchronized(this) {
                instance ?: MusicPushReceiverMixIdManager().also { instance = it }
            }
        }
    }

}
