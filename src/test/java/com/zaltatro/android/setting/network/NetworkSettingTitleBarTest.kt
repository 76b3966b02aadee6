package com.zaltatro.android.setting.network

import android.os.Looper
import android.widget.TextView
import app.process3.ProcessType
import com.zaltatro.android.R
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
import router2.Router

/** The network settings page, opened by its page id (365877076), shows its title, and its back button closes it. */
@RunWith(RobolectricTestRunner::class)
class NetworkSettingTitleBarTest {

    @Test
    fun thePageShowsItsTitleAndClosesOnBack() {
        BaseProcessEntry(ProcessType()).setupApplication(RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(MediaActivity::class.java).setup()
        Router.getInstance().buildPageRoute(365877076).navigate()
        shadowOf(Looper.getMainLooper()).idle()
        val fragments = controller.get().supportFragmentManager
        val v = fragments.fragments.filterIsInstance<NetworkSettingFragment>().single().view!!
        assertEquals("网络", v.findViewById<TextView>(R.ViewIdResources.common_title_bar_text)?.text?.toString())

        v.findViewById<android.view.View>(R.ViewIdResources.common_title_bar_btn_back)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(fragments.fragments.none { it is NetworkSettingFragment })
        controller.destroy()
    }
}
