/*
 * Registered through HiveImplFace as the ICylevelCreationFeature implementation, it forwards every
 * call to CreationInjectorHolder. attach stores the injector in that holder, and the other methods
 * only delegate, so the holder is the state they all share.
 */
package com.norratra.cylevel.creation

import android.content.Context
import app.creation.CreationInjectorHolder
import com.norratra.cylevel.creation.api.ICreationInjector
import com.norratra.cylevel.creation.api.ICylevelCreationFeature
import com.lordaren.newbee.annotation.HiveImplFace

@HiveImplFace(shoot = ICylevelCreationFeature::class)
class CylevelCreationFeature : ICylevelCreationFeature {
    override fun attach(injector: ICreationInjector) {
        CreationInjectorHolder.setInjector(injector)
    }

    override fun isCreationRequireLogin(): Boolean = CreationInjectorHolder.isRequireLogin()

    /**
     * Passes the callback through unchanged and returns the holder's Boolean as is.
     */
    override fun checkCreationSession(context: Context, done: (Boolean) -> Unit): Boolean =
        CreationInjectorHolder.checkSession(context, done)

    override fun saveLastTabCompose() {
        CreationInjectorHolder.saveLastTab()
    }

    override fun startVmCreationFragment(composeUrl: String?, singUrl: String?) {
        CreationInjectorHolder.startFragment(composeUrl, singUrl)
    }
}
