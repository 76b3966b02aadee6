package com.norratra.ad.proto;

import com.norratra.ad.f4.l_2;
import java.io.IOException;

/**
 * Eleven int fields, numbered 1 to 11 on the wire. A field holding 0 is never written, and a
 * missing field reads back as 0, so 0 and "not set" cannot be told apart.
 */
public final class CounterSnapshot extends l_2<CounterSnapshot, CounterSnapshot.Builder> implements com.norratra.ad.f4.w_2 {
    public static final CounterSnapshot DEFAULT_INSTANCE = new CounterSnapshot();
    /**
     * Volatile so that the double-checked creation in case 7 hands other threads a fully built
     * parser.
     */
    public static volatile l_2.b_2 PARSER;
    public int code_;
    public int count_;
    public int duration_;
    public int flags_;
    public int height_;
    public int limit_;
    public int offset_;
    public int rank_;
    public int status_;
    public int total_;
    public int width_;

    static {
        // DEFAULT_INSTANCE is declared above this block, so it already exists here. Static
        // initializers run in text order, and moving the field below the block would call F() on
        // null.
        DEFAULT_INSTANCE.F();
    }

    @Override
    public final void a(com.norratra.ad.f4.h_2 output) throws IOException {
        int code = this.code_;
        if (code != 0) {
            output.d(1, code);
        }
        int count = this.count_;
        if (count != 0) {
            output.d(2, count);
        }
        int rank = this.rank_;
        if (rank != 0) {
            output.d(3, rank);
        }
        int width = this.width_;
        if (width != 0) {
            output.d(4, width);
        }
        int height = this.height_;
        if (height != 0) {
            output.d(5, height);
        }
        int duration = this.duration_;
        if (duration != 0) {
            output.d(6, duration);
        }
        int offset = this.offset_;
        if (offset != 0) {
            output.d(7, offset);
        }
        int limit = this.limit_;
        if (limit != 0) {
            output.d(8, limit);
        }
        int total = this.total_;
        if (total != 0) {
            output.d(9, total);
        }
        int flags = this.flags_;
        if (flags != 0) {
            output.d(10, flags);
        }
        int status = this.status_;
        if (status != 0) {
            output.d(11, status);
        }
    }

    @Override
    public final int s() {
        int size = this.c;
        if (size != -1) {
            return size;
        }
        int result = this.code_ != 0 ? com.norratra.ad.f4.h_2.a(1, this.code_) : 0;
        int count = this.count_;
        if (count != 0) {
            result += com.norratra.ad.f4.h_2.a(2, count);
        }
        int rank = this.rank_;
        if (rank != 0) {
            result += com.norratra.ad.f4.h_2.a(3, rank);
        }
        int width = this.width_;
        if (width != 0) {
            result += com.norratra.ad.f4.h_2.a(4, width);
        }
        int height = this.height_;
        if (height != 0) {
            result += com.norratra.ad.f4.h_2.a(5, height);
        }
        int duration = this.duration_;
        if (duration != 0) {
            result += com.norratra.ad.f4.h_2.a(6, duration);
        }
        int offset = this.offset_;
        if (offset != 0) {
            result += com.norratra.ad.f4.h_2.a(7, offset);
        }
        int limit = this.limit_;
        if (limit != 0) {
            result += com.norratra.ad.f4.h_2.a(8, limit);
        }
        int total = this.total_;
        if (total != 0) {
            result += com.norratra.ad.f4.h_2.a(9, total);
        }
        int flags = this.flags_;
        if (flags != 0) {
            result += com.norratra.ad.f4.h_2.a(10, flags);
        }
        int status = this.status_;
        if (status != 0) {
            result += com.norratra.ad.f4.h_2.a(11, status);
        }
        this.c = result;
        return result;
    }

