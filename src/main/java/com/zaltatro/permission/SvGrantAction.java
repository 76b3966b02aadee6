/*
 * Callback pair: granted permission names, or a message with denied names.
 */
package com.zaltatro.permission;

import java.util.List;

public interface SvGrantAction {
    void onGranted(List<String> grantList);

    void onDenied(String message, List<String> deniedList);
}
