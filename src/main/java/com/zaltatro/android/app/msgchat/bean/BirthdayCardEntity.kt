/*
 * Holds a birthday card's song or work, greeting and author details as a data record that Gson
 * maps from JSON.
 */
package com.zaltatro.android.app.msgchat.bean

import com.google.gson.annotations.SerializedName
import com.zaltatro.android.common.entity.INotObfuscateEntity

/**
 * Gson fills targetPlayerId from the JSON key friendIds and keeps it as a single nullable string.
 */
data class BirthdayCardEntity(
    val opusId: Long = 0,
    val songId: Long = 0,
    @SerializedName("friendIds") val targetPlayerId: String?,
    val opusHash: String?,
    val coverImgUrl: String?,
    val greetingMsg: String?,
    val songName: String?,
    val type: Int, // TYPE_SONG or TYPE_KEGE
    val author: Author?
) : INotObfuscateEntity {

    /**
     * Only userid is non-null here, so nickname and pic may be absent.
     */
    data class Author(
        val nickname: String?,
        val pic: String?,
        val userid: Long
    ) : INotObfuscateEntity

    companion object {
        private val TYPE_SONG = 1
        private val TYPE_KEGE = 2
    }
}
