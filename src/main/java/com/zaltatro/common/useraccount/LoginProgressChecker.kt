/*
 * Reports whether the login feature is in the middle of a login. It asks ServiceLocator afresh on
 * each call and answers false when no feature is registered.
 */
package com.zaltatro.common.useraccount

import com.norratra.cylevel.login.api.ICylevelLoginFeature
import kotlin.jvm.JvmStatic
import service.ServiceLocator

object LoginProgressChecker {

    private val feature: ICylevelLoginFeature?
        get() {
            return ServiceLocator.get(ICylevelLoginFeature::class.java)
        }

    @JvmStatic
    fun isLogining(): Boolean {
        return feature?.isLogining() ?: false
    }

}
