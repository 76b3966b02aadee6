/*
 * Starts the phone login activity from a bundle of login extras and runs it through setup and the
 * main looper. It then reads the phone field's text and the code field's visibility.
 */
package com.zaltatro.common.useraccount.app.login

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import app.process3.ProcessType
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.common.R
import com.zaltatro.common.base.KGInputEditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The phone code login, opened as the login page's loginByMobileCode opens it (login type 0, the
 * pre-filled number, the agreement ticked), shows the phone and code fields with the page's phone number.
 */
@RunWith(RobolectricTestRunner::class)
class PhoneLoginActivityTest {

    @Test
    fun thePhoneLoginShowsThePhoneAndCodeFields() {
        val app = RuntimeEnvironment.getApplication()
        BaseProcessEntry(ProcessType()).setupApplication(app)
        val args = Bundle().apply {
            // The same number is given as both current_mobilephone and key_pre_phone_number, so
            // the check on the phone field does not tell which of the two filled it.
            putString("current_mobilephone", "13800000000")
            putInt("key_login_type", 0)
            putString("key_pre_phone_number", "13800000000")
            putBoolean("extra_auto_check", true)
        }
        val intent = Intent(app, PhoneLoginActivity::class.java).putExtras(args)
        val controller = Robolectric.buildActivity(PhoneLoginActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()

        val phone = controller.get().findViewById<KGInputEditText>(R.id.edit_phone_number)!!
        assertEquals("13800000000", phone.text.toString())
        // View.VISIBLE means the code field is shown once setup ends; GONE or INVISIBLE fails the
        // test.
        assertEquals(View.VISIBLE, controller.get().findViewById<View>(R.id.edit_msg_code)!!.visibility)
        controller.destroy()
    }
}
