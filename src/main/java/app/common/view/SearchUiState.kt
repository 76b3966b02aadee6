/*
 * Holds search state in one immutable data class: the keyword, mode, tab and history, hot and
 * suggestion lists, then separate result groups for mixed, song, user and singer results, each
 * with its own loading and error flags, plus load-more flags and a nullable next page or offset
 * for the last three.
 */
package app.common.view

import app.search.model.HotTopic
import app.search.model.MixedResult
import app.search.model.Song
import app.search.model.SingerUiModel
import app.search.model.User

/**
 * Every property has a default, so SearchUiState() gives an empty start with zero counters, no
 * results, all flags false and no follow events; since every property is val, changes are made
 * through copy().
 */
data class SearchUiState(
    val mode: Int = 0,
    val currentKeyword: String = "",
    val currentTabIndex: Int = 0,
    val searchGeneration: Int = 0,
    val historyKeywords: List<String> = emptyList(),
    val hotKeywords: List<String> = emptyList(),
    val hotTopics: List<HotTopic> = emptyList(),
    val suggestions: List<String> = emptyList(),
    val mixedResult: MixedResult = MixedResult(),
    val mixedLoading: Boolean = false,
    val mixedError: Boolean = false,
    val songResult: List<Song> = emptyList(),
    val songNextPage: Int? = null,
    val songLoading: Boolean = false,
    val songLoadingMore: Boolean = false,
    val songError: Boolean = false,
    val favoriteMixIds: Set<Long> = emptySet(),
    val userResult: List<User> = emptyList(),
    val userNextPage: Int? = null,
    val userLoading: Boolean = false,
    val userLoadingMore: Boolean = false,
    val userError: Boolean = false,
    val singerResult: List<SingerUiModel> = emptyList(),
    val singerNextOffset: Int? = null,
    val singerLoading: Boolean = false,
    val singerLoadingMore: Boolean = false,
    val singerError: Boolean = false,
    val followSuccessEvent: SingerFollowSuccessEvent? = null,
    val followFailureEvent: SingerFollowFailureEvent? = null,
    val searchId: Int = 0
)
