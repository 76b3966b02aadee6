package com.zaltatro.common.useraccount.app.login

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.widget.Button
import app.process3.ProcessType
import app.resources.ViewIds
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.common.R
import com.zaltatro.common.base.KGInputEditText
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import popup2.FrequencyRecordStorage

/**
 * The phone code login starts in the +86 area, so "send code" refuses a 10-digit number and marks
 * the phone field (the agreement is left unticked, so a number let through only asks for it).
 */
@RunWith(RobolectricTestRunner::class)
class PhoneLoginNumberCheckTest {

    @Test
    fun sendCodeRefusesATenDigitNumber() {
        val app = RuntimeEnvironment.getApplication()
        BaseProcessEntry(ProcessType()).setupApplication(app)
        // Fresh dialog rules, so the agreement prompt (shown if the number got through) asks no
        // rules server.
        FrequencyRecordStorage().writeRecords("{\"time\":" + System.currentTimeMillis() + "}")
        val args = Bundle().apply {
            putString("current_mobilephone", "1380000000")
            putInt("key_login_type", 0)
        }
        val intent = Intent(app, PhoneLoginActivity::class.java).putExtras(args)
        val controller = Robolectric.buildActivity(PhoneLoginActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val page = controller.get()

        page.findViewById<Button>(ViewIds.btn_send_code)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(page.findViewById<KGInputEditText>(R.id.edit_phone_number)!!.isShowTipIcon)
        controller.destroy()
    }
}
