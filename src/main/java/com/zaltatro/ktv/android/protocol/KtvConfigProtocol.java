/*
 * Fetches a relation config as a raw JSON string through the inherited request machinery, using
 * the URL held under a config key and that key's fallback value. On a non-null response it stores
 * the string in HomeFunEntryConfigPreference and then queues RelationConfigCache.loadRelations()
 * on the TaskExecutor. Failures are not passed on to anyone, so callers get no signal either way.
 */
package com.zaltatro.ktv.android.protocol;

import app.filecache.CommentListError;
import app.filecache.ProtocolRequest;
import app.filecache.ResponseCallback2;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.util.RelationConfigCache;
import com.zaltatro.ktv.android.main.help.HomeFunEntryConfigPreference;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.config8.ConfigReader;

public class KtvConfigProtocol extends ProtocolRequest {
    public KtvConfigProtocol(Context ctx) {
        super(ctx, 0);
    }

    public void requestKtvConfig() {
        // When the Sword switches are present and the proxy reports the call as supported, the
        // proxy has handled it and no request is sent.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 196533409889814L).isSupported) {
            return;
        }
        ConfigKey key = KtvConfigKeys.relationConfigListUrl;
        // ResponseCallback2 is given String.class, so the body arrives as the unparsed JSON text
        // rather than a mapped object.
        super.requestWithListener(key, ConfigReader.getFallbackConfig(key), new ResponseCallback2<String>(String.class) {
            @Override // app.filecache.ResponseCallback2
            public void onSuccess(String json, boolean fromFile) {
                // A null body is skipped, so the stored config is left as it was; the fromFile
                // flag is not checked, so a response read from file is stored just like a network
                // one.
                if ((SwordSwitches.switches2 == null || !SwordProxy.proxy2Arg(json, Boolean.valueOf(fromFile), this, 196520524987923L).isSupported) && json != null) {
                    HomeFunEntryConfigPreference.obtain().setRelationConfig(json);
                    // The preference write happens inline on the callback, and only the relation
                    // reload is handed to the executor.
                    TaskExecutor.getInstance().execute(new Runnable() {
                        /* class com.zaltatro.ktv.android.protocol.KtvConfigProtocol.AnonymousClass1.AnonymousClass1 */

                        @Override
                        public void run() {
                            RelationConfigCache.loadRelations();
                        }
                    });
                }
            }

            @Override // app.filecache.ResponseCallback2
            public void onError(int errorType, String url, CommentListError error) {
                // Apart from the optional proxy call, errors are dropped: nothing is stored,
                // nothing is retried and no listener is told.
                if (SwordSwitches.switches2 != null) {
                    SwordProxy.proxy3Arg(Integer.valueOf(errorType), url, error, this, 196524819955220L);
                }
            }
        });
    }
}
