/*
 * Sends a praise for an opus and relays the result to an optional listener, while also recording
 * the outcome for analytics and APM. praise forwards to praiseOpus with an empty mhPack.
 * praiseOpus stores the five parameters and sends them to the praiseV2Url config key with its
 * fallback value. On error, the praise state false is reported. On success, the state true is
 * reported and the PRAISE APM entry is flagged and timed, and only then is the listener notified.
 */
package com.zaltatro.ktv.android.protocol.opus;

import app.filecache.ProtocolClient;
import app.filecache.ResponseCallback2;
import app.filecache.CommentListError;

import android.content.Context;
import android.text.TextUtils;

import analytics.EventReporter;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;

import app.config8.ConfigReader;

public class PraiseProtocol extends ProtocolClient {

    /**
     * Event name for the praise analytics report; while it is empty, setPraiseState reports
     * nothing.
     */
    private String eventId = "";

    public PraiseProtocol(Context context) {
        super(context, true);
    }

    public interface Callback extends ProtocolCallback<HashMap> {

    }

    /**
     * Reports "1" for a successful praise and "0" for a failed one under eventId, unless
     * SwordProxy takes over the call.
     */
    private void setPraiseState(boolean state) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy1Arg(state, this, 198311526376980L).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(eventId)) {
            EventReporter.onEvent(context, eventId, state ? "1" : "0");
        }
    }

    @Override
    public ApmDataEnum getApmData() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult spr = SwordProxy.proxy0Arg(this,
                    198315821344277L);
            if (spr.isSupported) {
                return (ApmDataEnum) spr.result;
            }
        }
        return ApmDataEnum.PRAISE;
    }

    /**
     * Entry point without an mhPack value; the empty string is sent as the mhpack parameter.
     */
    public void praise(final long opusPlayerId, final long opusId, final int opusType, final int fromType, final Callback listener) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy5Arg(opusPlayerId, opusId, opusType, fromType, listener,
                this, 198302936442386L).isSupported) {
            return;
        }
        praiseOpus(opusPlayerId, opusId, opusType, fromType, "", listener);
    }

    /**
     * Parameters are stored on the client before requestWithListener is called, so they go with
     * this request; a SwordProxy takeover skips both steps.
     */
    public void praiseOpus(final long opusPlayerId, final long opusId, final int opusType, final int fromType, String mhPack, final Callback listener) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy6Arg(opusPlayerId, opusId, opusType, fromType,
                mhPack, listener, this, 198307231409683L).isSupported) {
            return;
        }
        // 预存参数
        putParam("opusPlayerId", opusPlayerId);
        putParam("opusId", opusId);
        putParam("opusType", opusType);
        putParam("fromType", fromType);
        putParam("mhpack", mhPack);
        ConfigKey praiseV2Url = KtvConfigKeys.praiseV2Url;
        super.requestWithListener(praiseV2Url, ConfigReader.getFallbackConfig(praiseV2Url),
                new ResponseCallback2<HashMap>(HashMap.class) {
                    @Override
                    public void onError(int errCode, String errMsg, CommentListError error) {

                        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(errCode, errMsg, error,
                                this, 198418900560917L).isSupported) {
                            return;
                        }
                        // The failure state is reported before the listener check, so it is
                        // recorded even when listener is null.
                        PraiseProtocol.this.setPraiseState(false);

                        if (listener != null) {
                            listener.onFailure(errCode, errMsg, error);
                        }
                    }

                    @Override
                    public void onSuccess(HashMap result, boolean catchRespose) {
                        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(result, catchRespose,
                                this, 198414605593620L).isSupported) {
                            return;
                        }
                        PraiseProtocol.this.setPraiseState(true);
                        // The PRAISE flag and time are recorded before the listener is called, and
                        // they are recorded even when listener is null.
                        ApmMgrDelegate apmMgrDelegate = ApmMgrDelegate.getInstance();
                        ApmDataEnum data = ApmDataEnum.PRAISE;
                        apmMgrDelegate.setFlag(data, true);
                        ApmMgrDelegate.getInstance().recordTime(data, -2L);
                        if (listener != null) {
                            listener.onSuccess(result);
                        }
                    }
                });
    }

}
