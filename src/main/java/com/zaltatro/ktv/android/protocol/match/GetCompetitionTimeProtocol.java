/*
 * Requests the competition's configured times and forwards them to a ProtocolCallback. fetchTime
 * takes no parameters: it reads the url for the time key with getSecureConfig and sends the
 * request with an anonymous ResponseCallback2. That wrapper passes either the MatchTimeConfigure,
 * or the error code, message and CommentListError, on to the listener. Every method first asks the
 * Sword proxy, whose result replaces the body when it reports support.
 */
package com.zaltatro.ktv.android.protocol.match;

import app.config8.ConfigReader;
import app.filecache.CommentListError;
import app.filecache.ProtocolClient;
import app.filecache.ResponseCallback2;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.match.MatchTimeConfigure;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * -获取竞演配置时间
 *
 */
public class GetCompetitionTimeProtocol extends ProtocolClient {

    public GetCompetitionTimeProtocol(Context context) {
        super(context);
    }

    public void fetchTime(final Callback listener) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy1Arg(listener, this, 197336568786449L).isSupported) {
            return;
        }
        ConfigKey configKey = KtvConfigKeys.competitionTimeUrl;
        String url = ConfigReader.getSecureConfig(configKey);
        super.requestWithListener(configKey, url,
                new ResponseCallback2<MatchTimeConfigure>(
                        MatchTimeConfigure.class) {

                    @Override
                    public void onSuccess(MatchTimeConfigure result, boolean isCache) {
                        if (SwordSwitches.switches2 != null
                                && SwordProxy.proxy2Arg(result, isCache, this, 197379518459923L).isSupported) {
                            return;
                        }
                        // The isCache flag is not passed on, so the listener cannot tell cached
                        // results from fresh ones; a null listener drops them.
                        if (listener != null) {
                            listener.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage, CommentListError error) {
                        if (SwordSwitches.switches2 != null
                                && SwordProxy.proxy3Arg(errorCode, errorMessage, error, this, 197383813427220L).isSupported) {
                            return;
                        }
                        // Errors reach the listener's onFailure with code, message and error
                        // unchanged.
                        if (listener != null) {
                            listener.onFailure(errorCode, errorMessage, error);
                        }
                    }
                });
    }


    public interface Callback extends ProtocolCallback<MatchTimeConfigure> {
    }
}
