package com.zaltatro.common.useraccount.app

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.widget.TextView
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

/** The register-by-phone code page, opened as RegBaseFragment.openRegCodeActivity opens it, shows its title and code hint. */
@RunWith(RobolectricTestRunner::class)
class PhoneRegCodeActivityTest {

    @Test
    fun theRegisterCodePageAsksForTheCode() {
        val app = RuntimeEnvironment.getApplication()
        BaseProcessEntry(ProcessType()).setupApplication(app)
        val args = Bundle().apply {
            putString(RegBaseFragment.KEY_REG_PASSWORD, "session")
            putString(RegBaseFragment.KEY_REG_MOBILE, "13812345678")
            putBoolean("from_guide", false)
            putBoolean(RegBaseFragment.KEY_AUTO_SEND_MSG, false)
        }
        val intent = Intent(app, PhoneRegCodeActivity::class.java).putExtras(args)
        val controller = Robolectric.buildActivity(PhoneRegCodeActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()

        val activity = controller.get()
        assertEquals(activity.getString(R.string.kg_userinfo_verify_mobile_title), activity.findViewById<TextView>(R.id.common_title_bar_text)!!.text.toString())
        assertEquals(activity.getString(R.string.v8_kg_verdify_code_hint), activity.findViewById<TextView>(R.id.reg_verdify_mobile_tv)!!.text.toString())
        // The page asks for the keyboard from a timer 500 ms after it opens: let it ask while the page is up.
        Thread.sleep(1000)
        controller.destroy()
    }
}
