/*
 * Declares the per-page checks a caller supplies: whether an Activity or Fragment is collected,
 * and under which page name.
 */
package com.lordaren.fd_core

import android.app.Activity

import androidx.fragment.app.Fragment

interface IFDEvent {
    fun enableCollectFd(activity: Activity): Boolean

    fun getPageName(activity: Activity): String

    fun enableCollectFd(fragment: Fragment): Boolean

    fun getPageName(fragment: Fragment): String
}
