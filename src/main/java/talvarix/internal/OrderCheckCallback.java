/*
 * Receives the JalmeRexState that an order check produced.
 */
package talvarix.internal;

import sdk.SdkMark;

@SdkMark(code = 58)
public interface OrderCheckCallback
{
    void onOrderCheckResult(JalmeRexState orderResult);
}
