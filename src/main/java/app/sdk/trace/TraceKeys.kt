/*
 * Builds trace key names by prefixing fixed suffixes with SdkInfo.keyPrefix().
 */
package app.sdk.trace

import app.sdk.SdkInfo

object TraceKeys {
    val sdkStartTimeKey = "${SdkInfo.keyPrefix()}_sdk_start_time"
    val apiInvokeAnalyseKey = "${SdkInfo.keyPrefix()}_api_invoke_analyse"
}
