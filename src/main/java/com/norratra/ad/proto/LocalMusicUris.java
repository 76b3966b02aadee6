package com.norratra.ad.proto;

import java.io.IOException;

/**
 * Message with count (field 1), whose presence is bit 1 of bitField, so a count of zero is still
 * written once the bit is set. It also holds items (field 2), a repeated string list that counts
 * as present only when non-empty.
 */
public final class LocalMusicUris
        extends com.norratra.ad.f4.l_2<LocalMusicUris, LocalMusicUris.Builder>
        implements com.norratra.ad.f4.w_2 {
    public static final LocalMusicUris defaultInstance;
    public static volatile com.norratra.ad.f4.l_2.b_2 PARSER;
    public int bitField;
    public int count;
    public com.norratra.ad.f4.n_2.d_2<String> items = com.norratra.ad.f4.l_2.D();

    static {
        LocalMusicUris defaultInstance2 = new LocalMusicUris();
        defaultInstance = defaultInstance2;
        defaultInstance2.F();
    }

    public static LocalMusicUris getDefaultInstance() {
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
            LocalMusicUris localMusicUris = (LocalMusicUris) arg1;
            boolean hasCount = (this.bitField & 1) == 1;
            boolean otherHasCount = (localMusicUris.bitField & 1) == 1;
            this.count = messageVisitor.a(this.count, localMusicUris.count, hasCount, otherHasCount);
            this.items = messageVisitor.a(this.items, localMusicUris.items);
            // Presence bits are OR-ed in only for this one visitor. With any other visitor,
            // bitField stays as it was.
            if (messageVisitor == com.norratra.ad.f4.l_2.g_2.a) {
                this.bitField |= localMusicUris.bitField;
            }
            return this;
        } else if (i == 3) {
            ((com.norratra.ad.f4.c_2) this.items).a = false;
            return null;
        } else if (i != 2) {
            if (i == 4) {
                return new LocalMusicUris();
            }
            if (i == 5) {
                return new Builder();
            }
            if (i == 6) {
                return defaultInstance;
            }
            if (i == 7) {
                if (PARSER == null) {
                    synchronized (LocalMusicUris.class) {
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
                    // 8 = 1 << 3 | 0 and 18 = 2 << 3 | 2. If the count tag repeats, the last value
                    // is kept. Each items tag appends one string, in input order.
                    if (readTag == 8) {
                        this.bitField |= 1;
                        this.count = byteStreamReader.j();
                        continue;
                    }
                    if (readTag == 18) {
                        String readString = byteStreamReader.l();
                        // Branch 3 clears the list's a flag. While that flag is clear, the list is
                        // replaced through l_2.a before the add instead of being added to in
                        // place.
                        if (!((com.norratra.ad.f4.c_2) this.items).a) {
                            this.items = com.norratra.ad.f4.l_2.a(this.items);
                        }
                        ((com.norratra.ad.f4.c_2) this.items).add(readString);
                        continue;
                    }
                    // Unrecognised tags go to a(readTag, ...). A false result stops the loop, as
                    // tag 0 does.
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
        // -1 means not yet computed. The cached result is returned unchanged, so later edits to
        // count or items need the cache reset.
        int i = this.c;
        if (i != -1) {
            return i;
        }
        int countSize = (this.bitField & 1) == 1 ? com.norratra.ad.f4.h_2.b(1, this.count) : 0;
        int itemsSize = 0;
        // Under the standard encoding, tag 18 is below 128 and fits in one byte. That is why
        // items.size() is added once per string.
        for (int index = 0; index < this.items.size(); index++) {
            itemsSize += com.norratra.ad.f4.h_2.a(this.items.get(index));
        }
        // one tag byte per repeated string
        int size = this.items.size() + (countSize + itemsSize);
        int serializedSize = this.b.a() + size;
        this.c = serializedSize;
        return serializedSize;
    }

    @Override
    public final void a(com.norratra.ad.f4.h_2 protoWriter) throws IOException {
        if ((this.bitField & 1) == 1) {
            protoWriter.f(1, this.count);
        }
        for (int i = 0; i < this.items.size(); i++) {
            protoWriter.b(2, this.items.get(i));
        }
        this.b.a(protoWriter);
    }

    public static final class Builder extends com.norratra.ad.f4.l_2.a_2<LocalMusicUris, Builder>
            implements com.norratra.ad.f4.w_2 {
        public Builder() {
            super(LocalMusicUris.getDefaultInstance());
        }
    }
}
