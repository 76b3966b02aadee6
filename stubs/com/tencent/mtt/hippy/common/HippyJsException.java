// Stand-in for the Hippy cross-platform UI framework (not served by any registry here): an error thrown by the script side.
package com.tencent.mtt.hippy.common;

public class HippyJsException extends RuntimeException {
    public HippyJsException(String message) {
        super(message);
    }
}
