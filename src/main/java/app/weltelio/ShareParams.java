/*
 * Holds the immutable values one share request needs. fillParams writes them into a request map
 * together with an MD5 token built from the package, the key and the timestamp. The class's static
 * initializer calls SdkLoadIndicator_99.trigger() the first time the class is loaded.
 */
package app.weltelio;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.xingin.xhssharesdk.XhsShareSdkTools;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import sdk.SdkLoadIndicator_99;
import sdk.SdkMark;

@SdkMark(code = 99)
public final class ShareParams {
    @NonNull
    public final String appKey;
    @NonNull
    public final String appPackage;
    @NonNull
    public final String appVersion;
    @NonNull
    public final String sdkVersion;
    @NonNull
    public final String timestamp;

    static {
        SdkLoadIndicator_99.trigger();
    }

    public ShareParams(@NonNull String appKey, @NonNull String appPackage, @NonNull String appVersion, @NonNull String sdkVersion, @NonNull String timestamp) {
        this.appKey = appKey;
        this.appPackage = appPackage;
        this.appVersion = appVersion;
        this.sdkVersion = sdkVersion;
        this.timestamp = timestamp;
    }

    /**
     * The token is the MD5 of appPackage, appKey and timestamp joined with no separator, and
     * appKey itself is never put into the map. Existing entries with these five keys are
     * overwritten.
     */
    @WorkerThread
    public final void fillParams(@NonNull HashMap params) throws NoSuchAlgorithmException {
        String tokenSource = (this.appPackage + this.appKey + this.timestamp);
        String token = XhsShareSdkTools.md5(tokenSource);

        params.put("app_package", this.appPackage);
        params.put("timestamp", this.timestamp);
        params.put("token", token);
        params.put("sdk_version", this.sdkVersion);
        params.put("app_version", this.appVersion);
    }
}
