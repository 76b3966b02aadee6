package events;

/**
 * Event-bus event about the emoji panel, which the panel's views (EmojiBoundWrapper,
 * EmojiSingleGroupLayout) subscribe to. No code of the tree posts it or reads a member of it, so it
 * declares none.
 */
public class EmojiPanelEvent {
}
