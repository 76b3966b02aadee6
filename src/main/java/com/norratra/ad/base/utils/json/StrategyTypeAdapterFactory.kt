/*
 * Tells Gson to use the hand-written adapters for the three strategy model types and their
 * subclasses, creating a new adapter on each call.
 */
package com.norratra.ad.base.utils.json

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.core.model.AdStrategyConfig
import com.norratra.ad.core.model.StrategyResult
import com.norratra.ad.annotation.Keep2 as Keep

@Keep
class StrategyTypeAdapterFactory : TypeAdapterFactory {
    override fun <T : Any?> create(gson: Gson, typeToken: TypeToken<T>): TypeAdapter<T>? {
        var adapter: TypeAdapter<*>? = null
        when {
            // Checks run in this order and the first match wins; any other type returns null, so
            // Gson moves on to its next factory.
            AdNetworkEntry::class.java.isAssignableFrom(typeToken.rawType) ->
                adapter = AdNetworkEntryTypeAdapter(gson)
            AdStrategyConfig::class.java.isAssignableFrom(typeToken.rawType) ->
                adapter = AdStrategyConfigTypeAdapter(gson)
            StrategyResult::class.java.isAssignableFrom(typeToken.rawType) ->
                adapter = StrategyResultTypeAdapter(gson)
        }
        // The cast is unchecked, but each branch pairs an adapter with the type that matched it.
        @Suppress("UNCHECKED_CAST")
        return adapter as TypeAdapter<T>?
    }
}
