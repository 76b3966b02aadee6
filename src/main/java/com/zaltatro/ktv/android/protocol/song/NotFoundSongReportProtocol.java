/*
 * Reports one song hash whose audio could not be found and passes the server's Boolean answer
 * back. reportNotFoundSong sets hashKey and resolves the endpoint from the indexed config entry
 * for songAudioNotFoundReportUrl. It then sends via requestWithListener, and the adapter relays
 * errors and the result to the callback when one is given.
 */
package com.zaltatro.ktv.android.protocol.song;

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

public class NotFoundSongReportProtocol extends ProtocolClient {
    public NotFoundSongReportProtocol(final Context context) {
        super(context);
    }

    /**
     * The callback may be null, since the report is still sent and only the answer is dropped. The
     * hash is passed through without checks.
     */
    public void reportNotFoundSong(final String s, final Callback callback) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(s, callback, this, 196451805510163L).isSupported) {
            return;
        }
        this.putParam("hashKey", s);
        final ConfigKey songAudioNotFoundReportUrl = KtvConfigKeys.songAudioNotFoundReportUrl;
        // Unlike fetchSongLimit and requestSpecifyWithParams, this uses requestWithListener, so
        // the callback is only wrapped by the adapter and not also passed to the base class.
        super.requestWithListener(songAudioNotFoundReportUrl, ConfigReader.getIndexedConfig(songAudioNotFoundReportUrl), new ResponseCallback2<Boolean>(Boolean.class) {
            @Override
            public void onError(final int n, final String s, final CommentListError commentListError) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(n, s, commentListError, this, 196232762174992L).isSupported) {
                    return;
                }
                if (callback != null) {
                    callback.onFailure(n, s, commentListError);
                }
            }

            @Override
            public void onSuccess(final Boolean b, final boolean b2) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(b, b2, this, 196228467207191L).isSupported) {
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(b);
                }
            }
        });
    }

    /**
     * The success value is the Boolean parsed from the response body.
     */
    public interface Callback extends ProtocolCallback<Boolean> {
    }
}
