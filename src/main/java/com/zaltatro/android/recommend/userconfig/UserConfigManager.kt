/*
 * Keeps a user's preference labels (gender, age band, languages, styles) in step across three
 * places: a server preference service, a per-user JSON cache in PersonPreference, and label lists
 * that are rebuilt for each call. syncLabelsFromServer picks either a network fetch or the cached
 * response and hands it to applyServerLabels, which fills the caller's lists. uploadLabels goes
 * the other way, sending edited lists and rewriting the cache. Each successful sync or upload
 * posts a PersonalConfigHolder event. Storage keys end with the current user id, so each account
 * keeps its own cache, sync time and active flag.
 */
package com.zaltatro.android.recommend.userconfig

import android.text.TextUtils
import com.google.gson.Gson
import com.zaltatro.android.recommend.userconfig.PersonPreferenceSurvice.PreferenceResp
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.TaskExecutor
import config.PersonalConfigHolder
import app.context2.AppState
import de.greenrobot.event.EventBus
import org.json.JSONObject
import app.preference.PersonPreference
import com.zaltatro.common.utils.DateUtils2 as TimeUtils
import app.user.CommonEnvManager

internal object UserConfigManager {
    private const val VALUE_ONE = 1
    private const val VALUE_TWO = 2
    private const val VALUE_THREE = 3
    private const val VALUE_FOUR = 4

    private val SEX_SORT_KEYS = arrayOf(VALUE_ONE, VALUE_TWO, 0)
    private val AGE_SORT_KEYS = arrayOf(0, 0, 12, 11, 4, 10, 3, 9, 2, 8, 1, 7, 6)

    /**
     * Copies a response into the four lists and does nothing unless status is 1 and data is
     * present. Gender and age are single-choice: only the label whose id equals the stored value
     * gets the default active value, and every other label gets 0.
     */
    fun applyServerLabels(
        resp: PreferenceResp?,
        gender: ArrayList<UserConfigLabel>,
        ageLabels: ArrayList<UserConfigLabel>,
        lanLabels: ArrayList<UserConfigLabel>,
        styleLabels: ArrayList<UserConfigLabel>
    ) {
        if (resp?.status != 1) {
            return
        }
        val data = resp.data ?: return
        for (item in gender) {
            item.value = if (item.id == data.gender) UserConfigLabel.getDefaultActiveValue() else 0
        }
        ageLabels.forEach { item ->
            item.value = if (item.id == data.age) UserConfigLabel.getDefaultActiveValue() else 0
        }
        // Language and style arrive as JSON object text keyed by label id, and each label takes
        // the integer under its id, or 0 if absent. For example, lang {"1":3,"4":1} gives 国语 3, 英语
        // 1 and every other language 0. Empty text clears the group, and malformed text makes
        // JSONObject throw JSONException.
        if (TextUtils.isEmpty(data.lang)) {
            lanLabels.forEach { it.value = 0 }
        } else {
            val lang = JSONObject(data.lang)
            lanLabels.forEach { item ->
                item.value = if (lang.has(item.id)) lang.optInt(item.id, 0) else 0
            }
        }
        // Same id-to-integer mapping as for languages.
        if (TextUtils.isEmpty(data.style)) {
            styleLabels.forEach { it.value = 0 }
        } else {
            val style = JSONObject(data.style)
            styleLabels.forEach { item ->
                item.value = if (style.has(item.id)) style.optInt(item.id, 0) else 0
            }
        }
        // originValue is set only here, after every group has been written, so it mirrors the
        // loaded response rather than any later edit.
        gender.forEach { it.originValue = it.value }
        ageLabels.forEach { it.originValue = it.value }
        lanLabels.forEach { it.originValue = it.value }
        styleLabels.forEach { it.originValue = it.value }
    }

    /**
     * The ids are not in era order. yearToAgeCode must return exactly these ids, and "0" is the
     * fallback.
     */
    fun getAgeLabels(): ArrayList<UserConfigLabel> = arrayListOf(
        UserConfigLabel("10后", "6"),
        UserConfigLabel("05后", "7"),
        UserConfigLabel("00后", "1"),
        UserConfigLabel("95后", "8"),
        UserConfigLabel("90后", "2"),
        UserConfigLabel("85后", "9"),
        UserConfigLabel("80后", "3"),
        UserConfigLabel("75后", "10"),
        UserConfigLabel("70后", "4"),
        UserConfigLabel("65后", "11"),
        UserConfigLabel("60后", "12"),
        UserConfigLabel("其它", "0")
    )

    fun getGenderLabels(): ArrayList<UserConfigLabel> = arrayListOf(
        UserConfigLabel("男", "2"),
        UserConfigLabel("女", "1")
    )

