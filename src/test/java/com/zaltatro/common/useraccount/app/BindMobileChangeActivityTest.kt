package com.zaltatro.common.useraccount.app

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.LinearLayout
import app.process3.ProcessType
import app.realtime.ConfigManager2
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.common.network.LoopbackServer
import com.zaltatro.common.userinfo.BindMobileSucceedActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The change-phone page, opened as the verified old number's code page opens it, sends the change and then shows the bind-succeeded page with the new number. */
@RunWith(RobolectricTestRunner::class)
class BindMobileChangeActivityTest {

    @Test
    fun aChangedNumberOpensTheSucceededPage() {
        val app = RuntimeEnvironment.getApplication()
        BaseProcessEntry(ProcessType()).setupApplication(app)
        LoopbackServer().answer(200, "{\"status\":1,\"error_code\":0}").use { server ->
            ConfigManager2.getInstance().applyJson(JSONObject().put("listen.usermodule.update.loginmobilev3", server.url("/v3/update_mobile")))
            val intent = Intent(app, BindMobileChangeActivity::class.java)
                .putExtra(RegBaseFragment.KEY_MOBILE, "13800000001").putExtra(RegBaseFragment.KEY_CODE, "1111")
            val controller = Robolectric.buildActivity(BindMobileChangeActivity::class.java, intent).setup()
            shadowOf(Looper.getMainLooper()).idle()
            val page = controller.get().supportFragmentManager.fragments.first { it is BindMobileChangeFragment }.view as LinearLayout
            (page.getChildAt(0) as EditText).setText("13900000002")
            (page.getChildAt(2) as EditText).setText("2222")
            page.getChildAt(3).performClick()

            var next: Intent? = null
            val until = System.currentTimeMillis() + 8000
            while (next == null && System.currentTimeMillis() < until) {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idle()
                next = shadowOf(app).nextStartedActivity
            }
            ConfigManager2.getInstance().clearCache()
            assertEquals(1, server.received.size)
            assertEquals(BindMobileSucceedActivity::class.java.name, next!!.component!!.className)
            assertEquals("13900000002", next.getStringExtra("arg_mobile"))
            assertTrue(controller.get().isFinishing)
            controller.destroy()
        }
    }
}
