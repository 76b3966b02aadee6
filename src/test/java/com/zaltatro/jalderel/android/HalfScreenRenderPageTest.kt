package com.zaltatro.jalderel.android

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.jalderel.JalderelInitializer
import app.jalderel.module.HRBridgeModule
import app.navigation2.PageRoute
import app.process3.ProcessType
import com.tencent.kuikly.core.render.android.export.a_2
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.common.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URLEncoder

/**
 * A page asks its bridge module ("HRBridgeModule") to open another page half-screen ("openHalf" with the
 * page's URL): the half-screen render page opens as a dialog over the page's activity, under its page's
 * tag; a page the app does not hold shows the page's error view. The page's "closePage" with the
 * "openHalf" router closes that dialog.
 */
@RunWith(RobolectricTestRunner::class)
class HalfScreenRenderPageTest {

    /** The page's bridge module, hosted in [activity] as the render engine hosts it. */
    private fun bridgeModule(activity: FragmentActivity) = HRBridgeModule().also {
        a_2::class.java.getDeclaredField("context").apply { isAccessible = true }.set(it, activity)
    }

    @Test
    fun aPageOpensAnotherHalfScreenAndClosesIt() {
        BaseProcessEntry(ProcessType()).setupApplication(RuntimeEnvironment.getApplication())
        JalderelInitializer.init()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val module = bridgeModule(host)
        val route = URLEncoder.encode("{\"page_name\":\"noSuchPage\",\"router\":\"openHalf\"}", "UTF-8")

        module.b("openHalf", JSONObject().put("url", "https://jalderel.example/openHalf?p=$route").toString(), null)
        shadowOf(Looper.getMainLooper()).idle()

        val half = host.supportFragmentManager.findFragmentByTag(KGJalderelRenderFragment.buildFragmentTag("noSuchPage"))
                as KGJalderelRenderFragment
        assertTrue(half.dialog!!.isShowing)
        assertEquals(View.VISIBLE, half.requireView().findViewById<View>(R.id.kk_view_error)!!.visibility)

        module.b("closePage", PageRoute("noSuchPage", "openHalf").toJson().toString(), null)
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(host.supportFragmentManager.findFragmentByTag(KGJalderelRenderFragment.buildFragmentTag("noSuchPage")))
    }
}
