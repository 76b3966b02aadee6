/*
 * Carries an arbitrary object as monitor data; it is only kept and shown in toString.
 */
package app.musicalnote.monitor;

import com.zaltatro.android.musicalnote.monitor.IMusicalNoteTaskMonitorData;

public class EventMonitorData implements IMusicalNoteTaskMonitorData {
    private final Object data;

    public EventMonitorData(Object data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "MusicalNoteTaskMonitorEventData{" +
                "data=" + data +
                '}';
    }
}
