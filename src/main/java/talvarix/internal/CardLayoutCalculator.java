/*
 * Pairs a sequence number with a list of ParamMapStruct entries as a tagged message; both tags are
 * required when read, and newInit gives decoders a fresh empty instance.
 */
package talvarix.internal;

import java.util.ArrayList;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class CardLayoutCalculator extends ProtoMessage {
    public int seqNo = 0;

    public ArrayList<ParamMapStruct> secretList = null;

    static {
        SdkLoadIndicator_58.trigger();
    }

    public CardLayoutCalculator() {
    }

    public CardLayoutCalculator(int seqNo, ArrayList<ParamMapStruct> secretList) {
        this.seqNo = seqNo;
        this.secretList = secretList;
    }

    @Override
    public final ProtoMessage newInit() {
        return new CardLayoutCalculator();
    }

    @Override
    public final void readFrom(ProtoReader _os) {
        this.seqNo = _os.readInt(this.seqNo, 0, true);
        // The static defaults list, which holds one ParamMapStruct, is passed to readList along
        // with tag 1.
        this.secretList = (ArrayList) _os.readList(defaults, 1, true);
    }

    @Override
    public final void writeTo(ProtoWriter _os) {
        _os.writeInt(this.seqNo, 0);
        _os.writeList(this.secretList, 1);
    }

    /**
     * Built once in the static block below with a single default ParamMapStruct, then passed to
     * readList in readFrom.
     */
    static ArrayList<ParamMapStruct> defaults;

    static {
        defaults = new ArrayList();
        defaults.add(new ParamMapStruct());
    }
}
