/*
 * A ConnectionAdapter whose frame and result callbacks do nothing, so every event passed to it is
 * dropped; it holds only the ReportManager it was made for.
 */
package talvarix.internal;

import sdk.SdkMark;

@SdkMark(code = 58)
final class NoopConnectionAdapter extends ConnectionAdapter {
    final ReportManager outer;

    NoopConnectionAdapter(ReportManager outer) {
        this.outer = outer;
    }

    @Override
    public final void onFrame(int cmd, int flags, int seq, ProtoMessage body) {
    }

    @Override
    public final void onResult(int cmd, int flags, int seq, int code, byte[] data) {
    }
}
