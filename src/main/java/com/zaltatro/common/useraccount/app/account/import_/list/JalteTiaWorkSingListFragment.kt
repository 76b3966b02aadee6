/*
 * Supplies the sing-list page at pager position 0, pairing a new AiSingController list source with
 * the sing store from the host's picker controller.
 */
package com.zaltatro.common.useraccount.app.account.import_.list

import app.jaltetia.AiSingController
import app.jaltetia.JalteTiaListController
import assetstore.AssetStore
import com.zaltatro.common.useraccount.app.account.import_.JalteTiaPageHost

class JalteTiaWorkSingListFragment : JalteTiaListPageFragment() {

  override fun createListSource(): JalteTiaListController = AiSingController()

  override fun createListPresenter(host: JalteTiaPageHost): AssetStore = host.getPickerController().getAiSingStore()
}
