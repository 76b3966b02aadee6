/*
 * Gets and resets short tokens through the ICylevelLoginFeature from ServiceLocator, looking the
 * feature up again on every call. getShortToken never returns null to its callers.
 */
package com.zaltatro.common.useraccount

import com.norratra.cylevel.login.api.ICylevelLoginFeature
import app.model12.ThirdAuthInfo
import service.ServiceLocator

object ShortTokenHelper {

    private fun getLoginFeature(): ICylevelLoginFeature? {
        return ServiceLocator.getService(ICylevelLoginFeature::class.java)
    }

    @JvmStatic
    fun getShortToken(userId: Long, token: String): ThirdAuthInfo {
        val feature = getLoginFeature()
        if (feature != null) {
            val shortTokenEntity = feature.getShortToken(userId, token)
            if (shortTokenEntity != null) {
                // If the feature returns an object that is not a ThirdAuthInfo, it falls back to
                // an empty ThirdAuthInfo, the same as when the token is null.
                return shortTokenEntity as? ThirdAuthInfo ?: ThirdAuthInfo()
            }
        }
        return ThirdAuthInfo()
    }

    @JvmStatic
    fun resetShortToken() {
        getLoginFeature()?.resetShortToken()
    }
}
