/*
 * Receives an int code and a message string through one method.
 */
package talvarix.internal;

import sdk.SdkMark;

// 结果回调
@SdkMark(code = 58)
public interface ResultCallback {
   void onResult(int code, String message);
}
