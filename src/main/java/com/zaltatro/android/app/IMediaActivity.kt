package com.zaltatro.android.app

import android.app.Activity
import app.zendalio.MainArkDelegate

/**
 * The main screen as the rest of the app sees it: the activity itself and the main unit that runs
 * the screen (null before it is created).
 */
interface IMediaActivity {

    fun asActivity(): Activity

    fun mainUnit(): MainArkDelegate?
}
