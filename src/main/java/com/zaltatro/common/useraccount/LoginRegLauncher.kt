/*
 * Builds or starts the login/registration screen through the login feature, which is fetched from
 * ServiceLocator on each call. Nullable contexts and activities are passed straight through
 * without any check here.
 */
package com.zaltatro.common.useraccount

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.norratra.cylevel.login.api.ICylevelLoginFeature
import kotlin.jvm.JvmStatic
import service.ServiceLocator

object LoginRegLauncher {

    private val feature: ICylevelLoginFeature?
        get() {
            return ServiceLocator.get(ICylevelLoginFeature::class.java)
        }

    @JvmStatic
    fun createLoginIntent(context: Context?): Intent? {
        // Null when no login feature is registered.
        return feature?.createLoginIntent(context)
    }

    @JvmStatic
    fun isLoginRegActivityCreatedView(): Boolean {
        return feature?.hasLoginRegActivityCreatedView() ?: false
    }

    @JvmStatic
    fun startLoginRegActivityForResult(activity: Activity?, requestCode: Int) {
        feature?.startLoginRegActivityForResult(activity, requestCode)
    }

}
