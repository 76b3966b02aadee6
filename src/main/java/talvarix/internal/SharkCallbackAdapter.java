/*
 * Adapts a DataCallback to the shark interface's callback type, passing all five onFinish
 * arguments through unchanged and ignoring the call when the callback is null.
 */
package talvarix.internal;

import dualsim.common.IOuterSharkInterface;

import sdk.SdkMark;

@SdkMark(code = 58)
final class SharkCallbackAdapter implements IOuterSharkInterface.ISharkCallBackPro {
    final OuterShark outer;
    final DataCallback callback;

    SharkCallbackAdapter(OuterShark outerShark, DataCallback dataCallback) {
        this.outer = outerShark;
        this.callback = dataCallback;
    }

    @Override
    public final void onFinish(int i, int i2, int i3, int i4, byte[] data) {
        DataCallback dataCallback = this.callback;
        if (dataCallback == null) {
            return;
        }
        dataCallback.onData(i, i2, i3, i4, data);
    }
}
