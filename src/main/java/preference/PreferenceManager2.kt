/*
 * Hands out SharedPreferences by name, preferring an ISharedPreferenceUsage obtained from
 * ServiceLocator's IWellPreference and otherwise using the application's base context. Each method
 * first consults SwordProxy when SwordSwitches.switches1 is set, returning the proxy's result if
 * it reports the call as supported.
 */
package preference

import android.app.Application
import android.content.SharedPreferences
import service.ServiceLocator
import kotlin.lazy
import com.zaltatro.wellpreference.api.ISharedPreferenceUsage
import com.zaltatro.wellpreference.api.IWellPreference
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class PreferenceManager2(private val app: Application) {
    /**
     * Kotlin's lazy also caches a null result, so if IWellPreference is missing on first use, this
     * instance keeps falling back to the base context.
     */
    private val usageLazy = lazy { createUsage(this) }

    private fun getUsage(): ISharedPreferenceUsage? {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 214748367881L)
            if (result.isSupported) {
                return result.result as ISharedPreferenceUsage?
            }
        }
        return usageLazy.value
    }

    fun deletePreferences(name: String?): Boolean {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(name, this, 223338302475L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        val usage = getUsage()
        // When a usage is present, the result is its contains(name) answer; only when there is no
        // usage is the file deleted through the base context.
        return usage?.contains(name)
            ?: app.baseContext.deleteSharedPreferences(name)
    }

    fun getPreferences(name: String?, mode: Int): SharedPreferences {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy2Arg(name, mode, this, 219043335178L)
            if (result.isSupported) {
                return result.result as SharedPreferences
            }
        }
        val usage = getUsage()
        // Falls back to the context when either the usage or its getPreferences result is null.
        return usage?.getPreferences(name, mode) ?: app.baseContext.getSharedPreferences(name, mode)
    }

    companion object {
        private fun createUsage(manager: PreferenceManager2): ISharedPreferenceUsage? {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy1Arg(manager, null, 227633269772L)
                if (result.isSupported) {
                    return result.result as ISharedPreferenceUsage?
                }
            }
            // The result is null when the locator has no IWellPreference or when its createUsage
            // returns null.
            return ServiceLocator.get(IWellPreference::class.java)?.createUsage(manager.app)
        }
    }
}
