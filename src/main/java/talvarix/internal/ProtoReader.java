/*
 * Decodes the tagged fields that ProtoWriter emits from one ByteBuffer whose position is the
 * single read cursor and only moves forward. Every typed read first calls skipToTag, which peeks
 * at heads on a duplicate buffer and skips whole fields with lower tags, then consumes the head
 * and the payload. Fields must therefore be read in ascending tag order; asking for a lower tag
 * after a higher one finds nothing. Lists, maps and nested structs recurse through read() and
 * readMessage(), and their element counts are themselves tag-0 ints read with readInt.
 */
package talvarix.internal;

import java.io.UnsupportedEncodingException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads fields written by {@link ProtoWriter}. Each read seeks forward to its tag, skipping fields
 * it passes over; a missing optional field leaves the given default, a missing required one throws
 * {@link DecodeException}.
 */
public class ProtoReader {

    /**
     * Unchecked; thrown on a type mismatch, a missing required field, a negative or oversized
     * length, or an unknown type code.
     */
    public static class DecodeException extends RuntimeException {
        public DecodeException(String message) {
            super(message);
        }
    }

    /**
     * Decoded field head: type comes from the low nibble of the first byte, tag from its high
     * nibble or from a second byte.
     */
    public static class HeadData {
        public byte type;
        public int tag;
    }

    /**
     * Shared by every read; its position is the cursor that nested reads advance for their
     * callers.
     */
    private ByteBuffer buffer;
    /**
     * Charset readString decodes with; when the JVM does not support it, the platform default is
     * used instead.
     */
    protected String encoding = "GBK";

    public ProtoReader(byte[] data) {
        this.buffer = ByteBuffer.wrap(data);
    }

    /**
     * Starts reading at offset pos instead of 0, so any bytes before pos are never looked at.
     */
    public ProtoReader(byte[] data, int pos) {
        this.buffer = ByteBuffer.wrap(data);
        this.buffer.position(pos);
    }

    /**
     * Always returns 0; the name is not checked here, only when a string is decoded.
     */
    public int setEncoding(String encoding) {
        this.encoding = encoding;
        return 0;
    }

    /**
     * Returns the head length so callers can skip it. Example: byte 0x23 gives type 3, tag 2,
     * length 1; bytes 0xF3 0x14 give type 3, tag 20, length 2, since a high nibble of 15 means the
     * tag follows in the next byte.
     */
    private static int readHead(HeadData hd, ByteBuffer bb) {
        byte b = bb.get();
        hd.type = (byte) (b & 0x0F);
        hd.tag = (b & 0xF0) >> 4;
        if (hd.tag == 15) {
            hd.tag = bb.get() & 0xFF;
            return 2;
        }
        return 1;
    }

    public void readHead(HeadData hd) {
        readHead(hd, buffer);
    }

    /**
     * Reads through a duplicate, so the real position stays on the head and the caller can still
     * consume it.
     */
    private int peekHead(HeadData hd) {
        return readHead(hd, buffer.duplicate());
    }

    private void skip(int len) {
        buffer.position(buffer.position() + len);
    }

    /**
     * Stops at the first head whose tag is at least the wanted one, or at STRUCT_END, leaving the
     * position before that head. Example: wanting tag 3 over tags 0, 1, 5 skips 0 and 1, stops at
     * 5 and returns false, so a later read of tag 5 still succeeds. Running off the buffer or
     * meeting a bad type yields false, which the caller turns into its default or a missing-field
     * error.
     */
    public boolean skipToTag(int tag) {
        try {
            HeadData hd = new HeadData();
            while (true) {
                int len = peekHead(hd);
                if (tag <= hd.tag || hd.type == ProtoWriter.STRUCT_END) {
                    return tag == hd.tag;
                }
                skip(len);
                skipField(hd.type);
            }
        } catch (DecodeException | BufferUnderflowException e) {
            return false;
        }
    }

    /**
     * Consumes heads up to and including STRUCT_END; a nested STRUCT_BEGIN recurses, so an inner
     * struct's end marker does not end the outer one.
     */
    public void skipToStructEnd() {
        HeadData hd = new HeadData();
        do {
            readHead(hd);
            skipField(hd.type);
        } while (hd.type != ProtoWriter.STRUCT_END);
    }

    private void skipField() {
        HeadData hd = new HeadData();
        readHead(hd);
        skipField(hd.type);
    }

