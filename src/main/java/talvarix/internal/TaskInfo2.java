/*
 * Serializes five numeric fields under tags 0 to 4 through ProtoReader and ProtoWriter.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class TaskInfo2 extends JceStruct
{

    public long timeStamp = 0L;
    public long sequenceId = 0L;
    public int subType = 0;
    public int reportCount = 0;
    public int status = 0;

    public final JceStruct newInit()
    {
        return new TaskInfo2();
    }

    public final void readFrom(ProtoReader _ix)
    {
        // Each read passes the field's current value and false; the tags must match writeTo.
        timeStamp = _ix.readLong(timeStamp, 0, false);
        sequenceId = _ix.readLong(sequenceId, 1, false);
        subType = _ix.readInt(subType, 2, false);
        reportCount = _ix.readInt(reportCount, 3, false);
        status = _ix.readInt(status, 4, false);

    }

    public final void writeTo(ProtoWriter _os)
    {
        // Zero fields are skipped except reportCount: with only status 5 set, tags 3 (value 0) and
        // 4 are written.
        if (0 != timeStamp)
        {
            _os.writeLong(timeStamp, 0);
        }

        if (0 != sequenceId)
        {
            _os.writeLong(sequenceId, 1);
        }

        if (0 != subType)
        {
            _os.writeInt(subType, 2);
        }

        _os.writeInt(reportCount, 3);

        if (0 != status)
        {
            _os.writeInt(status, 4);
        }

    }

    static
    {
        SdkLoadIndicator_58.trigger();
    }

}
