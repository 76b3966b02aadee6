/*
 * Serializes AdNetworkEntry to and from a JSON object with ten fixed keys through Gson's streaming
 * reader and writer. Three JSON keys differ from the property names: name maps to advertiser,
 * mediumId to appId and requestAdTimeout to timeout. Reading starts from the values of a
 * default-constructed entry and overwrites only the keys present with a non-null value; unknown
 * keys are skipped. Writing always emits all ten keys in a fixed order, so output from write can
 * be read back by read.
 */
package com.norratra.ad.base.utils.json

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.internal.bind.TypeAdapters
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.norratra.ad.annotation.Keep2
import com.norratra.ad.core.model.AdNetworkEntry

@Keep2
internal class AdNetworkEntryTypeAdapter(private val gson: Gson) : TypeAdapter<AdNetworkEntry>() {
    /**
     * A top-level JSON null is consumed and returns null instead of an entry; any other token must
     * be an object, or beginObject throws.
     */
    override fun read(reader: JsonReader): AdNetworkEntry? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        // Each local starts from the default entry's value, so a key that is missing or null
        // leaves that default in the result.
        val defaultEntry = AdNetworkEntry()
        var name: String = defaultEntry.advertiser
        var mediumId: String = defaultEntry.appId
        var placementId: String = defaultEntry.placementId
        var enable: Boolean = defaultEntry.enable
        var priority: Int = defaultEntry.priority
        var requestAdTimeout: Long = defaultEntry.timeout
        var tmePosId: String = defaultEntry.tmePosId
        var amsPosId: String = defaultEntry.amsPosId
        var amsAppId: String = defaultEntry.amsAppId
        var posId: String = defaultEntry.posId
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys are matched exactly and are case-sensitive; if a key repeats, its last value
            // wins.
            val jsonName = reader.nextName() ?: ""
            when (jsonName) {
                "name" -> {
                    // A string is taken as is; other tokens go through Gson's string adapter,
                    // which turns a number or boolean into its text, for example 123 into "123".
                    name = when (reader.peek()) {
                        JsonToken.NULL -> {
                            reader.nextNull()
                            name
                        }
                        JsonToken.STRING -> {
                            reader.nextString()
                        }
                        else -> {
                            TypeAdapters.STRING.read(reader) as String
                        }
                    }
                }
                "mediumId" -> {
                    // The JSON key mediumId fills the entry's appId.
                    mediumId = when (reader.peek()) {
                        JsonToken.NULL -> {
                            reader.nextNull()
                            mediumId
                        }
                        JsonToken.STRING -> {
                            reader.nextString()
                        }
                        else -> {
                            TypeAdapters.STRING.read(reader) as String
                        }
                    }
                }
                "placementId" -> {
                    placementId = when (reader.peek()) {
                        JsonToken.NULL -> {
                            reader.nextNull()
                            placementId
                        }
                        JsonToken.STRING -> {
                            reader.nextString()
                        }
                        else -> {
                            TypeAdapters.STRING.read(reader) as String
                        }
                    }
                }
                "enable" -> {
                    // A quoted value goes through Gson's boolean adapter, which gives true only
                    // for text equal to "true", ignoring case, and false for any other text.
                    enable = when (reader.peek()) {
                        JsonToken.NULL -> {
                            reader.nextNull()
                            enable
                        }
                        JsonToken.BOOLEAN -> {
                            (reader.nextBoolean())
                        }
                        else -> {
                            (TypeAdapters.BOOLEAN.read(reader) as Boolean)
                        }
                    }
                }
                "priority" -> {
                    // A quoted number such as "5" is parsed by Gson's integer adapter; text that
                    // is not an integer makes it throw.
                    priority = when (reader.peek()) {
                        JsonToken.NULL -> {
                            reader.nextNull()
                            priority
                        }
                        JsonToken.NUMBER -> {
                            (reader.nextInt())
                        }
                        else -> {
                            (TypeAdapters.INTEGER.read(reader) as Int)
                        }
                    }
                }
                "requestAdTimeout" -> {
                    // The JSON key requestAdTimeout fills the entry's timeout; a quoted number is
                    // parsed by Gson's long adapter.
                    requestAdTimeout = when (reader.peek()) {
                        JsonToken.NULL -> {
                            reader.nextNull()
                            requestAdTimeout
                        }
                        JsonToken.NUMBER -> {
                            (reader.nextLong())
                        }
                        else -> {
                            (TypeAdapters.LONG.read(reader) as Long)
                        }
                    }
                }
                "tmePosId" -> {
                    // The three remaining id fields are read the same way as name.
                    tmePosId = when (reader.peek()) {
                        JsonToken.NULL -> {
                            reader.nextNull()
                            tmePosId
                        }
                        JsonToken.STRING -> {
                            reader.nextString()
                        }
                        else -> {
                            TypeAdapters.STRING.read(reader) as String
                        }
                    }
                }
                "amsPosId" -> {
                    amsPosId = when (reader.peek()) {
                        JsonToken.NULL -> {
                            reader.nextNull()
                            amsPosId
                        }
                        JsonToken.STRING -> {
                            reader.nextString()
                        }
                        else -> {
                            TypeAdapters.STRING.read(reader) as String
                        }
                    }
                }
                "amsAppId" -> {
                    amsAppId = when (reader.peek()) {
                        JsonToken.NULL -> {
                            reader.nextNull()
                            amsAppId
                        }
                        JsonToken.STRING -> {
                            reader.nextString()
                        }
                        else -> {
                            TypeAdapters.STRING.read(reader) as String
                        }
                    }
                }
                "posId" -> {
                    posId = when (reader.peek()) {
                        JsonToken.NULL -> {
                            reader.nextNull()
                            posId
                        }
                        JsonToken.STRING -> {
                            reader.nextString()
                        }
                        else -> {
                            TypeAdapters.STRING.read(reader) as String
                        }
                    }
                }
                else -> {
                    // Unknown keys are skipped along with their whole value, including nested
                    // objects and arrays.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The first six values go through the constructor; the four ids are set afterwards as
        // properties.
        val adNetworkEntry = AdNetworkEntry(name, mediumId, placementId, enable, priority, requestAdTimeout)
        adNetworkEntry.tmePosId = tmePosId
        adNetworkEntry.amsPosId = amsPosId
        adNetworkEntry.amsAppId = amsAppId
        adNetworkEntry.posId = posId
        return adNetworkEntry
    }

    /**
     * A null entry is written as JSON null, which read turns back into null.
     */
    override fun write(writer: JsonWriter, obj: AdNetworkEntry?) {
        if (obj == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name("name")
        writer.value(obj.advertiser)
        writer.name("mediumId")
        writer.value(obj.appId)
        writer.name("placementId")
        writer.value(obj.placementId)
        writer.name("enable")
        writer.value(obj.enable)
        writer.name("priority")
        writer.value(obj.priority)
        writer.name("requestAdTimeout")
        writer.value(obj.timeout)
        writer.name("tmePosId")
        writer.value(obj.tmePosId)
        writer.name("amsPosId")
        writer.value(obj.amsPosId)
        writer.name("amsAppId")
        writer.value(obj.amsAppId)
        writer.name("posId")
        writer.value(obj.posId)
        writer.endObject()
    }
}
