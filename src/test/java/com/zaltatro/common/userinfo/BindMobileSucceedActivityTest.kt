/*
 * Opens the bind-succeeded activity with an arg_mobile extra and checks the number shown against
 * AccountUtils.maskPhone of the same number. It also checks the back button's label prefix, then
 * polls until the activity finishes by itself or a deadline passes.
 */
package com.zaltatro.common.userinfo

import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import app.process3.ProcessType
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.common.R
import com.zaltatro.common.useraccount.AccountUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The bind-succeeded page, opened as the change-phone page opens it (arg_mobile), shows the masked number and closes itself when its countdown ends. */
@RunWith(RobolectricTestRunner::class)
class BindMobileSucceedActivityTest {

    @Test
    fun theSucceededPageShowsTheBoundNumberMasked() {
        val app = RuntimeEnvironment.getApplication()
        BaseProcessEntry(ProcessType()).setupApplication(app)
        val intent = Intent(app, BindMobileSucceedActivity::class.java).putExtra("arg_mobile", "13812345678")
        val controller = Robolectric.buildActivity(BindMobileSucceedActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()

        // The expected text is maskPhone's own output, so the test holds whatever masking rule
        // that helper applies.
        assertEquals(AccountUtils.maskPhone("13812345678"), controller.get().findViewById<TextView>(R.id.tv_mobile)!!.text.toString())
        val done = controller.get().findViewById<Button>(R.id.btn_back)!!.text.toString()
        // Only the label's start, up to the opening bracket, is fixed; the rest of the label is
        // not checked.
        assertTrue(done, done.startsWith("绑定完成("))
        // The three-second countdown then closes the page by itself.
        val until = System.currentTimeMillis() + 8000
        // Polls in 100 ms steps, at most about 80 rounds within the 8000 ms deadline, draining the
        // main looper each time. The loop ends early once the activity is finishing, and the
        // assertion after it fails if the deadline came first.
        while (!controller.get().isFinishing && System.currentTimeMillis() < until) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(controller.get().isFinishing)
        controller.destroy()
    }
}
