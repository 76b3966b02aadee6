/*
 * Each of the four callbacks passes its arguments on unchanged to every listener, in the order the
 * listeners were added. The list is copy-on-write, so a listener added or removed during a
 * dispatch does not disturb the loop in progress.
 */
package event;

import com.zaltatro.common.base.MenuCard;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands the menu card's page changes (side menu slides) on to each registered listener. */
public class AbTestConfig implements MenuCard.OnPageChangeListener {
    /**
     * Each loop walks a snapshot of this list, so a removal made during a dispatch only takes
     * effect from the next event.
     */
    private final List<MenuCard.OnPageChangeListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(MenuCard.OnPageChangeListener listener) {
        // A null listener is ignored and one already held (by equals) is skipped, so each listener
        // gets every event once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(MenuCard.OnPageChangeListener listener) {
        // Removing a listener that was never added changes nothing.
        listeners.remove(listener);
    }

    @Override
    public void onPageScrollStateChanged(MenuCard container, int type) {
        for (MenuCard.OnPageChangeListener listener : listeners) {
            listener.onPageScrollStateChanged(container, type);
        }
    }

    @Override
    public void onPageSelected(MenuCard container, int position, int extraOffset) {
        for (MenuCard.OnPageChangeListener listener : listeners) {
            listener.onPageSelected(container, position, extraOffset);
        }
    }

    @Override
    public void onPageScrolled(MenuCard container, int position, float positionOffset, int positionOffsetPixels) {
        for (MenuCard.OnPageChangeListener listener : listeners) {
            listener.onPageScrolled(container, position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStart(MenuCard container, int position, int extraOffset) {
        for (MenuCard.OnPageChangeListener listener : listeners) {
            listener.onPageScrollStart(container, position, extraOffset);
        }
    }
}
