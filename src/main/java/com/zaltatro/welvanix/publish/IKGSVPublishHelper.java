package com.zaltatro.welvanix.publish;

import android.util.Pair;

/**
 * Publish facade over the upload and the edit session, as KGSVPublishHelper implements it.
 */
public interface IKGSVPublishHelper {
    void startUpload();

    void startUpload(String draftPath);

    void cleanUpload();

    void resetUpload();

    void clearSession(boolean isPublishSuccess, boolean cancelUpload);

    Pair<Boolean, String> getFirstFrameBitmap();

    String getFirstFramePath();

    String getVideoCoverPath();

    void clearSelectCoverEntity();

    void saveToDraft();

    void startPreEncode(String compoundMP4Path);
}
