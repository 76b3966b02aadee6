package app.priribex.message2;

import com.zaltatro.common.msgcenter.commonui.bean.MsgJsonBase;

/**
 * Adds nothing to the base class. The data string is passed through as given.
 */
public class PriribexSimpleMessage extends MsgJsonBase {

    public PriribexSimpleMessage(String data) {
        super(data);
    }

    @Override
    public void parseJson(String json) {
        // No fields of its own: the text is kept whole in jsonMessage.
    }

    @Override
    public String toJson() {
        return jsonMessage;
    }

}
