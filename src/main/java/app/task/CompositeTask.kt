/*
 * Presents a chain of ArkUnit tasks as one unit: additions go to the chain's outer tasks, and
 * start runs startTask.
 */
package app.task

import ark.ArkUnit

class CompositeTask protected constructor() : ArkUnit(null, false, null) {
    /**
     * startTask and endTask must be assigned before any override runs, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var startTask: ArkUnit
    lateinit var endTask: ArkUnit

    override fun addToEnd(task: ArkUnit) {
        this.endTask.addToEnd(task)
    }

    override fun addToStart(task: ArkUnit) {
        this.startTask.addToStart(task)
    }

    override fun reset() {
        super.reset()
        this.endTask.reset()
        this.startTask.reset()
    }

    // 名称不做处理
    override fun setName(name: String) {}

    @Synchronized
    override fun start() {
        this.startTask.start()
    }
}
