package com.zaltatro.common.userinfo

import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import app.process3.ProcessType
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.common.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The set-or-bind-phone page, opened as a web page's bind command opens it, falls back to the phone-and-code bind page when no SIM number is found. */
@RunWith(RobolectricTestRunner::class)
class SetOrBindPhoneActivityTest {

    @Test
    fun withNoSimNumberThePageAsksForThePhoneAndCode() {
        val app = RuntimeEnvironment.getApplication()
        BaseProcessEntry(ProcessType()).setupApplication(app)
        val intent = Intent(app, SetOrBindPhoneActivity::class.java)
            .putExtra("is_jump_once", true).putExtra("is_from", "is_from_h5_cmd_verify_page")
        val controller = Robolectric.buildActivity(SetOrBindPhoneActivity::class.java, intent).setup()
        val activity = controller.get()
        val until = System.currentTimeMillis() + 5000
        while (activity.currentFragment !is UserInfoSetBindMobileFragment && System.currentTimeMillis() < until) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.currentFragment is UserInfoSetBindMobileFragment)
        val view = activity.currentFragment.view!!
        assertNotNull(view.findViewById<EditText>(R.id.kg_set_mobile))
        // Nothing typed yet: the next step waits for a phone number and its code.
        assertFalse(view.findViewById<Button>(R.id.kg_next)!!.isEnabled)
        assertFalse(activity.isFinishing)
        controller.destroy()
    }
}
