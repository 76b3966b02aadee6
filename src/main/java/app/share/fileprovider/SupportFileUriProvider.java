/*
 * Implements the share SDK's d_2 URI provider with AndroidX FileProvider.getUriForFile, using the
 * string as the provider authority.
 */
package app.share.fileprovider;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.xingin.xhssharesdk.core.XhsShareSdk;
import com.xingin.xhssharesdk.j.d_2;

import java.io.File;

import sdk.SdkLoadIndicator_99;
import sdk.SdkMark;

@SdkMark(code = 99)
public final class SupportFileUriProvider implements d_2 {
    static {
        SdkLoadIndicator_99.trigger();
    }

    @Override // com.xingin.xhssharesdk.j.d_2
    public final Uri a(@NonNull Context context, @NonNull String str, @NonNull File file) {
        try {
            return FileProvider.getUriForFile(context, str, file);
        } catch (Throwable th) {
            XhsShareSdk.d("XhsShare_AndroidXFileProvider", "getUriForFile error.", th);
            return null;
        }
    }
}
