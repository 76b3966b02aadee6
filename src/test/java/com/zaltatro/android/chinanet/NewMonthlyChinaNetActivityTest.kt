package com.zaltatro.android.chinanet

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import app.process3.ProcessType
import app.realtime.ConfigManager2
import com.zaltatro.android.R
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The China Telecom monthly-traffic page, opened with no extras, holds its web page titled with the
 * monthly-traffic title on the telecom page address the config serves.
 */
@RunWith(RobolectricTestRunner::class)
class NewMonthlyChinaNetActivityTest {

    @After
    fun tearDown() {
        ConfigManager2.getInstance().clearCache()
    }

    @Test
    fun theTelecomTrafficPageShowsTheConfiguredWebPage() {
        val app = RuntimeEnvironment.getApplication()
        BaseProcessEntry(ProcessType()).setupApplication(app)
        ConfigManager2.getInstance().applyJson(JSONObject()
            .put("listen.static.flow.china_net_h5", "https://traffic.example/webapp/telecom/cfg.html"))
        val controller = Robolectric.buildActivity(NewMonthlyChinaNetActivity::class.java, Intent(app, NewMonthlyChinaNetActivity::class.java)).setup()
        shadowOf(Looper.getMainLooper()).idle()

        val page = controller.get().supportFragmentManager.fragments.filterIsInstance<NewMonthlyChianNetFragment>().single()
        assertEquals("https://traffic.example/webapp/telecom/cfg.html", page.arguments!!.getString("web_url"))
        assertEquals(app.getString(com.zaltatro.common.R.string.monthly_traffic_title),
            page.view!!.findViewById<TextView>(R.ViewIdResources.common_title_bar_text)!!.text.toString())
        controller.destroy()
    }
}
