/*
 * Keeps an in-memory list of search keywords, most recent first, and converts it to and from a
 * JSON array string. All methods share the one private list. addKeyword moves a repeated keyword
 * to the front, restoreHistory replaces the list from saved text, exportHistory serializes it, and
 * clearHistory empties it. addKeyword and clearHistory return the live list itself rather than a
 * copy.
 */
package app.search2

import json.JsonArray2

class SearchHistory {
    private var history = mutableListOf<String>()

    suspend fun addKeyword(keyword: String?): List<String> {
        if (keyword != null) {
            if (keyword != "") {
                // An existing equal entry is removed first so the keyword appears only once; for
                // example, [a, b, c] plus b gives [b, a, c].
                val index = history.indexOfFirst { it == keyword }
                if (index >= 0) {
                    history.removeAt(index)
                }
                if (history.size > 0) {
                    history.add(0, keyword)
                } else {
                    history.add(keyword)
                }
            }
            // Truncation to 20 entries also runs for an empty keyword; a null keyword skips it and
            // returns the list as is.
            if (history.size > 20) {
                history = history.subList(0, 20)
            }
        }
        return history
    }

    suspend fun restoreHistory(data: String?): List<String>? {
        if (data != null) {
            try {
                val hashSet = HashSet<String>()
                val arrayList = ArrayList<String>()
                val jsonArray2 = JsonArray2(data)
                val count = jsonArray2.length()
                var i = 0
                while (i < count) {
                    val value = jsonArray2.optString(i)
                    if (value != null) {
                        val trimmed = value.trim()
                        if (trimmed != "") {
                            // The set keeps the first occurrence of each trimmed value, in order,
                            // so ["a", " a", "", "b"] restores as [a, b].
                            if (!hashSet.contains(trimmed)) {
                                arrayList.add(trimmed)
                                hashSet.add(trimmed)
                            }
                        }
                    }
                    i++
                }
                // When nothing usable was found, the current history is left untouched and null is
                // returned; a parse exception also returns null after printing the trace.
                if (arrayList.isNotEmpty()) {
                    history.clear()
                    history.addAll(arrayList)
                    return arrayList
                }
                return null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    suspend fun exportHistory(): String {
        val jsonArray2 = JsonArray2()
        var i = 0
        for (keyword in history) {
            val nextIndex = i + 1
            jsonArray2.add(keyword)
            if (i >= 20) {
                break
            }
            i = nextIndex
        }
        return jsonArray2.toString()
    }

    fun clearHistory(): List<String> {
        history.clear()
        return history
    }
}
