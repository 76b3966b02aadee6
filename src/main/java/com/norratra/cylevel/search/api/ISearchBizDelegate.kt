/*
 * Two boolean checks on ids plus a keyword, one for songs and one for users.
 */
package com.norratra.cylevel.search.api

/**
 * 搜索组件业务委托接口
 */
interface ISearchBizDelegate {
    fun canSearchSong(songId: String, keyword: String, searchId: Int): Boolean

    fun canSearchForUser(userId: String, venusId: String, keyword: String): Boolean
}
