/*
 * FrameWriter with T bounded by r_2, adding only an empty close(), so closing this writer leaves
 * the sink untouched.
 */
package framing;

import com.xingin.xhssharesdk.a.r_2;

import pi1.e_2;

import sdk.SdkLoadIndicator_99;
import sdk.SdkMark;

@SdkMark(code = 99)
public final class SizedFrameWriter<T extends r_2> extends FrameWriter<T> {

    static {
        SdkLoadIndicator_99.trigger();
    }

    public SizedFrameWriter(e_2.d_2 sink) {
        super(sink);
    }

    @Override
    public final void close() {
    }
}
