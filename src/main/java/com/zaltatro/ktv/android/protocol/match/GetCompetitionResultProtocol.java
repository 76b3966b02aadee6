/*
 * Requests one player's competition result and forwards it to a ProtocolCallback. fetchResult puts
 * the playerId parameter and reads the url for the result key through getSecureConfig. It then
 * sends the request with an anonymous ResponseCallback2 that passes success and failure on to the
 * caller's Callback and drops the isCache flag. Each method first lets the Sword proxy answer in
 * its place when the proxy reports support.
 */
package com.zaltatro.ktv.android.protocol.match;

import app.config8.ConfigReader;
import app.filecache.CommentListError;
import app.filecache.ProtocolClient;
import app.filecache.ResponseCallback2;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.match.CompetitionResultEntity;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 获取个人竞演结果数据
 *
 */
public class GetCompetitionResultProtocol extends ProtocolClient {

    public GetCompetitionResultProtocol(Context context) {
        super(context);
    }

    public void fetchResult(long playerId, final Callback callback) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy2Arg(playerId, callback, this, 197375223492626L).isSupported) {
            return;
        }
        // The parameter is put before the request is issued, because the request call itself takes
        // only key, url and listener.
        putParam("playerId", playerId);
        ConfigKey configKey = KtvConfigKeys.myCompetitionResultUrl;
        String url = ConfigReader.getSecureConfig(configKey);
        super.requestWithListener(configKey, url, new ResponseCallback2<CompetitionResultEntity>(CompetitionResultEntity.class) {

            @Override
            public void onSuccess(CompetitionResultEntity result, boolean isCache) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy2Arg(result, isCache, this, 197358043622934L).isSupported) {
                    return;
                }
                // With a null callback the result is silently dropped; a null result is forwarded
                // as is.
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage, CommentListError error) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy3Arg(errorCode, errorMessage, error, this, 197362338590231L).isSupported) {
                    return;
                }
                if (callback != null) {
                    callback.onFailure(errorCode, errorMessage, error);
                }
            }
        });
    }

    public interface Callback extends ProtocolCallback<CompetitionResultEntity> {
    }
}
