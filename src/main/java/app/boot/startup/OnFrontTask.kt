package app.boot.startup

import ark.ArkUnit

/**
 * A boot unit made of a name, the thread it wants (async: the boot executor, else the main
 * thread), its priority among units ready together, and the work itself.
 */
open class OnFrontTask(
    name: String,
    async: Boolean,
    private val priority: Int,
    private val block: () -> Unit,
) : ArkUnit(name, async) {

    override fun priority(): Int = priority

    override fun run() {
        block()
    }
}
