/*
 * Implements the search module's entry points: one path returns a SearchContentFragment for a
 * caller to embed, the other opens a SearchFragment page through TopFragmentProvider, and both
 * pack fromPage and source into a Bundle under SearchFragment's argument keys. The business
 * delegate lives in SearchDelegateHolder, not in this instance, so injectBizDelegate and
 * getBizDelegate read and write one shared stored value.
 */
package com.norratra.cylevel.search.module

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.zaltatro.common.base.TopFragmentProvider
import com.norratra.cylevel.search.api.ISearchBizDelegate
import com.norratra.cylevel.search.api.ISearchFeature
import com.norratra.cylevel.search.ui.SearchContentFragment
import com.norratra.cylevel.search.ui.SearchFragment
import com.lordaren.newbee.annotation.HiveImplFace
import search.bridge.SearchDelegateHolder
import app.common.view.SearchTraceReporter

/**
 * 搜索模块 HIVE 对外门面, 入口方法集中在此
 */
@HiveImplFace(shoot = ISearchFeature::class)
internal class SearchFeature : ISearchFeature {

    override fun createSearchFragment(): Fragment? = createSearchFragment("", "")

    override fun openSearchPage() = openSearchPage("", "")

    override fun createSearchFragment(fromPage: String, source: String): Fragment? =
        SearchContentFragment().apply {
            arguments = buildArguments(fromPage, source)
        }

    override fun openSearchPage(fromPage: String, source: String) {
        // A blank fromPage skips the click report, so openSearchPage() with its empty strings
        // opens the page unreported.
        if (fromPage.isNotBlank()) {
            SearchTraceReporter.reportIconSearchClick(fromPage)
        }
        TopFragmentProvider.openFragment(
            SearchFragment::class.java,
            buildArguments(fromPage, source)
        )
    }

    private fun buildArguments(fromPage: String, source: String): Bundle =
        Bundle().apply {
            putString(SearchFragment.ARG_KEY_SEARCH_FROM_PAGE, fromPage)
            putString(SearchFragment.ARG_KEY_SEARCH_ENTRY_SOURCE, source)
        }

    override fun getBizDelegate(): ISearchBizDelegate? = SearchDelegateHolder.delegate

    override fun injectBizDelegate(delegate: ISearchBizDelegate?) {
        SearchDelegateHolder.delegate = delegate
    }

}
