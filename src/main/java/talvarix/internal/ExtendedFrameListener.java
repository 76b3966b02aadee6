/*
 * Extends FrameListener with a raw-bytes callback that also carries error code, flags and retry
 * count.
 */
package talvarix.internal;

import sdk.SdkMark;

@SdkMark(code = 58)
public interface ExtendedFrameListener extends FrameListener {
   void onFrameData(int seq, int cmd, int result, int errorCode, int flags, int retry, byte[] data);
}
