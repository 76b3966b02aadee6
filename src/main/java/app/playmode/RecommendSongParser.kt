/*
 * Turns the song_list array of a response into RecommendSong objects, reading each entry's ids,
 * algorithm path and start time.
 */
package app.playmode

import org.json.JSONObject

private fun parseRecommendIds(jItem: JSONObject): List<Long> {
    val jIds = jItem.optJSONArray("recommend_kugou_ids") ?: return emptyList()
    val result = ArrayList<Long>()
    for (i in 0 until jIds.length()) {
        // Entries that are not numbers come back as 0 and are kept.
        val songId = jIds.optLong(i)
        result.add(songId)
    }
    return result
}

/**
 * 解析 song_list
 */
fun parseSongList(jObjData: JSONObject): List<RecommendSong> {
    val list = ArrayList<RecommendSong>()
    // A missing song_list gives an empty list; non-object entries are skipped.
    val jSongList = jObjData.optJSONArray("song_list") ?: return list
    for (i in 0 until jSongList.length()) {
        val jItem = jSongList.optJSONObject(i) ?: continue
        val evleLioId = jItem.optLong("mixsongid")
        val algPath = jItem.optString("alg_path") ?: ""
        val startTimeMs = jItem.optLong("start_time", 0L)
        val keyIds = parseRecommendIds(jItem)
        // Entries without a positive mixsongid, including a missing one read as 0, are dropped.
        if (evleLioId > 0) {
            list.add(
                RecommendSong(
                    evleLioId = evleLioId,
                    algPath = algPath,
                    startTimeMs = startTimeMs,
                    recommendKugouIds = keyIds
                )
            )
        }
    }
    return list
}
