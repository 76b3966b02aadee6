/*
 * Handles taps on share-list items whose view tag is an ItemRecord. sortOrder 1 opens the record's
 * album value as a web page, and sortOrder 2 launches a WeChat share chosen by the fileSize field.
 * Both paths send the same DynamicPageOpenTask report carrying the record's timestamp, source and
 * extra fields.
 */
package com.zaltatro.android.share.countersign.utils;

import android.text.TextUtils;
import android.view.View;

import app.context2.AppState;
import app.items.ItemRecord;
import app.wechat.WeChatShareHelper;

import com.zaltatro.android.app.flexowebview.KugouWebUtils;
import com.zaltatro.common.statistics.easytrace.task.DynamicPageOpenTask;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;

/**
 * 分享条目点击事件处理类
 */
public class ShareItemClickListener implements View.OnClickListener {

    /**
     * 打开网页并上报
     */
    private void openAlbumPage(ItemRecord rec) {
        KugouWebUtils.openWebFragment(rec.getAlbum(), rec.getArtist());
        BackgroundServiceUtil.reportTask(new DynamicPageOpenTask(AppState.getContext(), FunctionPart1.COUNTERSIGN_ITEM_CLICK)
                .addExtra("scid_albumid", String.valueOf(rec.getTimestamp())).setSvar1("")
                .setSvar2(rec.getSource()).setSh(rec.getExtra()));
    }

    /**
     * 按类型调起微信分享并上报
     */
    public void dispatchShare(ItemRecord rec) {
        // fileSize serves as the share type here: 1 opens the WeChat video editor, 2 shares a mini
        // program, and any other value shares nothing but is still reported below. An empty path
        // is passed on as an empty string.
        int type = rec.getFileSize();
        String empty = "";
        if (type == 1) {
            WeChatShareHelper.launchWeChatVideoEditor(!TextUtils.isEmpty(rec.getPath()) ? rec.getPath() : empty,
                    rec.getTitle(), rec.getVideoUrl(), rec.getImageUrl());
        } else if (type == 2) {
            WeChatShareHelper.shareWeChatMiniProgram(!TextUtils.isEmpty(rec.getPath()) ? rec.getPath() : empty,
                    rec.getAppId(), rec.getWebpageUrl(), rec.getTitle(), rec.getImageUrl(), rec.getAlbum(),
                    rec.getDescription());
        }
        BackgroundServiceUtil.reportTask(new DynamicPageOpenTask(AppState.getContext(), FunctionPart1.COUNTERSIGN_ITEM_CLICK)
                .addExtra("scid_albumid", String.valueOf(rec.getTimestamp())).setSvar1("")
                .setSvar2(rec.getSource()).setSh(rec.getExtra()));
    }

    @Override
    public void onClick(View v) {
        // Views without a tag, or tagged with something other than an ItemRecord, are ignored, as
        // are sortOrder values other than 1 and 2.
        Object obj = v.getTag();
        if (obj == null) {
            return;
        }
        if (!(obj instanceof ItemRecord)) {
            return;
        }

        ItemRecord rec = (ItemRecord) obj;
        int action = rec.getSortOrder();
        if (action == 1) {
            openAlbumPage(rec);
        } else if (action == 2) {
            dispatchShare(rec);
        }
    }
}
