/*
 * Sets up the process and adds an argument-less VideoSingleFragment to the content view of a
 * share-base activity. It then drains the main looper and checks which of the page's three state
 * views are visible.
 */
package com.norratra.venus.video.single

import android.os.Looper
import android.view.View
import app.process3.ProcessType
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import videores.VideoSingleIds

/** The single-video page opened without a video id shows its failure state and asks for nothing. */
@RunWith(RobolectricTestRunner::class)
class VideoSingleFragmentTest {

    @Test
    fun withoutAVideoIdThePageShowsTheFailureState() {
        BaseProcessEntry(ProcessType()).setupApplication(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(KGShareBaseActivity::class.java).setup().get()
        val page = VideoSingleFragment()
        // commitNow attaches the fragment synchronously, and the idle that follows runs anything
        // the page posted while it was being created.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        val root = page.view!!
        // The failure view is shown, and the loading and player views must both be hidden beside
        // it.
        assertEquals(View.VISIBLE, root.findViewById<View>(VideoSingleIds.loadFailure)!!.visibility)
        assertEquals(View.GONE, root.findViewById<View>(VideoSingleIds.loading)!!.visibility)
        assertEquals(View.GONE, root.findViewById<View>(VideoSingleIds.playerContainer)!!.visibility)
    }
}