    /**
     * Skips exactly the payload bytes of one field whose head is already consumed; unknown type
     * codes throw rather than desynchronise the cursor.
     */
    private void skipField(byte type) {
        switch (type) {
            case ProtoWriter.BYTE:
                skip(1);
                break;
            case ProtoWriter.SHORT:
                skip(2);
                break;
            case ProtoWriter.INT:
            case ProtoWriter.FLOAT:
                skip(4);
                break;
            case ProtoWriter.LONG:
            case ProtoWriter.DOUBLE:
                skip(8);
                break;
            // The length byte is read signed; adding 256 maps it back to 0..255, e.g. -1 becomes
            // 255.
            case ProtoWriter.STRING1: {
                int len = buffer.get();
                if (len < 0) {
                    len += 256;
                }
                skip(len);
                break;
            }
            case ProtoWriter.STRING4:
                skip(buffer.getInt());
                break;
            // The count is a tag-0 int; each entry is a key field followed by a value field, hence
            // size * 2.
            case ProtoWriter.MAP: {
                int size = readInt(0, 0, true);
                for (int i = 0; i < size * 2; i++) {
                    skipField();
                }
                break;
            }
            case ProtoWriter.LIST: {
                int size = readInt(0, 0, true);
                for (int i = 0; i < size; i++) {
                    skipField();
                }
                break;
            }
            // The compact byte array form: an inner head that must be BYTE, a tag-0 length, then
            // raw bytes.
            case ProtoWriter.SIMPLE_LIST: {
                HeadData hd = new HeadData();
                readHead(hd);
                if (hd.type != ProtoWriter.BYTE) {
                    throw new DecodeException("skipField with invalid type, type value: " + type + ", " + hd.type);
                }
                skip(readInt(0, 0, true));
                break;
            }
            case ProtoWriter.STRUCT_BEGIN:
                skipToStructEnd();
                break;
            // Neither carries payload bytes.
            case ProtoWriter.STRUCT_END:
            case ProtoWriter.ZERO_TAG:
                break;
            default:
                throw new DecodeException("invalid type: " + type);
        }
    }

    private DecodeException typeMismatch(HeadData hd) {
        return new DecodeException("type mismatch, tag: " + hd.tag + ", type: " + hd.type);
    }

    private static DecodeException requireFieldNotExist(int tag) {
        return new DecodeException("require field not exist, tag: " + tag);
    }

    /**
     * Any non-zero byte is true; an absent optional field gives false.
     */
    public boolean readBoolean(int tag, boolean required) {
        return readByte((byte) 0, tag, required) != 0;
    }

    public byte readByte(byte b, int tag, boolean required) {
        if (skipToTag(tag)) {
            HeadData hd = new HeadData();
            readHead(hd);
            switch (hd.type) {
                // ZERO_TAG stands for the value 0 and has no payload bytes.
                case ProtoWriter.ZERO_TAG:
                    return 0;
                case ProtoWriter.BYTE:
                    return buffer.get();
                default:
                    throw typeMismatch(hd);
            }
        } else if (required) {
            throw requireFieldNotExist(tag);
        }
        return b;
    }

    public short readShort(short n, int tag, boolean required) {
        if (skipToTag(tag)) {
            HeadData hd = new HeadData();
            readHead(hd);
            switch (hd.type) {
                case ProtoWriter.ZERO_TAG:
                    return 0;
                case ProtoWriter.BYTE:
                    return buffer.get();
                case ProtoWriter.SHORT:
                    return buffer.getShort();
                default:
                    throw typeMismatch(hd);
            }
        } else if (required) {
            throw requireFieldNotExist(tag);
        }
        return n;
    }

    /**
     * Narrower wire types are widened with sign extension, e.g. a BYTE field 0xFF reads as -1. An
     * absent optional field returns n unchanged.
     */
    public int readInt(int n, int tag, boolean required) {
        if (skipToTag(tag)) {
            HeadData hd = new HeadData();
            readHead(hd);
            switch (hd.type) {
                case ProtoWriter.ZERO_TAG:
                    return 0;
                case ProtoWriter.BYTE:
                    return buffer.get();
                case ProtoWriter.SHORT:
                    return buffer.getShort();
                case ProtoWriter.INT:
                    return buffer.getInt();
                default:
                    throw typeMismatch(hd);
            }
        } else if (required) {
            throw requireFieldNotExist(tag);
        }
        return n;
    }

    public long readLong(long n, int tag, boolean required) {
        if (skipToTag(tag)) {
            HeadData hd = new HeadData();
            readHead(hd);
            switch (hd.type) {
                case ProtoWriter.ZERO_TAG:
                    return 0;
                case ProtoWriter.BYTE:
                    return buffer.get();
                case ProtoWriter.SHORT:
                    return buffer.getShort();
                case ProtoWriter.INT:
                    return buffer.getInt();
                case ProtoWriter.LONG:
                    return buffer.getLong();
                default:
                    throw typeMismatch(hd);
            }
        } else if (required) {
            throw requireFieldNotExist(tag);
        }
        return n;
    }

