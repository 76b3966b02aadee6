package app.data.model;

/**
 * Posted on the EventBus when the free-mode reward state should be refreshed (after a reward ad,
 * when climax mode could not be switched off).
 */
public class RewardRefreshEvent {
}
