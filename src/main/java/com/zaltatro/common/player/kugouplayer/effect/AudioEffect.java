package com.zaltatro.common.player.kugouplayer.effect;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * An effect of the core player, by its type id. The core player (PlayController.addEffect) reads
 * its enabled state and parameters; without the core player the effect only keeps them, so what
 * was set is what is read back.
 */
public class AudioEffect {

    /** Player flags of an effect call: the playing player, or the standby one. */
    public static final byte[] FLAG_ACTIVE_PLAYER_BYTES = ParamBuilder.buildInt(0);
    public static final byte[] FLAG_STANDBY_PLAYER_BYTES = ParamBuilder.buildInt(1);

    private final int effectType;
    private boolean enabled = false;
    private final Map<String, byte[]> params = new HashMap<>();

    public AudioEffect(int effectType) {
        this.effectType = effectType;
    }

    public int getEffectType() {
        return effectType;
    }

    /** 0 on success. */
    public int setEnabled(boolean enable) {
        enabled = enable;
        return 0;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public int setParameter(int paramId, int value) {
        return setParameter(paramId, ParamBuilder.buildInt(value));
    }

    public int setParameter(int paramId, int[] values) {
        ParamBuilder builder = ParamBuilder.newBuilder();
        for (int v : values) {
            builder.writeInt(v);
        }
        return setParameter(paramId, builder.finish());
    }

    public synchronized int setParameter(int paramId, byte[] value) {
        params.put(String.valueOf(paramId), value == null ? new byte[0] : value.clone());
        return 0;
    }

    /** Copies the parameter into value; answers the bytes copied, or -1 when it was never set. */
    public synchronized int getParameter(int paramId, byte[] value) {
        byte[] stored = params.get(String.valueOf(paramId));
        if (stored == null || value == null) {
            return -1;
        }
        int n = Math.min(stored.length, value.length);
        System.arraycopy(stored, 0, value, 0, n);
        return n;
    }

    public synchronized int exportSetParameter(byte[] paramInput, byte[] extraInfo) {
        params.put("x" + java.util.Arrays.toString(paramInput), extraInfo == null ? new byte[0] : extraInfo.clone());
        return 0;
    }

    public synchronized byte[] exportGetParameter(byte[] paramInput, byte[] extraInfo) {
        return params.get("x" + java.util.Arrays.toString(paramInput));
    }

    public synchronized void release() {
        enabled = false;
        params.clear();
    }

    public static byte[] floatArrayToByteArray(float[] values) {
        ByteBuffer buffer = ByteBuffer.allocate(values.length * Float.BYTES).order(ByteOrder.nativeOrder());
        for (float v : values) {
            buffer.putFloat(v);
        }
        return buffer.array();
    }

    /** Writes effect parameters in the device's byte order; ParamReader reads them back. */
    public static class ParamBuilder {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();

        public static ParamBuilder newBuilder() {
            return new ParamBuilder();
        }

        public static byte[] buildInt(int value) {
            return newBuilder().writeInt(value).finish();
        }

        public ParamBuilder writeInt(int value) {
            out.write(ByteBuffer.allocate(Integer.BYTES).order(ByteOrder.nativeOrder()).putInt(value).array(), 0, Integer.BYTES);
            return this;
        }

        public ParamBuilder writeFloat(float value) {
            out.write(ByteBuffer.allocate(Float.BYTES).order(ByteOrder.nativeOrder()).putFloat(value).array(), 0, Float.BYTES);
            return this;
        }

        /** The ints one after another (the count, if any, is written by the caller). */
        public ParamBuilder writeIntArray(int[] values) {
            if (values != null) {
                for (int v : values) {
                    writeInt(v);
                }
            }
            return this;
        }

        public ParamBuilder writeByteArray(byte[] value) {
            byte[] v = value == null ? new byte[0] : value;
            writeInt(v.length);
            out.write(v, 0, v.length);
            return this;
        }

        public ParamBuilder writeString(String value) {
            return writeByteArray(value == null ? null : value.getBytes(StandardCharsets.UTF_8));
        }

        public byte[] finish() {
            return out.toByteArray();
        }
    }

    /** Reads what ParamBuilder wrote; a read past the end answers null. */
    public static class ParamReader {
        private final ByteBuffer buffer;

        private ParamReader(byte[] data) {
            buffer = ByteBuffer.wrap(data == null ? new byte[0] : data).order(ByteOrder.nativeOrder());
        }

        public static ParamReader fromBytes(byte[] data) {
            return new ParamReader(data);
        }

        /** False once a read found too few bytes left. */
        private boolean ok = true;

        public Integer readVInt() {
            if (buffer.remaining() < Integer.BYTES) {
                ok = false;
                return null;
            }
            return buffer.getInt();
        }

        public Float readVFloat() {
            if (buffer.remaining() < Float.BYTES) {
                ok = false;
                return null;
            }
            return buffer.getFloat();
        }

        /** At least this many bytes are left to read. */
        public boolean hasVRemaining(int bytes) {
            return buffer.remaining() >= bytes;
        }

        /** Every read so far found its bytes. */
        public boolean ok() {
            return ok;
        }

        public int readVIntOrZero() {
            Integer v = readVInt();
            return v == null ? 0 : v;
        }

        /** A string as ParamBuilder.writeString wrote it (length, then UTF-8 bytes). */
        public String readVStringOrEmpty() {
            Integer length = readVInt();
            if (length == null || length < 0 || buffer.remaining() < length) {
                ok = false;
                return "";
            }
            byte[] bytes = new byte[length];
            buffer.get(bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }
}
