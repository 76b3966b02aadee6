package com.zaltatro.common.useraccount.app

import android.content.Intent
import android.os.Looper
import android.view.View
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

/**
 * The registration's mobile-verify page (RegByMobileVerdifyActivity), opened as the program opens it: from the
 * register link of the first-login page's account tab (the page's layout had no tab strip or pager, so its swipe
 * delegate showed no tab at all).
 */
@RunWith(RobolectricTestRunner::class)
class RegByMobileVerdifyActivityTest {

    @Test
    fun theAccountTabsRegisterLinkOpensTheMobileVerifyPage() {
        val app = RuntimeEnvironment.getApplication()
        BaseProcessEntry(ProcessType()).setupApplication(app)
        val intent = Intent(app, KgUserFirstLoginActivity::class.java).putExtra("from_first", true).putExtra("from_guide", false)
        val controller = Robolectric.buildActivity(KgUserFirstLoginActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()

        controller.get().findViewById<View>(R.id.register_link)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(RegByMobileVerdifyActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        controller.destroy()
    }
}
