/*
 * Gets a third-info helper from the ICylevelLoginFeature in ServiceLocator for the given web
 * callback, or null when no feature is registered.
 */
package com.zaltatro.common.useraccount

import com.norratra.cylevel.login.api.ICylevelLoginFeature
import service.ServiceLocator

object EvleNiaThirdInfoUtilFactory {
    @JvmStatic
    fun createEvleNiaThirdInfoUtil(webCallback: Any?): IEvleNiaForGetThirdInfoUtil? {
        return ServiceLocator.getService(ICylevelLoginFeature::class.java)?.createEvleNiaForGetThirdInfoUtil(webCallback)
    }
}
