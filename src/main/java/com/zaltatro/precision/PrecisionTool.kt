/*
 * Static helpers: one returns the top fragment's page id as text, and the other probes for a class
 * to tell which kind of build is running.
 */
package com.zaltatro.precision

import androidx.annotation.Keep
import com.zaltatro.common.base.TopFragmentProvider

/**
 *  精准化代码工具类
 */
@Keep
object PrecisionTool {
    @JvmStatic
    @Keep
    fun getCurrentPageId(): String{
        val currentFragment = TopFragmentProvider.getCurrentFragment()
        return currentFragment.pageKey.getPageId().toString()
    }

    @JvmStatic
    fun isPrecisionApk(): Boolean{
        return try {
            // Only the class's presence matters; when it is absent, loading throws
            // ClassNotFoundException and the method returns false.
            Class.forName("com.zaltatro.build.precision.runtime.Offline")
            true
        } catch (e: ClassNotFoundException) {
            false
        }
    }

}
