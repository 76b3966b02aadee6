/*
 * A message-center handler that passes new messages on to MsgChatHandler, gives allowedTypes as
 * its tag list and reports itself as a background handler. While SwordSwitches.switches3 is set,
 * each override first offers the call to SwordProxy and returns its result instead when it reports
 * isSupported.
 */
package app.msg;

import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.msgchat.MsgChatHandler;

import java.util.ArrayList;

public class MsgFilter2 extends MsgChatHandler {

    /**
     * Public and mutable, and getTagList returns this same list rather than a copy, so a caller
     * that edits it changes the tags for every instance.
     */
    public static final ArrayList<String> allowedTypes = new ArrayList<String>() {{
            add("yjpt");
        }};

    @Override
    public int onNewMessage(String type, MsgEntity entity) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(type, entity, this, 250254860092954L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return super.onNewMessage(type, entity);
    }

    @Override
    public ArrayList<String> getTagList() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 250250565125657L);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        return allowedTypes;
    }

    @Override
    public boolean isBackground() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 250259155060251L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return true;
    }
}
