/*
 * Posts the prepared content from fromId to toId, with extraData, through
 * ChatSendProtocol.sendMessageRequest, and returns the server's item to doSend unchanged with no
 * error reporting. Channel 2 is reported for the upload statistics. The success and failure
 * callbacks are left to subclasses.
 */
package chat.send;

import app.msgcenter4.MsgTipItem;
import com.zaltatro.common.msgcenter.protocol.ChatSendProtocol;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 通用发送消息线程
 * 
 */
public abstract class GroupSendTask extends BaseSendTask {

    private long toId;
    private long fromId;
    private String extraData;

    public GroupSendTask(String extraData, long fromId, long toId, String jsonSend, boolean isPic) {
        super(jsonSend, isPic);
        this.toId = toId;
        this.fromId = fromId;
        this.extraData = extraData;
    }

    @Override
    public MsgTipItem sendRequest() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 522353922642995L);
            if (result.isSupported) {
                return (MsgTipItem) result.result;
            }
        }
        ChatSendProtocol protocol = new ChatSendProtocol();
        // The fixed true and false flags are passed through as is. getContent already includes any
        // uploaded URL, because doSend runs the upload first.
        MsgTipItem bean = protocol.sendMessageRequest(fromId, toId, getContent(), true, extraData, false);
        return bean;
    }

    @Override
    public int getChannel() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 522358217610292L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 2;
    }
}
