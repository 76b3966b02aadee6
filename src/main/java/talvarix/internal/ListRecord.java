/*
 * A serializable message holding a start offset, a limit and a list of ListItem entries, stored as
 * tagged fields 0, 1 and 2.
 */
package talvarix.internal;

import java.util.ArrayList;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class ListRecord extends ProtoMessage {
    /**
     * A one-element prototype list, passed to readList as the template for field 2 and shared by
     * all instances.
     */
    static ArrayList<ListItem> cache_entries = new ArrayList();
    public int start = 0;
    public int limit = 0;
    public ArrayList<ListItem> entries = null;

    static {
        SdkLoadIndicator_58.trigger();
        ListItem item = new ListItem();
        cache_entries.add(item);
    }

    @Override
    public final ProtoMessage newInit() {
        return new ListRecord();
    }

    @Override
    public final void readFrom(ProtoReader inputStream) {
        // Fields are read in tag order 0, 1, 2, which matches the tags that writeTo uses; a tag
        // changed on only one side breaks round trips.
        this.start = inputStream.readInt(this.start, 0, false);
        this.limit = inputStream.readInt(this.limit, 1, false);
        this.entries = (ArrayList) inputStream.readList(cache_entries, 2, false);
    }

    @Override
    public final void writeTo(ProtoWriter outputStream) {
        // Zero ints and a null list are skipped, so a default record writes no fields at all.
        int i = this.start;
        if (i != 0) {
            outputStream.writeInt(i, 0);
        }
        i = this.limit;
        if (i != 0) {
            outputStream.writeInt(i, 1);
        }
        ArrayList arrayList = this.entries;
        if (arrayList != null) {
            outputStream.writeList(arrayList, 2);
        }
    }
}
