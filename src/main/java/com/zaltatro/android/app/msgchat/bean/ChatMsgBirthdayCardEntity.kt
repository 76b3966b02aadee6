/*
 * Immutable data for a birthday card chat message: greeting text, cover image, song and opus
 * identifiers, and an optional nested author.
 */
package com.zaltatro.android.app.msgchat.bean

import com.zaltatro.android.common.entity.INotObfuscateEntity

data class ChatMsgBirthdayCardEntity(
    val author: Author?,
    val coverImgUrl: String,
    val greetingMsg: String,
    val opusHash: String,
    val opusId: Long,
    val songId: Int,
    val songName: String,
    val type: Int,
) : INotObfuscateEntity {
    /**
     * Only the author's nickname and picture may be null; userid is always present.
     */
    data class Author(
        val nickname: String?,
        val pic: String?,
        val userid: Long,
    ) : INotObfuscateEntity
}
