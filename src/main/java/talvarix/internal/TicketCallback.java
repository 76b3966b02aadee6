/*
 * On a zero result, sends the obtained token to the server as command 5011 inside a ResultRecord
 * with resultCode 1, and ResponseCallback2 delivers the reply to the listener. Any other code goes
 * straight to the listener with a null message.
 */
package talvarix.internal;

import sdk.SdkMark;

@SdkMark(code = 58)
public final class TicketCallback extends TicketManager.ResultCallback {
	final IntStringListener callback;
	final ClientConfig client;
	final TicketManager manager;

	public TicketCallback(TicketManager manager, IntStringListener callback, ClientConfig client) {
		manager.super();
		this.manager = manager;
		this.callback = callback;
		this.client = client;
	}

	@Override
	public final void onResult(int resultCode, String token) {
		if (resultCode == 0) {
			TicketManager ticketManager = this.manager;
			IntStringListener callback2 = this.callback;
			ClientConfig client2 = this.client;

			ResultRecord result = new ResultRecord();
			result.resultCode = 1;
			result.resultMessage = token;
			StatusMessage2 resp = new StatusMessage2();
			ResponseCallback2 cb = new ResponseCallback2(ticketManager, callback2, token);
			client2.submitWithDefaultTimeout(5011, result, resp, 0, cb);
			return;
		}
		this.callback.onResult(resultCode, null);
	}
}
