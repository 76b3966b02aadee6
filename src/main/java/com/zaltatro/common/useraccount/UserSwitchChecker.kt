/*
 * Reports whether a user switch is in progress. It asks ServiceLocator for the login feature on
 * each call and answers false when there is none.
 */
package com.zaltatro.common.useraccount

import com.norratra.cylevel.login.api.ICylevelLoginFeature
import kotlin.jvm.JvmStatic
import service.ServiceLocator

object UserSwitchChecker {

    private val feature: ICylevelLoginFeature?
        get() {
            return ServiceLocator.get(ICylevelLoginFeature::class.java)
        }

    @JvmStatic
    fun isUserSwitching(): Boolean {
        return feature?.isUserSwitching() ?: false
    }

}
