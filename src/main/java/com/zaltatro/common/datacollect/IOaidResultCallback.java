package com.zaltatro.common.datacollect;

/**
 * Hears the oaid (as OaidManager stores it) once the vendor lookup is done.
 */
public interface IOaidResultCallback {
    void onOaidResult(String oaid);
}
