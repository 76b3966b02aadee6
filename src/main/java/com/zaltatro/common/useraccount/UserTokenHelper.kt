/*
 * Starts or stops the user-token update manager of the ICylevelLoginFeature, which it looks up in
 * ServiceLocator on each call.
 */
package com.zaltatro.common.useraccount

import com.norratra.cylevel.login.api.ICylevelLoginFeature
import service.ServiceLocator

object UserTokenHelper {

    /**
     * Does nothing when no ICylevelLoginFeature is registered or it has no update manager.
     */
    @JvmStatic
    fun refreshUserToken() {
        val loginFeature = getLoginFeature()
        loginFeature?.getUserTokenUpdateManager()?.startUpdate()
    }

    private fun getLoginFeature(): ICylevelLoginFeature? {
        return ServiceLocator.getService(ICylevelLoginFeature::class.java)
    }

    /**
     * Stops token updates, and like refreshUserToken it does nothing when the feature or its
     * update manager is missing.
     */
    @JvmStatic
    fun expireUserToken() {
        val loginFeature = getLoginFeature()
        loginFeature?.getUserTokenUpdateManager()?.stopUpdate()
    }
}
