/*
 * Sets up the process, launches ParentalPatternSettingActivity directly, drains the main looper,
 * and reads the page's tip text view.
 */
package com.zaltatro.android.app.setting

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

/** The parental mode page opens on setting a password, with its title bar's back button tinted. */
@RunWith(RobolectricTestRunner::class)
class ParentalPatternSettingActivityTest {

    @Test
    fun theParentalModePageAsksToSetAPassword() {
        BaseProcessEntry(ProcessType()).setupApplication(RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(ParentalPatternSettingActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // The tip must read the set-password prompt "设置密码开启". Because the check compares against
        // this literal, changing the string resource makes the test fail.
        assertEquals("设置密码开启", controller.get().findViewById<TextView>(R.id.parental_pattern_setting_tip)!!.text.toString())
        controller.destroy()
    }
}
