/*
 * Describes one face emoji with its group, ids, names and image URLs. It picks where to load the
 * picture from: the local file derived from group id and URL hash when it exists, otherwise the
 * remote URL. The disk check runs on every call, so a download that finishes later is picked up
 * without refreshing the object.
 */
package com.zaltatro.modulecmt.impl.ui.emoji;

import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.Md5Hasher;

import java.io.File;

public class EmojiFaceEntity implements INotObfuscateEntity {

    private String faceGroupId;
    private String faceId;
    private String faceName;
    private String faceUrl;
    private String thumbId;
    private String thumbName;
    private String thumbUrl;

    public String getFaceGroupId() {
        return faceGroupId;
    }

    public String getFaceId() {
        return faceId;
    }

    public String getFaceName() {
        return faceName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    /**
     * Prefers the cached file, for example a path under the face directory, and falls back to
     * faceUrl when no file is present.
     */
    public String getPathToShow() {
        if (isDownloaded()) {
            return getSavedPath();
        }
        return getFaceUrl();
    }

    /**
     * The file name is the MD5 of faceUrl inside a folder named after faceGroupId, so a changed
     * URL maps to a new file.
     */
    public String getSavedPath() {
        return GlobalEnv.EMOJI_FACE_DIR + faceGroupId + File.separator + Md5Hasher.hash(faceUrl);
    }

    public String getThumbId() {
        return thumbId;
    }

    public String getThumbName() {
        return thumbName;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    /**
     * Checks the disk on each call; nothing is cached in this object.
     */
    public boolean isDownloaded() {
        return FileUtil.exists(getSavedPath());
    }

    public void setFaceGroupId(String faceGroupId) {
        this.faceGroupId = faceGroupId;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    public void setFaceName(String faceName) {
        this.faceName = faceName;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public void setThumbId(String thumbId) {
        this.thumbId = thumbId;
    }

    public void setThumbName(String thumbName) {
        this.thumbName = thumbName;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
