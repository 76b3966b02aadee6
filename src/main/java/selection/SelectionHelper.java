package selection;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.alarm.store.AdConfig;

/**
 * The items picked in a list's edit (multi-select) mode, kept by adapter position with the item
 * id of each. One selection is shared by the process: a new edit session clears it first.
 */
public final class SelectionHelper {
    private static final Map<Integer, Long> selection = new LinkedHashMap<>();

    private SelectionHelper() {
    }

    public static synchronized void addSelection(int position, long id) {
        selection.put(position, id);
    }

    public static synchronized void removeSelection(int position, long id) {
        selection.remove(position);
    }

    public static synchronized void clearAll() {
        selection.clear();
    }

    public static synchronized int getSelectionCount() {
        return selection.size();
    }

    /** The selected positions, in the order they were picked. */
    public static synchronized List<Integer> getSelectedIds() {
        return new ArrayList<>(selection.keySet());
    }

    /** Whether a list click may go on as it is; otherwise the default dialog is shown first. */
    public static boolean isAdFreeUser() {
        return AdConfig.isAdFreeUser();
    }
}
