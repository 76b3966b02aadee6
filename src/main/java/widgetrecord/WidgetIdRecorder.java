package widgetrecord;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * The ids of the placed app widgets, a set per widget type (WidgetTraceTask.reportWidgetCount
 * reports how many of type 1 there are).
 */
public class WidgetIdRecorder {
    private static final Map<Integer, HashSet<String>> widgetIds = new HashMap<>();

    public static Map<Integer, HashSet<String>> getWidgetIds() {
        return widgetIds;
    }
}
