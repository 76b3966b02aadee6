/*
 * Implements the share SDK's d_2 URI provider by invoking reflectMethod with the context, string
 * and file, and casting the result to Uri. reflectMethod must be assigned first; until then a
 * returns null.
 */
package app.share.fileprovider;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.xingin.xhssharesdk.core.XhsShareSdk;
import com.xingin.xhssharesdk.j.d_2;

import java.io.File;
import java.lang.reflect.Method;

import sdk.SdkLoadIndicator_99;
import sdk.SdkMark;

@SdkMark(code = 99)
public final class ReflectFileUriProvider implements d_2 {
    public Method reflectMethod;

    static {
        SdkLoadIndicator_99.trigger();
    }

    @Override // com.xingin.xhssharesdk.j.d_2
    public final Uri a(@NonNull Context context, @NonNull String str, @NonNull File file) {
        if (this.reflectMethod == null) {
            return null;
        }
        try {
            // The null target means the method must be static; any Throwable, including a failed
            // cast, is logged and yields null.
            return (Uri) this.reflectMethod.invoke(null, context, str, file);
        } catch (Throwable th) {
            XhsShareSdk.d("XhsShare_AndroidSupportFileProvider", "getUriForFile error.", th);
            return null;
        }
    }
}
