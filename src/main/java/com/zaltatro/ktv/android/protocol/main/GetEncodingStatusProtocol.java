/*
 * Fetches one EncodingStatusinfo and sets no request parameters. fetchEncodingStatus resolves the
 * URL with ConfigReader.getPrefixedConfig for KtvConfigKeys.homepageEncodingStatusUrl and sends it
 * with requestWithListener. The ResponseCallback2 passes the parsed object, or the failure
 * details, to the Callback. Each step first gives SwordProxy the chance to end the call early.
 */
package com.zaltatro.ktv.android.protocol.main;

import app.filecache.ProtocolClient;
import app.filecache.ResponseCallback2;
import app.filecache.CommentListError;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.main.EncodingStatusinfo;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.config8.ConfigReader;

/**
 * 歌曲编码信息
 */
public class GetEncodingStatusProtocol extends ProtocolClient {


    public GetEncodingStatusProtocol(Context mContext) {
        super(mContext);
    }


    /**
     * No putParam call is made here, so this method adds nothing to the request before sending it.
     */
    public void fetchEncodingStatus(final Callback listener) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(listener, this, 198139727682580L).isSupported) {
            return;
        }
        ConfigKey key = KtvConfigKeys.homepageEncodingStatusUrl;
        String url = ConfigReader.getPrefixedConfig(key);
        // The listener reaches the base class only inside this wrapper, because
        // requestWithListener takes no separate listener argument.
        super.requestWithListener(key, url, new ResponseCallback2<EncodingStatusinfo>(EncodingStatusinfo.class) {
            @Override
            public void onSuccess(EncodingStatusinfo data, boolean isCache) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy2Arg(data, isCache, this, 198015173628951L).isSupported) {
                    return;
                }
                // The isCache flag is dropped, and with a null listener the parsed object is
                // simply discarded.
                if (listener != null) {
                    listener.onSuccess(data);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage, CommentListError task) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy3Arg(errorCode, errorMessage, task, this, 198019468596752L).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onFailure(errorCode, errorMessage, task);
                }
            }
        });
    }


    public interface Callback extends ProtocolCallback<EncodingStatusinfo> {
    }
}
