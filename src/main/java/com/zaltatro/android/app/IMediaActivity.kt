package com.zaltatro.android.app

import app.zendalio.MainArkDelegate
import com.zaltatro.page.framework.KGFragmentActivity

/**
 * The main screen as the rest of the app sees it: the activity itself and the main unit that runs
 * the screen (null before it is created).
 */
interface IMediaActivity {

    fun asActivity(): KGFragmentActivity

    fun mainUnit(): MainArkDelegate?
}
