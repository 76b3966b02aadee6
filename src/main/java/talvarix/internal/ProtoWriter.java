/*
 * Encodes values into a growable big-endian ByteBuffer as tag-prefixed fields. Before putting
 * bytes, the writers call reserve, which may swap the buffer for a larger one. The integer writers
 * narrow step by step: writeLong passes to writeInt, writeInt to writeShort and writeShort to
 * writeByte, so small values end in the one-byte or bare zero form. Maps, collections, arrays and
 * messages write their parts back through write(), recursing for nested values. toByteArray copies
 * out what has been written so far.
 */
package talvarix.internal;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.Map;

/**
 * Writes fields in the tagged JCE/Tars layout: each field is a head byte (type in the low nibble,
 * tag in the high nibble, or 0xF0 plus a tag byte for tags of 15 and above) followed by its value.
 * Integers shrink to the smallest width that holds them and zero is written as a bare ZERO_TAG.
 */
public class ProtoWriter {
    /**
     * Type codes stored in the low nibble of each head byte; a reader must use the same numbering.
     */
    public static final byte BYTE = 0;
    public static final byte SHORT = 1;
    public static final byte INT = 2;
    public static final byte LONG = 3;
    public static final byte FLOAT = 4;
    public static final byte DOUBLE = 5;
    public static final byte STRING1 = 6;
    public static final byte STRING4 = 7;
    public static final byte MAP = 8;
    public static final byte LIST = 9;
    public static final byte STRUCT_BEGIN = 10;
    public static final byte STRUCT_END = 11;
    public static final byte ZERO_TAG = 12;
    public static final byte SIMPLE_LIST = 13;

    private ByteBuffer buffer;
    /**
     * Charset for writeString; the byte count in this charset, not the char count, is the length
     * written.
     */
    protected String encoding = "GBK";

    public ProtoWriter(int capacity) {
        // A capacity of zero or less falls back to 128 bytes.
        this.buffer = ByteBuffer.allocate(capacity > 0 ? capacity : 128);
    }

    public ProtoWriter() {
        this(128);
    }

    public int setEncoding(String encoding) {
        this.encoding = encoding;
        return 0;
    }

    /**
     * A reference taken here goes stale once reserve swaps in a larger buffer.
     */
    public ByteBuffer getByteBuffer() {
        return buffer;
    }

    public byte[] toByteArray() {
        byte[] out = new byte[buffer.position()];
        System.arraycopy(buffer.array(), 0, out, 0, buffer.position());
        return out;
    }

    public void reserve(int len) {
        if (buffer.remaining() < len) {
            // The new buffer is (capacity + len) * 2 bytes and keeps the written bytes and
            // position; e.g. capacity 128, position 126, len 6 gives 268 bytes.
            ByteBuffer grown = ByteBuffer.allocate((buffer.capacity() + len) * 2);
            grown.put(buffer.array(), 0, buffer.position());
            buffer = grown;
        }
    }

    public void writeHead(byte type, int tag) {
        // E.g. type INT (2) with tag 3 becomes the single byte 0x32; tag 20 becomes 0xF2 followed
        // by 0x14.
        if (tag < 15) {
            reserve(1);
            buffer.put((byte) (type | (tag << 4)));
        } else if (tag < 256) {
            reserve(2);
            buffer.put((byte) (type | 0xF0));
            buffer.put((byte) tag);
        } else {
            throw new IllegalArgumentException("tag is too large: " + tag);
        }
    }

    public void writeBoolean(boolean b, int tag) {
        writeByte((byte) (b ? 1 : 0), tag);
    }

    public void writeByte(byte b, int tag) {
        reserve(3);
        // Zero writes only a ZERO_TAG head and no value byte.
        if (b == 0) {
            writeHead(ZERO_TAG, tag);
        } else {
            writeHead(BYTE, tag);
            buffer.put(b);
        }
    }

    public void writeShort(short n, int tag) {
        reserve(4);
        // E.g. writeInt(300, 1) narrows to a short, fails the byte range and writes a SHORT head
        // plus two bytes; writeInt(5, 0) ends as head 0x00 and the byte 0x05.
        if (n >= Byte.MIN_VALUE && n <= Byte.MAX_VALUE) {
            writeByte((byte) n, tag);
        } else {
            writeHead(SHORT, tag);
            buffer.putShort(n);
        }
    }

    public void writeInt(int n, int tag) {
        reserve(6);
        if (n >= Short.MIN_VALUE && n <= Short.MAX_VALUE) {
            writeShort((short) n, tag);
        } else {
            writeHead(INT, tag);
            buffer.putInt(n);
        }
    }

