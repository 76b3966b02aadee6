/*
 * Reads a cached home-page JSON string from a multi-process MMKV store and returns up to 20
 * trimmed, non-blank hot search words. getHotSearchWords first unwraps a "data" field, which may
 * be an object or a JSON string. It then follows the structured path shelf_list → niche_list → the
 * first SEARCH_BAR niche → search_result.hot_search.words. Only when that path gives no words does
 * it recursively walk the whole tree, which also parses strings that look like JSON. Any parse
 * failure yields an empty list, and the store is opened once, lazily, and reused.
 */
package app.search.model

import kotlin.lazy
import com.tencent.mmkv.MMKV
import org.json.JSONArray
import org.json.JSONObject

/**
 * Parser for home-page hot search cache.
 *
 * 期望结构（cache["homepage_lastest"]）：
 * ```
 * {
 *   ...,
 *   "data": {
 *     "shelf_list": [
 *       {
 *         "niche_list": [
 *           {
 *             "style": "SEARCH_BAR",
 *             "search_result": {
 *               "hot_search": {"words": ["关键词1", "关键词2", ...]}
 *             }
 *           }
 *         ]
 *       }
 *     ]
 *   }
 * }
 * ```
 */
class HomeHotSearchParser {

    private fun getCache(): MMKV? {
        return mmkvLazy.value
    }

    /**
     * Kotlin's default lazy is synchronized, so the store is opened on the first cache read and
     * the same instance serves every later call.
     */
    private val mmkvLazy: Lazy<MMKV?> = lazy { createMmkv() }

    private companion object {
        private fun createMmkv(): MMKV? {
            return MMKV.mmkvWithID("jalderel_mmkv_plugin", MMKV.MULTI_PROCESS_MODE)
        }
    }

    // Walks the whole JSON tree (including JSON embedded in strings) looking for hot search words.
    private fun collectWords(target: MutableList<String>, node: Any?) {
        // Each object is checked in order: a SEARCH_BAR node with non-empty words ends the descent
        // there. Otherwise any node with a search_result.hot_search.words array ends it, even when
        // that array is empty. Only then are its children visited. Words are appended in visiting
        // order, so nested matches inside a matched node are never added.
        when (node) {
            is JSONObject -> {
                if (node.optString("style").equals("SEARCH_BAR", ignoreCase = true)) {
                    val words = getHotWords(node)
                    if (words.isNotEmpty()) {
                        target.addAll(words)
                        return
                    }
                }

                val searchResult = node.optJSONObject("search_result")
                    ?.optJSONObject("hot_search")
                    ?.optJSONArray("words")
                if (searchResult != null) {
                    target.addAll(toStringList(searchResult))
                    return
                }

                val iterator = node.keys()
                while (iterator.hasNext()) {
                    val key = iterator.next()
                    collectWords(target, node.opt(key))
                }
            }

            is JSONArray -> {
                for (i in 0 until node.length()) {
                    collectWords(target, node.opt(i))
                }
            }

            is String -> parseJsonOrNull(node)?.let { collectWords(target, it) }
        }
    }

    /**
     * 获取热搜关键词列表（从缓存读取，最多 20 条）
     */
    fun getHotSearchWords(): List<String> {
        // A missing store or key returns an empty list without any parsing.
        val raw = getCache()?.getString("homepage_lastest", null) ?: return emptyList()
        return try {
            val root = JSONObject(raw)
            val shelfRoot = unwrapData(root)
            val parsed = parseSearchBarWords(shelfRoot)
            // The recursive walk runs only when the structured path gives an empty list, including
            // when the first SEARCH_BAR niche has no words.
            val finalWords = if (parsed.isNotEmpty()) {
                parsed
            } else {
                collectKeywords(shelfRoot)
            }
            // Blank entries are dropped before the limit, so [" a ", "", "b"] becomes ["a", "b"]
            // and the 20 counts only real words.
            finalWords
                .map { it.trim() }
                .filter { it.isNotBlank() }
                .take(20)
        } catch (e: Exception) {
            emptyList()
        }
    }

    private fun collectKeywords(root: JSONObject): List<String> {
        val out = mutableListOf<String>()
        collectWords(out, root)
        return out
    }

    private fun unwrapData(root: JSONObject): JSONObject {
        val data = root.opt("data")
        return when (data) {
            is JSONObject -> data
            is String -> {
                val trimmed = data.trim()
                // A blank "data" string falls back to the outer object rather than failing.
                if (trimmed.isNotEmpty()) JSONObject(trimmed) else root
            }

            else -> root
        }
    }

    private fun parseSearchBarWords(root: JSONObject): List<String> {
        val shelfList = getShelfList(root) ?: return emptyList()
        for (i in 0 until shelfList.length()) {
            val shelf = shelfList.optJSONObject(i) ?: continue
            val niche = findSearchBarNiche(shelf) ?: continue
            // The search stops at the first shelf holding a SEARCH_BAR niche, even if that niche
            // has no words, so later shelves are never read.
            return getHotWords(niche)
        }
        return emptyList()
    }

    private fun getShelfList(root: JSONObject): JSONArray? {
        // The path is accepted both at the given level and under one extra "data" level.
        return root.optJSONArray("shelf_list")
            ?: root.optJSONObject("data")?.optJSONArray("shelf_list")
    }

    private fun findSearchBarNiche(shelf: JSONObject): JSONObject? {
        val nicheList = shelf.optJSONArray("niche_list") ?: return null
        for (j in 0 until nicheList.length()) {
            val niche = nicheList.optJSONObject(j) ?: continue
            // optString gives an empty string when "style" is absent, so such niches never match.
            if (niche.optString("style").equals("SEARCH_BAR", ignoreCase = true)) {
                return niche
            }
        }
        return null
    }

    private fun getHotWords(niche: JSONObject): List<String> {
        val words = niche.optJSONObject("search_result")
            ?.optJSONObject("hot_search")
            ?.optJSONArray("words")
        return toStringList(words)
    }

    private fun toStringList(words: JSONArray?): List<String> {
        if (words == null) return emptyList()
        val out = ArrayList<String>()
        for (i in 0 until words.length()) {
            // Non-string entries are turned into text here; blank results are removed later by the
            // caller.
            out.add(words.optString(i))
        }
        return out
    }

    private fun parseJsonOrNull(value: String): Any? {
        return try {
            val trimmed = value.trim()
            // Leading whitespace is trimmed before the first character is checked, so only values
            // starting with "{" or "[" are parsed.
            if (trimmed.startsWith("{")) JSONObject(trimmed)
            else if (trimmed.startsWith("[")) JSONArray(trimmed)
            else null
        } catch (e: Exception) {
            null
        }
    }
}
