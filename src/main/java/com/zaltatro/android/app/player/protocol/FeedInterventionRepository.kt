/*
 * Fetches the bounty intervention card for the current user and records when that card was shown.
 * requestFeedIntervention reads the stored show record from the reward_card_pref preferences,
 * posts it with the user id and returns the raw body. parseResponse turns that JSON into a
 * RewardBasedCreationResult holding at most one card. markShownForDay and markShownForWeek
 * overwrite the record that the next request sends. getFeedInterventionSync runs the whole path on
 * the calling thread.
 */
package com.zaltatro.android.app.player.protocol

import com.zaltatro.android.musiczone.util.MusicZoneRequest
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SpUtils
import app.util.empty.PrivateEnvConfig
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import app.user.CommonEnvManager

object FeedInterventionRepository {

    /** 获取 getFeedIntervention 结果 */
    @JvmStatic
    fun getFeedInterventionSync(): RewardBasedCreationResult? {
        // Network, JSON and parsing errors all collapse to null, as does a blank body, so null
        // alone does not say which happened.
        return try {
            parseResponse(requestFeedIntervention())
        } catch (e: Throwable) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("dev_player", "getFeedInterventionSync error: ${e.message}")
            }
            null
        }
    }

    /**
     * Stores the time in epoch seconds, not milliseconds, with a one-day interval;
     * loadBountyUserMark reads the pair back.
     */
    @JvmStatic
    fun markShownForDay() {
        saveShowRecord(
            showLatestTime = System.currentTimeMillis() / 1000L,
            showFrequencyDay = 1L
        )
    }

    /**
     * Same as markShownForDay but with a seven-day interval, replacing any earlier record.
     */
    @JvmStatic
    fun markShownForWeek() {
        saveShowRecord(
            showLatestTime = System.currentTimeMillis() / 1000L,
            showFrequencyDay = 7L
        )
    }

    /**
     * The saved show record is nested under bounty_user_mark; before any mark call it sends 0 and
     * 1 from the defaults.
     */
    private fun requestFeedIntervention(): String? {
        val userMark = loadBountyUserMark()

        val baseUrl = "https://${PrivateEnvConfig.getCylevelHost()}/v1/qmx_homepage/get_feed_intervention"
        val postParams = linkedMapOf<String, Any?>(
            "user_id" to CommonEnvManager.getCylevelId(),
            "bounty_user_mark" to linkedMapOf<String, Any?>(
                "show_latest_time" to userMark.showLatestTime,
                "show_frequency_day" to userMark.showFrequencyDay
            )
        )

        val response = MusicZoneRequest.postRequest(
            arrayOf(baseUrl),
            null,
            emptyMap(),
            postParams,
            "GetFeedIntervention",
            false
        ).execute()

        // A missing body yields null, which parseResponse treats as no result.
        return response.body()?.string()
    }

    /**
     * Throws JSONException when non-blank text is not a JSON object; getFeedInterventionSync
     * catches that.
     */
    fun parseResponse(response: String?): RewardBasedCreationResult? {
        if (response.isNullOrBlank()) return null
        val root = JSONObject(response)
        val status = root.optInt("status", 0)
        val errCode = root.optInt("errcode", 0)
        val errMsg = root.optString("errmsg")

        // A missing status defaults to 0, so any status other than 1 returns only the error fields
        // with an empty card list.
        if (status != 1) {
            return RewardBasedCreationResult(
                status = status,
                errCode = errCode,
                errMsg = errMsg,
                cards = emptyList()
            )
        }

        val data = root.optJSONObject("data")
        // bounty_items wins; only when it is absent does extractItemArray try fallback keys, and a
        // missing data object leaves items empty.
        val bountyItemsArr = data?.optJSONArray("bounty_items") ?: data?.let { extractItemArray(it) }
        val items = parseBountyItems(bountyItemsArr)
        // 先读 bounty_conifg，没有再读 bounty_config
        val configObj = data?.optJSONObject("bounty_conifg") ?: data?.optJSONObject("bounty_config")
        val config = parseConfig(configObj)
        val card = buildCard(config, items)
        // hasValidConfig is true whenever a config object existed, even with every field empty,
        // and rawTaskCount counts items kept after filtering, not the raw array length.
        return RewardBasedCreationResult(
            status = status,
            errCode = errCode,
            errMsg = errMsg,
            cards = listOfNotNull(card),
            hasValidConfig = config != null,
            rawTaskCount = items.size
        )
    }

    /**
     * Keys are tried in this order and the first array found wins, e.g. data holding both items
     * and cards yields items.
     */
    private fun extractItemArray(data: JSONObject): JSONArray? {
        val keys = arrayOf("list", "items", "cards", "interventions", "bounty_list", "activity_list")
        for (k in keys) {
            data.optJSONArray(k)?.let { return it }
        }
        return null
    }

    private fun parseBountyItems(data: JSONArray?): List<RewardTaskInfo> {
        if (data == null) return emptyList()
        val result = mutableListOf<RewardTaskInfo>()
        val len = data.length()
        for (i in 0 until len) {
            // Entries that are not objects are skipped.
            val item = data.optJSONObject(i) ?: continue
            val task = parseBountyItem(item)
            if (task != null) {
                result.add(task)
            }
        }
        return result.toList()
    }

    private fun parseBountyItem(data: JSONObject): RewardTaskInfo? {
        // Missing numeric fields become 0 rather than null.
        val task = RewardTaskInfo(
            bountyNo = data.optStringOrNull("bounty_no"),
            title = data.optStringOrNull("title"),
            description = data.optStringOrNull("description"),
            coverUrl = data.optStringOrNull("cover_url"),
            rewardAmount = data.optLong("reward_amount", 0L),
            viewCount = data.optLong("view_count", 0L),
            submitCount = data.optLong("submit_count", 0L),
            publisherInfo = parsePublisher(data.optJSONObject("publisher_info"))
        )
        // An item is kept only when hasBountyOrTitle holds.
        return task.takeIf { it.hasBountyOrTitle }
    }

    private fun parsePublisher(data: JSONObject?): RewardPublisherInfo? {
        if (data == null) return null
        val publisher = RewardPublisherInfo(
            venusId = data.optStringOrNull("venus_id"),
            kugouUserId = data.optLongOrNull("kugou_user_id"),
            nickname = data.optStringOrNull("nickname"),
            avatar = data.optStringOrNull("avatar")
        )
        // A publisher with no usable field becomes null, per hasAnyInfo.
        return publisher.takeIf { it.hasAnyInfo }
    }

    /**
     * A present but empty config object still yields a non-null config.
     */
    private fun parseConfig(data: JSONObject?): RewardCardConfig? {
        if (data == null) return null
        return RewardCardConfig(
            title = data.optStringOrNull("title"),
            subTitle = data.optStringOrNull("sub_title"),
            introduction = data.optStringOrNull("introduction"),
            closeButton = data.optStringOrNull("close_button"),
            jumpButton = data.optStringOrNull("jump_button"),
            jumpUrl = data.optStringOrNull("jump_url"),
            position = data.optLongOrNull("position")
        )
    }

    private fun buildCard(
        config: RewardCardConfig?,
        items: List<RewardTaskInfo>
    ): RewardCardInfo? {
        val card = RewardCardInfo(
            title = config?.title(),
            subTitle = config?.subTitle(),
            content = config?.introduction(),
            pageUrl = config?.jumpUrl(),
            actionText = config?.jumpButton(),
            dismissText = config?.closeButton(),
            showIndex = config?.position()?.toInt(),
            items = items
        )
        // A card exists when there is a config or at least one item; with neither, listOfNotNull
        // in parseResponse leaves cards empty.
        return card.takeIf { config != null || items.isNotEmpty() }
    }

    private fun JSONObject.optStringOrNull(key: String): String? {
        // In org.json a missing key gives an empty string and a JSON null gives the text null, so
        // both, and whitespace-only values, map to null; numbers come back as their text.
        val value = optString(key).trim()
        return value.takeIf { it.isNotEmpty() && it != "null" }
    }

    private fun JSONObject.optLongOrNull(key: String): Long? {
        if (!has(key)) return null
        // Long.MIN_VALUE marks a value optLong could not convert, such as text or a JSON null,
        // which then ends as null.
        val value = optLong(key, Long.MIN_VALUE)
        return value.takeIf { it != Long.MIN_VALUE }
    }

    /**
     * The file name and the keys show_time and show_day must match those in loadBountyUserMark.
     */
    private fun saveShowRecord(showLatestTime: Long, showFrequencyDay: Long) {
        val pref = SpUtils.getInstance("reward_card_pref")
        pref.putLong("show_time", showLatestTime)
        pref.putLong("show_day", showFrequencyDay)
    }

    /**
     * Defaults 0 and 1 match BountyUserMark's own defaults and apply before any mark call.
     */
    private fun loadBountyUserMark(): BountyUserMark {
        val pref = SpUtils.getInstance("reward_card_pref")
        return BountyUserMark(
            showLatestTime = pref.getLong("show_time", 0L),
            showFrequencyDay = pref.getLong("show_day", 1L)
        )
    }
}
