package com.zaltatro.common.useraccount.app.login.v3

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import app.process3.ProcessType
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.common.R
import com.zaltatro.common.useraccount.app.login.PhoneLoginActivity
import com.zaltatro.common.useraccount.app.login.PhoneLoginFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The V3 phone code login, put in the phone login page in place of the plain one: its login button
 * waits for both the number and the code, and a country picked in the region picker sets the area code.
 */
@RunWith(RobolectricTestRunner::class)
class PhoneMsgLoginFragmentV3Test {

    @Test
    fun theLoginButtonWaitsForTheCodeAndAPickedCountrySetsTheAreaCode() {
        val app = RuntimeEnvironment.getApplication()
        BaseProcessEntry(ProcessType()).setupApplication(app)
        val args = Bundle().apply {
            putString("current_mobilephone", "13800000000")
            putInt("key_login_type", 0)
        }
        val intent = Intent(app, PhoneLoginActivity::class.java).putExtras(args)
        val controller = Robolectric.buildActivity(PhoneLoginActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val host = controller.get().supportFragmentManager.fragments.first { it is PhoneLoginFragment }
        val page = PhoneMsgLoginFragmentV3()
        page.arguments = args
        host.childFragmentManager.beginTransaction().replace(R.id.fragment_container, page).commitNowAllowingStateLoss()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(page.loginButton!!.isEnabled)
        page.codeInput!!.editText.setText("123456")
        assertTrue(page.loginButton!!.isEnabled)

        page.onActivityResult(0x1001, Activity.RESULT_OK, Intent().putExtra("country", "{\"code\":\"+852\"}"))
        assertEquals("+852", page.areaCodeText!!.text.toString())
        controller.destroy()
    }
}
