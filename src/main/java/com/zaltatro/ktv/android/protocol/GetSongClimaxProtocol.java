/*
 * Requests a song's climax segment using a configuration key and a literal URL, and passes the
 * resulting GetSongClimaxBean to a caller's callback. requestSongClimax puts the songId parameter,
 * then hands the request to the base class with a response adapter typed to GetSongClimaxBean.
 * That adapter forwards errors and results to the callback whenever the callback is non-null.
 * ClimaxSegment.isValid lets callers reject segments whose times are unset.
 */
package com.zaltatro.ktv.android.protocol;

import app.filecache.CommentListError;
import app.filecache.ProtocolRequest;
import app.filecache.ResponseCallback2;

import androidx.annotation.IntRange;

import app.context2.AppState;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.common.base.INoProguard;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 *
 * 获取歌曲高潮片段
 */
public class GetSongClimaxProtocol extends ProtocolRequest {
    public GetSongClimaxProtocol() {
        super(AppState.getContext(), 0);
    }

    /**
     * The value is sent as songId; the IntRange annotation allows any int, negative values
     * included.
     */
    public void requestSongClimax(@IntRange(from = Integer.MIN_VALUE) int hashCode, ProtocolCallback<GetSongClimaxBean> callback) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(hashCode, callback, this, 198766792917014L).isSupported) {
            return;
        }

        putParam("songId", hashCode);

        super.requestWithListenerAndCallback(
                CommonConfigKeys.ktvGetSongClimaxUrl,
                "https://songapi.example/sing7/song/json/v3/cdn/get_song_climax.do",
                new ResponseCallback2<GetSongClimaxBean>(GetSongClimaxBean.class) {
                    @Override
                    public void onError(int statusCode, String error, CommentListError errorCode) {
                        if (SwordSwitches.switches2 != null
                                && SwordProxy.proxy3Arg(statusCode, error, errorCode, this, 197873439706134L).isSupported) {
                            return;
                        }

                        // A null callback is allowed, in which case both errors and results are
                        // dropped.
                        if (callback != null) {
                            callback.onFailure(statusCode, error, errorCode);
                        }
                    }

                    @Override
                    public void onSuccess(GetSongClimaxBean bean, boolean isCache) {
                        if (SwordSwitches.switches2 != null
                                && SwordProxy.proxy2Arg(bean, isCache, this, 197869144738837L).isSupported) {
                            return;
                        }

                        if (callback != null) {
                            callback.onSuccess(bean);
                        }
                    }
                },
                callback
        );
    }

    /**
     * SerializedName pins each JSON key, so renaming the Java fields does not change the wire
     * format.
     */
    public static class GetSongClimaxBean implements INoProguard {
        @SerializedName("songClimax")
        public ClimaxSegment songClimax;

        public static class ClimaxSegment {
            @SerializedName("startTime")
            public int startTime;
            @SerializedName("endTime")
            public int endTime;

            public boolean isValid() {
                if (SwordSwitches.switches2 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 196473280347152L);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }

                // A start of 0 counts as valid but an end must be positive: start 0 with end 15000
                // passes, while start -1 or end 0 fails. Start is not checked against end.
                return startTime > -1 && endTime > 0;
            }
        }
    }
}
