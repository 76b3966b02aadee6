/*
 * Holds one shared Gson whose adapter factory sends KGSong to SongJsonAdapter and KGMusic to
 * MusicJsonAdapter. It returns null for every other type, so Gson falls back to its default
 * adapters for them.
 */
package com.zaltatro.android.recommend.songrec

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.zaltatro.android.common.entity.KGMusic
import com.zaltatro.android.common.entity.KGSong

object SongRecGsonHolder {
    private val gson: Gson = GsonBuilder().registerTypeAdapterFactory(object : TypeAdapterFactory {
        override fun <T> create(gson: Gson?, type: TypeToken<T>?): TypeAdapter<T>? {
            print(type)
            if (type != null) {
                // The raw type must equal the class exactly, so subclasses of KGSong or KGMusic
                // get Gson's default handling.
                if (KGSong::class.java == type.rawType) {
                    return SongJsonAdapter() as TypeAdapter<T>
                } else if (KGMusic::class.java == type.rawType) {
                    return MusicJsonAdapter() as TypeAdapter<T>
                }
            }
            return null
        }

    }).create()

    /**
     * This accessor and getCachedGson return the same instance.
     */
    fun getGson(): Gson = gson

    fun getCachedGson(): Gson = gson

}
