/*
 * Forwards session checks, login requirement, tab saving and fragment launch to one injector that
 * must be set through setInjector first; until then every call does nothing or returns false.
 */
package app.creation

import android.content.Context
import com.norratra.cylevel.creation.api.ICreationInjector

object CreationInjectorHolder {

    private var injector: ICreationInjector? = null

    fun setInjector(injector: ICreationInjector) {
        this.injector = injector
    }

    fun checkSession(context: Context, done: (Boolean) -> Unit): Boolean {
        // Without an injector, done is never invoked.
        return injector?.checkCreationSession(context, done) ?: false
    }

    fun isRequireLogin(): Boolean {
        return injector?.isCreationRequireLogin() == true
    }

    fun saveLastTab() {
        injector?.saveLastTabCompose()
    }

    fun startFragment(composeUrl: String?, singUrl: String?) {
        injector?.startVmCreationFragment(composeUrl, singUrl)
    }

}
