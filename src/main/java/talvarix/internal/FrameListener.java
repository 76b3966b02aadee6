/*
 * A callback that receives a frame's sequence, command, result code and decoded message.
 */
package talvarix.internal;

import sdk.SdkMark;

@SdkMark(code = 58)
public interface FrameListener {
   void onFrame(int seq, int cmd, int result, ProtoMessage message);
}
