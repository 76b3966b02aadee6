/*
 * Keeps a list of Gson-serializable Comparable items as one JSON array string under a single key
 * in CachedSharedPreferences. The list getter and save each read and parse that string again, so
 * the store caches nothing itself, and removeAll deletes the key. save parses the stored array,
 * drops any item equal to the new one, empties the rest through clearList and then appends the new
 * item. After a successful save, the stored array holds only that item.
 */
package com.zaltatro.common.useraccount

import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.zaltatro.common.preferences.CachedSharedPreferences
import app.logging.Logger2

class JsonListPrefStore<T : Comparable<T>>(
    private val perfKey: String,
    private val clazz: Class<T>,
    private val sharedPreference: CachedSharedPreferences
) {
    private val gson = GsonBuilder().disableHtmlEscaping().create()

    /**
     * Sorting needs T to be Comparable. Each pass of the loop removes one element, working from
     * the end, so the list always ends up empty.
     */
    private fun clearList(list: MutableList<T>) {
        if (list.size > 0) {
            list.sort()
            for (i in list.size - 1 downTo 0) {
                list.remove(list[i])
            }
        }
    }

    val list: List<T>
        get() {
            val value = sharedPreference.getString(perfKey, "")
            Logger2.debug(TAG, "getList, %s", perfKey)

            // A missing or blank value, or one that is not a JSON array of clazz, gives an empty
            // list, and parse errors are only logged.
            if (!value.isNullOrBlank()) {
                try {
                    val jsonArray = JsonParser().parse(value).asJsonArray
                    val result = mutableListOf<T>()
                    jsonArray.forEach { entry ->
                        result.add(gson.fromJson(entry, clazz))
                    }
                    return result
                } catch (e: Exception) {
                    Logger2.errorWithThrowable(TAG, e, "getList err")
                }
            }
            return emptyList()
        }

    fun removeAll() {
        Logger2.info(TAG, "removeAll for: %s", perfKey)
        sharedPreference.remove(perfKey)
    }

    fun save(entity: T) {
        val value = sharedPreference.getString(perfKey, "")

        try {
            if (!value.isNullOrBlank()) {
                val jsonArray = JsonParser().parse(value).asJsonArray
                val list = mutableListOf<T>()

                jsonArray.forEach { entry ->
                    list.add(gson.fromJson(entry, clazz))
                }

                list.find { it == entity }?.let {
                    list.remove(it)
                }
                clearList(list)
                list.add(entity)

                val json = gson.toJson(list)
                sharedPreference.putString(perfKey, json)
                Logger2.debug(TAG, "save, %s", perfKey)
            } else {
                val list = listOf(entity)
                val json = gson.toJson(list)
                sharedPreference.putString(perfKey, json)
                Logger2.debug(TAG, "save, %s", perfKey)
            }
        } catch (e: Exception) {
            Logger2.errorWithThrowable(TAG, e, "save err")
        }
    }

    companion object {
        private const val TAG = "ThirdInfoPrefs"
    }
}
