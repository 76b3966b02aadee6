/*
 * Callback receiving an image check result as current and previous JSON strings.
 */
package com.zaltatro.android.app.lyrics_video;

public interface CheckImgCallback {

    /**
     * 检查图片的结果回调
     */
    void onCheckResult(String jsonInfo, String oldJsonInfo);
}
