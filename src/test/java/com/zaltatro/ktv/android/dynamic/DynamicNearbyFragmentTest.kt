package com.zaltatro.ktv.android.dynamic

import android.net.Uri
import android.os.Looper
import android.widget.HeaderViewListAdapter
import android.widget.TextView
import app.core2.MainFragmentFactory
import app.dynamic.adapter.EventListAdapter
import app.process3.ProcessType
import app.user.GlobalVariableAccess
import com.zaltatro.android.app.MediaActivity
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.common.R
import com.zaltatro.common.base.MainFragmentContainer
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.permission.PermissionRationalDialog
import com.zaltatro.ktv.android.common.widget.KtvEmptyView
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import router2.Router
import java.time.Duration

/**
 * The KTV nearby feed, opened by its route (page 106559695): it builds its feed list, shows its
 * loading view and, with no location permission yet, asks for it through the location rationale.
 */
@RunWith(RobolectricTestRunner::class)
class DynamicNearbyFragmentTest {

    private lateinit var controller: ActivityController<MediaActivity>
    private fun idle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }

    @After
    fun tearDown() {
        controller.destroy()
        // the page's notifyActive keeps the process-wide "location requests allowed" flag
        GlobalVariableAccess.getInstance().setBoolean(164, false)
    }

    @Test
    fun theNearbyPageOpensByItsRouteAndAsksForTheLocation() {
        BaseProcessEntry(ProcessType()).setupApplication(RuntimeEnvironment.getApplication())
        MainFragmentContainer.setFragmentCallbacks(MainFragmentFactory())
        controller = Robolectric.buildActivity(MediaActivity::class.java).setup()
        idle()

        Router.getInstance().buildUriRoute(Uri.parse("kgrouter://com.zaltatro.android/106559695")).navigate()
        idle()

        val page = TopFragmentProvider.getCurrentFragment()
        assertTrue(page is DynamicNearbyFragment)
        val view = page!!.view!!
        val shown = view.findViewById<KtvPullToRefreshListView>(R.id.ktv_dynamic_nearby_list)!!.refreshableView.adapter
        assertTrue((if (shown is HeaderViewListAdapter) shown.wrappedAdapter else shown) is EventListAdapter)
        assertEquals(KtvEmptyView.TYPE_LOADING, view.findViewById<KtvEmptyView>(R.id.ktv_empty_view)!!.emptyType)
        val rationale = ShadowDialog.getLatestDialog() as PermissionRationalDialog
        assertTrue(rationale.isShowing)
        assertEquals(page.getString(R.string.grant_location_permission_title),
            rationale.findViewById<TextView>(R.id.permission_rational_dialog_title)!!.text.toString())
    }
}
