/*
 * Implements the creation injector contract by handing session checks to CylevelNavUtils, login
 * and tab state to AlriTixState, and fragment launch to TopFragmentProvider.
 */
package app.creation

import android.content.Context
import android.os.Bundle
import app.util.empty.CylevelNavUtils
import com.zaltatro.common.base.TopFragmentProvider
import com.norratra.cylevel.creation.VmCreationFragment
import com.norratra.cylevel.creation.api.ICreationInjector

class CylevelCreationInjector : ICreationInjector {

    override fun checkCreationSession(context: Context, done: (Boolean) -> Unit): Boolean {
        return CylevelNavUtils.checkCreationSession(context, done)
    }

    override fun isCreationRequireLogin(): Boolean {
        return AlriTixState.needLogin()
    }

    override fun saveLastTabCompose() {
        // Saving the compose tab stores index 0, the aiw tab, in AlriTixState.
        AlriTixState.selectAiwTab()
    }

    override fun startVmCreationFragment(composeUrl: String?, singUrl: String?) {
        val args = Bundle().apply {
            // Null or blank URLs are left out of the bundle rather than stored as empty extras.
            if (!composeUrl.isNullOrBlank()) {
                putString("vm_creation_extra_compose_url", composeUrl)
            }
            if (!singUrl.isNullOrBlank()) {
                putString("vm_creation_extra_sing_url", singUrl)
            }
        }
        TopFragmentProvider.openFragment(VmCreationFragment::class.java, args)
    }
}
