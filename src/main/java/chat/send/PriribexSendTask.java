/*
 * Sends a group message of the given type to targetId through GroupMessageProtocol. If the first
 * attempt fails with count 2040, it logs into the chat and retries once. It then adds APM tag
 * 40103, and reports failures through PriribexUtilsCommon using the same error-code rules as the
 * one-to-one task. The channel is 1.
 */
package chat.send;

import android.text.TextUtils;

import app.msgcenter4.MsgTipItem;
import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.android.priribex.kuqunchat.protocol.PriribexLoginChatProtocol;
import com.zaltatro.android.priribex.kuqunchat.protocol.PriribexLoginChatProtocol.LoginChatResult;
import com.zaltatro.common.msgcenter.protocol.GroupMessageProtocol;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import apm.ApmClient;
import netapm.NetApmData;

/**
 * 酷群发送聊天消息线程
 *
 */
public abstract class PriribexSendTask extends BaseSendTask {

    private long targetId;
    /**
     * Passed to both sendGroupMessage and loginChat, so the retry logs in for the same type it
     * sends with.
     */
    private int type;
    private boolean messageCheck;

    public PriribexSendTask(long targetId, int type, String jsonSend, boolean isPic, boolean isCheck) {
        super(jsonSend, isPic);
        this.targetId = targetId;
        this.type = type;
        this.messageCheck = isCheck;
    }

    /**
     * 群发送消息
     */
    @Override
    public MsgTipItem sendRequest() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 522371102512183L);
            if (result.isSupported) {
                return (MsgTipItem) result.result;
            }
        }
        GroupMessageProtocol p = new GroupMessageProtocol();
        MsgTipItem bean = p.sendGroupMessage(type, targetId, getContent(), messageCheck);
        // Only count 2040 triggers the login. The retry uses the same protocol instance and
        // arguments and replaces bean; if login fails, the first result stands.
        if (bean != null && !bean.isTypeOne()) {//发送非成功标志去登录重新发送
            if (bean.count == 2040) {
                PriribexLoginChatProtocol protocol = new PriribexLoginChatProtocol();
                LoginChatResult result = protocol.loginChat(type);
                if (result != null && result.status == 1) {
                    bean = p.sendGroupMessage(type, targetId, getContent(), messageCheck);
                }
            }
        }
        // The delay_end tag is added after the send and any retry, before the failure analysis.
        ApmClient.obtain().addTag("40103", "delay_end");
        if (!bean.isTypeOne() || bean.sourceMsg == null) {
            NetApmData error = bean.extra != null ? bean.extra : new NetApmData();
            if (TextUtils.isEmpty(error.getErrorType())) {
                error.setErrorType("");
            }
            if (!bean.isTypeOne()) {//消息发送失败
                if (TextUtils.isEmpty(error.getErrorCode())) {
                    // Error-code mapping: with HTTP 200 the count is used, and 0 or empty becomes
                    // "1003". Otherwise it is "1004" with a sourceMsg and "1005" without one.
                    // "1002" is used when the send succeeded but sourceMsg is missing.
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
                if (bean.sourceMsg == null && TextUtils.isEmpty(error.getErrorCode())) {
                    error.setErrorCode("1002");
                }
            }
            PriribexUtilsCommon.reportStats("40103", error, "01");
        }
        return bean;
    }

    @Override
    public int getChannel() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 522375397479984L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 1;
    }
}
