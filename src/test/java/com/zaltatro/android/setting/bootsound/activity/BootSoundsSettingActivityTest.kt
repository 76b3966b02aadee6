/*
 * Stores the greeting as off before the page is built, so the page opens with its list hidden. It
 * then clicks the switch and checks that the stored flag, the list and the loading bar all change
 * with that one click. The list view is looked up once and read again after the click, so the same
 * view object is checked before and after.
 */
package com.zaltatro.android.setting.bootsound.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import app.process3.ProcessType
import com.zaltatro.android.R
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.android.common.widget.KGSlideMenuSkinLayout
import com.zaltatro.common.setting.DefaultPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The boot greeting page: with the greeting off it shows no list; its switch turns the greeting on and loads the sounds. */
@RunWith(RobolectricTestRunner::class)
class BootSoundsSettingActivityTest {

    @Test
    fun theSwitchTurnsTheGreetingOnAndLoadsTheSounds() {
        val app = RuntimeEnvironment.getApplication()
        BaseProcessEntry(ProcessType()).setupApplication(app)
        // Must precede the activity build: the hidden-list assertion depends on the page seeing
        // the greeting off when it opens.
        DefaultPrefs.getInstance().setAutoHello(false)
        val controller = Robolectric.buildActivity(BootSoundsSettingActivity::class.java,
            Intent(app, BootSoundsSettingActivity::class.java)).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val activity = controller.get()
        val list = activity.findViewById<View>(R.ViewIdResources.boot_sounds_list_layout)!!
        assertEquals(View.GONE, list.visibility)

        activity.findViewById<KGSlideMenuSkinLayout>(R.ViewIdResources.boot_sounds_switcher)!!.performClick()

        assertTrue(DefaultPrefs.getInstance().isAutoHelloOn())
        assertEquals(View.VISIBLE, list.visibility)
        // No looper idle follows the click, so the bar is read before any work the click posted
        // has run.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.ViewIdResources.boot_sounds_loading_bar)!!.visibility)
        controller.destroy()
    }
}
