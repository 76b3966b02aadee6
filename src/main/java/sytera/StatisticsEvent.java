/*
 * Trace task that gathers report parameters in a map, pre-filled with "a" and "b" by the
 * constructor, and copies them as strings into mKeyValueList when the base class asks for its
 * key/value list.
 */
package sytera;

import com.zaltatro.common.statistics.easytrace.task.BaseTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Map;

import app.context2.AppState;

public class StatisticsEvent extends BaseTraceTask {
    /**
     * A HashMap does not preserve insertion order, and putting an existing key replaces its value.
     */
    Map<String, Object> params = new HashMap<>();

    public StatisticsEvent() {
        super(AppState.getContext());
        putParam("a", 17101);
        putParam("b", "统计");
    }

    public void putParam(String key, Object value) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(key, value, this, 477377025985067L).isSupported)
            return;
        this.params.put(key, value);
    }

    @Override
    public void assembleKeyValueList() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 477372731017770L).isSupported) {
            return;
        }
        for (Map.Entry<String, Object> entry : this.params.entrySet()) {
            // String.valueOf turns a null key or value into the text "null".
            this.mKeyValueList.add(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
        }
    }
}
