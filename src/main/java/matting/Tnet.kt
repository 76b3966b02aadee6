package matting

import android.graphics.Bitmap
import app.context2.AppState
import com.zaltatro.common.tnet.TnetPluginManager
import com.zaltatro.common.tnet.aimatting.AiIMattingCallBack
import com.zaltatro.common.tnet.aimatting.TnetMattingModelProxy

/**
 * On-device image matting through the TNET plugin: the plugin's matting model
 * (ITnetPluginProxy.getMattingModel), initialised once and kept. Without the plugin, or when its
 * model does not initialise, matting is not supported and callers cut remotely.
 */
object Tnet {

    private var model: TnetMattingModelProxy? = null

    /** The ready matting model, or null when the plugin or its model is not available. */
    @Synchronized
    private fun mattingModel(): TnetMattingModelProxy? {
        model?.let { if (it.isAvailable) return it }
        val plugin = TnetPluginManager.getInstance().tnetModuleInterface ?: return null
        val candidate = plugin.mattingModel ?: return null
        if (!candidate.isAvailable && !candidate.initialize(AppState.getContext())) {
            return null
        }
        model = candidate
        return candidate
    }

    fun isSupported(): Boolean = mattingModel() != null

    /**
     * Hands the bitmap to the model, whose result goes to the callback. onFail runs instead when
     * there is no bitmap or model, or the model refuses the bitmap.
     */
    fun mattPhoto(bitmap: Bitmap?, callback: AiIMattingCallBack, onFail: () -> Unit) {
        val matting = mattingModel()
        if (bitmap == null || matting == null || !matting.matte(bitmap, callback)) {
            onFail()
        }
    }
}
