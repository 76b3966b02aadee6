/*
 * Callers gather extras in a Builder; constructing AdEvent reads its type and passes the extras
 * map to AdParams.
 */
package com.norratra.ad.model

import com.norratra.ad.intercept.AdParams
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

class AdEvent(builder: Builder) {

    val eventType: Int = builder.eventType

    val extra: AdParams = AdParams(builder.extras)

    override fun toString(): String {
        return "AdEvent(event=$eventType, extra=$extra)"
    }

    class Builder(internal val eventType: Int) {

        internal val extras = HashMap<String, Any>()

        /**
         * Takes the value before the key; a repeated key overwrites the earlier value.
         */
        fun addExtra(value: Any, key: String) = apply {
            extras[key] = value
        }

        fun addExtras(values: ConcurrentHashMap<String, Any>) {
            extras += values
        }

    }

}
