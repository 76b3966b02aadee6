/*
 * Starts the confirmation activity with the confirm type, phone, SMS code, user id and user name
 * extras, then drains the main looper. It checks the shown user id and name against the extras,
 * and the title against the bind-title string resource.
 */
package com.zaltatro.common.userinfo

import android.content.Intent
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

/**
 * The rebind-phone confirmation (no caller in the tree starts it; it reads the bind extras) shows the
 * account the number is bound to now, under the bind title.
 */
@RunWith(RobolectricTestRunner::class)
class RebindMobileConfirmActivityTest {

    @Test
    fun theConfirmPageShowsTheAccountTheNumberBelongsTo() {
        val app = RuntimeEnvironment.getApplication()
        BaseProcessEntry(ProcessType()).setupApplication(app)
        // The confirm type given here is type_login, and with it the title check still expects the
        // bind title resource.
        val intent = Intent(app, RebindMobileConfirmActivity::class.java)
            .putExtra("arg_confirm_type", "type_login")
            .putExtra("arg_mobile", "13812345678")
            .putExtra("arg_sms_code", "123456")
            .putExtra("arg_user_id", "10001")
            .putExtra("arg_user_name", "Someone")
        val controller = Robolectric.buildActivity(RebindMobileConfirmActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()

        val activity = controller.get()
        // The id and name are compared as text exactly as passed in, so any reformatting of either
        // on the page fails the test.
        assertEquals("10001", activity.findViewById<TextView>(R.id.tv_origin_user_id)!!.text.toString())
        assertEquals("Someone", activity.findViewById<TextView>(R.id.tv_origin_user_name)!!.text.toString())
        assertEquals(activity.getString(R.string.kg_userinfo_bind_mobile_bind_title_bind), activity.findViewById<TextView>(R.id.common_title_bar_text)!!.text.toString())
        controller.destroy()
    }
}
