package com.zaltatro.android.app.userfeedback;

/**
 * Told the outcome of a feedback log upload (FeedbackUtil.uploadAttachmentWithCallback) as a JSON
 * string: {"status":1} on success, or status 0 with err_code and err_msg.
 */
public interface UploadFeedCallback {
    void onResult(String result);
}
