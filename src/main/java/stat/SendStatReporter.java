package stat;

import apm.ApmClient;
import netapm.NetApmData;

/**
 * APM records of sending a chat message (chat.send): the upload of its picture or voice, and a
 * failed send. Each call adds details to the APM event named by its first argument (ApmClient's
 * default client); reportResult closes the event. A failure carries the error type ("te"), the
 * error code ("fs") and the stage it failed at ("position": "01" auth/send, "02" upload), as
 * PriribexUtilsCommon.reportStats records a failed group send.
 */
public final class SendStatReporter {

    private SendStatReporter() {
    }

    /** The upload starts; isPicture is "1" for a picture, "0" for a voice message. */
    public static void reportStart(String event, String isPicture) {
        ApmClient.obtain().recordStart(event, System.currentTimeMillis());
        ApmClient.obtain().recordWithDetail(event, "para", isPicture);
    }

    /** The upload ended, well or not; closes the event. */
    public static void reportResult(String event, boolean success) {
        ApmClient.obtain().recordWithDetail(event, "state", success ? "1" : "0");
        ApmClient.obtain().recordEnd(event, System.currentTimeMillis());
    }

    public static void reportFailure(String event, String errorType, String errorCode, String position) {
        ApmClient.obtain().recordWithDetail(event, "te", errorType);
        ApmClient.obtain().recordWithDetail(event, "position", position);
        ApmClient.obtain().recordWithDetail(event, "fs", errorCode);
    }

    /** A failed send with its network record (data must be non-null). */
    public static void reportApmFailure(String event, NetApmData data, String position) {
        reportFailure(event, data.getTe(), data.getFs(), position);
    }
}
