/*
 * Holds one process-wide, nullable d_2 URI provider in a static field, set and read elsewhere.
 */
package app.share.fileprovider;

import androidx.annotation.Nullable;

import com.xingin.xhssharesdk.j.d_2;

import sdk.SdkLoadIndicator_99;
import sdk.SdkMark;

@SdkMark(code = 99)
public final class ShareUriHolder {

    @Nullable
    public static d_2 uriProvider;

    static {
        SdkLoadIndicator_99.trigger();
    }
}