    fun getLanguageLabels(): ArrayList<UserConfigLabel> = arrayListOf(
        UserConfigLabel("国语", "1"),
        UserConfigLabel("英语", "4"),
        UserConfigLabel("粤语", "2"),
        UserConfigLabel("韩语", "6"),
        UserConfigLabel("日语", "5"),
        UserConfigLabel("闽南语", "19"),
        UserConfigLabel("藏语", "20"),
        UserConfigLabel("俄语", "13"),
        UserConfigLabel("德语", "7"),
        UserConfigLabel("意大利语", "9"),
        UserConfigLabel("泰语", "21"),
        UserConfigLabel("越南语", "22"),
        UserConfigLabel("葡萄牙语", "11"),
        UserConfigLabel("法语", "8"),
        UserConfigLabel("小语种", "18")
    )

    fun getStyleLabels(): ArrayList<UserConfigLabel> = arrayListOf(
        UserConfigLabel("流行", "1"),
        UserConfigLabel("DJ", "15"),
        UserConfigLabel("国风", "21"),
        UserConfigLabel("电子", "3"),
        UserConfigLabel("舞曲", "5"),
        UserConfigLabel("纯音乐", "9"),
        UserConfigLabel("ACG", "16"),
        UserConfigLabel("嘻哈", "6"),
        UserConfigLabel("摇滚", "2"),
        UserConfigLabel("民谣", "10"),
        UserConfigLabel("R&B", "14"),
        UserConfigLabel("传统民歌", "23"),
        UserConfigLabel("古典乐", "4"),
        UserConfigLabel("乡村", "12"),
        UserConfigLabel("爵士", "7")
    )

    /**
     * Takes the text before the first '-' as the year. For example, "1997-03-04" gives 1997 and
     * age code "8" (95后). A non-numeric prefix leaves year at -1, which maps to "0".
     */
    fun birthdayToAgeCode(birthday: String): String {
        var year = -1
        try {
            year = birthday.split("-")[0].toInt()
        } catch (e: Exception) {
        }
        return yearToAgeCode(year)
    }

    /**
     * Thresholds are checked from newest down, so a year lands in the first band whose start it
     * reaches. For example, 2004 fails 2010 and 2005 and returns "1".
     */
    fun yearToAgeCode(year: Int): String = when {
        year >= 2010 -> "6"
        year >= 2005 -> "7"
        year >= 2000 -> "1"
        year >= 1995 -> "8"
        year >= 1990 -> "2"
        year >= 1985 -> "9"
        year >= 1980 -> "3"
        year >= 1975 -> "10"
        year >= 1970 -> "4"
        year >= 1965 -> "11"
        year >= 1960 -> "12"
        else -> "0"
    }

    /**
     * Loads labels from the cached response only, with no network, and reports whether any label
     * in any group is active. If no successful response is cached, the lists are checked as
     * constructed.
     */
    fun hasActiveLabels(): Boolean {
        var hasActive = false
        withLabelLists { gender, age, language, style ->
            hasActive = gender.any { it.isActive() } ||
                age.any { it.isActive() } ||
                language.any { it.isActive() } ||
                style.any { it.isActive() }
        }
        return hasActive
    }

    /**
     * The flag is stored per user id and reflects the cache at the moment it runs, so callers
     * write the cache before triggering it.
     */
    private fun saveActiveState() {
        PersonPreference.putBoolean(
            "KEY_ACTIVE" + CommonEnvManager.getUserId(),
            hasActiveLabels()
        )
    }

    /**
     * Runs through TaskExecutor. The check rereads the cache and, when that cache holds a status-1
     * response, also posts a PersonalConfigHolder event.
     */
    fun saveActiveStateAsync() {
        TaskExecutor.execute { saveActiveState() }
    }

