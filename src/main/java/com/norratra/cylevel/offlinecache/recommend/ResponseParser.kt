/*
 * Parses the recommendation JSON into a CacheRecommendResponse. A status other than 1 yields an
 * unsuccessful, empty response. Otherwise each song_list object adds its mixsongid to the received
 * list, and the first occurrence of each positive id becomes an item.
 */
package com.norratra.cylevel.offlinecache.recommend

import org.json.JSONObject

internal object ResponseParser {
    fun parse(json: String): CacheRecommendResponse {
        // Malformed JSON makes this constructor throw a JSONException, which parse does not catch.
        val root = JSONObject(json)
        if (root.optInt("status") != 1) {
            return CacheRecommendResponse(
                enabled = true,
                successful = false,
                songInfos = emptyList(),
                rawJson = json
            )
        }

        val receivedMixIds = mutableListOf<Long>()
        val items = mutableListOf<RecommendItem>()
        val seen = LinkedHashSet<Long>()
        val payload = root.optJSONObject("data")
        val songList = payload?.optJSONArray("song_list")
        var index = 0
        while (songList != null && index < songList.length()) {
            val item = songList.optJSONObject(index)
            if (item != null) {
                val mixId = item.optLong("mixsongid")
                // Every object's id is recorded, including zeros and duplicates, so receivedMixIds
                // can differ from the items; for example, 5, 0, 5 records three ids but one item.
                receivedMixIds += mixId
                if (mixId > 0L && seen.add(mixId)) {
                    items += RecommendItem(
                        mixId = mixId,
                        algPath = item.optString("alg_path"),
                        startTimeMs = item.optLong("start_time", 0L)
                    )
                }
            }
            index += 1
        }

        return CacheRecommendResponse(
            enabled = true,
            successful = true,
            songInfos = items,
            rawJson = json,
            receivedMixIds = receivedMixIds
        )
    }
}
