/*
 * Routes search-result actions to other features. Profile, singer and topic pages go through the
 * ICylevelMassifFeature pager API from ServiceLocator, and playback goes through PlayerUtils2.
 * Each entry point checks its input first and returns quietly on blank or invalid values. Only the
 * profile path also requires login. Both playback calls pass the source parameters built by
 * buildSearchParams.
 */
package search.massif

import com.zaltatro.android.app.player.utils.PlayerUtils2
import com.zaltatro.android.common.entity.KGSong
import com.zaltatro.android.common.utils.KGSystemUtil
import com.zaltatro.common.base.TopFragmentProvider
import com.norratra.cylevel.massif.api.ICylevelMassifFeature
import org.json.JSONObject
import app.search.model.SingerUiModel
import app.search.model.Song
import app.search.model.User
import app.common.view.SearchTraceContext
import service.ServiceLocator
import app.user.CommonEnvManager

class SearchMassifActions {

    /**
     * Returns true when logged in. Otherwise it opens the login page with the top fragment's
     * context, which may be null, and returns false so the caller stops.
     */
    fun ensureLoggedIn(): Boolean {
        if (CommonEnvManager.isLoggedIn()) return true
        KGSystemUtil.startLoginFragment(TopFragmentProvider.getCurrentFragment()?.context, "", "")
        return false
    }

    fun openUserProfile(user: User) {
        // Ids are trimmed first, so a null or whitespace-only id ends the call.
        val id = user.id?.trim().orEmpty()
        if (id.isBlank()) return
        val venusId = user.venusId?.trim().orEmpty()
        if (venusId.isBlank()) return
        // Login is checked only after both ids pass, so no login page appears for a user that
        // cannot be opened.
        if (!ensureLoggedIn()) return

        // Does nothing if ServiceLocator has no ICylevelMassifFeature.
        ServiceLocator.get(ICylevelMassifFeature::class.java)
            ?.createPagerApi()
            ?.openUserProfile(id, venusId, "SearchPage")
    }

    fun openSingerPage(
        singer: SingerUiModel,
        traceContext: SearchTraceContext
    ) {
        // Only the singer id is checked; the other singer fields and the trace values are passed
        // on unchecked.
        val id = singer.singerId?.trim().orEmpty()
        if (id.isBlank()) return
        ServiceLocator.get(ICylevelMassifFeature::class.java)
            ?.createPagerApi()
            ?.openSingerPage(
                id,
                singer.cylevelId,
                singer.name,
                singer.avatar,
                singer.songCount,
                singer.kugouUserId,
                traceContext.searchId,
                traceContext.keyword
            )
    }

    fun openTopic(topicId: String?) {
        val id = topicId?.trim().orEmpty()
        if (id.isBlank()) return
        ServiceLocator.get(ICylevelMassifFeature::class.java)
            ?.createPagerApi()
            ?.openTopic(id)
    }

    fun logSearchEvent(params: Map<String, String>) {
        // An empty map is dropped before the service lookup.
        if (params.isEmpty()) return
        ServiceLocator.get(ICylevelMassifFeature::class.java)
            ?.createPagerApi()
            ?.openWithParams(params)
    }

    fun playMixFromSong(song: Song, keyword: String, searchId: Int) {
        // A null or non-numeric id gives null and nothing plays, e.g. "123" becomes 123 and "abc"
        // is skipped. Zero or negative ids pass this step and are removed in playMixes.
        val mixId = song.id?.toLongOrNull()
        if (mixId != null) playMixes(listOf(mixId), keyword, searchId)
    }

    fun playMixes(mixes: List<Long>, keyword: String, searchId: Int) {
        // Keeps positive ids and drops repeats in first-seen order, so [5, 0, 5, 7] becomes [5,
        // 7].
        val validMixes = mixes.asSequence().filter { isValidMixId(it) }.distinct().toList()
        if (validMixes.isEmpty()) return
        PlayerUtils2.loadAndPlayMixes(validMixes, 0, 2, "", buildSearchParams(keyword, searchId), 56, null)
    }

    fun playSongFromSearch(song: KGSong, keyword: String, searchId: Int) {
        PlayerUtils2.playSingleSong(song, 2, buildSearchParams(keyword, searchId))
    }

    /**
     * 构造搜索结果页的来源参数，交由PlayerUtils2#parseBiInfo解析
     */
    companion object SearchParams {

        /**
         * JSONObject escapes the keyword while building the JSON text. That text is handed to
         * parseBiInfo, whose result may be null and is returned as it is.
         */
        fun buildSearchParams(keyword: String, searchId: Int): Map<String, String>? {
            val params = JSONObject().apply {
                put("source", "search_result")
                put("searchid", searchId.toString())
                put("keyword", keyword)
                put("ffrom", "search_result")
            }.toString()
            return PlayerUtils2.parseBiInfo(params)
        }
    }

    private fun isValidMixId(id: Long): Boolean = id > 0
}
