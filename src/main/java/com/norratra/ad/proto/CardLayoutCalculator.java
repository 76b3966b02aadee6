package com.norratra.ad.proto;

import java.io.IOException;

/**
 * Message with two fields, code (field 1) and label (field 2). Presence is judged by value alone.
 * A zero code or an empty label counts as absent when merging, sizing and writing, so neither
 * value ever reaches the output.
 */
public final class CardLayoutCalculator
        extends com.norratra.ad.f4.l_2<CardLayoutCalculator, CardLayoutCalculator.Builder>
        implements com.norratra.ad.f4.w_2 {
    public static final CardLayoutCalculator defaultInstance;
    public static volatile com.norratra.ad.f4.l_2.b_2 PARSER;
    public int code;
    public String label = "";

    static {
        CardLayoutCalculator defaultInstance2 = new CardLayoutCalculator();
        defaultInstance = defaultInstance2;
        defaultInstance2.F();
    }

    public static CardLayoutCalculator getDefaultInstance() {
        return defaultInstance;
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
            CardLayoutCalculator cardLayoutCalculator = (CardLayoutCalculator) arg1;
            // The int overload takes both values first and both presence flags last. The String
            // overload below takes each flag before its value.
            this.code = messageVisitor.a(this.code, cardLayoutCalculator.code, this.code != 0, cardLayoutCalculator.code != 0);
            this.label = messageVisitor.a(!this.label.isEmpty(), this.label, !cardLayoutCalculator.label.isEmpty(), cardLayoutCalculator.label);
            return this;
        }
        if (i == 3) {
            return null;
        }
        if (i != 2) {
            if (i == 4) {
                return new CardLayoutCalculator();
            }
            if (i == 5) {
                return new Builder();
            }
            if (i == 6) {
                return defaultInstance;
            }
            if (i == 7) {
                // PARSER is volatile and is checked again under the class lock, so callers racing
                // here share one instance.
                if (PARSER == null) {
                    synchronized (CardLayoutCalculator.class) {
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
                    // A tag is the field number shifted left three, plus the wire type: 8 = 1 << 3
                    // | 0 (varint) and 18 = 2 << 3 | 2 (length-delimited). If a tag repeats, the
                    // later value overwrites the earlier one.
                    if (readTag == 8) {
                        this.code = byteStreamReader.j();
                        continue;
                    }
                    if (readTag == 18) {
                        this.label = byteStreamReader.m();
                        continue;
                    }
                    // The loop ends on tag 0 or on a tag that f rejects.
                    if (byteStreamReader.f(readTag)) {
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
        // c caches the size, and -1 means not yet computed. Fields changed after caching are not
        // reflected until c goes back to -1.
        int i = this.c;
        if (i != -1) {
            return i;
        }
        int size = this.code != 0 ? com.norratra.ad.f4.h_2.a(1, this.code) : 0;
        if (!this.label.isEmpty()) {
            size += com.norratra.ad.f4.h_2.a(2, this.label);
        }
        this.c = size;
        return size;
    }

    @Override
    public final void a(com.norratra.ad.f4.h_2 protoWriter) throws IOException {
        int i = this.code;
        if (i != 0) {
            protoWriter.d(1, i);
        }
        if (!this.label.isEmpty()) {
            protoWriter.b(2, this.label);
        }
    }

    public static final class Builder extends com.norratra.ad.f4.l_2.a_2<CardLayoutCalculator, Builder>
            implements com.norratra.ad.f4.w_2 {
        public Builder() {
            super(CardLayoutCalculator.getDefaultInstance());
        }
    }
}
