/*
 * A ticket result callback whose onResult does nothing, so refreshTicket's result only reaches the
 * broadcast sent by report.
 */
package talvarix.internal;

import sdk.SdkMark;

@SdkMark(code = 58)
final class SilentCallback extends TicketManager.ResultCallback {
	final TicketManager manager;

	SilentCallback(TicketManager manager) {
		manager.super();
		this.manager = manager;
	}

	@Override
	public final void onResult(int resultCode, String token) {
	}
}
