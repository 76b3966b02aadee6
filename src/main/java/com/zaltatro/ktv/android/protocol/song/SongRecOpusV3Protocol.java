/*
 * Fetches a page of recommended opus entries for the current player and delivers the RecOpusList
 * to a callback. requestRecOpus records the requested page in a field before sending, and
 * useParamsForKey reads that field later, so only page 1 gives true. isOfflineMode always returns
 * true unless the proxy overrides it. The request parameters are size, page, isRand as 1 or 0, and
 * playerId from GlobalUser.
 */
package com.zaltatro.ktv.android.protocol.song;

import app.filecache.ResponseCallback2;
import app.filecache.ProtocolRequest;
import app.filecache.CommentListError;

import android.content.Context;

import androidx.annotation.IntRange;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.song.songs.RecOpusList;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.global.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.config8.ConfigReader;

public class SongRecOpusV3Protocol extends ProtocolRequest {
    /**
     * Last page passed to requestRecOpus. It is 0 until the first call, so useParamsForKey is
     * false before any request.
     */
    private int page;

    public SongRecOpusV3Protocol(final Context context) {
        super(context);
    }

    /**
     * callback must not be null, because both result paths call it without a check. Example:
     * requestRecOpus(20, 1, true, cb) sends size=20, page=1, isRand=1 and the current playerId.
     */
    public void requestRecOpus(@IntRange(from = Integer.MIN_VALUE) final int i, @IntRange(from = Integer.MIN_VALUE) final int j, final boolean b, final Callback callback) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy4Arg(i, j, b, callback, this, 196198402436112L).isSupported) {
            return;
        }
        // Stored before the request goes out so that useParamsForKey, queried by the base class,
        // sees the page of this request.
        this.page = j;
        this.putParam("size", i);
        this.putParam("page", j);
        final String key = "isRand";
        int n;
        if (b) {
            n = 1;
        } else {
            n = 0;
        }
        this.putParam(key, n);
        this.putParam("playerId", GlobalUser.getPlayerId());
        final ConfigKey squareRecommendOpusUrl = KtvConfigKeys.squareRecommendOpusUrl;
        // The endpoint value comes from getFallbackConfig for this key. The callback is passed to
        // the base request as well as wrapped by the adapter.
        this.requestWithListenerAndCallback(squareRecommendOpusUrl, ConfigReader.getFallbackConfig(squareRecommendOpusUrl), new ResponseCallback2<RecOpusList>(RecOpusList.class) {
            @Override
            public void onError(final int n, final String s, final CommentListError commentListError) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(n, s, commentListError, this, 196095323219472L).isSupported) {
                    return;
                }
                callback.onFailure(n, s, commentListError);
            }

            @Override
            public void onSuccess(final RecOpusList list, final boolean b) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(list, b, this, 196091028251671L).isSupported) {
                    return;
                }
                callback.onSuccess(list);
            }
        }, callback);
    }

    @Override
    public boolean isOfflineMode() {
        if (SwordSwitches.switches2 != null) {
            final SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 196206992370706L);
            if (proxy0Arg.isSupported) {
                return (boolean)proxy0Arg.result;
            }
        }
        return true;
    }

    @Override
    public boolean useParamsForKey() {
        if (SwordSwitches.switches2 != null) {
            final SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 196211287338003L);
            if (proxy0Arg.isSupported) {
                return (boolean)proxy0Arg.result;
            }
        }
        // Example: after requestRecOpus(20, 1, …) this is true, and after a call with page 2 it is
        // false.
        return this.page == 1;
    }

    public interface Callback extends ProtocolCallback<RecOpusList> {
    }
}
