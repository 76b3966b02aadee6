/*
 * Builds the verify activity from a KGIntent carrying a masked phone number and an EqResourceInfo.
 * It then runs the activity through setup and the main looper and checks that the tips text
 * contains the number.
 */
package com.zaltatro.common.useraccount.app

import android.os.Looper
import android.widget.TextView
import account.EqResourceInfo
import app.process3.ProcessType
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.common.R
import com.zaltatro.common.constant.KGIntent
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The third-party bind's SMS check, opened as WelviTiaVerifyActivity.start opens it, names the phone the code goes to. */
@RunWith(RobolectricTestRunner::class)
class WelviTiaVerifyActivityTest {

    @Test
    fun theVerifyPageTellsWhichPhoneGetsTheCode() {
        val app = RuntimeEnvironment.getApplication()
        BaseProcessEntry(ProcessType()).setupApplication(app)
        // The bind info travels as the KEY_BIND_INFO extra next to KEY_PHONE_NUM. Its field values
        // are markers only, and the check looks at the phone number alone.
        val bindInfo = EqResourceInfo().apply { title = "code"; version = 1; localPath = "token"; url = "nick"; isEnabled = true; cover = "" }
        val intent = KGIntent(app, WelviTiaVerifyActivity::class.java)
            .putExtra("KEY_PHONE_NUM", "138****0000").putExtra("KEY_BIND_INFO", bindInfo)
        val controller = Robolectric.buildActivity(WelviTiaVerifyActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()

        val tips = controller.get().findViewById<TextView>(R.id.bind_verify_tips)!!
        // This is a containment check, not equality, so the wording around the number may change
        // without failing it. The failure message is the whole tips text.
        assertTrue(tips.text.toString(), tips.text.contains("138****0000"))
        controller.destroy()
    }
}
