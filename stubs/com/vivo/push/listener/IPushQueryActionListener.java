// Stand-in for the phone-vendor push SDK (com.vivo.push, not served by any registry): no push service, so push is not supported and no registration id is given.
// IPushQueryActionListener: the answer of a registration id query.
package com.vivo.push.listener;

public interface IPushQueryActionListener {
    void onSuccess(String regId);

    void onFail(Integer code);
}
