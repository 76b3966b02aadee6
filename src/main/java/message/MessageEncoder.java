package message;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import codec.EncodeException;

/**
 * Base of the plain (nano style) protobuf messages of data collect: public fields, written and
 * read in protobuf wire format. A subclass writes its non-default fields in writeTo and reads
 * them back in mergeFieldFrom.
 */
public abstract class MessageEncoder {

    public abstract void writeTo(CodedOutputStream output) throws IOException;

    /**
     * Reads the field of this tag; returns false for a tag the message doesn't know (the field is
     * then skipped).
     */
    protected abstract boolean mergeFieldFrom(CodedInputStream input, int tag) throws IOException;

    public MessageEncoder mergeFrom(CodedInputStream input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (!mergeFieldFrom(input, tag) && !input.skipField(tag)) {
                return this;
            }
        }
    }

    public static byte[] toByteArray(MessageEncoder msg) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream output = CodedOutputStream.newInstance(bytes);
        try {
            msg.writeTo(output);
            output.flush();
        } catch (IOException e) {
            throw new RuntimeException("Serializing to a byte array threw an IOException", e);
        }
        return bytes.toByteArray();
    }

    public static byte[] encode(MessageEncoder msg) {
        return toByteArray(msg);
    }

    public static <T extends MessageEncoder> T mergeFrom(T msg, byte[] data) throws EncodeException {
        try {
            msg.mergeFrom(CodedInputStream.newInstance(data));
        } catch (IOException e) {
            throw new EncodeException(e);
        }
        return msg;
    }

    protected static void writeMessage(CodedOutputStream output, int field, MessageEncoder msg) throws IOException {
        if (msg != null) {
            output.writeByteArray(field, toByteArray(msg));
        }
    }

    protected static <T extends MessageEncoder> T readMessage(CodedInputStream input, T msg) throws IOException {
        return mergeFrom(msg, input.readByteArray());
    }

    protected static void writeString(CodedOutputStream output, int field, String value) throws IOException {
        if (value != null && !value.isEmpty()) {
            output.writeString(field, value);
        }
    }

    /** The public fields of the message, as name=value. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append('{');
        for (java.lang.reflect.Field field : getClass().getFields()) {
            if (java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                Object value = field.get(this);
                sb.append(field.getName()).append('=')
                        .append(value instanceof Object[] ? java.util.Arrays.toString((Object[]) value) : value).append(' ');
            } catch (IllegalAccessException e) {
                // public fields are always readable
            }
        }
        return sb.append('}').toString();
    }
}
