/*
 * A FrameListener that ignores every frame it receives; it holds only the ReportManager it was
 * created with.
 */
package talvarix.internal;

import sdk.SdkMark;

@SdkMark(code = 58)
final class NoopConnectionListener implements FrameListener {
    final ReportManager outer;

    NoopConnectionListener(ReportManager outer) {
        this.outer = outer;
    }

    @Override
    public final void onFrame(int cmd, int flags, int seq, ProtoMessage body) {
    }
}
