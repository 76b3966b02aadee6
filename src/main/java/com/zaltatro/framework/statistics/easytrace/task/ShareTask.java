/*
 * Builds the payload for a share event from WeixinShareParams. It writes the SHARE event's action
 * id and behaviour itself, and picks a share label and type-specific fields from the share type.
 * It then appends the source path, origin type and svar5 flag, which every share type sends.
 */
package com.zaltatro.framework.statistics.easytrace.task;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.statistics.easytrace.task.BaseTraceTask;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import share.WeixinShareParams;

public class ShareTask extends BaseTraceTask {

    private WeixinShareParams shareInfo;

    public ShareTask(Context context, WeixinShareParams shareInfo) {
        super(context);
        this.shareInfo = shareInfo;
    }

    @Override
    protected void assembleKeyValueList() {
        // With no share parameters the list is left empty.
        if (shareInfo == null) return;

        // The base constructor is given no event, so the SHARE action id and behaviour are written
        // here directly.
        EasyTraceEvent appInfo = EasyTraceEvent.SHARE;
        mKeyValueList.putInt("a", appInfo.getActionId());
        mKeyValueList.putString("b", appInfo.getBehavior());

        // Type 2 is a playlist, 3 an MV, 4 an album and 7 the new-song reservation page. Every
        // other value, 0 and 1 among them, is reported as a single song with audio fields and
        // album id.
        if (shareInfo.getShareType() == 2) {
            mKeyValueList.putString("r", "分享歌单");
            if (!TextUtils.isEmpty(shareInfo.getCustomValue())) {
                mKeyValueList.putString("cus", shareInfo.getCustomValue());
            }
        } else if (shareInfo.getShareType() == 3) {
            mKeyValueList.putString("r", "分享MV");
            mKeyValueList.putString("sty", "视频");
            mKeyValueList.putString("sn", shareInfo.getSongName());
            mKeyValueList.putString("sh", shareInfo.getHash());
            mKeyValueList.putInt("ivar", shareInfo.getIvarValue());
            mKeyValueList.putString("content_exp", shareInfo.getContentExp());
            if (!TextUtils.isEmpty(shareInfo.getIvar3())) {
                mKeyValueList.putString("ivar3", shareInfo.getIvar3());
            }
        } else if (shareInfo.getShareType() == 4) {
            mKeyValueList.putString("r", "分享专辑");
        } else if (shareInfo.getShareType() == 7) {
            mKeyValueList.putString("r", "分享新歌预约页");
        } else {
            mKeyValueList.putString("r", "分享单曲");
            mKeyValueList.putString("sty", "音频");
            mKeyValueList.putString("sn", shareInfo.getSongName());
            mKeyValueList.putString("sh", shareInfo.getHash());
            mKeyValueList.putInt("ivar", shareInfo.getIvarValue());
            mKeyValueList.putLong("scid_albumid", shareInfo.getAlbumId());
            if (!TextUtils.isEmpty(shareInfo.getCustomValue())) {
                mKeyValueList.putString("cus", shareInfo.getCustomValue());
            }
            if (!TextUtils.isEmpty(shareInfo.getSvar1())) {
                mKeyValueList.putString("svar1", shareInfo.getSvar1());
            }
        }

        mKeyValueList.putString("fo", shareInfo.getSourcePath());
        mKeyValueList.putString("ft", shareInfo.getFromType());
        // Sent as "1" or "0" for every share type.
        mKeyValueList.putString("svar5", shareInfo.isSvar5Set() ? "1" : "0");
    }
}
