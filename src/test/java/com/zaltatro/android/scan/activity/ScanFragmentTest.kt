/*
 * Opens the local scan screen as an activity on a started app and checks that the title bar text
 * equals the title_scan string.
 */
package com.zaltatro.android.scan.activity

import android.os.Looper
import android.widget.TextView
import app.process3.ProcessType
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.common.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The local scan page opens under its title. */
@RunWith(RobolectricTestRunner::class)
class ScanFragmentTest {

    @Test
    fun theScanPageOpensUnderItsTitle() {
        val app = RuntimeEnvironment.getApplication()
        BaseProcessEntry(ProcessType()).setupApplication(app)
        val controller = Robolectric.buildActivity(ScanFragment::class.java).setup()
        // Lets work posted during start-up run before the title is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.title_scan), controller.get().findViewById<TextView>(R.id.common_title_bar_text)!!.text.toString())
        controller.destroy()
    }
}
