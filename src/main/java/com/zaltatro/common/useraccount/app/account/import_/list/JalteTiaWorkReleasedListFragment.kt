/*
 * Supplies the released-list page at pager position 1, pairing a new AiMakeSongController list
 * source with the make-song store from the host's picker controller.
 */
package com.zaltatro.common.useraccount.app.account.import_.list

import app.jaltetia.AiMakeSongController
import app.jaltetia.JalteTiaListController
import assetstore.AssetStore
import com.zaltatro.common.useraccount.app.account.import_.JalteTiaPageHost

class JalteTiaWorkReleasedListFragment : JalteTiaListPageFragment() {

  override fun createListSource(): JalteTiaListController = AiMakeSongController()

  override fun createListPresenter(host: JalteTiaPageHost): AssetStore = host.getPickerController().getAiMakeSongStore()
}
