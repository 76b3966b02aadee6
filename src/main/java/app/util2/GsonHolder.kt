package app.util2

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import app.util.lazy.LazyFactory

internal object GsonHolder {
    val defaultGson: Gson by LazyFactory.create {
        createDefaultGson()
    }

    /**
     * Leaves nulls out of the output and keeps HTML escaping on.
     */
    val plainGson: Gson by LazyFactory.create {
        createPlainGson()
    }

    private val serializingGson: Gson by LazyFactory.create {
        createSerializingGson()
    }

    /**
     * Same settings as defaultGson, but built as a separate lazy instance.
     */
    private fun createSerializingGson(): Gson {
        return buildGson(true, true)
    }

    private fun createPlainGson(): Gson {
        return buildGson(false, false)
    }

    private fun createDefaultGson(): Gson {
        return buildGson(true, true)
    }

    private fun buildGson(serializeNulls: Boolean, disableHtmlEscaping: Boolean): Gson {
        return with(GsonBuilder()) {
            if (serializeNulls) {
                serializeNulls()
            }
            if (disableHtmlEscaping) {
                disableHtmlEscaping()
            }
            // Every instance shares this adapter, so Int fields also accept strings and booleans.
            registerTypeAdapter(Int::class.java, IntTypeAdapter())
            create()
        }
    }
}
