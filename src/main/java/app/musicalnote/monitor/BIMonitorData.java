/*
 * Wraps a list of KeyValue pairs as monitor data so it can be pushed through the note task monitor
 * and printed.
 */
package app.musicalnote.monitor;

import com.zaltatro.android.musicalnote.monitor.IMusicalNoteTaskMonitorData;
import com.zaltatro.common.statistics.easytrace.KeyValue;

import java.util.List;

public class BIMonitorData implements IMusicalNoteTaskMonitorData {
    /**
     * Kept by reference as passed; toString prints it under the label keyValueArrayList.
     */
    private List<KeyValue> keyValues;

    public BIMonitorData(List<KeyValue> keyValues) {
        this.keyValues = keyValues;
    }

    @Override
    public String toString() {
        return "MusicalNoteTaskMonitorBIData{" +
                "keyValueArrayList=" + keyValues +
                '}';
    }
}
