package com.zaltatro.common.useraccount

import android.app.Activity
import com.norratra.cylevel.login.api.ICylevelLoginFeature
import service.ServiceLocator

object EvleNiaBindAccFactory {

    @JvmStatic
    fun createEvleNiaBindAcc(activity: Activity?, webCallback: Any?, listener: KGEvleNiaListener?, isClose: Int):
            IEvleNiaBindAccUtil? {
        // Returns null when no ICylevelLoginFeature is available; the arguments are passed on
        // unchanged.
        return ServiceLocator.getService(ICylevelLoginFeature::class.java)?.createEvleNiaBindAccUtil(activity, webCallback,
            listener, isClose)
    }
}
