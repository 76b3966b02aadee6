/*
 * Contract for loading a card template from a file path, either through a callback with a code or
 * as a suspending result.
 */
package com.tencent.tdf.bundle

import com.tencent.tdf.TDFResult
import com.tencent.vectorlayout.protocol.FBTDFCard

import sdk.SdkMark

@SdkMark(code = 111)
interface ITDFBundleLoader {
    fun loadCardTemplate(filePath: String, callback: (FBTDFCard?, Int) -> Unit)

    suspend fun loadCardTemplateAsync(filePath: String): TDFResult<FBTDFCard>?
}
