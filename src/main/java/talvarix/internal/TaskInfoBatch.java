package talvarix.internal;

import java.util.ArrayList;

import sdk.SdkMark;

/**
 * The push delivery report ConchService sends as report 13: one TaskInfo2 per delivered record.
 */
@SdkMark(code = 58)
public final class TaskInfoBatch extends JceStruct {
    static ArrayList<TaskInfo2> defaultRecords = new ArrayList<TaskInfo2>();

    static {
        // readList needs one element to know the element type.
        defaultRecords.add(new TaskInfo2());
    }

    /** null until set or read. */
    public ArrayList<TaskInfo2> records = null;

    @Override
    @SuppressWarnings("unchecked")
    public final void readFrom(ProtoReader reader) {
        records = (ArrayList<TaskInfo2>) reader.readList(defaultRecords, 0, true);
    }

    @Override
    public final void writeTo(ProtoWriter writer) {
        writer.writeList(records, 0);
    }
}
