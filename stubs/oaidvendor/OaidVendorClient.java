// Stand-in for the OAID vendor SDK's client (oaidvendor, no registry serves it): without the SDK the device reports
// no OAID support and an empty OAID.
package oaidvendor;

import android.content.Context;

import com.ixtatix.oaid2.IVendorCallback;

public class OaidVendorClient {
    public void getVendorInfo(Context context, IVendorCallback callback) {
        if (callback != null) {
            callback.onResult(false, "", "");
        }
    }
}
