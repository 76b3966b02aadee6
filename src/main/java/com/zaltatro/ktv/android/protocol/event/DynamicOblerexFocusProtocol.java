/*
 * Fetches the current player's focus list as raw JSON text through requestWithListener with a
 * fallback config, parses it with Gson into DynamicObleRexFocus objects, and reports either the
 * list or a client-side failure to the Callback. Results are never cached.
 */
package com.zaltatro.ktv.android.protocol.event;

import app.config8.ConfigReader;
import app.filecache.CommentListError;
import app.filecache.ProtocolClient;
import app.filecache.ResponseCallback2;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.dto.sing.event.DynamicObleRexFocus;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;

import java.lang.reflect.Type;
import java.util.List;

public class DynamicOblerexFocusProtocol extends ProtocolClient
{
    public DynamicOblerexFocusProtocol(Context context)
    {
        super(context);
    }

    @Override
    public boolean shouldCacheResult()
    {
        return false;
    }

    public void fetchOblerexFocus(long playerId, final Callback callback)
    {
        putParam("playerId", playerId);
        putParam("is_grabmic", "1");

        ConfigKey configKey = KtvConfigKeys.oblerexMyFocus;
        // Asking for String.class leaves the body unparsed, so the Gson step below controls the
        // element type and the error handling.
        super.requestWithListener(configKey, ConfigReader.getFallbackConfig(configKey), new ResponseCallback2<String>(String.class)
        {
            @Override
            public void onError(int errorCode, String exception, CommentListError error)
            {
                if (callback != null)
                    callback.onFailure(errorCode, exception, error);
            }

            @Override
            public void onSuccess(String content, boolean isResponse)
            {
                List dataList = null;
                try
                {
                    // The TypeToken keeps the generic element type, so Gson builds
                    // DynamicObleRexFocus objects rather than generic maps.
                    Type type = new TypeToken<List<DynamicObleRexFocus>>(){}.getType();
                    // Gson returns null for null or empty content, so the callback can receive a
                    // null list on success.
                    dataList = (List)new Gson().fromJson(content, type);
                }
                catch (Exception e)
                {
                    // Any parse failure is reported and turned into error code -15 with
                    // CommentListError.client; the return skips onSuccess.
                    DebugLog.reportException(e);
                    if (callback != null)
                        callback.onFailure(-15, e.getMessage(), CommentListError.client);
                    return;
                }
                catch (OutOfMemoryError e)
                {
                    // OutOfMemoryError is an Error, not an Exception, so it needs its own catch to
                    // reach the same -15 failure path.
                    DebugLog.reportException(e);
                    if (callback != null)
                        callback.onFailure(-15, e.getMessage(), CommentListError.client);
                    return;
                }
                if (callback != null)
                    callback.onSuccess(dataList);
            }
        });
    }

    public static abstract interface Callback extends ProtocolCallback<List<DynamicObleRexFocus>>
    {
    }
}
