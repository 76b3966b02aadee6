/*
 * Builds the monthly-traffic activity from a bare intent, drains the main looper, then takes its
 * single NewMonthlyChianMobileFragment. It checks that the web_url argument holds the fixed
 * address and that the title bar text view shows the monthly_traffic_title string, then destroys
 * the activity.
 */
package com.zaltatro.android.chinaMobile

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import app.process3.ProcessType
import com.zaltatro.android.R
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The China Mobile monthly-traffic page, opened as its router route opens it (no extras), holds its web
 * page titled with the monthly-traffic title on the built-in address.
 */
@RunWith(RobolectricTestRunner::class)
class NewMonthlyChinaMobileActivityTest {

    @Test
    fun theMonthlyTrafficPageShowsItsWebPage() {
        val app = RuntimeEnvironment.getApplication()
        BaseProcessEntry(ProcessType()).setupApplication(app)
        val controller = Robolectric.buildActivity(NewMonthlyChinaMobileActivity::class.java, Intent(app, NewMonthlyChinaMobileActivity::class.java)).setup()
        shadowOf(Looper.getMainLooper()).idle()

        // single() fails the test when the activity holds none of these fragments or more than
        // one.
        val page = controller.get().supportFragmentManager.fragments.filterIsInstance<NewMonthlyChianMobileFragment>().single()
        assertEquals("https://traffic.example/webapp/mobile/main.html", page.arguments!!.getString("web_url"))
        // The expected title is read from resources rather than written out, so the check follows
        // the resource's text.
        assertEquals(app.getString(com.zaltatro.common.R.string.monthly_traffic_title),
            page.view!!.findViewById<TextView>(R.ViewIdResources.common_title_bar_text)!!.text.toString())
        controller.destroy()
    }
}
