/*
 * Opens the login feature's account screens: registration, login, email binding, password change,
 * phone binding and unbind success. Each method first drops the call when the context is null. It
 * then passes the arguments unchanged to ICylevelLoginFeature, and does nothing if ServiceLocator
 * has no such feature.
 */
package com.zaltatro.common.useraccount

import android.content.Context
import android.os.Bundle
import com.norratra.cylevel.login.api.ICylevelLoginFeature
import kotlin.jvm.JvmStatic
import service.ServiceLocator

object LoginNavigator {

    /**
     * Looked up on every access rather than cached, so a feature registered after the first call
     * is still reached.
     */
    private val feature: ICylevelLoginFeature?
        get() {
            return ServiceLocator.get(ICylevelLoginFeature::class.java)
        }

    @JvmStatic
    fun startCloudRegister(context: Context?, bundle: Bundle?) {
        // A null context ends the call silently, and callers get no signal that no screen was
        // started.
        if (context == null) {
            return
        }
        feature?.startCloudRegister(context, bundle)
    }

    @JvmStatic
    fun startLoginRegActivity(context: Context?, bundle: Bundle?, sourceType: String) {
        if (context == null) {
            return
        }
        feature?.startLoginRegActivity(context, bundle, sourceType)
    }

    @JvmStatic
    fun startModifyOrSetBindEmail(context: Context?, bundle: Bundle?) {
        if (context == null) {
            return
        }
        feature?.startModifyOrSetBindEmail(context, bundle)
    }

    @JvmStatic
    fun startModifyPassword(context: Context?) {
        if (context == null) {
            return
        }
        feature?.startModifyPassword(context)
    }

    @JvmStatic
    fun startSetOrBindPhone(context: Context?, isOnlyBindPhone: Boolean, sourceType: String) {
        if (context == null) {
            return
        }
        feature?.startSetOrBindPhone(context, isOnlyBindPhone, sourceType)
    }

    @JvmStatic
    fun startUnbindMobileSucceed(context: Context?) {
        if (context == null) {
            return
        }
        feature?.startUnbindMobileSucceed(context)
    }

}
