/*
 * Pairs a package name with its PackageInfo in a holder whose fields never change, and loading the
 * class first runs SdkLoadIndicator_34.trigger() from the static initializer.
 */
package app.pkg;

import android.content.pm.PackageInfo;

import sdk.SdkLoadIndicator_34;
import sdk.SdkMark;

@SdkMark(
        code = 34
)
public class PackageEntry {
    public final String packageName;
    public final PackageInfo packageInfo;

    static {
        SdkLoadIndicator_34.trigger();
    }

    public PackageEntry(String packageName, PackageInfo packageInfo) {
        this.packageName = packageName;
        this.packageInfo = packageInfo;
    }
}
