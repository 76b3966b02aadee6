package app.data.model;

/**
 * Posted on the EventBus by RewardAdObleVelJumpUtils when it jumps to the free-mode (reward ad)
 * page.
 */
public class FreeModeJumpEvent {
}
