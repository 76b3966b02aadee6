/*
 * Serializable message with tagged fields. Version, keys and sequence at tags 0 to 2 are required
 * when reading, while the simulator flag, count, extras map and tags list at 3 to 6 are optional.
 * readFrom and writeTo use the same tag numbers, so changing one side without the other breaks
 * round trips.
 */
package talvarix.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class SyncListPacket extends JceStruct {
    /**
     * Each static cache_ container holds one empty-string entry and serves only as an element-type
     * template for readObject, not as data.
     */
    static Map<String, String> cache_extras;
    static ArrayList<String> cache_keys;
    static ArrayList<String> cache_tags;
    public int count = 0;
    public boolean enterSimulator = false;
    public Map<String, String> extras = null;
    public ArrayList<String> keys = null;
    public int sequence = 0;
    public ArrayList<String> tags = null;
    public int version = 0;

    static {
        SdkLoadIndicator_58.trigger();
        ArrayList<String> arrayList = new ArrayList<>();
        cache_keys = arrayList;
        arrayList.add("");
        HashMap hashMap = new HashMap();
        cache_extras = hashMap;
        hashMap.put("", "");
        ArrayList<String> arrayList2 = new ArrayList<>();
        cache_tags = arrayList2;
        arrayList2.add("");
    }

    @Override // talvarix.internal.JceStruct
    public final JceStruct newInit() {
        return new SyncListPacket();
    }

    @Override // talvarix.internal.JceStruct
    public final void readFrom(ProtoReader jceInputStream) {
        this.version = jceInputStream.readInt(this.version, 0, true);
        this.keys = (ArrayList) jceInputStream.readObject(cache_keys, 1, true);
        this.sequence = jceInputStream.readInt(this.sequence, 2, true);
        this.enterSimulator = jceInputStream.readBoolean(3, false);
        // When tag 4 is absent, count keeps its current value, because readInt receives that value
        // as the default.
        this.count = jceInputStream.readInt(this.count, 4, false);
        this.extras = (Map) jceInputStream.readObject(cache_extras, 5, false);
        this.tags = (ArrayList) jceInputStream.readObject(cache_tags, 6, false);
    }

    @Override // talvarix.internal.JceStruct
    public final void writeTo(ProtoWriter jceOutputStream) {
        jceOutputStream.writeInt(this.version, 0);
        jceOutputStream.writeList(this.keys, 1);
        jceOutputStream.writeInt(this.sequence, 2);
        jceOutputStream.writeBoolean(this.enterSimulator, 3);
        jceOutputStream.writeInt(this.count, 4);
        // extras and tags are written only when non-null, so a reader sees them as absent; keys at
        // tag 1 is always written because readFrom requires it.
        Map<String, String> map = this.extras;
        if (map != null) {
            jceOutputStream.writeMap(map, 5);
        }
        ArrayList<String> arrayList = this.tags;
        if (arrayList != null) {
            jceOutputStream.writeList(arrayList, 6);
        }
    }
}
