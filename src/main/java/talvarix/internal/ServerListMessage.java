/*
 * Wraps a list of IdListRequest items for ProtoMessage serialization, read and written at tag 0.
 * defaultList holds one empty IdListRequest and is passed to readList together with that tag and
 * true. items stays null until readFrom runs.
 */
package talvarix.internal;

import java.util.ArrayList;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class ServerListMessage extends ProtoMessage {
    static ArrayList<IdListRequest> defaultList;
    public ArrayList<IdListRequest> items = null;

    static {
        SdkLoadIndicator_58.trigger();
        ServerListMessage.defaultList = new ArrayList<IdListRequest>();
        ServerListMessage.defaultList.add(new IdListRequest());
    }

    public ServerListMessage() {

    }

    @Override
    public final ProtoMessage newInit() {
        return new ServerListMessage();
    }

    @Override
    public final void readFrom(ProtoReader reader) {
        this.items = (ArrayList<IdListRequest>) reader.readList(ServerListMessage.defaultList, 0, true);
    }

    @Override
    public final void writeTo(ProtoWriter writer) {
        writer.writeList(this.items, 0);
    }
}