    public void writeLong(long n, int tag) {
        reserve(10);
        if (n >= Integer.MIN_VALUE && n <= Integer.MAX_VALUE) {
            writeInt((int) n, tag);
        } else {
            writeHead(LONG, tag);
            buffer.putLong(n);
        }
    }

    /**
     * Floats and doubles always use their full width, and zero is not collapsed to ZERO_TAG.
     */
    public void writeFloat(float n, int tag) {
        reserve(6);
        writeHead(FLOAT, tag);
        buffer.putFloat(n);
    }

    public void writeDouble(double n, int tag) {
        reserve(10);
        writeHead(DOUBLE, tag);
        buffer.putDouble(n);
    }

    public void writeString(String s, int tag) {
        byte[] bytes;
        try {
            bytes = s.getBytes(encoding);
        } catch (UnsupportedEncodingException e) {
            // If the charset is unsupported, the platform default charset is used.
            bytes = s.getBytes();
        }
        reserve(bytes.length + 10);
        // Up to 255 bytes the length fits one byte (STRING1); longer strings take a four-byte
        // length (STRING4).
        if (bytes.length > 255) {
            writeHead(STRING4, tag);
            buffer.putInt(bytes.length);
        } else {
            writeHead(STRING1, tag);
            buffer.put((byte) bytes.length);
        }
        buffer.put(bytes);
    }

    public void writeBytes(byte[] bytes, int tag) {
        reserve(bytes.length + 8);
        writeHead(SIMPLE_LIST, tag);
        // The inner BYTE head with tag 0 marks the element type, and the length follows as an int
        // at tag 0.
        writeHead(BYTE, 0);
        writeInt(bytes.length, 0);
        buffer.put(bytes);
    }

    public void writeByteArray(byte[] bytes, int tag) {
        writeBytes(bytes, tag);
    }

    public <K, V> void writeMap(Map<K, V> map, int tag) {
        reserve(8);
        writeHead(MAP, tag);
        // A null map is written as an empty map of size 0.
        writeInt(map == null ? 0 : map.size(), 0);
        if (map != null) {
            for (Map.Entry<K, V> entry : map.entrySet()) {
                // Each key goes at tag 0 and its value at tag 1, in the map's iteration order.
                write(entry.getKey(), 0);
                write(entry.getValue(), 1);
            }
        }
    }

    public <T> void writeCollection(Collection<T> list, int tag) {
        reserve(8);
        writeHead(LIST, tag);
        writeInt(list == null ? 0 : list.size(), 0);
        if (list != null) {
            for (T item : list) {
                write(item, 0);
            }
        }
    }

    public <T> void writeList(Collection<T> list, int tag) {
        writeCollection(list, tag);
    }

    public void writeMessage(ProtoMessage message, int tag) {
        reserve(2);
        writeHead(STRUCT_BEGIN, tag);
        // The message writes its fields into this same writer, so its tags restart inside the
        // BEGIN/END pair.
        message.writeTo(this);
        reserve(2);
        writeHead(STRUCT_END, 0);
    }

    public void writeStruct(ProtoMessage message, int tag) {
        writeMessage(message, tag);
    }

    /** Writes any supported value by its runtime type. */
    public void write(Object o, int tag) {
        // Boolean is written as the byte 1 or 0, and a byte[] becomes a SIMPLE_LIST rather than a
        // LIST.
        if (o instanceof Byte) {
            writeByte((Byte) o, tag);
        } else if (o instanceof Boolean) {
            writeBoolean((Boolean) o, tag);
        } else if (o instanceof Short) {
            writeShort((Short) o, tag);
        } else if (o instanceof Integer) {
            writeInt((Integer) o, tag);
        } else if (o instanceof Long) {
            writeLong((Long) o, tag);
        } else if (o instanceof Float) {
            writeFloat((Float) o, tag);
        } else if (o instanceof Double) {
            writeDouble((Double) o, tag);
        } else if (o instanceof String) {
            writeString((String) o, tag);
        } else if (o instanceof Map) {
            writeMap((Map<?, ?>) o, tag);
        } else if (o instanceof Collection) {
            writeCollection((Collection<?>) o, tag);
        } else if (o instanceof ProtoMessage) {
            writeMessage((ProtoMessage) o, tag);
        } else if (o instanceof byte[]) {
            writeBytes((byte[]) o, tag);
        } else if (o instanceof Object[]) {
            // Object arrays use the same LIST layout as writeCollection.
            Object[] array = (Object[]) o;
            reserve(8);
            writeHead(LIST, tag);
            writeInt(array.length, 0);
            for (Object item : array) {
                write(item, 0);
            }
        } else {
            // Null also ends here, as do primitive arrays other than byte[].
            throw new IllegalArgumentException("write object error: unsupport type. " + (o == null ? "null" : o.getClass()));
        }
    }
}
