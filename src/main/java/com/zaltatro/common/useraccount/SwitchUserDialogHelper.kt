/*
 * Forwards a request to show the switch-user dialog to the login feature service. The service is
 * fetched from ServiceLocator on every call rather than cached. Nothing happens when the proxy
 * claims the call or the service is absent.
 */
package com.zaltatro.common.useraccount

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.norratra.cylevel.login.api.ICylevelLoginFeature
import service.ServiceLocator

object SwitchUserDialogHelper {
    @JvmStatic
    @JvmOverloads
    fun showSwitchUserDialog(fragment: Any?, sourceType: String, dialogId: String?) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy3Arg(fragment, sourceType, dialogId, null, 184430191869460L).isSupported) {
            return
        }
        val feature = ServiceLocator.get(ICylevelLoginFeature::class.java)
        feature?.showSwitchUserDialog(fragment, sourceType, dialogId)
    }
}
