// Stand-in for a part of the TDF card framework's debug box (com.tencent.tdf.develop, the developer tool
// link; no registry serves it) that the tree does not hold: marks a command handler
// class with the command codes it handles, the thread it runs on (the card DOM thread unless it
// says MAIN) and whether it is made at once.
package com.tencent.tdf.develop.annotation

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class DebugBoxCommandHandler(
    val commands: Array<String>,
    val thread: Thread = Thread.DOM,
    val init: Boolean = false,
) {
    enum class Thread {
        DOM,
        MAIN,
    }
}
