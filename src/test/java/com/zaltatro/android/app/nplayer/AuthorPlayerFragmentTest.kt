/*
 * Sets up the process and adds an AuthorPlayerFragment to the content view of a share-base
 * activity with commitNow. It then drains the main looper and inspects the seek bar found through
 * ViewResources.progress_seek_bar.
 */
package com.zaltatro.android.app.nplayer

import android.graphics.drawable.LayerDrawable
import android.os.Looper
import app.process3.ProcessType
import app.resources3.ViewResources
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity
import com.zaltatro.common.widget.KGSeekBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The author player page opens with its progress bar (the seek bar's layered progress drawable, in thousandths). */
@RunWith(RobolectricTestRunner::class)
class AuthorPlayerFragmentTest {

    @Test
    fun theAuthorPlayerPageShowsItsProgressBar() {
        BaseProcessEntry(ProcessType()).setupApplication(RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(KGShareBaseActivity::class.java).setup()
        val page = AuthorPlayerFragment()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        val seekBar = page.view!!.findViewById<KGSeekBar>(ViewResources.progress_seek_bar)!!
        // A max of 1000 means progress runs from 0 to 1000, so a value of 500 is halfway.
        assertEquals(1000, seekBar.max)
        // The progress is drawn by a LayerDrawable rather than a single plain drawable.
        assertTrue(seekBar.progressDrawable is LayerDrawable)
        // Destroying the activity also tears down the fragment it holds.
        controller.destroy()
    }
}
