/*
 * Runnable that performs one background order check and spreads its result. A successful check
 * that yields a phone number replaces the stored records and the cached order JSON, then goes to
 * JalmeRexManager. Next, the optional callback receives the state, and successful results are
 * reported to StatReporter. Any throwable is printed and swallowed, so a failure in an earlier
 * step also skips the callback.
 */
package talvarix.internal;

import android.text.TextUtils;

import sdk.SdkMark;

@SdkMark(code = 58)
final class CheckOrderTask implements Runnable {
    final StateFactory2.WangCardRequest request;
    final OrderCheckCallback callback;

    CheckOrderTask(StateFactory2.WangCardRequest request, OrderCheckCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            // Passing false skips doCheckOrder's non-mobile gate and its SIM and cache block. The
            // network, main-thread and remote-query steps still apply.
            JalmeRexState state = StateFactory2.doCheckOrder(this.request, false);
            if (state.errorCode == 0 && state.isJalmeRex) {
                String phoneNum = state.phoneNum;
                if (!TextUtils.isEmpty(phoneNum)) {
                    // Set before serializing, so the cached JSON carries requestType 1.
                    state.requestType = 1;
                    SettingsManager.getInstance().clearRecords(true);
                    SettingsManager.getInstance();
                    String ret = SettingsManager.errorToJson(state);
                    if (!TextUtils.isEmpty(ret)) {
                        SettingsManager.KV().putString(SpKeys.CACHED_ORDER, ret);
                    }
                    JalmeRexManager.getInstance().handleCheckResult(state);
                }
            }
            if (this.callback != null) {
                this.callback.onOrderCheckResult(state);
            }
            int errorCode = state.errorCode;
            if (errorCode == 0 && errorCode == 0) {
                int reportType = 2;
                String str = state.phoneNum;
                String str2 = state.detailInfo.sdkType;
                // A retry count of 10 or more is reported as true.
                boolean z = state.retryCount >= 10;
                StatReporter.report(state.isJalmeRex, StringUtils2.parseIntOrDefault(str2), str, null, reportType, z);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }
}
