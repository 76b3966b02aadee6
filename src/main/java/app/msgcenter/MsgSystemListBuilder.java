/*
 * Stores the given message list reference and returns the builder itself, so calls can be chained.
 */
package app.msgcenter;

import com.zaltatro.common.msgcenter.entity.MsgSystemEntity;

import java.util.ArrayList;

public class MsgSystemListBuilder {
    private ArrayList<MsgSystemEntity> list;


    public MsgSystemListBuilder setMessages(ArrayList<MsgSystemEntity> list) {
        this.list = list;
        return this;
    }
}
