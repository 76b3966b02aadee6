/*
 * Collects non-empty drawable ids and, once 200 are held, reports them as one comma-joined string
 * in a WidgetTraceTask and then starts over.
 */
package app.ui.density;

import android.text.TextUtils;

import app.stats.EasyTraceReporter;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import java.util.ArrayList;

public class TraceBuffer {

    private ArrayList<String> buffer;

    public TraceBuffer() {
        buffer = new ArrayList<>();
    }

    /**
     * Each id is followed by a comma, including the last one, as in "12,34,". An empty id is
     * dropped, but the size check still runs.
     */
    public void add(String id) {
        if (!TextUtils.isEmpty(id)) {
            buffer.add(id);
        }
        // 累计满200条后批量上报并清空
        if (buffer.size() >= 200) {
            StringBuilder builder = new StringBuilder();
            for (String item : buffer) {
                builder.append(item).append(",");
            }
            WidgetTraceTask task = new WidgetTraceTask(EasyTraceCodes.DRAWABLE_ID_TRACE);
            task.setSvar1(builder.toString());
            EasyTraceReporter.reportImmediate(task);
            buffer.clear();
        }
    }

}
