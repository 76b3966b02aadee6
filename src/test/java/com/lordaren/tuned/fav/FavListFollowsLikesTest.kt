package com.lordaren.tuned.fav

import android.os.Looper
import android.widget.TextView
import app.music.favorite.MusicFavHelper
import app.process3.ProcessType
import app.resource.ids.ViewIds
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.android.common.entity.KGSong
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity
import com.zaltatro.framework.database.DatabaseHelperV7
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A song liked and then unliked elsewhere (a web page's like, MusicFavHelper.toggleFav) while the
 * favourites page (FavAudioListFragment, the favourites tab) is open shows on it and leaves it: the
 * page reloads on the favourite-state broadcast naming its list id, and drops the rows of the mix
 * ids the removal broadcast names for its list. The favourites manager announced the add only as a
 * collect result and the removal without the list id and mix ids, so the open page kept its old list.
 */
@RunWith(RobolectricTestRunner::class)
class FavListFollowsLikesTest {

    /** The web page's fragment that likes and unlikes. */
    class WebPage : DelegateFragment()

    // The database helper is a process-wide singleton: close it and drop it, so this test and the next open their own file.
    @Before
    fun start() {
        BaseProcessEntry(ProcessType()).setupApplication(RuntimeEnvironment.getApplication())
        closeDatabase()
    }

    @After
    fun closeDatabase() {
        DatabaseHelperV7.getInstance(RuntimeEnvironment.getApplication()).close()
        DatabaseHelperV7::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    private fun settle() = repeat(10) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }

    /** The page's song count once its load (on a worker thread) has shown it, waiting at most 5 s. */
    private fun shown(count: TextView, expected: String): String {
        repeat(100) {
            if (count.text.toString() == expected) return expected
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return count.text.toString()
    }

    @Test
    fun aSongLikedAndUnlikedElsewhereComesAndGoesOnTheOpenFavouritesPage() {
        val controller = Robolectric.buildActivity(KGShareBaseActivity::class.java).setup()
        val fm = controller.get().supportFragmentManager
        val web = WebPage()
        fm.beginTransaction().add(web, "web").commitNow()
        val page = FavAudioListFragment.createInstance()
        fm.beginTransaction().add(android.R.id.content, page).commitNow()
        settle()
        val count = page.requireView().findViewById<TextView>(ViewIds.playCount)!!
        assertEquals("0", shown(count, "0"))

        val song = KGSong("H5").apply {
            setDisplayName("Singer J - Nine")
            setHashValue("JJJJ")
            setMixId(109)
        }
        MusicFavHelper.toggleFav(web, song, true)
        settle()
        assertEquals("1", shown(count, "1"))

        MusicFavHelper.toggleFav(web, song, false)
        settle()
        assertEquals("0", shown(count, "0"))
        controller.destroy()
    }
}
