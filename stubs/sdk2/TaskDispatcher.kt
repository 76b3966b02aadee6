// Stand-in for the IxvaNex data-collect SDK's task dispatcher (package sdk2, not served by any registry): it hands strict (real-time) event tasks to the SDK's upload service; no such service runs here, so a submitted task is accepted and dropped (nothing is reported).
package sdk2

import app.ixvanex.strict.StrictEventTask

object TaskDispatcher {
    fun submit(task: StrictEventTask) {
    }
}
