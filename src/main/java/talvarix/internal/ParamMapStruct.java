/*
 * Wraps a map from integer keys to strings as one required field at tag 0 of the tagged stream.
 * readFrom gives the reader the static one-entry cache_params map along with the tag, and the map
 * the reader returns replaces params. writeTo writes params back under the same tag.
 */
package talvarix.internal;

import java.util.HashMap;
import java.util.Map;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class ParamMapStruct extends JceStruct {
	public Map<Integer, String> params;
	static Map<Integer, String> cache_params;
	public ParamMapStruct() {
		this.params = null;
	}
	public ParamMapStruct(Map<Integer, String> params) {
		this.params = params;
	}
	@Override
	public final JceStruct newInit() {
		return new ParamMapStruct();
	}
	@Override
	public final void readFrom(ProtoReader reader) {
		this.params = (Map<Integer, String>) reader.read(ParamMapStruct.cache_params, 0, true);
	}
	@Override
	public final void writeTo(ProtoWriter writer) {
		writer.write(this.params, 0);
	}
	static {
		SdkLoadIndicator_58.trigger();
		// The sample map holds one Integer key and one String value, and it is only passed to
		// reader.read in readFrom.
		ParamMapStruct.cache_params = new HashMap<Integer, String>();
		ParamMapStruct.cache_params.put(0, "");
	}
}