    /**
     * Fills the four lists and returns true only when the chosen response has status 1. With isReq
     * false it always reads the cached JSON. With isReq true and no sync recorded for the current
     * day, it may fetch from the server.
     */
    fun syncLabelsFromServer(
        gender: ArrayList<UserConfigLabel>,
        ageLabels: ArrayList<UserConfigLabel>,
        lanLabels: ArrayList<UserConfigLabel>,
        styleLabels: ArrayList<UserConfigLabel>,
        isReq: Boolean = false
    ): Boolean {
        var resp: PreferenceResp?
        var shouldPersist = false
        // The server is asked at most once per sync period; otherwise the cached response is used.
        if (isReq && !TimeUtils.isSameDay(
                System.currentTimeMillis(),
                PersonPreference.getLong("KEY_PRE_SYNC" + CommonEnvManager.getUserId(), 0L)
            )
        ) {
            // A fetch happens only when SystemUtils.checkNetworkNoWifi returns true; otherwise
            // resp is null. shouldPersist marks the response as freshly fetched.
            val checkNetworkNoWifi = isReq && SystemUtils.checkNetworkNoWifi(AppState.getContext(), false, false, false)
            if (checkNetworkNoWifi) {
                resp = PersonPreferenceSurvice().fetchPreference()
                shouldPersist = true
            } else {
                resp = null
            }
            // A failed or skipped fetch falls back to the cache, and shouldPersist is cleared. The
            // stale copy is then not written back and the sync time does not advance, so a later
            // call on the same day can retry.
            if (resp?.status != 1) {
                shouldPersist = false
                resp = Gson().fromJson(
                    PersonPreference.getString(PersonPreference.userPreferenceKey + CommonEnvManager.getUserId(), ""),
                    PreferenceResp::class.java
                )
            }
        } else {
            // Gson yields null for an empty cache string. applyServerLabels ignores that null, and
            // the method then returns false.
            resp = Gson().fromJson(
                PersonPreference.getString(PersonPreference.userPreferenceKey + CommonEnvManager.getUserId(), ""),
                PreferenceResp::class.java
            )
            PersonPreference.loadLocalConfig()
        }
        applyServerLabels(resp, gender, ageLabels, lanLabels, styleLabels)
        if (resp?.status != 1) {
            return false
        }
        // The cache is written before saveActiveStateAsync because the active check rereads the
        // cache, not these lists.
        if (shouldPersist) {
            PersonPreference.putLong(
                "KEY_PRE_SYNC" + CommonEnvManager.getUserId(),
                System.currentTimeMillis()
            )
            PersonPreference.putString(
                PersonPreference.userPreferenceKey + CommonEnvManager.getUserId(),
                Gson().toJson(resp)
            )
            saveActiveStateAsync()
        }
        // Posted for cached and fresh responses alike, but never on the false path.
        EventBus.getDefault().post(PersonalConfigHolder())
        return true
    }

    /**
     * Starts from cached labels because isReq defaults to false. With no successful cached
     * response, it returns false without uploading.
     */
    fun applyBasicInfo(birthday: String?, sex: Int): Boolean {
        val gender = getGenderLabels()
        val ageLabels = getAgeLabels()
        val lanLabels = getLanguageLabels()
        val styleLabels = getStyleLabels()
        if (!syncLabelsFromServer(gender, ageLabels, lanLabels, styleLabels)) {
            return false
        }
        // An empty birthday leaves the age labels as loaded. Otherwise only the label matching the
        // derived code is set active.
        if (birthday != null) {
            val ageCode = birthdayToAgeCode(birthday)
            if (!TextUtils.isEmpty(birthday)) {
                ageLabels.forEach { item ->
                    item.value = if (ageCode == item.id) UserConfigLabel.getDefaultActiveValue() else 0
                }
            }
        }
        // A negative sex leaves the gender labels as loaded. Otherwise every gender value is
        // rewritten by comparing sex with the label id parsed as an Int.
        if (sex >= 0) {
            gender.forEach { item ->
                item.value = if (sex != item.id.toInt()) UserConfigLabel.getDefaultActiveValue() else 0
            }
        }
        return uploadLabels(gender, ageLabels, lanLabels, styleLabels)
    }

    /**
     * Sends the lists as given and returns false when the reply's status is not 1. In that case
     * neither the cache nor the active flag is touched.
     */
    fun uploadLabels(
        gender: ArrayList<UserConfigLabel>,
        ageLabels: ArrayList<UserConfigLabel>,
        lanLabels: ArrayList<UserConfigLabel>,
        styleLabels: ArrayList<UserConfigLabel>
    ): Boolean {
        val resp = PersonPreferenceSurvice().updatePreference(gender, ageLabels, lanLabels, styleLabels)
        if (resp?.status != 1) {
            return false
        }
        PersonPreference.putString(
            PersonPreference.userPreferenceKey + CommonEnvManager.getUserId(),
            Gson().toJson(resp)
        )
        EventBus.getDefault().post(PersonalConfigHolder())
        // Runs after the cache write, so the recomputed flag sees the uploaded labels.
        saveActiveStateAsync()
        return true
    }

    /**
     * Builds fresh lists filled from the cache and always calls action, even when the sync
     * returned false and the lists were never loaded.
     */
    fun withLabelLists(
        action: (
            ArrayList<UserConfigLabel>,
            ArrayList<UserConfigLabel>,
            ArrayList<UserConfigLabel>,
            ArrayList<UserConfigLabel>
        ) -> Unit
    ) {
        val gender = getGenderLabels()
        val ageLabels = getAgeLabels()
        val lanLabels = getLanguageLabels()
        val styleLabels = getStyleLabels()
        syncLabelsFromServer(gender, ageLabels, lanLabels, styleLabels)
        action(gender, ageLabels, lanLabels, styleLabels)
    }
}
