/*
 * Parses and writes the strategy response: three numeric header fields plus "flowStrategies", an
 * object whose keys map to per-slot configs handled by an AdStrategyConfigTypeAdapter. Read seeds
 * locals from a default StrategyResult and lets absent or null keys keep those defaults. It skips
 * unknown keys and builds the result through the constructor at the end. Write emits the four keys
 * in a fixed order and passes each map value to the same config adapter, so the two adapters
 * together cover the whole response tree.
 */
package com.norratra.ad.base.utils.json

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.internal.bind.TypeAdapters
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.norratra.ad.core.model.AdStrategyConfig
import com.norratra.ad.core.model.StrategyResult
import com.norratra.ad.annotation.Keep2 as Keep

/**
 * 策略结果转换
 * "retCode": ...,
 * "timestamp": ...,
 * "period": ...,
 * "flowStrategies": {
 *     "posId": {...},
 *     ...
 * }
 *
 */
@Keep
class StrategyResultTypeAdapter(private val gson: Gson) :
    TypeAdapter<StrategyResult>() {
    /**
     * Lazy, and shared by all map values of one read or write.
     */
    private val adStrategyConfigTypeAdapter: TypeAdapter<AdStrategyConfig> by lazy { AdStrategyConfigTypeAdapter(gson) }

    // 策略响应数据的json解析封装
    override fun read(reader: JsonReader): StrategyResult? {
        // A top-level JSON null gives a null result.
        if (reader.peek() === JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        val result = StrategyResult()
        var retCode: Int = result.retCode
        var timestamp: Long = result.timestamp
        var period: Long = result.period
        // The default map, if any, is copied, so filling the local never changes the instance used
        // for defaults.
        var flowStrategies: MutableMap<String, AdStrategyConfig>? =
            result.flowStrategies?.toMutableMap()
        reader.beginObject()
        while (reader.hasNext()) {
            val name = reader.nextName()
            when (name) {
                "retCode" -> {
                    // Gson's integer adapter parses a quoted number such as "200" to 200;
                    // non-numeric text throws.
                    when (reader.peek()) {
                        JsonToken.NULL -> reader.nextNull()
                        JsonToken.NUMBER -> retCode = reader.nextInt()
                        else -> retCode = TypeAdapters.INTEGER.read(reader) as Int
                    }
                }
                "timestamp" -> {
                    when (reader.peek()) {
                        JsonToken.NULL -> reader.nextNull()
                        // nextLong keeps whole numbers beyond Int range, which nextInt would
                        // reject with an exception.
                        JsonToken.NUMBER -> timestamp = reader.nextLong()
                        else -> timestamp = TypeAdapters.LONG.read(reader) as Long
                    }
                }
                "period" -> {
                    when (reader.peek()) {
                        JsonToken.NULL -> reader.nextNull()
                        JsonToken.NUMBER -> period = reader.nextLong()
                        else -> period = TypeAdapters.LONG.read(reader) as Long
                    }
                }
                "flowStrategies" -> {
                    when (reader.peek()) {
                        JsonToken.NULL -> {
                            reader.nextNull()
                            // An explicit null leaves the result without a map, while an absent
                            // key keeps the default.
                            flowStrategies = null
                        }
                        JsonToken.BEGIN_OBJECT -> {
                            // mutableMapOf keeps insertion order, so the map follows the order of
                            // the slot keys in the input.
                            flowStrategies = mutableMapOf()
                            reader.beginObject()
                            while (reader.hasNext()) {
                                val key = reader.nextName()
                                var _instance: AdStrategyConfig? = null
                                // Each value must be an object; a null or a scalar stops parsing
                                // with an exception.
                                when (reader.peek()) {
                                    JsonToken.BEGIN_OBJECT -> {
                                        _instance = adStrategyConfigTypeAdapter.read(reader)
                                    }
                                    else -> throw IllegalStateException("Expect BEGIN_OBJECT but was " + reader.peek())
                                }
                                // If a slot key appears twice, the later config replaces the
                                // earlier one.
                                flowStrategies[key!!] = _instance!!
                            }
                            reader.endObject()
                        }
                        else -> throw IllegalStateException("Expect BEGIN_OBJECT but was " + reader.peek())
                    }
                }
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        return StrategyResult(retCode, timestamp, period, flowStrategies)
    }

    // 转化成jsonObject数据的封装
    override fun write(writer: JsonWriter, value: StrategyResult?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name("retCode")
        writer.value(value.retCode)
        writer.name("timestamp")
        writer.value(value.timestamp)
        writer.name("period")
        writer.value(value.period)
        writer.name("flowStrategies")
        // A null map is written as JSON null, which read turns back into a null map.
        val flowStrategies = value.flowStrategies
        if (flowStrategies == null) {
            writer.nullValue()
        } else {
            writer.beginObject()
            // Entries are written in the map's iteration order, each key followed by its config
            // object.
            for (item in flowStrategies.entries) {
                val _key = item.key
                val _value = item.value
                writer.name(_key)
                adStrategyConfigTypeAdapter.write(writer, _value)
            }
            writer.endObject()
        }
        writer.endObject()
    }
}
