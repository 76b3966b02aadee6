/*
 * Fetches the home page's list of spread entries and passes the result to the caller's Callback.
 * fetchSpreadList stores the config key in a field and reads the url for it. It then wraps the
 * caller's Callback in a ResponseCallback2 that turns a null entity into an error. Finally it
 * either sends a full request with url and listener, or registers the listener and requests by key
 * alone. Every method first checks the Sword proxy; when the proxy reports support, its result
 * replaces the body.
 */
package com.zaltatro.ktv.android.protocol.main;

import app.config8.ConfigReader;
import app.filecache.CommentListError;
import app.filecache.ProtocolClient;
import app.filecache.ResponseCallback2;

import android.content.Context;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.main.KtvMainSpreadEntity;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 获取ktv的banner列表协议
 */
public class GetSpreadListProtocol extends ProtocolClient {

    /**
     * Key of the current fetch. Only fetchSpreadList sets it, before either request path uses it,
     * so it is null until the first fetch.
     */
    private ConfigKey configKey2;

    public GetSpreadListProtocol(Context context) {
        super(context);
    }

    @Override
    public boolean useParamsForKey() {
        // When the Sword switches are set and the proxy supports this call, the proxy's result is
        // returned; otherwise the default below applies.
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 198083893106711L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return true;
    }

    @Override
    public ApmDataEnum getApmData() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 198088188074512L);
            if (result.isSupported) {
                return (ApmDataEnum) result.result;
            }
        }
        return ApmDataEnum.KTV_SPREAD_LIST;
    }

    /**
     * 获取首页 上架运营位列表
     */
    public void fetchSpreadList(final Callback callback, boolean justCache) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy2Arg(callback, justCache, this, 198079598139414L).isSupported) {
            return;
        }
        configKey2 = KtvConfigKeys.homepageSpreadListUrl;
        String url = ConfigReader.getPrefixedConfig(configKey2);
        ResponseCallback2<KtvMainSpreadEntity> callback2 = new ResponseCallback2<KtvMainSpreadEntity>(KtvMainSpreadEntity.class) {
            @Override
            public void onSuccess(KtvMainSpreadEntity entity, boolean isCache) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy2Arg(entity, isCache, this, 198131137747986L).isSupported) {
                    return;
                }
                if (callback != null) {
                    if (entity != null) {
                        callback.onSuccess(entity);
                    } else {
                        // A null entity becomes a protocol error with code -1, sent through this
                        // wrapper's own onError, so the caller sees it as a failure rather than a
                        // null success; nothing is sent when callback is null.
                        onError(-1, "获取上架banner信息失败", CommentListError.protocol);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage, CommentListError error) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy3Arg(errorCode, errorMessage, error, this, 198135432715283L).isSupported) {
                    return;
                }
                if (callback != null) {
                    callback.onError(errorCode, errorMessage, error);
                }
            }
        };
        callback2.setRetryCount(1);
        // With justCache false, the url goes along with the request. Otherwise requestWithKey
        // receives only the key, so setCallback must register the listener before that call.
        if (!justCache) {
            super.requestWithListener(configKey2, url, callback2);
        } else {
            setCallback(callback2);
            requestWithKey(configKey2);
        }
    }

    public interface Callback {
        public void onSuccess(KtvMainSpreadEntity entity);

        public void onError(int errorCode, String errorMessage, CommentListError error);
    }
}
