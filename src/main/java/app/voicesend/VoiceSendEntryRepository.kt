/*
 * Builds the list of apps offered by the voice send dialog from a remote config string, falling
 * back to built-in defaults. getEntries reads the config, and parseConfig accepts either a JSON
 * array or an object holding an "entries" or "items" array. Each enabled item is merged over a
 * default entry, matched by id or else by position among the quick defaults. Blank, unparsable or
 * empty results all yield the quick list of the "wechat" and "qq" defaults, and at most four
 * entries are returned.
 */
package app.voicesend

import com.zaltatro.android.R
import com.zaltatro.android.app.config.KGConfigKeysBase

import app.realtime.ConfigManager2
import app.context2.AppState

import org.json.JSONArray
import org.json.JSONObject

object VoiceSendEntryRepository {

    fun getEntries(): List<AikVoiceSendEntry> {
        val config = ConfigManager2.getInstance().getConfig(KGConfigKeysBase.aikVoiceSendAppEntries)
        return parseConfig(config)
    }

    /**
     * The return inside runCatching exits parseConfig directly when an object has neither array
     * key. Any JSON error gives the quick list through getOrDefault. A parse that keeps no item,
     * such as when every item is disabled, also gives the quick list, through ifEmpty.
     */
    fun parseConfig(config: String?): List<AikVoiceSendEntry> {
        if (config.isNullOrBlank()) {
            return getQuickEntries()
        }
        return runCatching {
            val trimmed = config.trim()
            // Only the first character after trimming decides the shape; the untrimmed string is
            // what gets parsed.
            val entriesArray = if (trimmed.startsWith("[")) {
                JSONArray(config)
            } else {
                JSONObject(config).let { root ->
                    root.optJSONArray("entries") ?: root.optJSONArray("items")
                }
            }
            if (entriesArray == null) {
                return getQuickEntries()
            }
            parseEntries(entriesArray)
        }.getOrDefault(
            getQuickEntries()
        ).ifEmpty {
            getQuickEntries()
        }
    }

    /**
     * The fallback is the default with the same id, or else the quick entry at the same raw array
     * index, counting skipped items. For example, an item at index 0 with id "foo" inherits the
     * "wechat" fields but keeps id "foo". An unknown id at index 2 has no quick entry and is
     * dropped. take(4) applies after filtering, so the first four usable items are kept.
     */
    private fun parseEntries(array: JSONArray): List<AikVoiceSendEntry> {
        val quickEntries = getQuickEntries()
        val defaultById = defaultEntries().associateBy { it.id }
        return buildList {
            for (i in 0 until array.length()) {
                val item = array.optJSONObject(i) ?: continue
                if (!item.isEnabled()) {
                    continue
                }
                val fallback = defaultById[item.optString("id")] ?: quickEntries.getOrNull(i)
                    ?: continue
                // Missing or blank fields fall back one by one to the fallback's values, and
                // "packageName" wins over "package".
                val id = item.optString("id", fallback.id).ifBlank { fallback.id }
                add(
                    AikVoiceSendEntry(
                        id = id,
                        name = item.optString("name", fallback.name).ifBlank { fallback.name },
                        packageName = item.optString(
                            "packageName",
                            item.optString("package", fallback.packageName)
                        ).ifBlank { fallback.packageName },
                        scheme = item.optString("scheme", fallback.scheme).ifBlank { fallback.scheme },
                        iconRes = iconFor(id, fallback.iconRes)
                    )
                )
            }
        }.take(4)
    }

    /**
     * "enable" is checked before "enabled"; 0 disables the item, and an item with neither key is
     * enabled.
     */
    private fun JSONObject.isEnabled(): Boolean = when {
        has("enable") -> optInt("enable", 1) != 0
        has("enabled") -> optInt("enabled", 1) != 0
        else -> true
    }

    /**
     * The icon depends only on the final id; unknown ids keep the fallback's icon, so "foo" at
     * index 0 shows the "wechat" icon.
     */
    private fun iconFor(id: String, defaultIconRes: Int): Int = when (id) {
        "wechat" -> com.zaltatro.common.R.drawable.ic_sharepopup_wechat
        "qq" -> com.zaltatro.common.R.drawable.ic_sharepopup_qq
        "redbook" -> com.zaltatro.common.R.drawable.ic_sharepopup_redbook
        "tiktok" -> com.zaltatro.common.R.drawable.ic_sharepopup_tiktokblack
        else -> defaultIconRes
    }

    /**
     * Used for every fallback case and as the positional source in parseEntries.
     */
    private fun getQuickEntries(): List<AikVoiceSendEntry> {
        return defaultEntries().filter { it.id == "wechat" || it.id == "qq" }
    }

    /**
     * Built anew on each call, so labels come from the current string resources. The "redbook"
     * default has an empty scheme, so only its launcher intent is tried.
     */
    private fun defaultEntries(): List<AikVoiceSendEntry> {
        return listOf(
            AikVoiceSendEntry(
                id = "wechat",
                name = getLabel(R.string.aik_voice_send_wechat),
                packageName = "com.tencent.mm",
                scheme = "weixin://",
                iconRes = com.zaltatro.common.R.drawable.ic_sharepopup_wechat
            ),
            AikVoiceSendEntry(
                id = "qq",
                name = getLabel(R.string.aik_voice_send_qq),
                packageName = "com.tencent.mobileqq",
                scheme = "mqq://",
                iconRes = com.zaltatro.common.R.drawable.ic_sharepopup_qq
            ),
            AikVoiceSendEntry(
                id = "redbook",
                name = getLabel(R.string.aik_voice_send_redbook),
                packageName = "com.xingin.xhs",
                scheme = "",
                iconRes = com.zaltatro.common.R.drawable.ic_sharepopup_redbook
            ),
            AikVoiceSendEntry(
                id = "tiktok",
                name = getLabel(R.string.aik_voice_send_tiktok),
                packageName = "com.ss.android.ugc.aweme",
                scheme = "snssdk1128://",
                iconRes = com.zaltatro.common.R.drawable.ic_sharepopup_tiktokblack
            )
        )
    }

    /**
     * Requires AppState's context to be available whenever the defaults are built.
     */
    private fun getLabel(resId: Int): String = AppState.getContext().getString(resId)
}
