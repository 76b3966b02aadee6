package app

import de.greenrobot.event.EventBus
import events.TaskCenterRefreshEvent

/**
 * The task center's activity pages. refresh() is called after a reward changed the task state:
 * it announces a task-center refresh (TaskCenterRefreshEvent), so pages waiting for task data
 * (such as the player pendant) attach again.
 */
object ActivityFragments {

    fun refresh() {
        EventBus.getDefault().post(TaskCenterRefreshEvent())
    }
}
