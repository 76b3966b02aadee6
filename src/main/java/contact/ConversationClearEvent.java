package contact;

/** Posted on the EventBus when the chat conversations were cleared, so conversation lists reload. */
public class ConversationClearEvent {
}
