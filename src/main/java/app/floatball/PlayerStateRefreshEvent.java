package app.floatball;

/**
 * Posted on the EventBus when the floating play ball is shown or tapped, so listeners refresh the
 * player state they show.
 */
public class PlayerStateRefreshEvent {
}
