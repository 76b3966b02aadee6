package com.zaltatro.jalderel.android

import android.app.Activity
import android.os.Looper
import android.view.View
import app.bridge2.OpenJalderelPlugin
import app.process3.ProcessType
import com.lordaren.jalderel.common.knative.data.JalderelRouterInfo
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
 * A page script's "openPage" (OpenJalderelPlugin) opens the render page with its route; a route
 * to a page the app does not hold ends in the page's error view, not in a blank page.
 */
@RunWith(RobolectricTestRunner::class)
class KGJalderelRenderActivityTest {

    @Test
    fun aRouteToAnUnknownPageShowsTheErrorView() {
        BaseProcessEntry(ProcessType()).setupApplication(RuntimeEnvironment.getApplication())
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val info = JalderelRouterInfo().apply {
            pageName = "noSuchPage"
            router = "openPage"
        }

        OpenJalderelPlugin().openJalderel(host, info)
        val started = shadowOf(host).nextStartedActivity
        val page = Robolectric.buildActivity(KGJalderelRenderActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.hr_error)!!.visibility)
        assertEquals(View.GONE, page.findViewById<View>(R.id.hr_loading)!!.visibility)
    }
}
