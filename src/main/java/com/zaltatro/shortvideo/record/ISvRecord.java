/*
 * Defines the plugin contract for short-video recording: showing a crash dialog, showing or
 * dismissing upload views for a given component, and handing out the draft helper and video
 * uploader. Two nested annotation types hold int constants, Component for screens and
 * RecordComeFrom for the places a recording is started from.
 */
package com.zaltatro.shortvideo.record;

import android.app.Activity;

import com.zaltatro.shortvideo.ISvPlugin;
import com.zaltatro.shortvideo.IVideoUploader;
import com.zaltatro.shortvideo.draft.ISvDraftHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ISvRecord extends ISvPlugin {
    void showCrashDialogIfNeed(Activity activity);
    void checkToShowUploadView(Activity activity, int component);
    void checkToShowHomeUploadView();
    void dismissUploaderView(int component);
    ISvDraftHelper getSvDraftHelper();
    IVideoUploader getVideoUploader();

    /**
     * SOURCE retention drops the annotation from compiled classes, but its int constants stay
     * usable as compile-time values.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface Component{
        int SV_RECORD =0;//拍照(短视频卡片拍摄)
        int SV_VIDEO_EFFECT=1; //视频特效
        int SV_SOUND_EFFECT=2;//音效编辑/美颜页
        int SV_PUBLISH_PREVIEW=3;//预览发布
        int SV_PUBLISH_UPLOAD=4;//上传作品
        int SV_AUDIO_CHOICE =5; //选音乐页面
        int SV_AUDIO_FROM_TING = 6;//音频来源听页面
        int SV_DRAFT=7; //草稿箱
        int SV_PRE_UPLOAD_EDIT=8; //待上传未发布编辑页
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface RecordComeFrom{
        int FROM_OTHER=0;//默认来源
        int FROM_PLAYER_PAGE=1; //综合单曲页播放器界面
        int FROM_MUSIC_COLLECTION=2;//所有音乐合集（左右点播单曲关联页）
        int FROM_PERSONAL_PAGE=3;   // 个人页
        int FROM_TOPIC_DETAILS=4; //话题详情
        int FROM_H5=5;      // 话题H5
        int FROM_SNIPPET_RECORD = 6;    //转发录制
        int FROM_VIDEO_CIRCLE = 7;   // 视频圈
        int FROM_STAR_CIRCLE =8;  //星动圈
        int FROM_KUGOU_X_CIRCLE = 9;  //酷狗合作圈子
    }

}
