package events;

/**
 * EventBus event: the task center's data was refreshed (the player pendant waiting for it
 * attaches then).
 */
public class TaskCenterRefreshEvent {
}
