package chat.span;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * Hands the real-name verification result that a web page reports (AccountBridgeHandler, cmd
 * 1069) to the handlers waiting for it: posted on the EventBus as a {@link Result}.
 */
public class OrderResultDispatcher {

    /** The verification result: success (status 1) and the page's verifyData (may be null). */
    public static class Result {
        public final boolean success;
        public final JSONObject verifyData;

        public Result(boolean success, JSONObject verifyData) {
            this.success = success;
            this.verifyData = verifyData;
        }
    }

    public static void dispatchResult(boolean success, JSONObject verifyData) {
        EventBus.getDefault().post(new Result(success, verifyData));
    }
}
