/*
 * Abstract FrameListener base whose onFrame does nothing, so subclasses only need to implement
 * onResult to receive raw result bytes.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public abstract class ConnectionAdapter implements FrameListener {
    static {
        SdkLoadIndicator_58.trigger();
    }

    public abstract void onResult(int i, int i2, int i3, int i4, byte[] data);

    @Override
    public void onFrame(int i, int i2, int i3, ProtoMessage jceStruct) {
    }
}
