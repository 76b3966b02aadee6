/*
 * Converts an MvInfo into a JsonObject2 with snake_case keys, writing both ids as longs and
 * duration as an int.
 */
package app.homepage

import json.JsonArray2
import json.JsonObject2

fun MvInfo.toJsonObject(): JsonObject2 = JsonObject2().apply {
    putLong("mv_id", mvId.toLong())
    putLong("mixsongid", evleLioId.toLong())
    put("name", name)
    put("cover_pic", coverPic)
    putInt("duration", duration.toInt())
    put("desc", desc)
    // Authors become an array of objects in list order, and no authors gives an empty array.
    put("authors", JsonArray2().apply {
        authors.forEach{ s->
            add(JsonObject2().apply{
                put("id",s.id)
                put("name",s.name)
                put("icon_pic",s.iconPic)
                put("venusId",s.venusId)
            })
        }
    })
    // When stats is null the stats key is left out rather than written as null.
    stats?.let { s->
        put("stats", JsonObject2().apply {
            put("play_count", s.play_count)
            put("collect_count", s.collect_count)
            put("like_count", s.like_count)
        })
    }
}
