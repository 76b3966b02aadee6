// Stand-in for the phone-vendor push SDK (com.vivo.push, not served by any registry): no push service, so push is not supported and no registration id is given.
// IPushActionListener: the state code of a push switch call.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