    public static CounterSnapshot getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.G();
    }

    public static com.norratra.ad.f4.y_2<CounterSnapshot> parser() {
        return DEFAULT_INSTANCE.E();
    }

    @Override
    public final Object a(l_2.h_2 method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                l_2.i_2 visitor = (l_2.i_2) arg0;
                CounterSnapshot counterSnapshot = (CounterSnapshot) arg1;
                // Each merge call gets both values and whether each is nonzero. The visitor
                // decides which one wins.
                this.code_ = visitor.a(this.code_, counterSnapshot.code_, this.code_ != 0, counterSnapshot.code_ != 0);
                this.count_ = visitor.a(this.count_, counterSnapshot.count_, this.count_ != 0, counterSnapshot.count_ != 0);
                this.rank_ = visitor.a(this.rank_, counterSnapshot.rank_, this.rank_ != 0, counterSnapshot.rank_ != 0);
                this.width_ = visitor.a(this.width_, counterSnapshot.width_, this.width_ != 0, counterSnapshot.width_ != 0);
                this.height_ = visitor.a(this.height_, counterSnapshot.height_, this.height_ != 0, counterSnapshot.height_ != 0);
                this.duration_ = visitor.a(this.duration_, counterSnapshot.duration_, this.duration_ != 0, counterSnapshot.duration_ != 0);
                this.offset_ = visitor.a(this.offset_, counterSnapshot.offset_, this.offset_ != 0, counterSnapshot.offset_ != 0);
                this.limit_ = visitor.a(this.limit_, counterSnapshot.limit_, this.limit_ != 0, counterSnapshot.limit_ != 0);
                this.total_ = visitor.a(this.total_, counterSnapshot.total_, this.total_ != 0, counterSnapshot.total_ != 0);
                this.flags_ = visitor.a(this.flags_, counterSnapshot.flags_, this.flags_ != 0, counterSnapshot.flags_ != 0);
                this.status_ = visitor.a(this.status_, counterSnapshot.status_, this.status_ != 0, counterSnapshot.status_ != 0);
                return this;
            case 2:
                com.norratra.ad.f4.g_2 byteStreamReader = (com.norratra.ad.f4.g_2) arg0;
                com.norratra.ad.f4.j_2 extensionRegistry = (com.norratra.ad.f4.j_2) arg1;
                // reads fields until tag 0 or a field that cannot be skipped
                boolean done = false;
                while (!done) {
                    try {
                        // A tag is the field number shifted left by 3 plus the low bits. For
                        // example, field 4 gives 4 << 3 = 32. All eleven fields here use low bits
                        // 0.
                        int tag = byteStreamReader.n();
                        switch (tag) {
                            // Tag 0 ends the loop through the done assignment below.
                            case 0:
                                break;
                            case 8:
                                // A field that appears twice keeps the last value read.
                                this.code_ = byteStreamReader.j();
                                continue;
                            case 16:
                                this.count_ = byteStreamReader.j();
                                continue;
                            case 24:
                                this.rank_ = byteStreamReader.j();
                                continue;
                            case 32:
                                this.width_ = byteStreamReader.j();
                                continue;
                            case 40:
                                this.height_ = byteStreamReader.j();
                                continue;
                            case 48:
                                this.duration_ = byteStreamReader.j();
                                continue;
                            case 56:
                                this.offset_ = byteStreamReader.j();
                                continue;
                            case 64:
                                this.limit_ = byteStreamReader.j();
                                continue;
                            case 72:
                                this.total_ = byteStreamReader.j();
                                continue;
                            case 80:
                                this.flags_ = byteStreamReader.j();
                                continue;
                            case 88:
                                this.status_ = byteStreamReader.j();
                                continue;
                            default:
                                // Unknown tags go to f(tag). A false result ends reading and keeps
                                // what was read so far.
                                if (!byteStreamReader.f(tag)) {
                                    break;
                                }
                                continue;
                        }
                        done = true;
                    } catch (com.norratra.ad.f4.o_2 e) {
                        // Both failure kinds leave as RuntimeException. A plain IOException is
                        // first wrapped in o_2, carrying only its message.
                        throw new RuntimeException(e);
                    } catch (IOException e2) {
                        throw new RuntimeException(new com.norratra.ad.f4.o_2(e2.getMessage()));
                    }
                }
                break;
            case 3:
                return null;
            case 4:
                return new CounterSnapshot();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
                // The second null test inside the lock stops two threads from each creating a
                // parser.
                if (PARSER == null) {
                    synchronized (CounterSnapshot.class) {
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

    public static final class Builder extends l_2.a_2<CounterSnapshot, Builder> implements com.norratra.ad.f4.w_2 {
        public Builder() {
            super(CounterSnapshot.getDefaultInstance());
        }

        /**
         * Each setter calls D() before writing through b, and a new setter needs the same order.
         */
        public final void setRank(int rank) {
            D();
            ((CounterSnapshot) b).rank_ = rank;
        }

        public final void setCode(int code) {
            D();
            ((CounterSnapshot) b).code_ = code;
        }

        public final void setTotal(int total) {
            D();
            ((CounterSnapshot) b).total_ = total;
        }

        public final void setWidth(int width) {
            D();
            ((CounterSnapshot) b).width_ = width;
        }

        public final void setCount(int count) {
            D();
            ((CounterSnapshot) b).count_ = count;
        }

        public final void setOffset(int offset) {
            D();
            ((CounterSnapshot) b).offset_ = offset;
        }

        public final void setFlags(int flags) {
            D();
            ((CounterSnapshot) b).flags_ = flags;
        }

        public final void setLimit(int limit) {
            D();
            ((CounterSnapshot) b).limit_ = limit;
        }

        public final void setHeight(int height) {
            D();
            ((CounterSnapshot) b).height_ = height;
        }

        public final void setDuration(int duration) {
            D();
            ((CounterSnapshot) b).duration_ = duration;
        }

        public final void setStatus(int status) {
            D();
            ((CounterSnapshot) b).status_ = status;
        }
    }
}
