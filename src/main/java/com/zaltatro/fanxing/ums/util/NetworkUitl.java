package com.zaltatro.fanxing.ums.util;

/**
 * Network types of the live-room statistics (UMS) uploads: the callback an event report may carry
 * and the result of one upload.
 */
public class NetworkUitl {

    /** Told about the upload of a reported event (EventReporter.onEvent). */
    public interface INetworkCallback {
    }

    /** Outcome of one upload (ReportSender). */
    public static class NetworkResult {
        private final boolean success;

        public NetworkResult(boolean success) {
            this.success = success;
        }

        public boolean isSuccess() {
            return success;
        }
    }
}
