// Stand-in for the ad SDK (com.qq.e, not served by any registry): no ad server, every request answers no fill.
// CloudUploader: the SDK's cloud log upload; no upload server, so it is never enabled and upload sends nothing.
package com.qq.e.comm.services;

public final class CloudUploader {
    private static final CloudUploader INSTANCE = new CloudUploader();

    private CloudUploader() {
    }

    public static CloudUploader getsInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return false;
    }

    public void upload(String msg, long timeMillis) {
    }
}
