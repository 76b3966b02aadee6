package chataction;

/**
 * Small actions of the chat screens: the model tag of a message tag.
 */
public class ChatActionHelper {

    /**
     * A message tag may carry a suffix after ':' ("chat:5_9"); returns the part before it, the
     * whole tag when it has none, or null for null.
     */
    public static String extractTag(String msgTag) {
        if (msgTag == null) {
            return null;
        }
        int index = msgTag.indexOf(':');
        return index < 0 ? msgTag : msgTag.substring(0, index);
    }
}
