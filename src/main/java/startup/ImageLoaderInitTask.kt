package startup

import app.boot.startup.OnFrontTask
import app.context2.AppState
import com.bumptech.glide.Glide

/**
 * Builds the image loader before the first screen asks for it.
 */
class ImageLoaderInitTask : OnFrontTask(
    "ImageLoaderInitTask",
    true,
    8,
    {
        runImageLoaderInitTask()
    }) {

    companion object {

        private fun runImageLoaderInitTask() {
            // The first Glide.get builds the loader (caches, pools, modules) off the main thread.
            Glide.get(AppState.getContext())
        }
    }
}
