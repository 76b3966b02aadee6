package startup

import app.boot.startup.OnFrontTask
import app.download5.FontDownloadManager

/**
 * Loads the font manager with the fonts already downloaded.
 */
class FontInitTask : OnFrontTask(
    "FontInitTask",
    true,
    8,
    {
        runFontInitTask()
    }) {

    companion object {

        private fun runFontInitTask() {
            // Loads the downloaded fonts known to the app.
            FontDownloadManager.getInstance()
        }
    }
}
