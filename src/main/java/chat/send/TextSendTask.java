/*
 * Sends the prepared content together with text through ChatSendProtocol.sendTagMessage and
 * returns the server's item to doSend unchanged, with no error reporting. The channel is 2.
 */
package chat.send;

import app.msgcenter4.MsgTipItem;
import com.zaltatro.common.msgcenter.protocol.ChatSendProtocol;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 聊天室发送文字消息线程
 * 
 */
public abstract class TextSendTask extends BaseSendTask {

    /**
     * Sent as a separate argument alongside the JSON content; doSend never rewrites it.
     */
    private String text;

    public TextSendTask(String text, String jsonSend, boolean isPic) {
        super(jsonSend, isPic);
        this.text = text;
    }

    @Override
    public MsgTipItem sendRequest() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 522345332708401L);
            if (result.isSupported) {
                return (MsgTipItem) result.result;
            }
        }
        ChatSendProtocol protocol = new ChatSendProtocol();
        // getContent already reflects any upload that doSend performed before calling this.
        MsgTipItem bean = protocol.sendTagMessage(text, getContent());
        return bean;
    }

    @Override
    public int getChannel() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 522349627675698L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 2;
    }
}
