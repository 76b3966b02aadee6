/*
 * Lets child pages get the shared AssetPickerController from their host.
 */
package com.zaltatro.common.useraccount.app.account.import_

import asset.picker.AssetPickerController

interface JalteTiaPageHost {
    fun getCoordinator(): AssetPickerController
}
