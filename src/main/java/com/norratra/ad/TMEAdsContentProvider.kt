/*
 * Hosts no data: every data method answers with zero or null, and the provider exists so that
 * Android's startup creation of providers runs onCreate, which gives the ad core the application
 * context and registers lifecycle callbacks.
 */
package com.norratra.ad

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.util.Log
import com.norratra.ad.annotation.Keep2
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.splash4.SplashIntervalManager
import com.norratra.ad.storage2.AppStateManager

@Keep2
class TMEAdsContentProvider : ContentProvider() {
    /**
     * Nothing is stored, so no rows are ever deleted or updated.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun onCreate(): Boolean {
        // With no context, setup is skipped but creation still reports success.
        val mContext = context ?: return true
        val applicationContext = mContext.applicationContext ?: return true
        // Set outside the try, so the context is kept even if the registration steps below throw.
        AdSdkCore.appContext = applicationContext
        try {
            AppStateManager.Holder.INSTANCE.init(applicationContext)
            AppStateManager.addLifecycleCallback(AdSdkCore)
            SplashIntervalManager.registerLifecycleListener()
        } catch (th: Throwable) {
            Log.e("CoreAds", "registerLifeCycle error", th)
        }
        return true
    }
}
