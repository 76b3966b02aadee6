package holder;

/**
 * Posted on the EventBus when the saved order of the player's avatar (cover) modes changes.
 */
public class AvatarOrderChangedEvent {
}
