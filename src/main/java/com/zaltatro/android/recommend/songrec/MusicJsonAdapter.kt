/*
 * Wraps a KGMusic for Gson as a JSON object with one "fake" member whose value is the music's own
 * JSON text. Reading unwraps that string and rebuilds the music with KGMusic.createFromJson.
 */
package com.zaltatro.android.recommend.songrec

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.zaltatro.android.common.entity.KGMusic
import org.json.JSONObject

class MusicJsonAdapter : TypeAdapter<Any?>() {

    override fun write(out: JsonWriter?, value: Any?) {
        // Any other value type writes nothing.
        if (value is KGMusic) {
            out?.beginObject()
            out?.name("fake")
            out?.value(value.toJSONObject().toString())
            out?.endObject()
        }
    }

    override fun read(reader: JsonReader?): Any? {
        reader?.beginObject()
        val value = if ("fake" == reader?.nextName()) reader?.nextString() else null
        reader?.endObject()

        if (value != null) {
            return KGMusic.createFromJson(JSONObject(value))
        }

        return null
    }


}
