package playerinfo

/**
 * EventBus event the player page (NPlayerFragment) posts for the dialog tasks that wait on it:
 * type 1 when the page comes to the front (resumed), 2 when it leaves (paused).
 */
class DialogTask(val type: Int)
