/*
 * Boots the app's main process on the test application, starts a MediaActivity, opens
 * AlbumShareFragment through TopFragmentProvider with the share JSON in its arguments, and reads
 * the title, subtitle and first share-target row from the fragment's view. The main looper is
 * idled before the view is read, so queued main-thread work has run first.
 */
package com.zaltatro.welvanix.albumshare

import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.process3.ProcessType
import com.zaltatro.android.app.MediaActivity
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.common.base.TopFragmentProvider
import moduleres.ResIds
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The album share page, opened through its route (883292564) with the share JSON a web page hands
 * it (ALBUM_SHARE_ENTITY_JSON): it shows the share title and subtitle and the share targets' row.
 */
@RunWith(RobolectricTestRunner::class)
class AlbumShareFragmentTest {

    @Test
    fun thePageShowsTheShareTitlesAndTargets() {
        // The application is set up as the main process does it, before the activity is created.
        BaseProcessEntry(ProcessType()).setupApplication(RuntimeEnvironment.getApplication())
        // setup() takes the activity through create, start and resume, so its fragment manager can
        // host the page.
        val controller = Robolectric.buildActivity(MediaActivity::class.java).setup()
        // Only shareTitle and shareSubTitle are checked below; the other fields fill out the
        // entity the page receives.
        val share = JSONObject()
            .put("singerImage", "https://example.com/singer.jpg")
            .put("userImage", "https://example.com/user.jpg")
            .put("qrcodeSrc", "https://example.com/qr.png")
            .put("singerName", "Singer")
            .put("epName", "First EP")
            .put("userName", "Fan")
            .put("num", "0001")
            .put("shareTitle", "My EP")
            .put("shareSubTitle", "Number 0001")
            .put("lyricArr", JSONArray().put("line one").put("line two"))
        // The entity travels as a JSON string in the argument bundle, not as an object.
        TopFragmentProvider.openFragment(AlbumShareFragment::class.java, Bundle().apply { putString("ALBUM_SHARE_ENTITY_JSON", share.toString()) })
        shadowOf(Looper.getMainLooper()).idle()

        // single() fails the test if the page was never added or was added twice; view!! fails if
        // it has no view yet.
        val v = controller.get().supportFragmentManager.fragments.filterIsInstance<AlbumShareFragment>().single().view!!
        assertEquals("My EP", v.findViewById<TextView>(ResIds.album_share_title)!!.text.toString())
        assertEquals("Number 0001", v.findViewById<TextView>(ResIds.album_share_subtitle)!!.text.toString())
        // The share targets' row: its first entry saves locally.
        val targets = v.findViewById<RecyclerView>(ResIds.album_share_recycler_view)!!
        // The item title id comes from res.ResIds, while the page's own ids come from
        // moduleres.ResIds.
        assertEquals("保存本地", targets.getChildAt(0).findViewById<TextView>(res.ResIds.share_item_title)!!.text.toString())
        // Destroying the activity ends it, so the next test does not start with it.
        controller.destroy()
    }
}
