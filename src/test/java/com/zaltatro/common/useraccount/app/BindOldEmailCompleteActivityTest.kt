/*
 * Starts BindOldEmailCompleteActivity with an email extra and runs the main looper until idle, so
 * work posted during setup finishes. It then checks that the hint begins with a fixed prefix, then
 * the address masked by AccountUtils.maskEmail, then a fixed suffix. The expected mask comes from
 * the same helper, so the test does not depend on the mask rule itself.
 */
package com.zaltatro.common.useraccount.app

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import app.process3.ProcessType
import app.resources.ViewIds
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.common.useraccount.AccountUtils
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The change-email mail-sent page (no caller in the tree starts it; it reads the "email" extra) tells
 * which address, masked, the mail went to.
 */
@RunWith(RobolectricTestRunner::class)
class BindOldEmailCompleteActivityTest {

    @Test
    fun theMailSentPageNamesTheMaskedAddress() {
        val app = RuntimeEnvironment.getApplication()
        BaseProcessEntry(ProcessType()).setupApplication(app)
        val intent = Intent(app, BindOldEmailCompleteActivity::class.java).putExtra("email", "someone@example.com")
        val controller = Robolectric.buildActivity(BindOldEmailCompleteActivity::class.java, intent).setup()
        // setup creates, starts and resumes the page; idling the main looper then runs whatever
        // those steps posted, before the text is read.
        shadowOf(Looper.getMainLooper()).idle()

        val hint = controller.get().findViewById<TextView>(ViewIds.hintText)!!.text.toString()
        // The hint doubles as the assertion message, so a failure shows the actual text.
        assertTrue(hint, hint.startsWith("已向" + AccountUtils.maskEmail("someone@example.com") + "发送修改邮箱邮件"))
        // Destroying the page ends its lifecycle before the test finishes.
        controller.destroy()
    }
}
