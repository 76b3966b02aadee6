/*
 * Turns search responses into stored data. Each call goes networkService request → JSON →
 * searchModel parser callback → a handler in the companion, which writes searchDataStorage,
 * invokes the caller's callback and notifies the listener. Users come in two paths: a guarded
 * first page through searchKeyword and appended pages through searchPage. Songs come as a first
 * page through startNewSearch and later pages through loadNextPage. Suggestions are fetched
 * separately and only passed back. isLoading and isLoaded gate the user first page and are cleared
 * by reset and search.
 */
package com.zaltatro.jalderel.pages.tuned.search

import json.JsonObject2
import app.search2.SearchCallbacks
import app.search2.SearchNetworkService
import app.search2.SearchPageState
import app.search2.SearchResult

/**
 * 搜索数据加载器：负责网络请求、结果缓存与回调。
 * 只管理“网络 -> 数据状态”的过程，不处理页面状态、动画或 UI。
 */
internal class SearchDataLoader(
    private val searchModel: SearchCallbacks,
    private val networkService: SearchNetworkService,
    private val searchDataStorage: SearchPageState
) {
    /**
     * 加载状态监听器
     */
    interface OnLoadingListener {
        fun onLoadingStarted()
        /**
         * isErrorState is true only after a failed user first-page result.
         */
        fun onLoadingFinished(isErrorState:Boolean)
        fun onItemsLoaded(isErrorState:Boolean)
        fun onLoadingReset()
    }

    /**
     * Blocks overlapping user first-page requests. The result handler clears it, as do reset and
     * search.
     */
    private var isLoading = false
    private var loadingListener:OnLoadingListener? = null

    /**
     * Notifies the listener with onLoadingFinished(false) even when nothing is loading, then
     * clears the stored data.
     */
    fun reset(){
        isLoaded = false
        isLoading = false
        loadingListener?.onLoadingFinished(false)
        searchDataStorage.resetAll()
    }

    /**
     * Set only by startNewSearch. The user-search paths do not change it.
     */
    var keyword:String = ""
        private set
    /**
     * Incremented only when a first-page song result succeeds. Nothing in this class resets it.
     */
    var pageCount: Int = 0
        private set  // 歌曲首页加载完成的次数
    /**
     * Set once a user first-page result has been handled, whether it succeeded or failed.
     */
    var isLoaded: Boolean = false  // "当前关键词"是否已加载过
        private set



    /**
     * Clears both flags, so the following searchKeyword always sends a request.
     */
    fun search(keyword: String,onResult: (isSuccess:Boolean) -> Unit) {
        isLoaded = false
        isLoading = false
        searchKeyword(keyword,onResult)
    }

    fun setLoadingListener(listener:OnLoadingListener?) {
        loadingListener = listener
    }

    fun nextRequestSeq(): Int {
        // Adds 1 to the counter held by networkService and returns the new value: 4 becomes 5.
        // currentRequestSeq reads the counter without changing it.
        return networkService.getRequestCount().addAndGet(1)
    }

    fun currentRequestSeq(): Int {
        return networkService.getRequestCount().get()
    }


    /**
     * 以新关键词发起歌曲搜索，加载第一页
     */
    fun startNewSearch(keyword: String,onResult: (isSuccess:Boolean) -> Unit): Unit {
        // The keyword is stored and the listener reset before the request. The page number is
        // fixed at 1.
        this.keyword = keyword
        loadingListener?.onLoadingReset()
        networkService.searchSongs(keyword, 1) { json ->
            requestFirstPageItems(json,onResult)
        }
    }
    /**
     * The page comes from the caller, and the keyword is not compared with the stored one.
     */
    fun loadNextPage(keyword: String, page: Int, onResult: (isSuccess: Boolean) -> Unit): Unit {
        networkService.searchSongs(keyword, page) { json ->
            requestNextPageItems(json,onResult)
        }
    }

    fun fetchSuggestions(keyword: String, seq: Int, onResult: (suggestions: List<String>) -> Unit): Unit {
        // seq is only handed to the service; the result handler does not check it.
        networkService.fetchSuggestions(keyword,seq) { json ->
            requestSuggestions(json,onResult)
        }
    }

    fun searchPage(keyword: String, page: Int, onResult: (isSuccess: Boolean) -> Unit): Unit {
        // Appends user pages without touching isLoading or isLoaded.
        networkService.searchUsers(keyword,page) { json ->
            handlePageCallback(json,onResult)
        }
    }

    fun searchKeyword(keyword: String,onResult: (isSuccess:Boolean) -> Unit){
        // Already loaded: reports success at once, without a request.
        if (isLoaded) {
            onResult.invoke(true)
            return
        }
        // A request is in flight: returns without ever calling onResult for this call.
        if (isLoading) {
            return
        }
        // Set before the request, so a second call arriving before the result is turned away.
        isLoading = true
        loadingListener?.onLoadingStarted()
        // 拉取用户搜索结果的第一页
        networkService.searchUsers(keyword, 1) { json ->
            requestKeywordResults(json,onResult)
        }
    }

    /**
     * The handlers are extensions on the loader so they can read and write its private state.
     */
    companion object {
        /**
         * 处理“用户搜索结果”并更新用户列表与翻页窗口。
         */
        private fun SearchDataLoader.onSearchResult(callback:(isSuccess: Boolean) -> Unit,searchResult: SearchResult?, errCode: Int?) {
            // An errCode of exactly 0 means success; null or any other value goes to the failure
            // branch.
            if (errCode != null && errCode == 0) {
                if (searchResult != null) {
                    val users = searchResult.users
                    if (users != null) {
                        if (users.isNotEmpty()) {
                            // A non-empty list is stored with its nextPage. A null result, null
                            // list or empty list all clear the users and set nextPage to null.
                            searchDataStorage.replaceUsers(users,searchResult.nextPage)
                            isLoaded = true
                            callback.invoke(true)
                        }else{
                            searchDataStorage.replaceUsers(emptyList(),null)
                            isLoaded = true
                            callback.invoke(true)
                        }
                    }else{
                        searchDataStorage.replaceUsers(emptyList(),null)
                        isLoaded = true
                        callback.invoke(true)
                    }
                }else{
                    searchDataStorage.replaceUsers(emptyList(),null)
                    isLoaded = true
                    callback.invoke(true)
                }
            }else{
                // On failure the callback runs before the flags are updated, and the listener
                // receives onLoadingFinished(true).
                callback.invoke(false)
                isLoaded = true
                isLoading = false
                loadingListener?.onLoadingFinished(true)
                return
            }
            // Only the success branches reach here.
            isLoading = false
            loadingListener?.onLoadingFinished(false)
        }

        private fun SearchDataLoader.handlePageCallback(
            json: JsonObject2,
            callback: (isSuccess: Boolean) -> Unit
        ) {
            searchModel.onUserSearch(json) { searchResult, errCode ->
                handleSearchPageResult(callback, searchResult, errCode)
            }
        }

        /**
         * 处理用户搜索分页结果，追加用户列表。
         */
        private fun SearchDataLoader.handleSearchPageResult(
            callback: (isSuccess: Boolean) -> Unit,
            searchResult: SearchResult?,
            errCode: Int?
        ) {
            if (errCode != null && errCode == 0) {
                if (searchResult != null) {
                    val users = searchResult.users
                    if (users != null) {
                        if (users.isNotEmpty()) {
                            // An empty or missing result appends nothing and passes null as the
                            // next page.
                            searchDataStorage.appendUsers(users, searchResult.nextPage)
                            callback.invoke(true)
                        }else{
                            searchDataStorage.appendUsers(emptyList(), null)
                            callback.invoke(true)
                        }
                    }else{
                        searchDataStorage.appendUsers(emptyList(), null)
                        callback.invoke(true)
                    }
                }else{
                    searchDataStorage.appendUsers(emptyList(), null)
                    callback.invoke(true)
                }
            }else{
                // On failure the stored users stay unchanged.
                callback.invoke(false)
            }
        }

        private fun SearchDataLoader.requestFirstPageItems(
            json: JsonObject2,
            callback: (isSuccess: Boolean) -> Unit
        ) {
            searchModel.onSongSearch(json) { searchResult, errCode ->
                handleFirstPageItemsResult(callback, searchResult, errCode)
            }
        }

        /**
         * 处理歌曲搜索首页结果，替换歌曲列表。
         */
        private fun SearchDataLoader.handleFirstPageItemsResult(
            callback: (isSuccess: Boolean) -> Unit,
            searchResult: SearchResult?,
            errCode: Int?
        ) {
            // When the first song page is empty or missing, the songs are cleared with next page
            // 1, whereas the user path uses null.
            if (errCode != null && errCode == 0) {
                if (searchResult != null) {
                    val songs = searchResult.songs
                    if (songs != null) {
                        if (songs.isNotEmpty()) {
                            searchDataStorage.replaceSongs(
                                songs,
                                searchResult.nextPage
                            )
                            callback.invoke(true)
                        } else {
                            searchDataStorage.replaceSongs(
                                emptyList(),
                                1
                            )
                            callback.invoke(true)
                        }
                        // onItemsLoaded(false) fires after the caller's callback.
                        loadingListener?.onItemsLoaded(false)
                    }else{
                        searchDataStorage.replaceSongs(
                            emptyList(),
                            1
                        )
                        callback.invoke(true)
                        loadingListener?.onItemsLoaded(false)
                    }
                }else{
                    searchDataStorage.replaceSongs(
                        emptyList(),
                        1
                    )
                    callback.invoke(true)
                    loadingListener?.onItemsLoaded(false)
                }
            }else{
                // On failure the storage is unchanged and pageCount is not incremented.
                callback.invoke(false)
                loadingListener?.onItemsLoaded(true)
                return
            }
            // Reached only on success: two successful first pages leave pageCount at 2.
            pageCount++
        }

        private fun SearchDataLoader.requestNextPageItems(
            json: JsonObject2,
            callback: (isSuccess: Boolean) -> Unit
        ) {
            searchModel.onSongSearch(json) { searchResult, errCode ->
                handleNextPageResult(callback, searchResult, errCode)
            }
        }

        /**
         * 处理歌曲搜索分页结果，成功则追加列表。
         */
        private fun SearchDataLoader.handleNextPageResult(
            callback: (isSuccess: Boolean) -> Unit,
            searchResult: SearchResult?,
            errCode: Int?
        ) {
            // 仅在请求成功时追加
            if (errCode != null && errCode == 0) {
                if (searchResult != null) {
                    val songs = searchResult.songs
                    if (songs != null) {
                        if (songs.isNotEmpty()) {
                            searchDataStorage.appendSongs(
                                songs,
                                searchResult.nextPage
                            )
                            callback.invoke(true)
                        } else {
                            // An empty page appends nothing and passes null as the next page.
                            searchDataStorage.appendSongs(emptyList(), null)
                            callback.invoke(true)
                        }
                    }else{
                        searchDataStorage.appendSongs(emptyList(), null)
                        callback.invoke(true)
                    }

                }else{
                    searchDataStorage.appendSongs(emptyList(), null)
                    callback.invoke(true)
                }
            }else{
                // On failure the stored songs stay unchanged.
                callback.invoke(false)
            }
        }

        private fun SearchDataLoader.requestSuggestions(
            json: JsonObject2,
            callback: (suggestions: List<String>) -> Unit
        ) {
            searchModel.onSuggestions(json) { result ->
                handleSuggestionsResult(result,callback)
            }
        }

        /**
         * 处理联想搜索结果并回调建议列表。
         */
        private fun SearchDataLoader.handleSuggestionsResult(
            result: SearchResult?,
            callback: (suggestions: List<String>) -> Unit
        ) {
            // The callback always receives a list: an empty one when the result or its suggestions
            // are null.
            val suggestions = result?.suggestions
            if (result != null && suggestions != null) {
                callback.invoke(suggestions)
            }else{
                callback.invoke(emptyList())
            }
        }

        private fun SearchDataLoader.requestKeywordResults(
            json: JsonObject2,
            callback: (Boolean) -> Unit
        ) {
            // The first-page user response is parsed, then handled by onSearchResult, which also
            // manages isLoading and isLoaded.
            searchModel.onUserSearch(json) { searchResult, errCode ->
                onSearchResult(callback,searchResult, errCode)
            }
        }
    }
}
