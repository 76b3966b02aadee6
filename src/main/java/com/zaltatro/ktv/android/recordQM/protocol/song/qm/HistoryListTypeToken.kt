package com.zaltatro.ktv.android.recordQM.protocol.song.qm

import com.google.gson.reflect.TypeToken

/**
 * 从磁盘读取历史列表时使用的 TypeToken
 */
class HistoryListTypeToken : TypeToken<ArrayList<Any>?>() {
}
