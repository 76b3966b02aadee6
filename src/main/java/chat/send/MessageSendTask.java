/*
 * Sends a one-to-one chat message from userId to targetId through
 * ChatSendProtocol.sendChatMessage, passing messageCheck through. Any result that isn't a full
 * success is reported as an APM failure under event 40121, with a derived error code, before the
 * item goes back to doSend. The channel is 2.
 */
package chat.send;

import android.text.TextUtils;

import app.msgcenter4.MsgTipItem;
import com.zaltatro.common.msgcenter.protocol.ChatSendProtocol;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import netapm.NetApmData;
import stat.SendStatReporter;

/**
 * 发送聊天消息线程
 *
 */
public abstract class MessageSendTask extends BaseSendTask {

    private long targetId;
    private long userId;
    private boolean messageCheck;

    public MessageSendTask(long userId, long targetId, String jsonSend, boolean isPic, boolean isCheck) {
        super(jsonSend, isPic);
        this.targetId = targetId;
        this.userId = userId;
        this.messageCheck = isCheck;
    }

    @Override
    public MsgTipItem sendRequest() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 522362512577589L);
            if (result.isSupported) {
                return (MsgTipItem) result.result;
            }
        }
        ChatSendProtocol protocol = new ChatSendProtocol();
        MsgTipItem bean = protocol.sendChatMessage(userId, targetId, getContent(), messageCheck);
        // There are two failure shapes: the send itself failed (not type one), or it was accepted
        // but no sourceMsg came back.
        if (!bean.isTypeOne() || bean.sourceMsg == null) {
            // Reuses the response's own APM data when present, so its HTTP code and error fields
            // are kept in the report.
            NetApmData error = bean.extra != null ? bean.extra : new NetApmData();
            if (TextUtils.isEmpty(error.getErrorType())) {
                error.setErrorType("");
            }
            if (!bean.isTypeOne()) {//单聊消息发送失败
                if (TextUtils.isEmpty(error.getErrorCode())) {
                    // With HTTP 200 the server's count becomes the error code, so count 2040 gives
                    // "2040" and count 0 gives "1003". A non-200 code gives "1004" when a
                    // sourceMsg exists and "1005" when it doesn't.
                    if (error.getHttpCode() == 200) {
                        error.setErrorCode(String.valueOf(bean.count));
                        if (TextUtils.isEmpty(error.getErrorCode()) || "0".equals(error.getErrorCode())) {
                            error.setErrorCode("1003");
                        }
                    } else {
                        error.setErrorCode(bean.sourceMsg != null ? "1004" : "1005");
                    }
                } else {
                    error.setErrorCode(error.getErrorCode());
                }
            } else {//成功但是收消息失败
                // "1002" marks an accepted send with no echoed message, unless an error code is
                // already set.
                if (bean.sourceMsg == null && TextUtils.isEmpty(error.getErrorCode())) {
                    error.setErrorCode("1002");
                }
            }
            SendStatReporter.reportApmFailure("40121", error, "01");
        }
        return bean;
    }

    @Override
    public int getChannel() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 522366807544886L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 2;
    }
}
