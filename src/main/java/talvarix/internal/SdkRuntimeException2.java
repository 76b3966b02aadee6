/*
 * Unchecked exception that carries only the message given to its constructor.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class SdkRuntimeException2 extends RuntimeException {

	static {
		SdkLoadIndicator_58.trigger();
	}

	public SdkRuntimeException2(String name) {
		super(name);
	}
	
}
