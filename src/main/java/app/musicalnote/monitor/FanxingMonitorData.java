/*
 * Wraps a map of string parameters as monitor data, keeping the caller's map by reference and
 * printing it under the label linkedHashMap.
 */
package app.musicalnote.monitor;

import com.zaltatro.android.musicalnote.monitor.IMusicalNoteTaskMonitorData;

import java.util.Map;

public class FanxingMonitorData implements IMusicalNoteTaskMonitorData {
    private Map<String, String> params;

    public FanxingMonitorData(Map<String, String> params) {
        this.params = params;
    }

    @Override
    public String toString() {
        return "MusicalNoteTaskMonitorFanxingData{" +
                "linkedHashMap=" + params +
                '}';
    }
}
