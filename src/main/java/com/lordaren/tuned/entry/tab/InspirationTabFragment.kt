/*
 * Embeds a RecommendTabFragment in the fl_fragment container and reports a page-view event
 * whenever the tab becomes visible. The child gets router info for the TunedHomePage page with a
 * useNewStyle parameter, and the same flag goes into the event's ext_info. The flag comes from the
 * companion's isDoubleRow and is read once per instance through a lazy property, so the child
 * arguments and every later report agree on one value.
 */
package com.lordaren.tuned.entry.tab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.gson.JsonObject
import com.zaltatro.android.app.abtest.TmeABTestManager
import com.zaltatro.android.app.player.utils.ScreenLayoutHelper
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.common.R
import com.zaltatro.common.base.AbsFrameworkFragment
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.datacollect.StarlinkReporter
import com.zaltatro.datacollect.starlink.StarlinkEvent
import com.zaltatro.jalderel.android.KGJalderelRenderEmbeddedFragment
import com.zaltatro.page.framework.KGFragmentActivity
import com.lordaren.jalderel.common.knative.data.JalderelRouterInfo

@com.zaltatro.common.base.page.PageInfoAnnotation(id = 100665644)
class InspirationTabFragment : DelegateFragment() {

    override fun getNavigationBarActionType() = 1

    override fun getStatusBarActionType() = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.recommend_tab_fragment, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // Any exception from building the child, such as the activity cast in
            // createRecommendFragment, is printed instead of ending view creation, which leaves
            // the container empty.
            childFragmentManager.beginTransaction().replace(R.id.fl_fragment, createRecommendFragment()).commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // ext_info is JSON text built by hand, so with the flag on it reads
            // {"shelf_type":"true"} and the boolean is sent as a string.
            StarlinkReporter.report(StarlinkEvent.create("page_view")
                    .putField("page_sn", "inspiration_shelf")
                    .putField("tab_id", "灵感")
                    .putField("ext_info", """{"shelf_type":"${useNewStyle.value}"} """))
        }
    }

    private fun createRecommendFragment(): AbsFrameworkFragment {
        val recommendFragment = RecommendTabFragment()
        recommendFragment.setActivity(activity as KGFragmentActivity)
        val info = JalderelRouterInfo()
        info.pageName = "TunedHomePage"
        val jsonObject = JsonObject().apply {
            addProperty("useNewStyle", useNewStyle.value)
        }
        info.params = jsonObject
        info.isIPad = ScreenLayoutHelper.isTabletDevice()
        // The router info is packed into a Bundle and set as the child's arguments before the
        // fragment is handed to the transaction.
        val arg = KGJalderelRenderEmbeddedFragment.buildFragmentArgs(info)
        recommendFragment.arguments = arg
        return recommendFragment
    }

    /**
     * Computed on first access, from either createRecommendFragment or a visible hint, and then
     * cached for this instance.
     */
    private val useNewStyle: Lazy<Boolean> = lazy {
        config.isDoubleRow()
    }

    companion object config {
        // Reads the two-row switch from the AB test config; any failure counts as off
        fun isDoubleRow(): Boolean {
            var isDoubleRow = false
            try {
                val abTestEntity = TmeABTestManager.getTestValue("TMEAB0playpage0shuanglie")
                // Only a value of exactly 1 turns the switch on; a missing entity or missing
                // params give null, which compares unequal and leaves it false.
                isDoubleRow = abTestEntity?.getMapParams()?.optInt("2rows") == 1
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfoWithStack("InspirationTabFragment", "TMEAB0playpage0shuanglie=$isDoubleRow")
                }
            } catch (e: Exception) {
            }
            return isDoubleRow
        }
    }

}
