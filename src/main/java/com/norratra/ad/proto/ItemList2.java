package com.norratra.ad.proto;

import com.norratra.ad.f4.l_2;
import java.io.IOException;

/**
 * Holds one repeated field 1 of AppConfig messages. Each element is written as its own field 1
 * entry, so an empty list writes nothing and sizes to 0.
 */
public final class ItemList2 extends l_2<ItemList2, ItemList2.Builder> implements com.norratra.ad.f4.w_2 {
    public static final ItemList2 DEFAULT_INSTANCE = new ItemList2();
    public static volatile l_2.b_2 PARSER;
    public com.norratra.ad.f4.n_2.d_2<AppConfig> items = l_2.D();

    static {
        DEFAULT_INSTANCE.F();
    }

    @Override
    public final void a(com.norratra.ad.f4.h_2 output) throws IOException {
        for (int i = 0; i < this.items.size(); i++) {
            output.b(1, this.items.get(i));
        }
    }

    @Override
    public final int s() {
        int size = this.c;
        if (size != -1) {
            return size;
        }
        int result = 0;
        for (int i = 0; i < this.items.size(); i++) {
            result += com.norratra.ad.f4.h_2.a(1, this.items.get(i));
        }
        this.c = result;
        return result;
    }

    public static ItemList2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object a(l_2.h_2 method, Object arg0, Object arg1) {
        boolean done = false;
        switch (method.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                // Merging replaces items with whatever the visitor returns for the two lists.
                this.items = ((l_2.i_2) arg0).a(this.items, ((ItemList2) arg1).items);
                return this;
            case 2:
                com.norratra.ad.f4.g_2 byteStreamReader = (com.norratra.ad.f4.g_2) arg0;
                com.norratra.ad.f4.j_2 extensionRegistry = (com.norratra.ad.f4.j_2) arg1;
                while (!done) {
                    try {
                        int tag = byteStreamReader.n();
                        if (tag != 0) {
                            // Tag 10 is field 1 with low bits 2. Every other tag goes to f(tag),
                            // and a false result ends reading.
                            if (tag != 10) {
                                if (byteStreamReader.f(tag)) {
                                    continue;
                                }
                            } else {
                                // the list must be copied before adding while it is frozen
                                if (!((com.norratra.ad.f4.c_2) this.items).a) {
                                    this.items = l_2.a(this.items);
                                }
                                // Each tag 10 appends one element parsed by AppConfig's parser, so
                                // wire order becomes list order.
                                this.items.add(byteStreamReader.a(AppConfig.DEFAULT_INSTANCE.E(), extensionRegistry));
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
                ((com.norratra.ad.f4.c_2) this.items).a = false;
                return null;
            case 4:
                return new ItemList2();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
                if (PARSER == null) {
                    synchronized (ItemList2.class) {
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

    public static final class Builder extends l_2.a_2<ItemList2, Builder> implements com.norratra.ad.f4.w_2 {
        public Builder() {
            super(ItemList2.getDefaultInstance());
        }
    }
}
