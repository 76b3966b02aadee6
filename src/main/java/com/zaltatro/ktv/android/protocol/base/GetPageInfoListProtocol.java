/*
 * Fetches the report page-info list as ReportPageInfo from the apmPageKeyListUrl config, sending
 * the caller's version as pageKeyVersion. isOfflineMode and useParamsForKey both return true
 * unless the proxy gate supplies a Boolean. fetchPageInfoList either installs its callback and
 * requests by key alone, or requests with the resolved URL and the callback together. A response
 * that did not come from cache has its page-key version saved asynchronously under
 * newPageInfoVersion.
 */
package com.zaltatro.ktv.android.protocol.base;

import android.content.Context;

import app.config8.ConfigReader;
import app.filecache.CommentListError;
import app.filecache.ProtocolClient;
import app.filecache.ResponseCallback2;
import app.util8.CommonPrefsUtil;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.scommon.ReportPageInfo;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class GetPageInfoListProtocol extends ProtocolClient {

    @Override
    public boolean isOfflineMode() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 197173360026643L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return true;
    }

    @Override
    public boolean useParamsForKey() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 197169065059346L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return true;
    }

    public GetPageInfoListProtocol(Context object) {
        super(object);
    }

    public interface Callback extends ProtocolCallback<ReportPageInfo> {
    }

    public void fetchPageInfoList(final Callback listener, int version, boolean fromNetwork) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy3Arg(listener, version, fromNetwork, this, 197164770092049L).isSupported) {
            return;
        }
        ConfigKey configKey = KtvConfigKeys.apmPageKeyListUrl;
        String url = ConfigReader.getPrefixedConfig(configKey);
        int versionLocal = version;
        // Set on the client before branching, so it is in place whichever request method runs
        // below.
        putParam("pageKeyVersion", versionLocal);
        ResponseCallback2<ReportPageInfo> callback = new ResponseCallback2<ReportPageInfo>(ReportPageInfo.class) {

            @Override
            public void onSuccess(ReportPageInfo t, boolean fromCache) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy2Arg(t, fromCache, this, 197027331136529L).isSupported) {
                    return;
                }
                // The listener gets the result first. The version is saved only when a listener is
                // present and the response is fresh rather than cached.
                if (listener != null) {
                    listener.onSuccess(t);
                    if (!fromCache) {
                        CommonPrefsUtil.putIntAsync("newPageInfoVersion", t.getPageKeyVersion());
                    }
                }
            }

            @Override
            public void onError(int errType, String errMsg, CommentListError fileCacheError) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy3Arg(errType, errMsg, fileCacheError, this, 197031626103826L).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onFailure(errType, errMsg, fileCacheError);
                }
            }
        };
        // With fromNetwork true, the callback is attached with setCallback and the request goes
        // out by key only; the url resolved above is used only in the other branch.
        if (fromNetwork) {
            setCallback(callback);
            requestWithKey(configKey);
        } else {
            requestWithListener(configKey, url, callback);
        }
    }
}
