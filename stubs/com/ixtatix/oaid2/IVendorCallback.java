// Stand-in for the OAID vendor SDK's callback (com.ixtatix.oaid2, no registry serves it): whether the device
// supports OAID, a message, and the OAID.
package com.ixtatix.oaid2;

public interface IVendorCallback {
    void onResult(boolean isSupport, String message, String oaid);
}
