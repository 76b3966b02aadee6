package com.norratra.ad.proto;

import java.io.IOException;

/**
 * Message with a repeated records list (field 1) and seven optional fields, numbered 2 to 8. Each
 * optional field has its own bitField bit, and only that bit decides presence. An empty name or a
 * zero level is still written once its bit is set.
 */
public final class BiReportUtils
        extends com.norratra.ad.f4.l_2<BiReportUtils, BiReportUtils.Builder>
        implements com.norratra.ad.f4.w_2 {
    public static final BiReportUtils defaultInstance;
    public static volatile com.norratra.ad.f4.l_2.b_2 PARSER;
    /**
     * Bits sit one place below the field numbers because records has no bit. name (field 2) uses
     * 1, level 2, timestamp 4, status 8, duration 16, ts 32, and tag (field 8) uses 64.
     */
    public int bitField;
    public long duration;
    public int level;
    public String name = "";
    public com.norratra.ad.f4.n_2.d_2<RecordItem> records = com.norratra.ad.f4.l_2.D();
    public int status;
    public String tag = "";
    public long timestamp;
    public int ts;

    static {
        BiReportUtils defaultInstance2 = new BiReportUtils();
        defaultInstance = defaultInstance2;
        defaultInstance2.F();
    }

    public static BiReportUtils getDefaultInstance() {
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
            BiReportUtils biReportUtils = (BiReportUtils) arg1;
            this.records = messageVisitor.a(this.records, biReportUtils.records);
            // Argument order depends on the type. The String and long overloads take each flag
            // before its value. The int overloads take both values first and both flags last.
            this.name = messageVisitor.a((this.bitField & 1) == 1, this.name, (biReportUtils.bitField & 1) == 1, biReportUtils.name);
            this.level = messageVisitor.a(this.level, biReportUtils.level, (this.bitField & 2) == 2, (biReportUtils.bitField & 2) == 2);
            this.timestamp = messageVisitor.a((this.bitField & 4) == 4, this.timestamp, (biReportUtils.bitField & 4) == 4, biReportUtils.timestamp);
            this.status = messageVisitor.a(this.status, biReportUtils.status, (this.bitField & 8) == 8, (biReportUtils.bitField & 8) == 8);
            this.duration = messageVisitor.a((this.bitField & 16) == 16, this.duration, (biReportUtils.bitField & 16) == 16, biReportUtils.duration);
            this.ts = messageVisitor.a(this.ts, biReportUtils.ts, (this.bitField & 32) == 32, (biReportUtils.bitField & 32) == 32);
            this.tag = messageVisitor.a((this.bitField & 64) == 64, this.tag, (biReportUtils.bitField & 64) == 64, biReportUtils.tag);
            // Presence bits are merged only for this one visitor. Any other visitor leaves
            // bitField unchanged.
            if (messageVisitor == com.norratra.ad.f4.l_2.g_2.a) {
                this.bitField |= biReportUtils.bitField;
            }
            return this;
        } else if (i == 3) {
            ((com.norratra.ad.f4.c_2) this.records).a = false;
            return null;
        } else if (i != 2) {
            if (i == 4) {
                return new BiReportUtils();
            }
            if (i == 5) {
                return new Builder();
            }
            if (i == 6) {
                return defaultInstance;
            }
            if (i == 7) {
                if (PARSER == null) {
                    synchronized (BiReportUtils.class) {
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
                    // Tags follow field << 3 | wire type: 10 = 1 << 3 | 2 for each record, 24 = 3
                    // << 3 | 0 for level, 66 = 8 << 3 | 2 for tag. Each record tag appends to the
                    // list. A repeated scalar tag keeps the last value.
                    if (readTag == 10) {
                        // Branch 3 clears the list's a flag. While that flag is clear, the list is
                        // replaced via l_2.a before anything is added.
                        if (!((com.norratra.ad.f4.c_2) this.records).a) {
                            this.records = com.norratra.ad.f4.l_2.a(this.records);
                        }
                        // Each record is parsed with the same extensionRegistry as this message.
                        RecordItem recordItem = byteStreamReader.a(RecordItem.defaultInstance.E(), extensionRegistry);
                        ((com.norratra.ad.f4.c_2) this.records).add(recordItem);
                        continue;
                    }
                    if (readTag == 18) {
                        String readString = byteStreamReader.l();
                        this.bitField |= 1;
                        this.name = readString;
                        continue;
                    }
                    if (readTag == 24) {
                        this.bitField |= 2;
                        this.level = byteStreamReader.j();
                        continue;
                    }
                    if (readTag == 32) {
                        this.bitField |= 4;
                        this.timestamp = byteStreamReader.k();
                        continue;
                    }
                    if (readTag == 40) {
                        this.bitField |= 8;
                        this.status = byteStreamReader.j();
                        continue;
                    }
                    if (readTag == 48) {
                        this.bitField |= 16;
                        this.duration = byteStreamReader.k();
                        continue;
                    }
                    if (readTag == 56) {
                        this.bitField |= 32;
                        this.ts = byteStreamReader.j();
                        continue;
                    }
                    if (readTag == 66) {
                        String readString2 = byteStreamReader.l();
                        this.bitField |= 64;
                        this.tag = readString2;
                        continue;
                    }
                    // Unrecognised tags go to a(readTag, ...). A false result ends the loop, as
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
        int i = this.c;
        if (i != -1) {
            return i;
        }
        int size = 0;
        for (int index = 0; index < this.records.size(); index++) {
            size += com.norratra.ad.f4.h_2.a(1, this.records.get(index));
        }
        if ((this.bitField & 1) == 1) {
            size += com.norratra.ad.f4.h_2.a(2, this.name);
        }
        if ((this.bitField & 2) == 2) {
            size += com.norratra.ad.f4.h_2.a(3, this.level);
        }
        if ((this.bitField & 4) == 4) {
            // For the long fields, the value comes first and the field number second. This holds
            // in both h_2.b here and protoWriter.d below.
            size += com.norratra.ad.f4.h_2.b(this.timestamp, 4);
        }
        if ((this.bitField & 8) == 8) {
            size += com.norratra.ad.f4.h_2.a(5, this.status);
        }
        if ((this.bitField & 16) == 16) {
            size += com.norratra.ad.f4.h_2.b(this.duration, 6);
        }
        if ((this.bitField & 32) == 32) {
            size += com.norratra.ad.f4.h_2.a(7, this.ts);
        }
        if ((this.bitField & 64) == 64) {
            size += com.norratra.ad.f4.h_2.a(8, this.tag);
        }
        int serializedSize = this.b.a() + size;
        this.c = serializedSize;
        return serializedSize;
    }

    @Override
    public final void a(com.norratra.ad.f4.h_2 protoWriter) throws IOException {
        // Fields are written in ascending number, records first and this.b last. Each presence
        // check must match the one in s().
        for (int i = 0; i < this.records.size(); i++) {
            protoWriter.b(1, this.records.get(i));
        }
        if ((this.bitField & 1) == 1) {
            protoWriter.b(2, this.name);
        }
        if ((this.bitField & 2) == 2) {
            protoWriter.d(3, this.level);
        }
        if ((this.bitField & 4) == 4) {
            protoWriter.d(this.timestamp, 4);
        }
        if ((this.bitField & 8) == 8) {
            protoWriter.d(5, this.status);
        }
        if ((this.bitField & 16) == 16) {
            protoWriter.d(this.duration, 6);
        }
        if ((this.bitField & 32) == 32) {
            protoWriter.d(7, this.ts);
        }
        if ((this.bitField & 64) == 64) {
            protoWriter.b(8, this.tag);
        }
        this.b.a(protoWriter);
    }

    public static final class Builder extends com.norratra.ad.f4.l_2.a_2<BiReportUtils, Builder>
            implements com.norratra.ad.f4.w_2 {
        public Builder() {
            super(BiReportUtils.getDefaultInstance());
        }
    }
}
