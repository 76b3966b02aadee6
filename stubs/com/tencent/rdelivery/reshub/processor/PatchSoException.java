// Stand-in for the RDelivery ResHub SDK (remote resource hub, com.tencent.rdelivery, no registry serves
// it): the error of patching a native library, and the holder of the
// handler that hears such errors (no patching runs here, so the handler is kept only).
package com.tencent.rdelivery.reshub.processor;

public class PatchSoException extends Exception {
    private static volatile IResHubSo exceptionHandler;

    public PatchSoException(String message) {
        super(message);
    }

    public static void setExceptionHandler(IResHubSo handler) {
        exceptionHandler = handler;
    }
}
