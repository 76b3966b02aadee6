/*
 * Shows the inherited cover-editing screen for the video named by the "filePath" intent extra,
 * after first reading its duration and frame size into the session manager. initData runs before
 * the parent's onCreate, and the width and height it keeps are later broadcast together with the
 * session's cover path.
 */
package com.zaltatro.welvanix.record.ktv;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import app.broadcast.BroadcastUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.welvanix.api.session.SyveNorSessionManager;
import com.zaltatro.publish.cover.UploadCoverEditActivity2;
import com.zaltatro.svplayer.media.common.SourceInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

import resources.ResIds;

public class ShareEditUploadActivity extends UploadCoverEditActivity2 {

    /**
     * Frame size parsed in initData; both stay 0 when the path is empty or reading fails before
     * they are parsed.
     */
    private int coverWidth;
    private int coverHeight;

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    private void initData() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 118558277469203L).isSupported) {
            return;
        }
        String videoPath = getIntent().getStringExtra("filePath");
        // With no path, the session manager gets neither a source list nor a resolution.
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        ArrayList<SourceInfo> sourceInfoList = new ArrayList<>();
        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        SourceInfo sourceInfo = new SourceInfo();
        sourceInfo.mSourcePath = videoPath;
        try {
            metadataRetriever.setDataSource(videoPath);
            String durationS = metadataRetriever.extractMetadata(9);
            String widthStr = metadataRetriever.extractMetadata(18);
            String heightStr = metadataRetriever.extractMetadata(19);
            coverWidth = Integer.parseInt(widthStr);
            coverHeight = Integer.parseInt(heightStr);
            // The duration string is divided by 1000, so "12500" gives mDurationS 12.5.
            sourceInfo.mDurationS = Float.parseFloat(durationS) / 1000f;
            SyveNorSessionManager.getInstance().setResolution(new int[]{coverWidth, coverHeight});
        } catch (Exception e) {
            // A failure skips the remaining steps in the try, so the source is still stored with
            // its path but may lack a duration, and the resolution is left unchanged.
            DebugLog.reportException(e);
        }
        sourceInfoList.add(sourceInfo);
        SyveNorSessionManager.getInstance().setSourceInfoList(sourceInfoList);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 118553982501906L).isSupported) {
            return;
        }
        // Runs before super.onCreate so the session manager already holds the source list when the
        // parent's creation runs.
        initData();
        super.onCreate(savedInstanceState);
        View mTvBack = findViewById(ResIds.backView);
        if (mTvBack != null) {
            mTvBack.setVisibility(View.GONE);
        }
    }

    /**
     * 发送广播更新封面地址
     */
    @Override
    public void sendUploadCoverImgBroadcast() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 118562572436500L).isSupported) {
            return;
        }
        Intent intent = new Intent("com.zaltatro.android.ktv.upload_coverimg");
        // These are the values stored by initData, or 0 if it never parsed them.
        intent.putExtra("width", coverWidth);
        intent.putExtra("height", coverHeight);
        intent.putExtra("path", SyveNorSessionManager.getInstance().getVideoCoverPath());
        BroadcastUtils.sendBroadcast(intent);
    }

}
