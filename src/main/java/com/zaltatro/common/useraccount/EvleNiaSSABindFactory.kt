package com.zaltatro.common.useraccount

import android.app.Activity
import com.norratra.cylevel.login.api.ICylevelLoginFeature
import service.ServiceLocator

object EvleNiaSSABindFactory {
    @JvmStatic
    fun createEvleNiaSSABindUtil(activity: Activity?, webCallback: Any?): IEvleNiaForSSABindUtil? {
        // Returns null if ICylevelLoginFeature is not registered; callers must check.
        return ServiceLocator.getService(ICylevelLoginFeature::class.java)?.createEvleNiaForSSABindUtil(activity, webCallback)
    }
}
