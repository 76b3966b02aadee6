/*
 * Holds one cloud state, starting at -1, rewrites certain transitions, and reports every resulting
 * value under property_cloud.
 */
package app.datacollect

import com.zaltatro.common.datacollect.StateCollectModel

object CloudStateTracker {
    private var state: Int = -1

    fun setState(state: Int) {
        // For example, setting 1 and then 2 records 3, and setting 2 and then 1 records 4.
        if ((this.state == 1 || this.state == 4) && state == 2) {
            this.state = 3
        } else if ((this.state == 2 || this.state == 3) && state == 1) {
            this.state = 4
        } else {
            this.state = state
        }
        StateCollectModel.getInstance().collectState("property_cloud", this.state)
    }
}
