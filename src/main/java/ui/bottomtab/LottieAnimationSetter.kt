/*
 * Sets a Lottie asset on a view once the boot box reports boot stable, or at once if it already
 * is. The view is held only weakly, so if it is collected first, the load does nothing. After
 * setAnimation, if the view still has no composition, the optional loaded listener replaces all
 * other loaded listeners on the view. The listener is then dropped, so one setter attaches it at
 * most once.
 */
package ui.bottomtab

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieOnCompositionLoadedListener
import com.zaltatro.android.app.boot.fast.IBootMagicBox
import com.zaltatro.common.utils.DebugLog
import java.lang.ref.WeakReference

/**
 * 延迟设置lottie动画的setter, 主要用于app启动阶段延迟加载初始启动无关的资源
 */
class LottieAnimationSetter(animationView: LottieAnimationView, loadedListener: LottieOnCompositionLoadedListener?) {
    private val animationViewRef: WeakReference<LottieAnimationView> = WeakReference(animationView)
    /**
     * Cleared after it is attached, so a second load on the same setter does not attach it again.
     */
    private var loadedListener: LottieOnCompositionLoadedListener? = loadedListener

    fun load(assetName: String) {

        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebug("LottieAnimationSetter: load assetName = $assetName");
        }

        val bootMagicBox = IBootMagicBox.getInstance()

        if (bootMagicBox.isBootStable()) {
            loadAnimation(assetName)
            return
        }

        val bootStableListener = object : IBootMagicBox.BootStableListener {
            override fun onBootStable() {
                // The listener removes itself first, so each registered listener loads the asset
                // only once.
                bootMagicBox.removeBootStableListener(this)
                loadAnimation(assetName)
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebug("LottieAnimationSetter: onBootStable assetName = $assetName");
                }
            }
        }

        bootMagicBox.addBootStableListener(bootStableListener)
    }

    private fun loadAnimation(assetName: String) {
        val animationView = animationViewRef.get()
        animationView?.setAnimation(assetName)
        // If a composition is already present after setAnimation, the listener is neither attached
        // nor cleared. A later load can still attach it.
        if (animationView?.composition == null) {
            loadedListener?.also {
                animationView?.removeAllLottieOnCompositionLoadedListener()
                animationView?.addLottieOnCompositionLoadedListener(it)
                loadedListener = null
            }
        }
    }
}
