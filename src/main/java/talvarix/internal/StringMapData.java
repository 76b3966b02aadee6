/*
 * Carries a string-to-string map under tag 0 and an int count under tag 1 in the tagged binary
 * form read by ProtoReader and written by ProtoWriter.
 */
package talvarix.internal;

import java.util.HashMap;
import java.util.Map;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class StringMapData extends ProtoMessage {
	public Map<String, String> map = null;
	public int count = 0;

	static {
		SdkLoadIndicator_58.trigger();
	}

	@Override
	public ProtoMessage newInit() {
		return new StringMapData();
	}

	@Override
	public void readFrom(ProtoReader is) {
		// readMap's result replaces map wholesale, and emptyMap is shared static state whose
		// single entry must stay in place.
		map = (Map<String, String>) is.readMap(StringMapData.emptyMap, 0, false);
		this.count = is.readInt(this.count, 1, false);
	}

	@Override
	public void writeTo(ProtoWriter os) {
		if (this.map != null) {
			os.writeMap(this.map, 0);
		}
		// Zero is left out like a null map, so on the wire zero and an absent tag look the same.
		if (this.count != 0) {
			os.writeInt(this.count, 1);
		}
	}

	// sample entry tells the reader the key and value types
	static Map<String, String> emptyMap;
	static {
		emptyMap = new HashMap<String, String>();
		emptyMap.put("", "");
	}

}
