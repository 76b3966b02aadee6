package talvarix.internal;

import java.io.Serializable;

/**
 * Base of the SDK's tagged wire structs (the JCE/Tars struct layout): each subclass writes its
 * fields by tag to a {@link ProtoWriter} and reads them back from a {@link ProtoReader}.
 */
public abstract class ProtoMessage implements Serializable {

    public abstract void writeTo(ProtoWriter out);

    public abstract void readFrom(ProtoReader in);

    /**
     * A fresh empty instance of the same struct, used as the target when a nested struct is read.
     * Null means "not provided": the reader then instantiates the class reflectively.
     */
    public ProtoMessage newInit() {
        return null;
    }

    /** Resets state before the struct is filled again; the base struct keeps nothing to reset. */
    public void recyle() {
    }

    public void display(StringBuilder sb, int level) {
    }

    public void displaySimple(StringBuilder sb, int level) {
    }

    public byte[] toByteArray() {
        ProtoWriter writer = new ProtoWriter();
        writeTo(writer);
        return writer.toByteArray();
    }

    public byte[] toByteArray(String encoding) {
        ProtoWriter writer = new ProtoWriter();
        writer.setEncoding(encoding);
        writeTo(writer);
        return writer.toByteArray();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        display(sb, 0);
        return sb.toString();
    }
}
