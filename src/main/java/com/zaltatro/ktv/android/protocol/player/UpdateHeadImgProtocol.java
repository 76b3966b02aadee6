/*
 * Sends a new avatar URL to the server and reports back a Boolean result. The client is built with
 * super(context, true). uploadHeadImg is the plain entry point and delegates to uploadHeadImgRaw
 * with isGatherChoice false. uploadHeadImgRaw adds the URL as fileurl, plus isGather=1 when
 * requested, and posts to the URL for updateAvatarUrl. Success and failure are forwarded to the
 * caller's listener, and both outcomes are ignored if that listener is null.
 */
package com.zaltatro.ktv.android.protocol.player;

import app.filecache.ProtocolClient;
import app.filecache.ResponseCallback2;
import app.filecache.CommentListError;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.config8.ConfigReader;

public class UpdateHeadImgProtocol extends ProtocolClient {

    public UpdateHeadImgProtocol(Context context) {
        super(context, true);
    }

    public void uploadHeadImg(final String headimg, final Callback listener) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy2Arg(headimg, listener, this, 197598561795094L).isSupported) {
                return;
            }
        }
        // Always sends without the isGather parameter.
        uploadHeadImgRaw(headimg, false, listener);
    }

    /**
     * Parameters are added with putParam before requestWithListener, so they must be set before
     * the request goes out. headimg is sent as given, with no check.
     */
    public void uploadHeadImgRaw(String headimg, boolean isGatherChoice, final ProtocolCallback<Boolean> listener) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy3Arg(headimg, Boolean.valueOf(isGatherChoice), listener, this, 197602856762391L).isSupported) {
                return;
            }
        }
        putParam("fileurl", headimg);
        // When isGatherChoice is false, isGather is left out entirely rather than sent as 0.
        if (isGatherChoice) {
            putParam("isGather", 1);
        }
        ConfigKey configKey = KtvConfigKeys.updateAvatarUrl;
        String url = ConfigReader.getFallbackConfig(configKey);
        super.requestWithListener(configKey, url, new ResponseCallback2<Boolean>(Boolean.class) {
            @Override
            public void onSuccess(Boolean resp, boolean isCache) {
                if (SwordSwitches.switches2 != null) {
                    if (SwordProxy.proxy2Arg(resp, Boolean.valueOf(isCache), this, 197499777545751L).isSupported) {
                        return;
                    }
                }
                if (listener != null) {
                    listener.onSuccess(resp);
                }
            }

            @Override
            public void onError(int statusCode, String errorMessage, CommentListError error) {
                if (SwordSwitches.switches2 != null) {
                    if (SwordProxy.proxy3Arg(statusCode, errorMessage, error, this, 197504072513552L).isSupported) {
                        return;
                    }
                }
                if (listener != null) {
                    listener.onFailure(statusCode, errorMessage, error);
                }
            }
        });
    }

    public interface Callback extends ProtocolCallback<Boolean> {}
}
