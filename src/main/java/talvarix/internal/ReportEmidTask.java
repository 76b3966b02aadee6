/*
 * Reports an emid event with an integer errCode to EventService and answers 0.
 */
package talvarix.internal;

import org.json.JSONObject;

import sdk.SdkMark;

//emid数据上报
@SdkMark(code = 58)
final class ReportEmidTask implements Runnable {
	final JsBridge bridge;
	final String params;
	final String funcName;
	final String sessionId;
	final int callbackId;

	ReportEmidTask(JsBridge bridge, String params, String funcName, String sessionId, int callbackId) {
		this.bridge = bridge;
		this.params = params;
		this.funcName = funcName;
		this.sessionId = sessionId;
		this.callbackId = callbackId;
	}

	@Override
	public final void run() {
		try {
			if (this.params == null) {
				bridge.callbackError(this.sessionId, this.callbackId, "check_arg:params is null");
				return;
			}
			JSONObject j = new JSONObject(this.params);
			// optInt gives 0 for a missing or non-numeric emid, which the check below then drops;
			// errCode also defaults to 0.
			int emid = j.optInt("emid");
			int errCode = j.optInt("errCode", 0);

			// A dropped call gets no callback at all.
			if (emid <= 0) {
				return;
			}

			EventService eventService = ServiceRegistry.getService(EventService.class);
			eventService.report(emid, errCode);
			bridge.callbackSuccess(sessionId, callbackId, 0);
		} catch (Throwable ex) {
			// Invalid JSON in params is reported here with the function name.
			bridge.callbackError(this.sessionId, this.callbackId, "invoke " + this.funcName + "exception: " + ex.getMessage());
		}
	}
}
