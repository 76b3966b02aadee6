package com.norratra.ad.proto;

import java.io.IOException;

/**
 * Message in which presence is judged by value: a field counts as set only when it is non-empty or
 * non-zero. A field holding "" or 0 is therefore indistinguishable from one that was never set.
 */
public final class AdEventInfo extends com.norratra.ad.f4.l_2<AdEventInfo, AdEventInfo.Builder> implements com.norratra.ad.f4.w_2 {
    public static volatile com.norratra.ad.f4.l_2.b_2 PARSER;
    public static final AdEventInfo defaultInstance;
    public int code;
    public int width;
    public int height;
    public int count;
    /**
     * Strings start as "" so the isEmpty checks below never see null.
     */
    public String name = "";
    public String title = "";
    public String url = "";
    public String content = "";
    public String author = "";
    public String source = "";
    public String tag = "";

    static {
        AdEventInfo adEventInfo = new AdEventInfo();
        defaultInstance = adEventInfo;
        adEventInfo.F();
    }

    public AdEventInfo() {
    }

    @Override
    public final void a(com.norratra.ad.f4.h_2 output) throws IOException {
        // Only fields that differ from the default are written. Field numbers jump from 4 to 11
        // and from 16 to 21, and the tags follow the same numbers.
        if (!this.name.isEmpty()) {
            output.b(1, this.name);
        }
        if (this.code != 0) {
            output.d(2, this.code);
        }
        if (this.width != 0) {
            output.d(3, this.width);
        }
        if (this.height != 0) {
            output.d(4, this.height);
        }
        if (!this.title.isEmpty()) {
            output.b(11, this.title);
        }
        if (!this.url.isEmpty()) {
            output.b(12, this.url);
        }
        if (!this.content.isEmpty()) {
            output.b(13, this.content);
        }
        if (!this.author.isEmpty()) {
            output.b(14, this.author);
        }
        if (!this.source.isEmpty()) {
            output.b(15, this.source);
        }
        if (!this.tag.isEmpty()) {
            output.b(16, this.tag);
        }
        if (this.count != 0) {
            output.d(21, this.count);
        }
    }

