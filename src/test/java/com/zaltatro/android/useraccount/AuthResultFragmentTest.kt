package com.zaltatro.android.useraccount

import android.os.Looper
import android.widget.TextView
import app.process3.ProcessType
import com.zaltatro.android.R
import com.zaltatro.android.app.MediaActivity
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import router2.Router

/** The identity check result page, opened by its page id (314065515) through the app's router, shows its title. */
@RunWith(RobolectricTestRunner::class)
class AuthResultFragmentTest {

    @Test
    fun thePageOpenedByItsIdShowsItsTitle() {
        BaseProcessEntry(ProcessType()).setupApplication(RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(MediaActivity::class.java).setup()
        Router.getInstance().buildPageRoute(314065515).navigate()
        shadowOf(Looper.getMainLooper()).idle()

        val v = controller.get().supportFragmentManager.fragments.filterIsInstance<AuthResultFragment>().single().view!!
        assertEquals("身份认证", v.findViewById<TextView>(R.ViewIdResources.common_title_bar_text)?.text?.toString())
        controller.destroy()
    }
}
