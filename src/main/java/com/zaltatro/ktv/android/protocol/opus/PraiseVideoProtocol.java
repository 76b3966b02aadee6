/*
 * Sends a praise for a video, identified by videoId together with an mhPack value, to the
 * videoPraiseUrl config key with its fallback. It then relays the HashMap result or the error to
 * an optional listener. The request is built the same way as in PraiseDelVideoProtocol, except
 * that it also sends mhpack.
 */
package com.zaltatro.ktv.android.protocol.opus;

import app.filecache.ProtocolClient;
import app.filecache.ResponseCallback2;
import app.filecache.CommentListError;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;

import app.config8.ConfigReader;

public class PraiseVideoProtocol extends ProtocolClient {

    public interface Callback extends ProtocolCallback<HashMap> {

    }

    public PraiseVideoProtocol(Context context) {
        super(context);
    }

    /**
     * If SwordProxy reports isSupported, nothing is stored or sent. Otherwise videoId and mhpack
     * are stored with putParam before the request is made, so both go with it.
     */
    public void praiseVideo(final int videoId, String mhPack, final Callback listener) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(videoId, mhPack, listener,
                this, 198384540822037L).isSupported) {
            return;
        }
        putParam("videoId", videoId);
        putParam("mhpack", mhPack);
        ConfigKey videoPraiseUrl = KtvConfigKeys.videoPraiseUrl;
        super.requestWithListener(videoPraiseUrl, ConfigReader.getFallbackConfig(videoPraiseUrl), new ResponseCallback2<HashMap>(HashMap.class) {
            @Override
            public void onError(int errCode, String errMsg, CommentListError error) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(errCode, errMsg, error,
                        this, 198577814353426L).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onFailure(errCode, errMsg, error);
                }
            }

            @Override
            public void onSuccess(HashMap result, boolean catchRespose) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(result, catchRespose,
                        this, 198573519386129L).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }
        });
    }
}
