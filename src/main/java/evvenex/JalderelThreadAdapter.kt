/*
 * Runs each render-layer background task on the shared TaskExecutor.
 */
package evvenex

import com.zaltatro.common.utils.TaskExecutor
import com.tencent.kuikly.core.render.android.adapter.IKRThreadAdapter

object JalderelThreadAdapter : IKRThreadAdapter {
    override fun b(task: () -> Unit) {
        TaskExecutor.execute { task() }
    }
}
