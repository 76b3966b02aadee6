/*
 * A protocol message holding one list of strings at tag 0. readFrom asks readObject for the list
 * using a shared static template. writeTo skips the field when list is null, so a reader then gets
 * no tag 0 entry.
 */
package talvarix.internal;

import java.util.ArrayList;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class StringListMessage extends ProtoMessage {
    /**
     * Built once in the static initializer and shared by every instance as the template passed to
     * readObject.
     */
    static ArrayList<String> defaultList;
    public ArrayList<String> list = null;

    static {
        SdkLoadIndicator_58.trigger();
        defaultList = new ArrayList<String>();
        defaultList.add("");
    }

    @Override
    public final ProtoMessage newInit() {
        return new StringListMessage();
    }

    @Override
    public final void readFrom(ProtoReader reader) {
        this.list = ((ArrayList) reader.readObject(defaultList, 0, false));
    }

    @Override
    public final void writeTo(ProtoWriter writer) {
        if (this.list != null) {
            writer.writeCollection(this.list, 0);
        }
    }
}
