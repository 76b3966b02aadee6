package com.zaltatro.common.useraccount.app

import android.content.Intent
import android.os.Looper
import app.process3.ProcessType
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.common.setting.DefaultPrefs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The first-login page, opened as the first-login window opens it, starts on the phone login tab when the last login was by phone and password. */
@RunWith(RobolectricTestRunner::class)
class KgUserFirstLoginActivityTest {

    @Test
    fun aPhonePasswordUserStartsOnThePhoneTab() {
        val app = RuntimeEnvironment.getApplication()
        BaseProcessEntry(ProcessType()).setupApplication(app)
        DefaultPrefs.getInstance().setPreviousLoginType("PHONE_PWD")
        val intent = Intent(app, KgUserFirstLoginActivity::class.java).putExtra("from_first", true).putExtra("from_guide", false)
        val controller = Robolectric.buildActivity(KgUserFirstLoginActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()

        val page = controller.get().supportFragmentManager.fragments.first { it is FirstLoginMainFragment } as FirstLoginMainFragment
        assertEquals(1, page.getSwipeDelegate().currentItem)
        controller.destroy()
    }
}
