package com.zaltatro.android.syvavo

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zaltatro.android.R
import app.process3.ProcessType
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * The lyric poster page, opened as the lyric picker opens it with the chosen lines, shows its five share channels and,
 * the poster load over, its poster page. Its top-bar share button shares the poster: a tap goes to the page's share
 * handling, which first holds the button off for a second against a double share.
 */
@RunWith(RobolectricTestRunner::class)
class SyvaVoActivityTest {

    private lateinit var controller: ActivityController<SyvaVoActivity>

    @After
    fun tearDown() {
        controller.destroy()
    }

    private fun open(): SyvaVoActivity {
        val app = RuntimeEnvironment.getApplication()
        BaseProcessEntry(ProcessType()).setupApplication(app)
        val intent = Intent(app, SyvaVoActivity::class.java)
            .putExtra("sharelrc", false)
            .putExtra("lyrics", arrayOf("First line", "Second line"))
            .putExtra("KRC_ID", "12345")
            .putExtra("SongName", "Song")
            .putExtra("SingerName", "Singer")
            .putExtra("HashValue", "0123456789ABCDEF0123456789ABCDEF")
            .putExtra("albumAudioId", "67890")
            .putExtra("prireTroType", 0)
            .putExtra("globalCollectionId", "")
            .putExtra("duration", 200000L)
            .putExtra("Filename", "Singer - Song")
            .putExtra("SingerPicture", "")
            .putExtra("artist_id", 1L)
            .putExtra("source", "播放页")
        controller = Robolectric.buildActivity(SyvaVoActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        return controller.get()
    }

    @Test
    fun theLyricPosterPageOpensWithTheChosenLines() {
        val activity = open()
        assertFalse(activity.isFinishing)
        val channels = activity.findViewById<RecyclerView>(R.ViewIdResources.kg_share_item_list_view)!!
        assertEquals(5, channels.adapter!!.itemCount)
        // Without a poster server the load ends at once: the loading bar gives way to the poster page.
        assertEquals(View.GONE, activity.findViewById<View>(R.ViewIdResources.loading_bar)!!.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.ViewIdResources.fl_sucs)!!.visibility)
        assertEquals(1, activity.supportFragmentManager.fragments.filterIsInstance<SharePosterFragment>().size)
    }

    @Test
    fun theTopBarShareButtonStartsTheShare() {
        val share = open().findViewById<View>(R.ViewIdResources.btn_share)!!
        assertTrue(share.isEnabled)
        assertTrue("the share button has a click handler", share.performClick())
        // The share is under way: the button is held off against a second tap...
        assertFalse(share.isEnabled)
        // ...for one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertTrue(share.isEnabled)
    }
}