    /**
     * Only FLOAT or ZERO_TAG are accepted; integer wire types throw a type mismatch.
     */
    public float readFloat(float n, int tag, boolean required) {
        if (skipToTag(tag)) {
            HeadData hd = new HeadData();
            readHead(hd);
            switch (hd.type) {
                case ProtoWriter.ZERO_TAG:
                    return 0;
                case ProtoWriter.FLOAT:
                    return buffer.getFloat();
                default:
                    throw typeMismatch(hd);
            }
        } else if (required) {
            throw requireFieldNotExist(tag);
        }
        return n;
    }

    /**
     * A FLOAT on the wire is widened to double.
     */
    public double readDouble(double n, int tag, boolean required) {
        if (skipToTag(tag)) {
            HeadData hd = new HeadData();
            readHead(hd);
            switch (hd.type) {
                case ProtoWriter.ZERO_TAG:
                    return 0;
                case ProtoWriter.FLOAT:
                    return buffer.getFloat();
                case ProtoWriter.DOUBLE:
                    return buffer.getDouble();
                default:
                    throw typeMismatch(hd);
            }
        } else if (required) {
            throw requireFieldNotExist(tag);
        }
        return n;
    }

    /**
     * Unlike the numeric reads there is no default: an absent optional field returns null, which
     * callers such as IpResult check for.
     */
    public String readString(int tag, boolean required) {
        if (skipToTag(tag)) {
            HeadData hd = new HeadData();
            readHead(hd);
            int len;
            switch (hd.type) {
                case ProtoWriter.STRING1:
                    len = buffer.get();
                    if (len < 0) {
                        len += 256;
                    }
                    break;
                case ProtoWriter.STRING4:
                    // Negative lengths and lengths above 104857600 bytes are rejected before any
                    // array is allocated.
                    len = buffer.getInt();
                    if (len > 104857600 || len < 0) {
                        throw new DecodeException("String too long: " + len);
                    }
                    break;
                default:
                    throw typeMismatch(hd);
            }
            byte[] bytes = new byte[len];
            // Throws BufferUnderflowException when fewer than len bytes remain; only skipToTag
            // catches that.
            buffer.get(bytes);
            try {
                return new String(bytes, encoding);
            } catch (UnsupportedEncodingException e) {
                return new String(bytes);
            }
        } else if (required) {
            throw requireFieldNotExist(tag);
        }
        return null;
    }

    /**
     * Accepts both the compact SIMPLE_LIST form and a generic LIST whose elements are each a BYTE
     * field.
     */
    public byte[] readBytes(int tag, boolean required) {
        if (skipToTag(tag)) {
            HeadData hd = new HeadData();
            readHead(hd);
            switch (hd.type) {
                case ProtoWriter.SIMPLE_LIST: {
                    HeadData inner = new HeadData();
                    readHead(inner);
                    if (inner.type != ProtoWriter.BYTE) {
                        throw new DecodeException("type mismatch, tag: " + tag + ", type: " + hd.type + ", " + inner.type);
                    }
                    // The length is a tag-0 int that follows the inner head directly.
                    int size = readInt(0, 0, true);
                    if (size < 0) {
                        throw new DecodeException("invalid size, tag: " + tag + ", type: " + hd.type + ", size: " + size);
                    }
                    byte[] bytes = new byte[size];
                    buffer.get(bytes);
                    return bytes;
                }
                case ProtoWriter.LIST: {
                    int size = readInt(0, 0, true);
                    if (size < 0) {
                        throw new DecodeException("size invalid: " + size);
                    }
                    byte[] bytes = new byte[size];
                    for (int i = 0; i < size; i++) {
                        // Each element is read as required tag 0; bytes[0] is only the unused
                        // default.
                        bytes[i] = readByte(bytes[0], 0, true);
                    }
                    return bytes;
                }
                default:
                    throw typeMismatch(hd);
            }
        } else if (required) {
            throw requireFieldNotExist(tag);
        }
        return null;
    }

    public byte[] readByteArray(int tag, boolean required) {
        return readBytes(tag, required);
    }

    /**
     * Reads a nested struct into a fresh instance made from the template (its newInit(), else its
     * class's no-argument constructor); the template itself is left untouched.
     */
    public ProtoMessage readMessage(ProtoMessage template, int tag, boolean required) {
        // Stays null when an optional struct is absent, so callers receive null (as ListItem.extra
        // does).
        ProtoMessage ref = null;
        if (skipToTag(tag)) {
            ref = template.newInit();
            if (ref == null) {
                try {
                    // Needs an accessible no-argument constructor; any failure is rethrown as
                    // DecodeException carrying only the message.
                    ref = template.getClass().newInstance();
                } catch (Exception e) {
                    throw new DecodeException(e.getMessage());
                }
            }
            HeadData hd = new HeadData();
            readHead(hd);
            if (hd.type != ProtoWriter.STRUCT_BEGIN) {
                throw typeMismatch(hd);
            }
            // readFrom reads the fields it knows; skipToStructEnd then drops any trailing unknown
            // fields and the end marker, leaving the cursor after the struct.
            ref.readFrom(this);
            skipToStructEnd();
        } else if (required) {
            throw requireFieldNotExist(tag);
        }
        return ref;
    }

