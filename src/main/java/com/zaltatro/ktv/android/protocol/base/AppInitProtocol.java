/*
 * Fetches the app-init response from the URL configured under rankInitUrl and stores mini-program
 * share settings in shared preferences before passing the response on to an optional callback.
 * fetchAppInit hands ProtocolClient a ResponseCallback2. On success that callback goes through the
 * static handleResponse into saveMiniProgramConfig and then to the listener. Errors go straight to
 * the listener. Preferences are written only when the response is non-null and
 * KtvConfigVariants.isVariant2860() holds.
 */
package com.zaltatro.ktv.android.protocol.base;

import android.content.Context;

import app.config8.ConfigReader;
import app.filecache.CommentListError;
import app.filecache.ProtocolClient;
import app.filecache.ResponseCallback2;
import app.util8.CommonPrefsUtil;
import app.util8.KtvConfigVariants;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.dto.sing.main.AppInitResponse;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

public class AppInitProtocol extends ProtocolClient {
    private void saveMiniProgramConfig(AppInitResponse appInitResponse) {
        // When SwordSwitches.switches2 is set and the proxy reports this call as supported, the
        // method returns without doing its own work; the same guard recurs across these protocol
        // classes.
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy1Arg(appInitResponse, this, 196670848845334L).isSupported) {
            return;
        }
        // Empty defaults mean that when the switch is not 1 or the config fails to parse, both
        // keys are overwritten with empty strings rather than keeping older values.
        String miniProgramId = "";
        String miniProgramPath = "";
        // A null response or another variant writes nothing, so earlier preference values stay as
        // they were.
        if (appInitResponse != null && KtvConfigVariants.isVariant2860()) {
            // The switch value is stored whatever it is, before deciding whether to read the
            // config.
            CommonPrefsUtil
                    .putInt("miniProgramShareOpusToWxSwith", appInitResponse.getMiniProgramShareOpusToWxSwith());
            if (appInitResponse.getMiniProgramShareOpusToWxSwith() == 1) {
                String config = appInitResponse.getMiniProgramShareOpusToWxConfig();
                try {
                    // A config string that JSONObject cannot parse throws; the exception is
                    // reported through DebugLog, and the id and path stay empty.
                    JSONObject json = new JSONObject(config);
                    miniProgramId = json.optString("miniProgramId");
                    miniProgramPath = json.optString("miniProgramPath");
                } catch (Exception e) {
                    DebugLog.reportException(e);
                }
            }
            // Written outside the switch check, so turning the switch off also clears any id and
            // path saved earlier.
            CommonPrefsUtil.putString("miniProgramId", miniProgramId);
            CommonPrefsUtil.putString("miniProgramPath", miniProgramPath);
        }
    }

    public AppInitProtocol(Context context) {
        super(context);
    }

    public interface Callback extends ProtocolCallback<AppInitResponse> {
    }

    public void fetchAppInit(final Callback listener) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(listener, this, 196666553878037L).isSupported) {
            return;
        }
        ConfigKey configKey = KtvConfigKeys.rankInitUrl;
        String url = ConfigReader.getPrefixedConfig(configKey);
        super.requestWithListenerAndCallback(configKey, url,
                new ResponseCallback2<AppInitResponse>(AppInitResponse.class) {

                    @Override
                    public void onSuccess(AppInitResponse t, boolean fromCache) {
                        if (SwordSwitches.switches2 != null
                                && SwordProxy.proxy2Arg(t, fromCache, this, 196537704857111L).isSupported) {
                            return;
                        }
                        // Preferences are updated before the listener is told. This also happens
                        // for cached responses and when no listener was given.
                        handleResponse(AppInitProtocol.this, t);
                        if (listener != null) {
                            listener.onSuccess(t);
                        }
                    }

                    @Override
                    public void onError(int statusCode, String errMsg, CommentListError fileCacheError) {
                        if (SwordSwitches.switches2 != null
                                && SwordProxy.proxy3Arg(statusCode, errMsg, fileCacheError, this,
                                        196541999824912L).isSupported) {
                            return;
                        }
                        if (listener != null) {
                            listener.onFailure(statusCode, errMsg, fileCacheError);
                        }
                    }
                }, listener);
    }

    /**
     * Static entry point that the anonymous callback uses to reach the enclosing instance's
     * private save method.
     */
    static void handleResponse(AppInitProtocol protocol, AppInitResponse appInitResponse) {
        protocol.saveMiniProgramConfig(appInitResponse);
    }
}
