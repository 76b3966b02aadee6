/*
 * Declares callbacks for activity and fragment lifecycle events, taking the same arguments as the
 * platform's activity and fragment lifecycle callbacks, with each fragment event also carrying the
 * FragmentManager it occurs in.
 */
package com.lordaren.fd_core.lifecycle

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

interface FdLifecycleListener {

    fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?)

    fun onActivityResumed(activity: Activity)

    fun onActivityPaused(activity: Activity)

    fun onActivityDestroyed(activity: Activity)

    fun onFragmentCreated(
        fm: FragmentManager,
        fragment: Fragment,
        savedInstanceState: Bundle?
    )

    fun onFragmentDestroyed(fm: FragmentManager, fragment: Fragment)

    fun onFragmentAttached(fm: FragmentManager, fragment: Fragment)

    fun onFragmentDetached(fm: FragmentManager, fragment: Fragment)

}
