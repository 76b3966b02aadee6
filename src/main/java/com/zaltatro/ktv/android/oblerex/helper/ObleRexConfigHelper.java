/*
 * Fetches the room configuration, with at most one request in flight, and shares the result
 * through the static KTVConfigure.obleRexConfig. loadConfig either answers from that stored value,
 * queues the callback while a request is running, or starts an ObleRexGetConfigProtocol request.
 * On success or failure the loading flag is cleared, the starting callback is answered, then
 * notifyCallbacks answers and empties the queue. Success stores the new config; failure reports
 * whatever config was already stored, marked as cache. The singleton holder means every caller of
 * getInstance shares one loading flag and one queue.
 */
package com.zaltatro.ktv.android.oblerex.helper;

import app.context2.AppState;
import app.filecache.CommentListError;

import androidx.annotation.Nullable;

import com.zaltatro.ktv.android.oblerex.entity.ObleRexConfig;
import com.zaltatro.ktv.android.oblerex.entity.KTVConfigure;
import com.zaltatro.ktv.android.oblerex.protocol.ObleRexGetConfigProtocol;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

/**
 * 统一拉取房间的配置
 */
public class ObleRexConfigHelper {


    /**
     * True from request start until onSuccess or onFailure runs; while true, further loadConfig
     * calls queue instead of sending a second request.
     */
    private boolean loading = false;
    /**
     * Callbacks waiting on the in-flight request, each stored at most once.
     */
    private final List<Callback> callbacks = new ArrayList<>();

    private ObleRexConfigHelper() {
    }

    private void addCallback(Callback callback) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(callback, this, 202490529618449L).isSupported) {
            return;
        }
        // Null is dropped and contains uses equals, so registering the same callback twice during
        // one load yields a single notification.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public static ObleRexConfigHelper getInstance() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 202456169879569L);
            if (result.isSupported) {
                return (ObleRexConfigHelper) result.result;
            }
        }
        return ObleRexConfigHelper.SingletonHolder.getInstance();
    }

    private void notifyCallbacks(boolean isCache) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(isCache, this, 202486234651152L).isSupported) {
            return;
        }
        for (Callback callback : callbacks) {
            if (callback != null) {
                callback.onConfigResult(KTVConfigure.obleRexConfig, isCache);
            }
        }
        // Clearing after the loop leaves the queue empty for the next load; the callback that
        // started the request is answered directly rather than through this list.
        callbacks.clear();
    }



    private static class SingletonHolder {
        private static ObleRexConfigHelper instance = new ObleRexConfigHelper();

        static ObleRexConfigHelper getInstance() {
            return SingletonHolder.instance;
        }
    }

    public interface Callback {

        void onConfigResult(@Nullable ObleRexConfig roomConfig, boolean isCache);

    }

    /**
     * needCache false skips the stored config, so a request is sent unless one is already running,
     * in which case nothing more happens because the null callback is dropped.
     */
    public void refreshConfig() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 202473349748757L).isSupported) {
            return;
        }
        loadConfig(false, null);
    }


    /**
     * 拉取房间配置，needCache为true且已有配置时直接回调
     */
    public void loadConfig(boolean needCache, final Callback resultCallback) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy2Arg(needCache, resultCallback, this, 202477644716054L).isSupported) {
            return;
        }

        //need cache
        if (needCache && KTVConfigure.obleRexConfig != null) {
            if (resultCallback != null) {
                resultCallback.onConfigResult(KTVConfigure.obleRexConfig, true);
            }
            return;
        }

        //have loading and add to callbacks, return ;
        if (loading) {
            addCallback(resultCallback);
            return;
        }

        loading = true;
        new ObleRexGetConfigProtocol(AppState.getContext()).requestConfig(new ObleRexGetConfigProtocol.Callback() {

            @Override
            public void onFailure(int errorCode, String errorMessage, CommentListError fileCacheError) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy3Arg(errorCode, errorMessage, fileCacheError, this, 202447579944471L).isSupported) {
                    return;
                }
                loading = false;
                if (resultCallback != null) {
                    // Failure still answers with the previously stored config, which may be null,
                    // flagged as cache.
                    resultCallback.onConfigResult(KTVConfigure.obleRexConfig, true);
                }
                notifyCallbacks(true);

            }

            @Override
            public void onSuccess(ObleRexConfig obleRexConfig) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy1Arg(obleRexConfig, this, 202443284977174L).isSupported) {
                    return;
                }
                loading = false;
                // Stored before notifying, so a callback that calls loadConfig with needCache true
                // gets this new value.
                KTVConfigure.obleRexConfig = obleRexConfig;
                if (resultCallback != null) {
                    resultCallback.onConfigResult(obleRexConfig, false);
                }
                notifyCallbacks(false);
            }
        });
    }

}
