/*
 * Requests song restriction settings for a set of song ids and hands the parsed
 * SongRestrictionsConfigList to a caller's callback. fetchSongLimit stores the ids as the songIds
 * parameter and resolves the endpoint from the tagged config entry for songLimitActUrl. It then
 * sends through the inherited ProtocolClient request path, using an adapter that forwards errors
 * and results.
 */
package com.zaltatro.ktv.android.protocol.song;

import app.filecache.ProtocolClient;
import app.filecache.ResponseCallback2;
import app.filecache.CommentListError;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.song.songs.SongRestrictionsConfigList;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.config8.ConfigReader;

public class GetSongLimitActProtocol extends ProtocolClient {
    public GetSongLimitActProtocol(final Context context) {
        super(context);
    }

    /**
     * s is sent unchanged as songIds. callback may be null: the request is still made, but the
     * response is dropped. The same callback is also handed to the base request as its last
     * argument.
     */
    public void fetchSongLimit(final String s, final Callback callback) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(s, callback, this, 196271416881169L).isSupported) {
            return;
        }
        this.putParam("songIds", s);
        final ConfigKey songLimitActUrl = KtvConfigKeys.songLimitActUrl;
        // Both the config key and its resolved tagged value are passed. The adapter parses the
        // body into SongRestrictionsConfigList before onSuccess runs, and the extra boolean in
        // onSuccess is not forwarded.
        super.requestWithListenerAndCallback(songLimitActUrl, ConfigReader.getTaggedConfig(songLimitActUrl), new ResponseCallback2<SongRestrictionsConfigList>(SongRestrictionsConfigList.class) {
            @Override
            public void onError(final int n, final String s, final CommentListError commentListError) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(n, s, commentListError, this, 196133977925649L).isSupported) {
                    return;
                }
                if (callback != null) {
                    callback.onFailure(n, s, commentListError);
                }
            }

            @Override
            public void onSuccess(final SongRestrictionsConfigList songRestrictionsConfigList, final boolean b) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(songRestrictionsConfigList, b, this, 196129682958352L).isSupported) {
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(songRestrictionsConfigList);
                }
            }
        }, callback);
    }

    /**
     * Result type for this request: success yields the parsed SongRestrictionsConfigList.
     */
    public interface Callback extends ProtocolCallback<SongRestrictionsConfigList> {
    }
}
