package priribex;

/** Posted on the EventBus when the group-listening (priribex) state changes. */
public class PriribexEvent {
}
