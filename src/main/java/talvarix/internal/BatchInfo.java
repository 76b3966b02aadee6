/*
 * Groups a list of ConchPacket entries with a creation and an update time, serialized under tags
 * 0, 1 and 2, and all optional.
 */
package talvarix.internal;

import java.util.ArrayList;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class BatchInfo extends JceStruct
{
    public long createTime = 0L;
    public long updateTime = 0L;
    public ArrayList<ConchPacket> entries = null;

    /**
     * A one-element template holding an empty ConchPacket, passed to readList so the reader knows
     * the element type. It is shared by all instances.
     */
    static ArrayList<ConchPacket> defaultEntries;

    static
    {
        SdkLoadIndicator_58.trigger();
        defaultEntries = new ArrayList<ConchPacket>();
        ConchPacket data = new ConchPacket();
        defaultEntries.add(data);
    }

    @Override
    public final JceStruct newInit()
    {
        return new BatchInfo();
    }

    @Override
    public final void readFrom(ProtoReader inputStream)
    {
        // When a tag is absent, each long keeps its current value, which is 0 on a new instance.
        this.createTime = inputStream.readLong(this.createTime, 0, false);
        this.updateTime = inputStream.readLong(this.updateTime, 1, false);
        this.entries = (ArrayList<ConchPacket>)inputStream.readList(defaultEntries, 2, false);
    }

    @Override
    public final void writeTo(ProtoWriter writer)
    {
    	// Zero times and a null list are not written at all, so they read back as the defaults
    	// above.
    	long createTime = this.createTime;
        if (createTime != 0L)
        {
        	writer.writeLong(createTime, 0);
        }
        
        long updateTime = this.updateTime;
        if (updateTime != 0L)
        {
        	writer.writeLong(updateTime, 1);
        }
        
        ArrayList<ConchPacket> entries = this.entries;
        if (entries != null)
        {
        	writer.writeList(entries, 2);
        }
    }
}
