package com.norratra.ad.proto;

import java.io.IOException;

/**
 * Two string fields with no presence bits. An empty string counts as absent everywhere: in merge,
 * writing and sizing.
 */
public final class AdAppInfo extends com.norratra.ad.f4.l_2<AdAppInfo, AdAppInfo.Builder> implements com.norratra.ad.f4.w_2 {
    public static final AdAppInfo DEFAULT_INSTANCE;

    public static volatile com.norratra.ad.f4.l_2.b_2 PARSER;
    public String packageName_ = "";
    public String versionName_ = "";

    public static final class Builder extends com.norratra.ad.f4.l_2.a_2<AdAppInfo, AdAppInfo.Builder>
            implements com.norratra.ad.f4.w_2 {
        public Builder() {
            super(AdAppInfo.getDefaultInstance());
        }

        /**
         * D() runs before the write. A null value throws NullPointerException. Setting "" makes
         * the field absent on the wire.
         */
        public final Builder setVersionName(String value) {
            D();
            AdAppInfo adAppInfo = (AdAppInfo) this.b;
            AdAppInfo adAppInfo2 = AdAppInfo.DEFAULT_INSTANCE;
            if (adAppInfo == null) {
                throw null;
            }
            if (value == null) {
                throw null;
            }
            adAppInfo.versionName_ = value;
            return this;
        }

        /**
         * Same rules as setVersionName: D() runs first, null throws, and "" is not written.
         */
        public final Builder setPackageName(String value) {
            D();
            AdAppInfo adAppInfo = (AdAppInfo) this.b;
            AdAppInfo adAppInfo2 = AdAppInfo.DEFAULT_INSTANCE;
            if (adAppInfo == null) {
                throw null;
            }
            if (value == null) {
                throw null;
            }
            adAppInfo.packageName_ = value;
            return this;
        }
    }

    static {
        AdAppInfo app = new AdAppInfo();
        DEFAULT_INSTANCE = app;
        app.F();
    }

    @Override
    public final Object a(com.norratra.ad.f4.l_2.h_2 method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                com.norratra.ad.f4.l_2.i_2 visitor = (com.norratra.ad.f4.l_2.i_2) arg0;
                AdAppInfo other = (AdAppInfo) arg1;
                // Non-emptiness is passed as each side's presence flag, so an empty string in
                // other counts as unset.
                this.packageName_ = visitor.a(!this.packageName_.isEmpty(), this.packageName_, !other.packageName_.isEmpty(), other.packageName_);
                this.versionName_ = visitor.a(!this.versionName_.isEmpty(), this.versionName_, !other.versionName_.isEmpty(), other.versionName_);
                return this;
            case 2:
                com.norratra.ad.f4.g_2 input = (com.norratra.ad.f4.g_2) arg0;
                com.norratra.ad.f4.j_2 extensionRegistry = (com.norratra.ad.f4.j_2) arg1;
                boolean flag = false;
                while (!flag) {
                    try {
                        int tag = input.n();
                        // Tag 10 is field 1 and tag 18 is field 2. A repeated tag overwrites the
                        // earlier value. Other tags go to f; a false result ends the loop.
                        if (tag != 0) {
                            if (tag != 10) {
                                if (tag != 18) {
                                    if (!input.f(tag)) {
                                        flag = true;
                                    }
                                } else {
                                    this.versionName_ = input.m();
                                }
                            } else {
                                this.packageName_ = input.m();
                            }
                        } else {
                            flag = true;
                        }
                    } catch (com.norratra.ad.f4.o_2 e) {
                        throw new RuntimeException(e);
                    } catch (IOException e2) {
                        throw new RuntimeException(new com.norratra.ad.f4.o_2(e2.getMessage()));
                    }
                }
                break;
            // There are no lists here, so there is nothing to flag.
            case 3:
                return null;
            case 4:
                return new AdAppInfo();
            case 5:
                return new Builder();
            case 6:
                return DEFAULT_INSTANCE;
            case 7:
                if (PARSER == null) {
                    synchronized (AdAppInfo.class) {
                        if (PARSER == null) {
                            PARSER = new com.norratra.ad.f4.l_2.b_2<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }

    @Override
    public final void a(com.norratra.ad.f4.h_2 output) throws IOException {
        // Empty strings are skipped, so a parsed message never holds "" through a written field.
        if (!this.packageName_.isEmpty()) {
            output.b(1, this.packageName_);
        }
        if (!this.versionName_.isEmpty()) {
            output.b(2, this.versionName_);
        }
    }

    public static AdAppInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.G();
    }

    @Override
    public final int s() {
        // Counts only the same non-empty fields that the writer emits, and caches the sum in c.
        int size = this.c;
        if (size != -1) {
            return size;
        }
        int size2 = !this.packageName_.isEmpty() ? com.norratra.ad.f4.h_2.a(1, this.packageName_) + 0 : 0;
        if (!this.versionName_.isEmpty()) {
            size2 += com.norratra.ad.f4.h_2.a(2, this.versionName_);
        }
        this.c = size2;
        return size2;
    }
}
