package skinevent;

import com.zaltatro.android.skin.entity.ThemeItem;

/**
 * Asks the skin center to apply a theme chosen on another screen (preview, manage), with the
 * priority of that request.
 */
public class SkinChangedEvent2 {
    private final ThemeItem item;
    private final int priority;

    public SkinChangedEvent2(ThemeItem item, int priority) {
        this.item = item;
        this.priority = priority;
    }

    public ThemeItem getItem() {
        return item;
    }

    public int getPriority() {
        return priority;
    }
}
