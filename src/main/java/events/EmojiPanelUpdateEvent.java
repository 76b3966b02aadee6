package events;

/**
 * Event-bus event that the emoji panel's content changed (EmojiSingleGroupLayout subscribes). No
 * code of the tree posts it or reads a member of it, so it declares none.
 */
public class EmojiPanelUpdateEvent {
}
