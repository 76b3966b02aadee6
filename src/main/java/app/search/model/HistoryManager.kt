/*
 * Keeps a recent-search keyword list in an MMKV store as one JSON array string under the key
 * searchHistoryKeywords. Reads go from getKeywords to getPrefs and then parseKeywords. addKeyword
 * rebuilds the list from that read, moves the new keyword to the front and writes it back through
 * serializeKeywords, while clearKeywords overwrites the stored value. The store is created once,
 * lazily, and shared by all calls on an instance. Every method first offers its call to
 * SwordProxy; when SwordSwitches.switches2 is set and the proxy reports the call supported, the
 * proxy's result is returned instead of running the local code.
 */
package app.search.model

import com.tencent.mmkv.MMKV
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import org.json.JSONArray

class HistoryManager {

        /**
         * Opening the store waits until the first getPrefs call that the proxy does not handle,
         * and the Lazy then keeps that same instance for later calls.
         */
        private val prefsLazy = lazy { createPrefs() }

        private fun getPrefs(): MMKV? {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 120624156769300L) as SwordProxyResult
                if (result.isSupported) {
                    return result.result as MMKV?
                }
            }
            // This may be null, and every caller uses a safe call, so a missing store makes reads
            // return an empty list and turns writes into no-ops.
            return prefsLazy.value
        }

        fun getKeywords(): List<String> {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 120628451736597L) as SwordProxyResult
                if (result.isSupported) {
                    return result.result as List<String>
                }
            }
            return parseKeywords(getPrefs()?.getString("searchHistoryKeywords", null))
        }

        fun addKeyword(keyword: String): List<String> {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy1Arg(keyword, this, 120632746703894L) as SwordProxyResult
                if (result.isSupported) {
                    return result.result as List<String>
                }
            }
            // Trimming first means " a " and "a" are stored as the same keyword, and a blank input
            // leaves the history unchanged and just returns it.
            val normalizedKeyword: String = keyword.trim()
            if (normalizedKeyword.isBlank()) {
                return getKeywords()
            }
            // Example: if [b, a] is stored, adding " a " removes the old a and puts the new one
            // first, giving [a, b]. With 20 stored and a new keyword, the last (oldest) entry
            // falls off.
            val merged = getKeywords().toMutableList()
            merged.removeAll { isSameKeyword(normalizedKeyword, it) }
            merged.add(0, normalizedKeyword)
            val next = merged.take(20)
            // The trimmed list is returned even when no store exists and nothing was saved.
            getPrefs()?.putString("searchHistoryKeywords", serializeKeywords(next))
            return next
        }

    fun clearKeywords(): kotlin.collections.List<kotlin.String?> {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 120637041671191L) as SwordProxyResult
            if (result.isSupported) {
                return result.result as kotlin.collections.List<kotlin.String?>
            }
        }
        // parseKeywords reads this blank value back as an empty list, so the history behaves as
        // cleared.
        getPrefs()?.putString("searchHistoryKeywords", "")
        return emptyList()
    }

        private fun parseKeywords(json: String?): List<String> {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy1Arg(json, this, 120641336638992L) as SwordProxyResult
                if (result.isSupported) {
                    return result.result as List<String>
                }
            }
            // Null, empty or blank input, such as the value clearKeywords writes or a key never
            // saved, gives an empty list.
            if (json.isNullOrBlank()) {
                return emptyList()
            }
            // Any parse failure, such as a value that is not a JSON array, is caught and yields an
            // empty list rather than failing the read.
            return try {
                val array = JSONArray(json)
                val distinct = HashSet<String>()
                val values = mutableListOf<String>()
                var index = 0
                val size = array.length()
                while (index < size) {
                    val keyword = array.optString(index).trim()
                    // Entries are trimmed, blanks are skipped and repeats after trimming are
                    // dropped, keeping the first, so [" x", "x", ""] parses to [x]. Reading stops
                    // once 20 are collected.
                    if (keyword.isNotBlank() && distinct.add(keyword)) {
                        values.add(keyword)
                    }
                    if (values.size >= 20) {
                        break
                    }
                    index++
                }
                values
            } catch (e: Exception) {
                emptyList()
            }
        }

        private fun serializeKeywords(keywords: List<String>): String {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy1Arg(keywords, this, 120645631606289L) as SwordProxyResult
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return JSONArray().apply {
                // The saved array is capped at 20 entries, the same limit used when parsing and
                // adding.
                keywords.take(20).forEach { put(it) }
            }.toString()
        }



        companion object {

            private fun createPrefs(): MMKV? {
                if (SwordSwitches.switches2 != null) {
                    val result = SwordProxy.proxy0Arg(null, 120649926573586L) as SwordProxyResult
                    if (result.isSupported) {
                        return result.result as MMKV?
                    }
                }
                return MMKV.mmkvWithID("jalderel_mmkv_plugin", 2)
            }

            private fun isSameKeyword(
                normalizedKeyword: String,
                it: String,
            ): Boolean {
                if (SwordSwitches.switches2 != null) {
                    val result =
                        SwordProxy.proxy2Arg(normalizedKeyword, it, null, 120654221540883L) as SwordProxyResult
                    if (result.isSupported) {
                        return result.result as Boolean
                    }
                }
                // This is an exact, case-sensitive match, so "Song" and "song" are kept as two
                // entries.
                return it == normalizedKeyword
            }
        }
    }
