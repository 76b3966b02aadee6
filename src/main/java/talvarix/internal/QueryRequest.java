/*
 * Message carrying a list of BusinessData at tag 0. Cloning, text display and serialization go
 * through the ProtoMessage helpers.
 */
package talvarix.internal;

import java.util.ArrayList;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class QueryRequest extends ProtoMessage implements Cloneable {
    static {
        SdkLoadIndicator_58.trigger();
    }

    private static final boolean $assertionsOff = true;
    /**
     * One-element list built in the static block below and handed to readList on every read. It is
     * shared by all instances and is not modified here.
     */
    static ArrayList<BusinessData> defaultItems = new ArrayList<>();
    public ArrayList<BusinessData> vQuery = null;

    static {
        BusinessData defaultItem = new BusinessData();
        defaultItems.add(defaultItem);
    }

    public final Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            if (!$assertionsOff) {
                throw new AssertionError();
            }
        }
        return o;
    }

    public final void display(StringBuilder sb, int level) {
        DisplayWriter dl = new DisplayWriter(sb, level);
        dl.displayList(this.vQuery, "vQuery");
    }

    public final void displaySimple(StringBuilder sb, int level) {
        DisplayWriter dl = new DisplayWriter(sb, level);
        dl.displaySimpleList(this.vQuery, false);
    }

    public final boolean equals(Object other) {
        if (other == null) return false;
        QueryRequest queryRequest = (QueryRequest) other;
        return (EqualityUtil.objectEquals(this.vQuery, queryRequest.vQuery));
    }

    public final int hashCode() {
        int hashCode = 0;

        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return hashCode;
    }

    @Override
    public final void readFrom(ProtoReader rdp) {
        // The list returned by readList replaces vQuery as a whole.
        this.vQuery = ((ArrayList) rdp.readList(defaultItems, 0, false));
    }

    @Override
    public final void writeTo(ProtoWriter out) {
        // A null list writes nothing, whereas an empty list is still passed to writeCollection.
        if (this.vQuery != null) {
            out.writeCollection(this.vQuery, 0);
        }
    }
}
