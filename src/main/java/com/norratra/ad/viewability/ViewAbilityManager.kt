/*
 * Lazy singleton that passes ad views to a ViewAbilityHandler. On the first track call it finds
 * the Application from AdSdkCore.appContext, then SdkEnv.application, then
 * ActivityThread.currentApplication by reflection, and creates the handler once. track passes
 * non-empty URLs to the handler. remove stops tracking by key and removes the view's trackMap
 * entry.
 */
package com.norratra.ad.viewability

import android.app.Application
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.norratra.ad.callback3.AdEventMarker
import com.norratra.ad.callback3.AdStateMarker
import com.norratra.ad.callback3.ResultCallback
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.log3.CoreLog
import java.util.concurrent.ConcurrentHashMap

class ViewAbilityManager {


    private  val listener = object : AdStateMarker() {
        override fun onVisibilityProgress(
            tracker: AdEventMarker?,
            adUrl: String?,
            trackStatus: Int,
            visibility: Int,
            blockRatio: Int
        ) {

        }
    }

    val trackMap = ConcurrentHashMap<Int, ResultCallback>()

    @Volatile
    private var initialized = false


    companion object {

        private var instance : ViewAbilityManager? = null

        /**
         * Double-checked locking: the synchronized block runs only while no instance exists.
         */
        fun getInstance() : ViewAbilityManager {

            if (instance == null) {

                synchronized(ViewAbilityManager::class.java) {

                    if (instance == null) {

                        instance = ViewAbilityManager()

                    }

                }

            }

            return instance!!

        }

    }

    var handler : ViewAbilityHandler? = null


    fun remove(view: View, cashKey : String) {

        if (trackMap == null) return

        // Keyed by identity hash, so equal but distinct views get separate entries.
        val hashCode: Int = System.identityHashCode(view)
        CoreLog.logInfo(
            "TrackingUtil",
            "remove size:" + trackMap.size + " id:" + hashCode
        )
        handler?.let {
            // The handler is told to stop only for a non-empty key, but the map entry is removed
            // either way.
            if (!TextUtils.isEmpty(cashKey)) {
                it.stopTracking(view, cashKey)
            }
        }
        trackMap.remove(hashCode)
    }



    fun track(adUrl: String, root: ViewGroup, isWindowStateAttached : Boolean) {

        if (!initialized) {
            // Any failure in the reflective lookup is rethrown as IllegalStateException.
            val application = AdSdkCore.appContext ?: try {
                if (SdkEnv.application != null) {
                    SdkEnv.application!!
                } else {
                    val app = Class.forName("android.app.ActivityThread")
                            .getDeclaredMethod("currentApplication").apply { isAccessible = true }
                            .invoke(null).apply { Log.i("UniSDK_SdkEnv", "getContext from invoke $this") } as Application
                    // The Application found by reflection is stored in SdkEnv so later lookups
                    // skip reflection.
                    SdkEnv.application = app
                    app
                }
            } catch (e: Throwable) {
                throw IllegalStateException("sdk not init. context is null")
            }
            application?.let {
                if (!initialized) {
                    // 初始化变量设为true,保证只初始化一次
                    initialized = true
                    handler = ViewAbilityHandler(
                        it.applicationContext,
                        listener
                    )
                }
            }
        }
        handler?.let {
            // Empty URLs are ignored, and adUrl is passed for two of the handler's arguments.
            if (!TextUtils.isEmpty(adUrl)) {
                it.track(adUrl, root, adUrl, isWindowStateAttached)
            }
        }

    }


}
