/*
 * Event pairing a text with a boolean flag; postFlagged builds one and posts it on the default
 * EventBus.
 */
package events;

import de.greenrobot.event.EventBus;

public class FlaggedMessageEvent {

    public String text;
    public boolean flag;

    public FlaggedMessageEvent(String text, boolean flag) {
        this.text = text;
        this.flag = flag;
    }

    public static void postFlagged(String msg, boolean flag) {
        EventBus.getDefault().post(new FlaggedMessageEvent(msg, flag));
    }
}