    @Override
    public final Object a(com.norratra.ad.f4.l_2.h_2 protoMethodToInvoke, Object first, Object second) {
        switch (protoMethodToInvoke.ordinal()) {
            case 0:
                return defaultInstance;
            case 1:
                com.norratra.ad.f4.l_2.i_2 visitor = (com.norratra.ad.f4.l_2.i_2) first;
                AdEventInfo adEventInfo = (AdEventInfo) second;
                // Argument order differs by type. For strings it is (thisSet, thisValue, otherSet,
                // otherValue), while for ints it is (thisValue, otherValue, thisSet, otherSet).
                this.name = visitor.a(!this.name.isEmpty(), this.name, !adEventInfo.name.isEmpty(), adEventInfo.name);
                this.code = visitor.a(this.code, adEventInfo.code, this.code != 0, adEventInfo.code != 0);
                this.width = visitor.a(this.width, adEventInfo.width, this.width != 0, adEventInfo.width != 0);
                this.height = visitor.a(this.height, adEventInfo.height, this.height != 0, adEventInfo.height != 0);
                this.title = visitor.a(!this.title.isEmpty(), this.title, !adEventInfo.title.isEmpty(), adEventInfo.title);
                this.url = visitor.a(!this.url.isEmpty(), this.url, !adEventInfo.url.isEmpty(), adEventInfo.url);
                this.content = visitor.a(!this.content.isEmpty(), this.content, !adEventInfo.content.isEmpty(), adEventInfo.content);
                this.author = visitor.a(!this.author.isEmpty(), this.author, !adEventInfo.author.isEmpty(), adEventInfo.author);
                this.source = visitor.a(!this.source.isEmpty(), this.source, !adEventInfo.source.isEmpty(), adEventInfo.source);
                this.tag = visitor.a(!this.tag.isEmpty(), this.tag, !adEventInfo.tag.isEmpty(), adEventInfo.tag);
                this.count = visitor.a(this.count, adEventInfo.count, this.count != 0, adEventInfo.count != 0);
                return this;
            case 2:
                com.norratra.ad.f4.g_2 input = (com.norratra.ad.f4.g_2) first;
                com.norratra.ad.f4.j_2 registry = (com.norratra.ad.f4.j_2) second;
                boolean done = false;
                while (!done) {
                    try {
                        int readTag = input.n();
                        // Tags decode as (field << 3) | type. For example, 16 = (2 << 3) | 0 is
                        // varint field 2, 130 = (16 << 3) | 2 is string field 16, and 168 = (21 <<
                        // 3) | 0 is varint field 21.
                        if (readTag == 0) {
                            done = true;
                        } else if (readTag == 10) {
                            this.name = input.m();
                        } else if (readTag == 16) {
                            this.code = input.j();
                        } else if (readTag == 24) {
                            this.width = input.j();
                        } else if (readTag == 32) {
                            this.height = input.j();
                        } else if (readTag == 90) {
                            this.title = input.m();
                        } else if (readTag == 98) {
                            this.url = input.m();
                        } else if (readTag == 106) {
                            this.content = input.m();
                        } else if (readTag == 114) {
                            this.author = input.m();
                        } else if (readTag == 122) {
                            this.source = input.m();
                        } else if (readTag == 130) {
                            this.tag = input.m();
                        } else if (readTag == 168) {
                            this.count = input.j();
                        } else if (!input.f(readTag)) {
                            done = true;
                        }
                    } catch (com.norratra.ad.f4.o_2 e) {
                        throw new RuntimeException(e);
                    } catch (IOException e2) {
                        throw new RuntimeException(new com.norratra.ad.f4.o_2(e2.getMessage()));
                    }
                }
                break;
            case 3:
                return null;
            case 4:
                return new AdEventInfo();
            case 5:
                return new Builder();
            case 6:
                // Ordinal 6 falls through to return the default instance, as does the end of
                // parsing.
                break;
            case 7:
                if (PARSER == null) {
                    synchronized (AdEventInfo.class) {
                        if (PARSER == null) {
                            PARSER = new com.norratra.ad.f4.l_2.b_2<>(defaultInstance);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        return defaultInstance;
    }

    public static AdEventInfo getDefaultInstance() {
        return defaultInstance;
    }

    public static void prepare() {
        // Creates a builder from the default instance; the result is not used.
        AdEventInfo.Builder builder = defaultInstance.G();
    }

    public static com.norratra.ad.f4.y_2<AdEventInfo> parser() {
        return defaultInstance.E();
    }

    @Override
    public final int s() {
        // A cached value other than -1 is returned at once. Unlike AdRequestInfo, no length from b
        // is added to this total.
        int memoized = this.c;
        if (memoized != -1) {
            return memoized;
        }
        int size;
        if (!this.name.isEmpty()) {
            size = com.norratra.ad.f4.h_2.a(1, this.name);
        } else {
            size = 0;
        }
        if (this.code != 0) {
            size += com.norratra.ad.f4.h_2.a(2, this.code);
        }
        if (this.width != 0) {
            size += com.norratra.ad.f4.h_2.a(3, this.width);
        }
        if (this.height != 0) {
            size += com.norratra.ad.f4.h_2.a(4, this.height);
        }
        if (!this.title.isEmpty()) {
            size += com.norratra.ad.f4.h_2.a(11, this.title);
        }
        if (!this.url.isEmpty()) {
            size += com.norratra.ad.f4.h_2.a(12, this.url);
        }
        if (!this.content.isEmpty()) {
            size += com.norratra.ad.f4.h_2.a(13, this.content);
        }
        if (!this.author.isEmpty()) {
            size += com.norratra.ad.f4.h_2.a(14, this.author);
        }
        if (!this.source.isEmpty()) {
            size += com.norratra.ad.f4.h_2.a(15, this.source);
        }
        if (!this.tag.isEmpty()) {
            size += com.norratra.ad.f4.h_2.a(16, this.tag);
        }
        if (this.count != 0) {
            size += com.norratra.ad.f4.h_2.a(21, this.count);
        }
        this.c = size;
        return size;
    }

    public static final class Builder extends com.norratra.ad.f4.l_2.a_2<AdEventInfo, AdEventInfo.Builder>
            implements com.norratra.ad.f4.w_2 {
        public Builder() {
            super(AdEventInfo.getDefaultInstance());
        }
    }
}
