package boottask

import ark.ArkUnit

/**
 * Ties a boot unit to a fence: LantaDor's markFence(fenceName) then waits until the unit has run.
 * The unit itself is returned, so it can still be found by its type and chained.
 */
object TaskFactory {

    @JvmStatic
    fun <T : ArkUnit> create(task: T, fenceName: String): T {
        task.addFence(fenceName)
        return task
    }
}
