/*
 * Asks the ICylevelLoginFeature registered in ServiceLocator to build a third-info status helper
 * from the activity, web callback and callback name, and returns null if that feature is not
 * registered.
 */
package com.zaltatro.common.useraccount

import android.app.Activity
import com.norratra.cylevel.login.api.ICylevelLoginFeature
import service.ServiceLocator

object EvleNiaThirdInfoStatusFactory {

    @JvmStatic
    fun createEvleNiaThirdInfoStatusUtil(
        activity: Activity?,
        webCallback: Any?,
        callbackFunName: String
    ): IEvleNiaThirdInfoStatusUtil? {
        return ServiceLocator.getService(ICylevelLoginFeature::class.java)
            ?.createEvleNiaThirdInfoStatusUtil(activity, webCallback, callbackFunName)
    }
}
