/*
 * Opens the clear-cache screen on a started app and checks that the selected-size label reads 0 B,
 * meaning nothing is selected when the screen first appears.
 */
package com.zaltatro.android.setting.activity

import android.os.Looper
import android.widget.TextView
import app.process3.ProcessType
import com.zaltatro.android.R
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The clear-cache page opens with nothing selected. */
@RunWith(RobolectricTestRunner::class)
class ClearCachedFileActivityTest {

    @Test
    fun theClearCachePageOpensWithNothingSelected() {
        BaseProcessEntry(ProcessType()).setupApplication(RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(ClearCachedFileActivity::class.java).setup()
        // Lets posted start-up work finish before the label is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("0 B", controller.get().findViewById<TextView>(R.ViewIdResources.tv_has_select_cache_size)!!.text.toString())
        controller.destroy()
    }
}
