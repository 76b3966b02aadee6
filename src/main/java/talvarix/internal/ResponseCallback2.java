/*
 * Turns a reply frame into exactly one IntStringListener call. Success requires both codes to be 0
 * and a body to be present, and it yields code 0 with the StatusMessage2 message. Anything else
 * passes a null message.
 */
package talvarix.internal;

import sdk.SdkMark;

@SdkMark(code = 58)
final class ResponseCallback2 implements FrameListener {
	final IntStringListener callback;
	final String tokenValue;
	final TicketManager manager;

	ResponseCallback2(TicketManager manager, IntStringListener callback, String tokenValue) {
		super();
		this.manager = manager;
		this.callback = callback;
		this.tokenValue = tokenValue;
	}

	@Override
	public final void onFrame(int seqNo, int statusCode, int errorCode, ProtoMessage body) {
		IntStringListener callback;
		String message;
		if ((statusCode == 0) && (errorCode == 0) && body != null) {
			StatusMessage2 msg = (StatusMessage2) body;
			callback = this.callback;
			message = msg.message;
			statusCode = 0;
		} else {
			// On failure, statusCode wins when it is non-zero, otherwise errorCode is used. For
			// example, statusCode 0 with errorCode -5 gives -5. Both codes 0 with a null body
			// gives 0 with a null message.
			if (statusCode == 0) {
				statusCode = errorCode;
			}
			callback = this.callback;
			message = null;
		}

		callback.onResult(statusCode, message);
	}
}
