/*
 * Wraps a HashMap of string parameters as share monitor data, kept by reference and printed under
 * the label mParams.
 */
package app.musicalnote.monitor;

import com.zaltatro.android.musicalnote.monitor.IMusicalNoteTaskMonitorData;

import java.util.HashMap;

public class ShareMonitorData implements IMusicalNoteTaskMonitorData {
    /**
     * Package-private, so other classes in this package can read or replace it.
     */
    HashMap<String, String> params;

    public ShareMonitorData(HashMap<String, String> params) {
        this.params = params;
    }

    @Override
    public String toString() {
        return "MusicalNoteTaskShareMonitorData{" +
                "mParams=" + params +
                '}';
    }
}
