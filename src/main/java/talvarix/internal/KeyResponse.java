/*
 * Carries one string, appId, under tag 0; newInit hands out a fresh empty instance, and readFrom
 * and writeTo share the tag.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class KeyResponse extends JceStruct {
	
	public String appId = "";
    public KeyResponse()
    {
    }
    
	public JceStruct newInit() {
		return new KeyResponse();
	}

	public void readFrom(ProtoReader _ix) {
		appId = _ix.readString(0,true);
	}

	public void writeTo(ProtoWriter _os) {
		_os.writeString(appId, 0);
	}
	
	static {
		SdkLoadIndicator_58.trigger();
	}
	
}
