/*
 * Builds a PlaylistBaseInfo from a playlist JSON object in two steps: fromJson fills a mutable
 * Playlist field by field, then toBaseInfo copies those fields into the PlaylistBaseInfo
 * constructor.
 */
package com.zaltatro.android.common.entity

import org.json.JSONObject

/**
 * Absent keys do not throw, because the opt getters fall back to zero or an empty string.
 */
fun fromJson(jsonObject: JSONObject): PlaylistBaseInfo {
    val playlist = Playlist()
    playlist.listId = jsonObject.optInt("id")
    playlist.tag = jsonObject.optString("globalCollectionId")
    playlist.ownerNickname = jsonObject.optString("sourceGlobalId")
    playlist.lastUpdateDate = jsonObject.optString("ownerGlobalId")
    playlist.playlistName = jsonObject.optString("name")
    playlist.ownerType = jsonObject.optInt("listType")
    playlist.position = jsonObject.optInt("listId")
    playlist.heatValue = jsonObject.optInt("duplicateType")
    // This key is read as a long, unlike the other numeric keys, so values beyond the int range
    // are kept.
    playlist.updateSeq = jsonObject.optLong("createUserid")
    playlist.sourceId = jsonObject.optInt("createListId")
    return toBaseInfo(playlist)

}


/**
 * Arguments are matched by position, so this order must follow the PlaylistBaseInfo constructor's
 * parameters.
 */
fun toBaseInfo(playlist: Playlist):PlaylistBaseInfo{
    return PlaylistBaseInfo(
        playlist.listId,
        playlist.tag,
        playlist.playlistName,
        playlist.lastUpdateDate,
        playlist.ownerNickname,
        playlist.ownerType,
        playlist.position,
        playlist.heatValue,
        playlist.updateSeq,
        playlist.sourceId
    )
}