    public ProtoMessage readStruct(ProtoMessage template, int tag, boolean required) {
        return readMessage(template, tag, required);
    }

    /** Element type is taken from the template's first element. */
    public <T> List<T> readList(List<T> template, int tag, boolean required) {
        // With a null or empty template nothing is read and the field stays in the stream, to be
        // skipped by a later skipToTag. An absent optional field, by contrast, returns null.
        if (template == null || template.isEmpty()) {
            return new ArrayList<T>();
        }
        if (skipToTag(tag)) {
            HeadData hd = new HeadData();
            readHead(hd);
            if (hd.type != ProtoWriter.LIST) {
                throw typeMismatch(hd);
            }
            int size = readInt(0, 0, true);
            if (size < 0) {
                throw new DecodeException("size invalid: " + size);
            }
            ArrayList<T> list = new ArrayList<T>(size);
            T elementTemplate = template.get(0);
            for (int i = 0; i < size; i++) {
                // Every element is encoded under tag 0 and must be present.
                list.add(read(elementTemplate, 0, true));
            }
            return list;
        } else if (required) {
            throw requireFieldNotExist(tag);
        }
        return null;
    }

    /** Key and value types are taken from the template's first entry. */
    public <K, V> Map<K, V> readMap(Map<K, V> template, int tag, boolean required) {
        // Unlike readList, an absent optional field yields an empty map, never null.
        HashMap<K, V> map = new HashMap<K, V>();
        if (template == null || template.isEmpty()) {
            return map;
        }
        Map.Entry<K, V> first = template.entrySet().iterator().next();
        if (skipToTag(tag)) {
            HeadData hd = new HeadData();
            readHead(hd);
            if (hd.type != ProtoWriter.MAP) {
                throw typeMismatch(hd);
            }
            int size = readInt(0, 0, true);
            if (size < 0) {
                throw new DecodeException("size invalid: " + size);
            }
            for (int i = 0; i < size; i++) {
                // Keys are tag 0 and values tag 1; a repeated key keeps the last value read.
                K key = read(first.getKey(), 0, true);
                V value = read(first.getValue(), 1, true);
                map.put(key, value);
            }
        } else if (required) {
            throw requireFieldNotExist(tag);
        }
        return map;
    }

    /** Reads a value of the template's runtime type; the result has the template's type. */
    @SuppressWarnings("unchecked")
    public <T> T read(T template, int tag, boolean required) {
        // Dispatches on the template's runtime class; a null template or any other type throws.
        // Boxed templates also supply the default for an absent optional field.
        Object o = template;
        if (o instanceof Byte) {
            return (T) Byte.valueOf(readByte((Byte) o, tag, required));
        } else if (o instanceof Boolean) {
            // The Boolean default is passed as 1 or 0, and any non-zero byte read back gives true.
            return (T) Boolean.valueOf(readByte((byte) (((Boolean) o) ? 1 : 0), tag, required) != 0);
        } else if (o instanceof Short) {
            return (T) Short.valueOf(readShort((Short) o, tag, required));
        } else if (o instanceof Integer) {
            return (T) Integer.valueOf(readInt((Integer) o, tag, required));
        } else if (o instanceof Long) {
            return (T) Long.valueOf(readLong((Long) o, tag, required));
        } else if (o instanceof Float) {
            return (T) Float.valueOf(readFloat((Float) o, tag, required));
        } else if (o instanceof Double) {
            return (T) Double.valueOf(readDouble((Double) o, tag, required));
        } else if (o instanceof String) {
            return (T) readString(tag, required);
        } else if (o instanceof Map) {
            return (T) readMap((Map<Object, Object>) o, tag, required);
        } else if (o instanceof List) {
            return (T) readList((List<Object>) o, tag, required);
        } else if (o instanceof ProtoMessage) {
            return (T) readMessage((ProtoMessage) o, tag, required);
        } else if (o instanceof byte[]) {
            return (T) readBytes(tag, required);
        }
        throw new DecodeException("read object error: unsupport type. " + (o == null ? "null" : o.getClass()));
    }

    public <T> T readObject(T template, int tag, boolean required) {
        return read(template, tag, required);
    }
}
