/*
 * Builds a login-verification helper by passing the fragment, web callback, jump flag, listener
 * and isClose unchanged to the ICylevelLoginFeature from ServiceLocator, and returns null when
 * that feature is missing.
 */
package com.zaltatro.common.useraccount

import com.norratra.cylevel.login.api.ICylevelLoginFeature
import service.ServiceLocator

object EvleNiaVerifyLoginAccFactory {

    @JvmStatic
    fun createEvleNiaVerifyLoginAccUtil(
        fragment: Any?,
        webCallback: Any?,
        loginSucCanJumpH5: Boolean,
        listener: KGEvleNiaListener?,
        isClose: Int
    ): IEvleNiaVerifyLoginAccUtil? {
        return ServiceLocator.getService(ICylevelLoginFeature::class.java)
            ?.createEvleNiaVerifyLoginAccUtil(fragment, webCallback, loginSucCanJumpH5, listener, isClose)
    }
}
