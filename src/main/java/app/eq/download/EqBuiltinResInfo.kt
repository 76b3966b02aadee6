/*
 * Judges availability by the trained model file that AccompanyLocalHelper resolves from the app
 * context, not by any base path.
 */
package app.eq.download

import android.content.Context
import app.context2.AppState
import com.zaltatro.android.app.eq.accompany.AccompanyLocalHelper
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import java.io.File

class EqBuiltinResInfo : BaseResInfo() {
    override fun isAvailable(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 139650862174226L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        val context: Context = AppState.getContext()
        val trainedModelFile: File? = AccompanyLocalHelper.getTrainedModelFile(context)
        // A null, missing or zero-byte model file makes the resource unavailable.
        return trainedModelFile != null && trainedModelFile.exists() && trainedModelFile.length() > 0
    }
}
