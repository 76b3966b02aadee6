/*
 * Keeps lazily built Gson instances, each made once on first use. All of them read and write Int
 * through IntTypeAdapter; defaultGson and serializingGson also write nulls and skip HTML escaping,
 * while plainGson does neither.
 */
package app.util2

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import kotlin.lazy

internal object GsonHolder {
    val defaultGson: Gson by lazy {
        createDefaultGson()
    }

    val plainGson: Gson by lazy {
        createPlainGson()
    }

    private val serializingGson: Gson by lazy {
        createSerializingGson()
    }

    private fun createSerializingGson(): Gson {
        return buildGson(true, true)
    }

    private fun createPlainGson(): Gson {
        return buildGson(false, false)
    }

    private fun createDefaultGson(): Gson {
        return buildGson(true, true)
    }

    /**
     * Each flag only switches an option on, so false leaves GsonBuilder's own default in place.
     */
    private fun buildGson(serializeNulls: Boolean, disableHtmlEscaping: Boolean): Gson {
        return with(GsonBuilder()) {
            if (serializeNulls) {
                serializeNulls()
            }
            if (disableHtmlEscaping) {
                disableHtmlEscaping()
            }
            // Int::class.java is the primitive int class, so nullable Int? properties keep Gson's
            // built-in handling.
            registerTypeAdapter(Int::class.java, IntTypeAdapter())
            create()
        }
    }
}
