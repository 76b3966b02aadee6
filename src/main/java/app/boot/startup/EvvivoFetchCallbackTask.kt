package app.boot.startup

import com.zaltatro.android.evvivo.EvvivoFetchCallback
import com.tencent.mtt.hippy.hippyinjector.FetchCallbackInterface
import com.tencent.mtt.hippy.hippyinjector.HippyInjectorHelper
import com.tencent.mtt.hippy.hippyinjector.HippyInjectorInterface

/**
 * Registers the injector whose fetch callback is EvvivoFetchCallback, so Evvivo fetches go through
 * it once this task has run.
 */
class EvvivoFetchCallbackTask : OnFrontTask("EvvivoFetchCallbackImplTask",
    false,
    10,
    {
        initEvvivoInjector()
    }) {

    companion object {

        private fun initEvvivoInjector() {
            HippyInjectorHelper.getInstance().initEvvivoInjectorImpl(EvvivoInjectorImpl())
        }
    }

    class EvvivoInjectorImpl : HippyInjectorInterface {

        override fun getFetchCallbackInterface(): FetchCallbackInterface {
            return EvvivoFetchCallback()
        }
    }

}
