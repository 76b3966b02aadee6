/*
 * Requests the specify data for one song or opus by song id and returns RespSongSpecify. The
 * public entry points narrow down in a chain. requestSpecify fills in a null hash,
 * requestSpecifySong adds offLineReplace 0 and no opus name, and requestSpecifyOpus forwards all
 * four values. Only requestSpecifyWithParams validates and sends. The class also overrides the
 * base client's APM hooks: a fixed code, reporting switched off, and a data tag that depends on
 * apmEnabled.
 */
package com.zaltatro.ktv.android.protocol.song;

import app.filecache.ProtocolClient;
import app.filecache.ResponseCallback2;
import app.filecache.CommentListError;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.song.songs.RespSongSpecify;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.config8.ConfigReader;

public class SpecifyProtocol extends ProtocolClient {
    /**
     * Decides what getApmData returns. It defaults to false, which gives null.
     */
    private boolean apmEnabled;

    public SpecifyProtocol(final Context context) {
        super(context);
    }

    @Override
    public String getApmCode() {
        if (SwordSwitches.switches2 != null) {
            final SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 196164042697232L);
            if (proxy0Arg.isSupported) {
                return (String)proxy0Arg.result;
            }
        }
        return "03";
    }

    @Override
    public boolean isApmReportEnabled() {
        if (SwordSwitches.switches2 != null) {
            final SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 196168337664529L);
            if (proxy0Arg.isSupported) {
                return (boolean)proxy0Arg.result;
            }
        }
        return false;
    }

    @Override
    public ApmDataEnum getApmData() {
        if (SwordSwitches.switches2 != null) {
            final SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 196159747729431L);
            if (proxy0Arg.isSupported) {
                return (ApmDataEnum)proxy0Arg.result;
            }
        }
        // Returns SPECIFY_SONG only while apmEnabled is true, and null otherwise.
        if (this.apmEnabled) {
            return ApmDataEnum.SPECIFY_SONG;
        }
        return null;
    }

    /**
     * Shortest form of the request, with no hash, offLineReplace 0 and no opus name. Example:
     * requestSpecify(42, cb) ends in requestSpecifyWithParams(42, null, 0, null, cb).
     */
    public void requestSpecify(final int n, final Callback callback) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(n, callback, this, 196142567860243L).isSupported) {
            return;
        }
        this.requestSpecifySong(n, null, callback);
    }

    public void requestSpecifyWithParams(final int n, final String s, final int n2, final String s2, final ProtocolCallback<RespSongSpecify> protocolCallback) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy5Arg(n, s, n2, s2, protocolCallback, this, 196155452762134L).isSupported) {
            return;
        }
        // Ids of 0 or below fail locally with code -16 and CommentListError.client, and no
        // parameters are set and no request is sent. For example, requestSpecify(0, cb) reports
        // -16 at once.
        if (n <= 0) {
            if (protocolCallback != null) {
                protocolCallback.onFailure(-16, "songId is illegal", CommentListError.client);
            }
            return;
        }
        this.putParam("songId", n);
        this.putParam("hashKey", s);
        this.putParam("offLineReplace", n2);
        // opusName is added only when s2 is non-empty, so both null and "" leave it out.
        if (!TextUtils.isEmpty(s2)) {
            this.putParam("opusName", s2);
        }
        final ConfigKey songSpecifyUrl = KtvConfigKeys.songSpecifyUrl;
        // protocolCallback is both wrapped by the adapter and passed to the base request. A null
        // callback still lets the request go out, and only the results are dropped.
        super.requestWithListenerAndCallback(songSpecifyUrl, ConfigReader.getIndexedConfig(songSpecifyUrl), new ResponseCallback2<RespSongSpecify>(RespSongSpecify.class) {
            @Override
            public void onError(final int n, final String s, final CommentListError commentListError) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(n, s, commentListError, this, 196447510542866L).isSupported) {
                    return;
                }
                if (protocolCallback != null) {
                    protocolCallback.onFailure(n, s, commentListError);
                }
            }

            @Override
            public void onSuccess(final RespSongSpecify obj, final boolean b) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(obj, b, this, 196443215575569L).isSupported) {
                    return;
                }
                if (protocolCallback != null) {
                    protocolCallback.onSuccess(obj);
                }
            }
        }, protocolCallback);
    }

    /**
     * Callback is a ProtocolCallback<RespSongSpecify>, so it fits the wider parameter of
     * requestSpecifyWithParams unchanged.
     */
    public void requestSpecifyOpus(final int n, final String s, final int n2, final String s2, final Callback callback) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy5Arg(n, s, n2, s2, callback, this, 196151157794837L).isSupported) {
            return;
        }
        this.requestSpecifyWithParams(n, s, n2, s2, callback);
    }

    /**
     * s becomes hashKey, and offLineReplace is fixed at 0 with no opus name.
     */
    public void requestSpecifySong(final int n, final String s, final Callback callback) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(n, s, callback, this, 196146862827540L).isSupported) {
            return;
        }
        this.requestSpecifyOpus(n, s, 0, null, callback);
    }

    /**
     * Narrows ProtocolCallback to RespSongSpecify for the requestSpecify, requestSpecifySong and
     * requestSpecifyOpus entry points.
     */
    public interface Callback extends ProtocolCallback<RespSongSpecify> {
    }
}
