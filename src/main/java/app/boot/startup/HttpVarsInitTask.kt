/*
 * Registers KGHttpVariables with DynamicListAdapter by its fully qualified Java class name, passed
 * as a string, when this task runs.
 */
package app.boot.startup

import com.zaltatro.common.network.KGHttpVariables
import retrofit2.DynamicListAdapter
class HttpVarsInitTask : OnFrontTask(
    "HttpVarsInitTask",
    false,
    10,
    {
        initHttpVars()
    }) {

    companion object {

        private fun initHttpVars() {
            DynamicListAdapter.setHttpVarsClassName(KGHttpVariables::class.java.name)
        }
    }
}
