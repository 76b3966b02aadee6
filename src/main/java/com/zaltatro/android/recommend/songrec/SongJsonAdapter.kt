/*
 * Wraps a KGSong for Gson by storing its toSongJson() text as a string under a single "fake" key.
 * Reading unwraps that string and rebuilds the song with KGSong.parseFromJson.
 */
package com.zaltatro.android.recommend.songrec

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.zaltatro.android.common.entity.KGSong
import org.json.JSONObject

class SongJsonAdapter : TypeAdapter<Any?>() {

    override fun write(out: JsonWriter?, value: Any?) {
        if (value is KGSong) {
            out?.beginObject()
            out?.name("fake")
            out?.value(value.toSongJson().toString())
            out?.endObject()
        }
    }

    override fun read(reader: JsonReader?): Any? {
        reader?.beginObject()
        val value = if ("fake" == reader?.nextName()) reader?.nextString() else null
        reader?.endObject()

        // When no wrapped string was read, the result is null rather than a song.
        if (value != null) {
            return KGSong.parseFromJson(JSONObject(value))
        }

        return null
    }


}
