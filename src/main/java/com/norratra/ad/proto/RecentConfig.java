package com.norratra.ad.proto;

import java.io.IOException;

/**
 * Message with three optional floats x, y and z (fields 1 to 3). Each has its own bitField bit: 1,
 * 2 and 4. A value of 0.0 is still written once its bit is set.
 */
public final class RecentConfig
        extends com.norratra.ad.f4.l_2<RecentConfig, RecentConfig.Builder>
        implements com.norratra.ad.f4.w_2 {
    public static final RecentConfig defaultInstance;
    public static volatile com.norratra.ad.f4.l_2.b_2 PARSER;
    public int bitField;
    public float x;
    public float y;
    public float z;

    static {
        RecentConfig defaultInstance2 = new RecentConfig();
        defaultInstance = defaultInstance2;
        defaultInstance2.F();
    }

    public static RecentConfig getDefaultInstance() {
        return defaultInstance;
    }

    public static com.norratra.ad.f4.y_2<RecentConfig> parser() {
        return defaultInstance.E();
    }

    @Override
    public final Object a(com.norratra.ad.f4.l_2.h_2 protoMethodToInvoke, Object arg0, Object arg1) {
        int i = protoMethodToInvoke.ordinal();
        boolean done = false;
        if (i == 0) {
            return defaultInstance;
        }
        if (i == 1) {
            com.norratra.ad.f4.l_2.i_2 messageVisitor = (com.norratra.ad.f4.l_2.i_2) arg0;
            RecentConfig recentConfig = (RecentConfig) arg1;
            this.x = messageVisitor.a((this.bitField & 1) == 1, this.x, (recentConfig.bitField & 1) == 1, recentConfig.x);
            this.y = messageVisitor.a((this.bitField & 2) == 2, this.y, (recentConfig.bitField & 2) == 2, recentConfig.y);
            this.z = messageVisitor.a((this.bitField & 4) == 4, this.z, (recentConfig.bitField & 4) == 4, recentConfig.z);
            // Presence bits are merged only for this one visitor. The float overload takes each
            // flag before its value.
            if (messageVisitor == com.norratra.ad.f4.l_2.g_2.a) {
                this.bitField |= recentConfig.bitField;
            }
            return this;
        } else if (i == 3) {
            return null;
        } else if (i != 2) {
            if (i == 4) {
                return new RecentConfig();
            }
            if (i == 5) {
                return new Builder();
            }
            if (i == 6) {
                return defaultInstance;
            }
            if (i == 7) {
                if (PARSER == null) {
                    synchronized (RecentConfig.class) {
                        if (PARSER == null) {
                            PARSER = new com.norratra.ad.f4.l_2.b_2<>(defaultInstance);
                        }
                    }
                }
                return PARSER;
            }
            throw new UnsupportedOperationException();
        }
        com.norratra.ad.f4.g_2 byteStreamReader = (com.norratra.ad.f4.g_2) arg0;
        com.norratra.ad.f4.j_2 extensionRegistry = (com.norratra.ad.f4.j_2) arg1;
        while (!done) {
            try {
                int readTag = byteStreamReader.n();
                if (readTag != 0) {
                    // All three use wire type 5, which is four fixed bytes: 13 = 1 << 3 | 5, 21 =
                    // 2 << 3 | 5, 29 = 3 << 3 | 5. If a tag repeats, the last value is kept.
                    if (readTag == 13) {
                        this.bitField |= 1;
                        // The four bytes come back as int bits and are reinterpreted, not
                        // converted. The writer's floatToRawIntBits restores the same bits,
                        // including -0.0 and NaN payloads.
                        this.x = Float.intBitsToFloat(byteStreamReader.h());
                        continue;
                    }
                    if (readTag == 21) {
                        this.bitField |= 2;
                        this.y = Float.intBitsToFloat(byteStreamReader.h());
                        continue;
                    }
                    if (readTag == 29) {
                        this.bitField |= 4;
                        this.z = Float.intBitsToFloat(byteStreamReader.h());
                        continue;
                    }
                    if (a(readTag, byteStreamReader)) {
                        continue;
                    }
                }
                done = true;
            } catch (com.norratra.ad.f4.o_2 e) {
                throw new RuntimeException(e);
            } catch (IOException e) {
                throw new RuntimeException(new com.norratra.ad.f4.o_2(e.getMessage()));
            }
        }
        return defaultInstance;
    }

    @Override
    public final int s() {
        // -1 means not yet computed. Later edits to x, y or z are not reflected until the cache is
        // reset.
        int i = this.c;
        if (i != -1) {
            return i;
        }
        // each float is a tag plus four fixed bytes
        int size = (this.bitField & 1) == 1 ? com.norratra.ad.f4.h_2.c(1) + 4 : 0;
        // Worked example: with all three set, each key is one byte under the standard encoding.
        // That gives 3 × (1 + 4) = 15 bytes before this.b.a() is added.
        if ((this.bitField & 2) == 2) {
            size += com.norratra.ad.f4.h_2.c(2) + 4;
        }
        if ((this.bitField & 4) == 4) {
            size += com.norratra.ad.f4.h_2.c(3) + 4;
        }
        int serializedSize = this.b.a() + size;
        this.c = serializedSize;
        return serializedSize;
    }

    @Override
    public final void a(com.norratra.ad.f4.h_2 protoWriter) throws IOException {
        // This must stay in step with the checks in s(). this.b is written after the three floats.
        if ((this.bitField & 1) == 1) {
            protoWriter.c(1, Float.floatToRawIntBits(this.x));
        }
        if ((this.bitField & 2) == 2) {
            protoWriter.c(2, Float.floatToRawIntBits(this.y));
        }
        if ((this.bitField & 4) == 4) {
            protoWriter.c(3, Float.floatToRawIntBits(this.z));
        }
        this.b.a(protoWriter);
    }

    public static final class Builder extends com.norratra.ad.f4.l_2.a_2<RecentConfig, Builder>
            implements com.norratra.ad.f4.w_2 {
        public Builder() {
            super(RecentConfig.getDefaultInstance());
        }
    }
}
