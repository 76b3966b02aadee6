/*
 * Adds per-page display settings and download-status handling to the older web-page logic. The
 * constructor subscribes the instance to the EventBus default bus, and onDestroy ends the
 * subscription. Status events are kept only when their url maps to one fixed package name: the
 * install state is handled here, and other states go back to WebviewDownloadManager.
 * removeFirstLoadingFor rewrites the prepared url cached in the fragment arguments.
 */
package com.zaltatro.android.app.flexowebview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.android.app.flexowebview.download.WebviewDownloadManager;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import app.playback3.ChatAppDownloadUpdateStatusEvent;

import org.json.JSONObject;

public class ChatAppDownloadWebLogic extends KugouTingWebLogicOld {
    Context context3;

    public ChatAppDownloadWebLogic(int tingWebKey, String url, Activity activity, IKugouBaseWebCallback callback, DelegateFragment delegateFragment) {
        super(tingWebKey, url, activity, callback, delegateFragment);
        this.context3 = activity;
        // Pairs with the unregister in onDestroy. Until then, the bus delivers
        // ChatAppDownloadUpdateStatusEvent to onEventMainThread on the main thread.
        EventBus.getDefault().register(this);
    }

    // The page shows the album concert title (launch arg kg_felxo_web_show_album_concert_title).
    private boolean isAlbumConcert;

    public void setIsAlbumConcert(boolean isAlbumConcert) {
        this.isAlbumConcert = isAlbumConcert;
    }

    // The album concert tab the page opens on (kg_felxo_web_show_album_concert_tab_key) and whether
    // the night background goes under it; set when the album concert title is shown.
    private int albumConcertTabKey;
    private boolean albumConcertNightBg;

    public void applyAlbumConcertStyle(int concertTabKey, boolean needAddNightBg) {
        this.albumConcertTabKey = concertTabKey;
        this.albumConcertNightBg = needAddNightBg;
    }

    public int getAlbumConcertTabKey() {
        return albumConcertTabKey;
    }

    public boolean needsAlbumConcertNightBg() {
        return albumConcertNightBg;
    }

    // The launch web flags of the page (FlexoWebConfig.getWebFlags).
    private int webFlags;

    public void setWebFlags(int webFlags) {
        this.webFlags = webFlags;
    }

    public int getWebFlags() {
        return webFlags;
    }

    /**
     * The offline package of the given preload key is no longer loading for the first time: when
     * this page was opened for that key, the url prepared for it is cached again without the
     * first-loading mark (isFirstLoading=1), as AbsFlexoLogicFragment.removeFirstLoading does.
     */
    public void removeFirstLoadingFor(String key) {
        // The preload key and the prepared url both live in the fragment arguments, so nothing can
        // be matched without them.
        if (TextUtils.isEmpty(key) || fragment == null || fragment.getArguments() == null) {
            return;
        }
        Bundle arguments = fragment.getArguments();
        if (!key.equals(WebLoadUtils.getPreloadKey(arguments))) {
            return;
        }
        String preparedUrl = WebLoadUtils.getPreparedUrl(arguments);
        String flag = AbsFlexoLogicFragment.H5_PKG_FIRST_LOADING_FLAG;
        if (TextUtils.isEmpty(preparedUrl) || !preparedUrl.contains(flag)) {
            return;
        }
        String withoutFlag;
        // The separator goes with the flag: '...?a=1&flag' becomes '...?a=1' and '...?flag'
        // becomes the bare path. A flag that opens a longer query matches neither case and is
        // removed alone, giving '...?&a=2'.
        if (preparedUrl.contains("&" + flag)) {
            withoutFlag = preparedUrl.replace("&" + flag, "");
        } else if (preparedUrl.endsWith("?" + flag)) {
            withoutFlag = preparedUrl.replace("?" + flag, "");
        } else {
            withoutFlag = preparedUrl.replace(flag, "");
        }
        WebLoadUtils.cachePreparedUrl(arguments, withoutFlag);
    }

    @Override
    public void onDestroy() {
        // When SwordSwitches.switches1 is set and SwordProxy reports the call supported, the whole
        // body is skipped, including the unregister.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 68259916252172L).isSupported) {
        } else {
            super.onDestroy();
            EventBus.getDefault().unregister(this);
        }
    }

    public void onEventMainThread(ChatAppDownloadUpdateStatusEvent event) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(event, this, 68255621284875L).isSupported) {
        } else if (event == null) {
        } else {
            // The package name is looked up from the event url. The debug log runs before the
            // package check, so dropped events are logged too.
            String pkgName = WebviewDownloadManager.getInstance().getPkgName(event.getUrl());
            Log.d("KugouTingWebLogic", "onEventMainThread, ChatAppDownloadUpdateStatusEvent = " + event);
            if (!"com.zaltatro.android.kuqunapp".equals(pkgName)) {
                return;
            }
            // The log treats state 25 as the install step. It goes further only when
            // checkFileExist returns a non-empty path, and any exception while filling the JSON
            // object is swallowed.
            if (event.getState() == 25) {
                Log.d("KugouTingWebLogic", "onEventMainThread, ChatAppDownloadUpdateStatusEvent happen install.");
                String filePath = WebviewDownloadManager.getInstance().checkFileExist(event.getUrl());
                if (!TextUtils.isEmpty(filePath)) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("path", filePath);
                        object.put("downloadUrl", event.getUrl());
                        object.put("cb", "ys_install_pkg_cb");
                    } catch (Exception e) {
                    }
                }
            } else {
                // Every other state is handed back to the download manager.
                WebviewDownloadManager.getInstance().onDownloadEvent(event);
            }
        }
    }
}
