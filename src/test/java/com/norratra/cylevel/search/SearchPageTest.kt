package com.norratra.cylevel.search

import android.os.Looper
import android.view.WindowManager
import app.process3.ProcessType
import com.norratra.cylevel.search.api.ISearchFeature
import com.norratra.cylevel.search.ui.SearchContentFragment
import com.norratra.cylevel.search.ui.SearchFragment
import com.zaltatro.android.app.MediaActivity
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import service.ServiceLocator

/**
 * The search page as the home tab's search button opens it (the search feature found through the
 * service locator): the page hosts its content page with the opener's from-page and source, asks
 * for the keyboard on entry, and on its return after a pause focuses the content's keyword box.
 */
@RunWith(RobolectricTestRunner::class)
class SearchPageTest {

    @Test
    fun theHomeSearchButtonOpensTheSearchPage() {
        BaseProcessEntry(ProcessType()).setupApplication(RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(MediaActivity::class.java).setup()
        ServiceLocator.getService(ISearchFeature::class.java)!!.openSearchPage("play", "听歌")
        shadowOf(Looper.getMainLooper()).idle()

        val page = controller.get().supportFragmentManager.fragments.filterIsInstance<SearchFragment>().single()
        val content = page.childFragmentManager.fragments.filterIsInstance<SearchContentFragment>().single()
        assertEquals("play", content.requireArguments().getString(SearchFragment.ARG_KEY_SEARCH_FROM_PAGE))
        assertEquals("听歌", content.requireArguments().getString(SearchFragment.ARG_KEY_SEARCH_ENTRY_SOURCE))
        val mode = controller.get().window.attributes.softInputMode
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE, mode and WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE)

        controller.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(content.requireView().isFocused)

        controller.destroy()
    }
}
