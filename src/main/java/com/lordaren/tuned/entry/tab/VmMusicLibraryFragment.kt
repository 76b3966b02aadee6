/*
 * Hosts the music library page in a container fragment. Each time the view is created, it builds a
 * new embedded render fragment with a router entry for the library page and a tablet flag, and
 * puts it into the layout's frame. When the page becomes visible to the user, it sends a page-view
 * report for the music library tab.
 */
package com.lordaren.tuned.entry.tab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zaltatro.android.app.player.utils.ScreenLayoutHelper
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.common.R
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.datacollect.StarlinkReporter
import com.zaltatro.datacollect.starlink.StarlinkEvent
import com.zaltatro.jalderel.android.KGJalderelRenderEmbeddedFragment
import com.zaltatro.page.framework.KGFragmentActivity
import com.lordaren.jalderel.common.knative.data.JalderelRouterInfo

@PageInfoAnnotation(id = 310972277)
class VmMusicLibraryFragment : DelegateFragment() {

    /**
     * The router info selects the page by name, and the tablet flag comes from the screen layout
     * helper.
     */
    private fun createMusicLibraryFragment(): KGJalderelRenderEmbeddedFragment {
        val info = JalderelRouterInfo().apply {
            pageName = TUNED_MUSIC_LIBRARY_PAGE
            isIPad = ScreenLayoutHelper.isTabletDevice()
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(LOG_TAG, "createMusicLibraryPage: $TUNED_MUSIC_LIBRARY_PAGE")
        }
        val fragment = KGJalderelRenderEmbeddedFragment()
        // The cast fails unless the host activity is a KGFragmentActivity.
        fragment.setActivity(activity as KGFragmentActivity)
        fragment.arguments = KGJalderelRenderEmbeddedFragment.buildFragmentArgs(info)
        return fragment
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.recommend_tab_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The replace swaps out any earlier child in the frame, so a recreated view gets a new
        // page instead of a second one.
        childFragmentManager.beginTransaction()
            .replace(R.id.fl_fragment, createMusicLibraryFragment())
            .commit()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(LOG_TAG, "setUserVisibleHint: $isVisibleToUser")
        }
        // A report is sent on every change to visible, so each time the user switches to this tab
        // it is counted again.
        if (isVisibleToUser) {
            StarlinkReporter.report(
                StarlinkEvent
                    .create("page_view")
                    .putField("page_sn", "music_library")
                    .putField("tab_id", "乐库")
            )
        }
    }

    override fun getStatusBarActionType(): Int = 1

    override fun getNavigationBarActionType(): Int = 1

    companion object {
        private const val LOG_TAG = "lsl_music_library"
        private const val TUNED_MUSIC_LIBRARY_PAGE = "TunedMusicLibraryPage"
    }

}
