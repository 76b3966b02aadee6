// Stand-in for the Kuikly UI framework's observable logger (package shrunk to logging; no registry serves
// it): warnings go to the Android log.
package logging

import android.util.Log

object ObservableLog {
    private const val TAG = "Observable"

    @JvmStatic
    fun w(msg: String) {
        Log.w(TAG, msg)
    }
}
