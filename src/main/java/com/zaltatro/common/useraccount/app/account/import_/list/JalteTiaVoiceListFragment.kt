/*
 * Voice variant of the import list page: it supplies a VoiceImportController as the list
 * controller and the host coordinator's voice store as the store, and leaves the binding to the
 * base class.
 */
package com.zaltatro.common.useraccount.app.account.import_.list

import app.jaltetia.JalteTiaListController
import app.jaltetia.VoiceImportController

import com.zaltatro.common.useraccount.app.account.import_.JalteTiaPageHost

import store.AssetStore

class JalteTiaVoiceListFragment : JalteTiaListPageFragment() {

    override fun createListSource(): JalteTiaListController {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            var result: com.tencent.qqmusic.sword.SwordProxyResult =
                com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 18262201214475L)
            if(result.isSupported){
                 return result.result as JalteTiaListController
            }
        }
        return VoiceImportController()
    }

    override fun createListPresenter(host: JalteTiaPageHost): AssetStore {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            var result: com.tencent.qqmusic.sword.SwordProxyResult =
                com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(host, this, 18266496181772L)
            if(result.isSupported){
                 return result.result as AssetStore
            }
        }
        // Goes through the host's getCoordinator, which throws if the host's view has not been
        // created yet or has already been destroyed.
        return host.getCoordinator().getVoiceStore()
    }
}
