/*
 * Holds deferred actions in arrival order; runAll runs every one without clearing the list.
 */
package app.ark

class PendingActionQueue {
    private var actions: MutableList<() -> Unit> = mutableListOf()

    fun enqueue(event: () -> Unit) {
        actions.add(event)
    }

    fun runAll() {
        actions.forEach { event ->
            event.invoke()
        }
    }
}
