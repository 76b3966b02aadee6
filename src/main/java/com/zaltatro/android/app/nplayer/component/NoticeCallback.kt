/*
 * Reports notice events to the tracker: a show is only recorded, while a click also navigates and
 * dismisses the notice first.
 */
package com.zaltatro.android.app.nplayer.component

import android.view.View
import com.zaltatro.android.app.NavigationUtils
import com.zaltatro.common.notice.CommNoticeManager
import v8.NoticeTracker

internal class NoticeCallback : CommNoticeManager.Callback {
    override fun onShow() {
        NoticeTracker.trackShow()
    }

    override fun onClick(view: View) {
        NavigationUtils.navigateTo(3)
        // Dismissal runs after the navigation call returns.
        CommNoticeManager.Companion.dismiss()
        NoticeTracker.trackClick()
    }
}
