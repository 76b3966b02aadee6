/*
 * Converts an ad strategy config to and from JSON. It reads the keys "posId", "requestMode" and
 * "adPlatforms" in any order and hands each element of the "adPlatforms" array to an
 * AdNetworkEntryTypeAdapter built lazily from the same Gson. Reading collects values into locals
 * seeded from a default AdStrategyConfig and builds a fresh config only after the closing brace.
 * Writing emits the same three keys.
 */
package com.norratra.ad.base.utils.json

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.internal.bind.TypeAdapters
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.core.model.AdStrategyConfig
import com.norratra.ad.annotation.Keep2 as Keep

/**
 * 广告策略类型转换
 */
@Keep
class AdStrategyConfigTypeAdapter(private val gson: Gson) :
    TypeAdapter<AdStrategyConfig>() {
    /**
     * Created on first use, then reused for every array element in both read and write.
     */
    private val adNetworkEntryTypeAdapter: TypeAdapter<AdNetworkEntry> by lazy { AdNetworkEntryTypeAdapter(gson) }

    // 策略数据的json解析封装
    override fun read(reader: JsonReader): AdStrategyConfig? {
        // A top-level JSON null gives a null config instead of one filled with defaults.
        if (reader.peek() === JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        // This instance only seeds the locals with the model's defaults, so a key that is absent
        // or null keeps its default value.
        val result = AdStrategyConfig()
        var slotId: String = result.slotId
        var strategies: MutableList<AdNetworkEntry>? =
            result.strategies
        var requestMode: Int = result.requestMode
        reader.beginObject()
        // Unknown keys are skipped whole, so extra fields in the input do not stop parsing.
        while (reader.hasNext()) {
            val name = reader.nextName()
            when (name) {
                "posId" -> {
                    // Other tokens go through Gson's string adapter, so a number such as 123
                    // becomes "123" and a boolean becomes its text.
                    when (reader.peek()) {
                        JsonToken.NULL -> reader.nextNull()
                        JsonToken.STRING -> slotId = reader.nextString()
                        else -> slotId = TypeAdapters.STRING.read(reader) as String
                    }
                }
                "requestMode" -> {
                    // Gson's integer adapter parses a quoted number such as "5" to 5; other text
                    // throws.
                    when (reader.peek()) {
                        JsonToken.NULL -> reader.nextNull()
                        JsonToken.NUMBER -> requestMode = reader.nextInt()
                        else -> requestMode = TypeAdapters.INTEGER.read(reader) as Int
                    }
                }
                "adPlatforms" -> {
                    when (reader.peek()) {
                        JsonToken.NULL -> {
                            reader.nextNull()
                            // An explicit null clears the list, while an absent key keeps the
                            // default.
                            strategies = null
                        }
                        JsonToken.BEGIN_ARRAY -> {
                            // A new list replaces the default, so the result holds only the
                            // entries of this array.
                            strategies = mutableListOf()
                            reader.beginArray()
                            while (reader.hasNext()) {
                                var _instance: AdNetworkEntry? = null
                                // 这一块处理AdNetworkEntry的一些配置
                                when (reader.peek()) {
                                    // Any element that is not an object, including null, stops
                                    // parsing with an exception.
                                    JsonToken.BEGIN_OBJECT -> {
                                        _instance = adNetworkEntryTypeAdapter.read(reader)
                                    }
                                    else -> throw IllegalStateException("Expect BEGIN_OBJECT but was " + reader.peek())
                                }
                                strategies.add(_instance!!)
                            }
                            reader.endArray()
                        }
                        else -> throw IllegalStateException("Expect BEGIN_ARRAY but was " + reader.peek())
                    }
                }
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        // The returned object is new, not the instance used for defaults.
        return AdStrategyConfig().apply {
            this.slotId = slotId
            this.strategies = strategies
            this.requestMode = requestMode
        }
    }

    // 转化成jsonObject数据的封装
    override fun write(writer: JsonWriter, value: AdStrategyConfig?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        // Keys are written in a fixed order, while read accepts any order. A null list is written
        // as an explicit null, which read turns back into a null list.
        writer.name("posId")
        writer.value(value.slotId)
        writer.name("adPlatforms")
        val strategies = value.strategies
        if (strategies == null) {
            writer.nullValue()
        } else {
            writer.beginArray()
            for (strategy in strategies) {
                adNetworkEntryTypeAdapter.write(writer, strategy)
            }
            writer.endArray()
        }
        writer.name("requestMode")
        writer.value(value.requestMode)
        writer.endObject()
    }
}
