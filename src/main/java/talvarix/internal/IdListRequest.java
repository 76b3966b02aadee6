package talvarix.internal;

import java.util.ArrayList;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * One statistics item StatReporter2 batches into a ServerListMessage: the report id (type), the
 * time it was made in seconds (subType), the item version and its info strings (each info
 * followed by ";", joined into one string). Tags 0-2 are required, the strings (tag 3) optional.
 */
@SdkMark(code = 58)
public final class IdListRequest extends JceStruct {
    static ArrayList<String> cache_stringList;

    public int type = 0;
    public int subType = 0;
    public int version = 0;
    public ArrayList<String> stringList = null;

    static {
        SdkLoadIndicator_58.trigger();
        cache_stringList = new ArrayList<>();
        cache_stringList.add("");
    }

    @Override
    public final JceStruct newInit() {
        return new IdListRequest();
    }

    @Override
    public final void readFrom(ProtoReader in) {
        this.type = in.readInt(this.type, 0, true);
        this.subType = in.readInt(this.subType, 1, true);
        this.version = in.readInt(this.version, 2, true);
        this.stringList = (ArrayList) in.readObject(cache_stringList, 3, false);
    }

    @Override
    public final void writeTo(ProtoWriter out) {
        out.writeInt(this.type, 0);
        out.writeInt(this.subType, 1);
        out.writeInt(this.version, 2);
        if (this.stringList != null) {
            out.writeList(this.stringList, 3);
        }
    }
}
