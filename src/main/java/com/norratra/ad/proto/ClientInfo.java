package com.norratra.ad.proto;

import com.norratra.ad.f4.l_2;
import java.io.IOException;

/**
 * Unlike CounterSnapshot, presence is kept in bits, so an empty string or 0 that was set is still
 * written. Bit 1 is name (field 1), 2 start, 4 end, 8 level, 16 title, 32 label, 64 size and 128
 * detail (field 9). No member uses field 8.
 */
public final class ClientInfo extends l_2<ClientInfo, ClientInfo.Builder> implements com.norratra.ad.f4.w_2 {
    public static volatile l_2.b_2 PARSER;
    public int bits;
    public int end_;
    public int level_;
    public int size_;
    public int start_;
    public static final ClientInfo DEFAULT_INSTANCE = new ClientInfo();
    public String name_ = "";
    public String title_ = "";
    public String label_ = "";
    public String detail_ = "";

    static {
        DEFAULT_INSTANCE.F();
    }

    @Override
    public final void a(com.norratra.ad.f4.h_2 output) throws IOException {
        if ((this.bits & 1) == 1) {
            output.b(1, this.name_);
        }
        if ((this.bits & 2) == 2) {
            output.f(2, this.start_);
        }
        if ((this.bits & 4) == 4) {
            output.f(3, this.end_);
        }
        if ((this.bits & 8) == 8) {
            output.f(4, this.level_);
        }
        if ((this.bits & 16) == 16) {
            output.b(5, this.title_);
        }
        if ((this.bits & 32) == 32) {
            output.b(6, this.label_);
        }
        if ((this.bits & 64) == 64) {
            output.f(7, this.size_);
        }
        if ((this.bits & 128) == 128) {
            output.b(9, this.detail_);
        }
        // this.b is written after all known fields. s() adds this.b.a() so that the size and the
        // written bytes stay in step.
        this.b.a(output);
    }

    @Override
    public final int s() {
        int result;
        int size = this.c;
        if (size != -1) {
            return size;
        }
        // The size call for each field must pair with its write in a(output): strings use h_2.a
        // and ints use h_2.b.
        if ((this.bits & 1) == 1) {
            result = com.norratra.ad.f4.h_2.a(1, this.name_);
        } else {
            result = 0;
        }
        if ((this.bits & 2) == 2) {
            result += com.norratra.ad.f4.h_2.b(2, this.start_);
        }
        if ((this.bits & 4) == 4) {
            result += com.norratra.ad.f4.h_2.b(3, this.end_);
        }
        if ((this.bits & 8) == 8) {
            result += com.norratra.ad.f4.h_2.b(4, this.level_);
        }
        if ((this.bits & 16) == 16) {
            result += com.norratra.ad.f4.h_2.a(5, this.title_);
        }
        if ((this.bits & 32) == 32) {
            result += com.norratra.ad.f4.h_2.a(6, this.label_);
        }
        if ((this.bits & 64) == 64) {
            result += com.norratra.ad.f4.h_2.b(7, this.size_);
        }
        if ((this.bits & 128) == 128) {
            result += com.norratra.ad.f4.h_2.a(9, this.detail_);
        }
        int serializedSize = result + this.b.a();
        this.c = serializedSize;
        return serializedSize;
    }

    public static ClientInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object a(l_2.h_2 method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                l_2.i_2 visitor = (l_2.i_2) arg0;
                ClientInfo clientInfo = (ClientInfo) arg1;
                this.name_ = visitor.a((this.bits & 1) == 1, this.name_, (clientInfo.bits & 1) == 1, clientInfo.name_);
                this.start_ = visitor.a(this.start_, clientInfo.start_, (this.bits & 2) == 2, (clientInfo.bits & 2) == 2);
                this.end_ = visitor.a(this.end_, clientInfo.end_, (this.bits & 4) == 4, (clientInfo.bits & 4) == 4);
                this.level_ = visitor.a(this.level_, clientInfo.level_, (this.bits & 8) == 8, (clientInfo.bits & 8) == 8);
                this.title_ = visitor.a((this.bits & 16) == 16, this.title_, (clientInfo.bits & 16) == 16, clientInfo.title_);
                this.label_ = visitor.a((this.bits & 32) == 32, this.label_, (clientInfo.bits & 32) == 32, clientInfo.label_);
                this.size_ = visitor.a(this.size_, clientInfo.size_, (this.bits & 64) == 64, (clientInfo.bits & 64) == 64);
                this.detail_ = visitor.a((this.bits & 128) == 128, this.detail_, (clientInfo.bits & 128) == 128, clientInfo.detail_);
                // Presence bits are merged only for the visitor l_2.g_2.a. Under any other
                // visitor, bits keep their old value even if a field changed.
                if (visitor == l_2.g_2.a) {
                    this.bits |= clientInfo.bits;
                }
                return this;
            case 2:
                com.norratra.ad.f4.g_2 byteStreamReader = (com.norratra.ad.f4.g_2) arg0;
                com.norratra.ad.f4.j_2 extensionRegistry = (com.norratra.ad.f4.j_2) arg1;
                // reads fields until tag 0 or a field that cannot be handled
                boolean done = false;
                while (!done) {
                    try {
                        // Strings use low bits 2 and ints use 0. So name is 1 << 3 | 2 = 10, start
                        // is 2 << 3 = 16, and detail is 9 << 3 | 2 = 74.
                        int tag = byteStreamReader.n();
                        if (tag != 0) {
                            if (tag == 10) {
                                String string = byteStreamReader.l();
                                // Setting the bit marks the field present even when the string
                                // read is empty, so the field is written back out.
                                this.bits |= 1;
                                this.name_ = string;
                                continue;
                            } else if (tag == 16) {
                                this.bits |= 2;
                                this.start_ = byteStreamReader.j();
                                continue;
                            } else if (tag == 24) {
                                this.bits |= 4;
                                this.end_ = byteStreamReader.j();
                                continue;
                            } else if (tag == 32) {
                                this.bits |= 8;
                                this.level_ = byteStreamReader.j();
                                continue;
                            } else if (tag == 42) {
                                String string2 = byteStreamReader.l();
                                this.bits |= 16;
                                this.title_ = string2;
                                continue;
                            } else if (tag == 50) {
                                String string3 = byteStreamReader.l();
                                this.bits |= 32;
                                this.label_ = string3;
                                continue;
                            } else if (tag == 56) {
                                this.bits |= 64;
                                this.size_ = byteStreamReader.j();
                                continue;
                            } else if (tag == 74) {
                                String string4 = byteStreamReader.l();
                                this.bits |= 128;
                                this.detail_ = string4;
                                continue;
                            } else if (a(tag, byteStreamReader)) {
                                continue;
                            }
                        }
                        done = true;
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
                return new ClientInfo();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
                if (PARSER == null) {
                    synchronized (ClientInfo.class) {
                        if (PARSER == null) {
                            PARSER = new l_2.b_2<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }

    public static final class Builder extends l_2.a_2<ClientInfo, Builder> implements com.norratra.ad.f4.w_2 {
        public Builder() {
            super(ClientInfo.getDefaultInstance());
        }
    }
}
