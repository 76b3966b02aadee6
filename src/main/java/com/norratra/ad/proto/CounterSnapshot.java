/*
 * Defines a protobuf-lite message of eleven int32 fields, numbered 1 to 11, with no presence bits.
 * A field is written, sized and treated as set only when it is non-zero. writeTo and
 * getSerializedSize test the fields in the same order, so the cached size equals the bytes
 * written. Parsing assigns each known tag directly and skips any other field without storing it,
 * so unrecognized input is dropped and never written back. The Builder has paired getters and
 * setters over the instance it wraps.
 */
package com.norratra.ad.proto;

import com.norratra.ad.protobuf.CodedInputStream;
import com.norratra.ad.protobuf.CodedOutputStream;
import com.norratra.ad.protobuf.ExtensionRegistryLite;
import com.norratra.ad.protobuf.GeneratedMessageLite;
import com.norratra.ad.protobuf.Internal;
import com.norratra.ad.protobuf.InvalidProtocolBufferException;
import com.norratra.ad.protobuf.MessageLiteOrBuilder;
import com.norratra.ad.protobuf.Parser;

import java.io.IOException;

public final class CounterSnapshot extends GeneratedMessageLite<CounterSnapshot, CounterSnapshot.Builder> implements MessageLiteOrBuilder {
    /**
     * Shared all-zero message. The static block below freezes it after this initializer runs.
     */
    public static final CounterSnapshot DEFAULT_INSTANCE = new CounterSnapshot();
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser<CounterSnapshot> PARSER;
    /**
     * Wire numbers: code_ 1, count_ 2, rank_ 3, width_ 4, height_ 5, duration_ 6, offset_ 7,
     * limit_ 8, total_ 9, flags_ 10, status_ 11. The declaration order here is alphabetical, not
     * wire order.
     */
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
        DEFAULT_INSTANCE.makeImmutable();
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // Zero values are skipped, so a field set to 0 and a field never set produce the same
        // bytes. Example: code_ 3 with every other field 0 writes just tag 8 and then 3.
        int code = this.code_;
        if (code != 0) {
            output.writeInt32(1, code);
        }
        int count = this.count_;
        if (count != 0) {
            output.writeInt32(2, count);
        }
        int rank = this.rank_;
        if (rank != 0) {
            output.writeInt32(3, rank);
        }
        int width = this.width_;
        if (width != 0) {
            output.writeInt32(4, width);
        }
        int height = this.height_;
        if (height != 0) {
            output.writeInt32(5, height);
        }
        int duration = this.duration_;
        if (duration != 0) {
            output.writeInt32(6, duration);
        }
        int offset = this.offset_;
        if (offset != 0) {
            output.writeInt32(7, offset);
        }
        int limit = this.limit_;
        if (limit != 0) {
            output.writeInt32(8, limit);
        }
        int total = this.total_;
        if (total != 0) {
            output.writeInt32(9, total);
        }
        int flags = this.flags_;
        if (flags != 0) {
            output.writeInt32(10, flags);
        }
        // status_ is the last output. No unknown fields follow because parsing never keeps them.
        int status = this.status_;
        if (status != 0) {
            output.writeInt32(11, status);
        }
    }

    @Override
    public final int getSerializedSize() {
        // -1 means not yet computed. A stored size is returned without checking the fields again.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        // Example: code_ 1 and count_ 300 give 2 + 3 = 5 bytes, since 300 needs a two-byte varint
        // after its one-byte tag. A negative value costs 11 bytes. No unknown-field size is added,
        // which matches writeTo.
        int result = this.code_ != 0 ? CodedOutputStream.computeInt32Size(1, this.code_) : 0;
        int count = this.count_;
        if (count != 0) {
            result += CodedOutputStream.computeInt32Size(2, count);
        }
        int rank = this.rank_;
        if (rank != 0) {
            result += CodedOutputStream.computeInt32Size(3, rank);
        }
        int width = this.width_;
        if (width != 0) {
            result += CodedOutputStream.computeInt32Size(4, width);
        }
        int height = this.height_;
        if (height != 0) {
            result += CodedOutputStream.computeInt32Size(5, height);
        }
        int duration = this.duration_;
        if (duration != 0) {
            result += CodedOutputStream.computeInt32Size(6, duration);
        }
        int offset = this.offset_;
        if (offset != 0) {
            result += CodedOutputStream.computeInt32Size(7, offset);
        }
        int limit = this.limit_;
        if (limit != 0) {
            result += CodedOutputStream.computeInt32Size(8, limit);
        }
        int total = this.total_;
        if (total != 0) {
            result += CodedOutputStream.computeInt32Size(9, total);
        }
        int flags = this.flags_;
        if (flags != 0) {
            result += CodedOutputStream.computeInt32Size(10, flags);
        }
        int status = this.status_;
        if (status != 0) {
            result += CodedOutputStream.computeInt32Size(11, status);
        }
        // The cached value is what later calls return, so it must equal what writeTo emits.
        this.memoizedSerializedSize = result;
        return result;
    }

    public static CounterSnapshot getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Starts from DEFAULT_INSTANCE, so every field begins at 0.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Parser<CounterSnapshot> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        // Same ordinal dispatch as the other messages. Ordinals 2 and 6 end by returning the
        // default instance, and unknown ordinals throw.
        switch (method.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                CounterSnapshot counterSnapshot = (CounterSnapshot) arg1;
                // Presence for the visitor is value != 0, so a zero in the other message never
                // counts as set. No bits are merged afterwards because the value itself is the
                // presence.
                this.code_ = visitor.visitInt(this.code_ != 0, this.code_, counterSnapshot.code_ != 0, counterSnapshot.code_);
                this.count_ = visitor.visitInt(this.count_ != 0, this.count_, counterSnapshot.count_ != 0, counterSnapshot.count_);
                this.rank_ = visitor.visitInt(this.rank_ != 0, this.rank_, counterSnapshot.rank_ != 0, counterSnapshot.rank_);
                this.width_ = visitor.visitInt(this.width_ != 0, this.width_, counterSnapshot.width_ != 0, counterSnapshot.width_);
                this.height_ = visitor.visitInt(this.height_ != 0, this.height_, counterSnapshot.height_ != 0, counterSnapshot.height_);
                this.duration_ = visitor.visitInt(this.duration_ != 0, this.duration_, counterSnapshot.duration_ != 0, counterSnapshot.duration_);
                this.offset_ = visitor.visitInt(this.offset_ != 0, this.offset_, counterSnapshot.offset_ != 0, counterSnapshot.offset_);
                this.limit_ = visitor.visitInt(this.limit_ != 0, this.limit_, counterSnapshot.limit_ != 0, counterSnapshot.limit_);
                this.total_ = visitor.visitInt(this.total_ != 0, this.total_, counterSnapshot.total_ != 0, counterSnapshot.total_);
                this.flags_ = visitor.visitInt(this.flags_ != 0, this.flags_, counterSnapshot.flags_ != 0, counterSnapshot.flags_);
                this.status_ = visitor.visitInt(this.status_ != 0, this.status_, counterSnapshot.status_ != 0, counterSnapshot.status_);
                return this;
            case 2:
                CodedInputStream byteStreamReader = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                // reads fields until tag 0 or a field that cannot be skipped
                boolean done = false;
                while (!done) {
                    try {
                        int tag = byteStreamReader.readTag();
                        // Every tag here is field number times 8 with varint wire type 0, so 8 is
                        // code_ (field 1) and 88 is status_ (field 11). A later occurrence
                        // overwrites an earlier one.
                        switch (tag) {
                            case 0:
                                // End of input. The break leaves the switch and reaches done =
                                // true.
                                break;
                            case 8:
                                this.code_ = byteStreamReader.readInt32();
                                continue;
                            case 16:
                                this.count_ = byteStreamReader.readInt32();
                                continue;
                            case 24:
                                this.rank_ = byteStreamReader.readInt32();
                                continue;
                            case 32:
                                this.width_ = byteStreamReader.readInt32();
                                continue;
                            case 40:
                                this.height_ = byteStreamReader.readInt32();
                                continue;
                            case 48:
                                this.duration_ = byteStreamReader.readInt32();
                                continue;
                            case 56:
                                this.offset_ = byteStreamReader.readInt32();
                                continue;
                            case 64:
                                this.limit_ = byteStreamReader.readInt32();
                                continue;
                            case 72:
                                this.total_ = byteStreamReader.readInt32();
                                continue;
                            case 80:
                                this.flags_ = byteStreamReader.readInt32();
                                continue;
                            case 88:
                                this.status_ = byteStreamReader.readInt32();
                                continue;
                            default:
                                // skipField consumes an unknown field's bytes, which are then
                                // lost. When it returns false, the break ends the loop the same
                                // way tag 0 does.
                                if (!byteStreamReader.skipField(tag)) {
                                    break;
                                }
                                continue;
                        }
                        done = true;
                    } catch (InvalidProtocolBufferException e) {
                        // An IOException is rewrapped as InvalidProtocolBufferException, and both
                        // kinds leave as RuntimeException.
                        throw new RuntimeException(e);
                    } catch (IOException e2) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()));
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
                // Double-checked locking on the class. PARSER is volatile so the unlocked read
                // sees a fully built parser.
                if (PARSER == null) {
                    synchronized (CounterSnapshot.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        // Reached after parsing and for ordinal 6.
        return DEFAULT_INSTANCE;
    }

    /**
     * Unlike ClientInfo's builder, these setters return void, so calls cannot be chained. Each
     * setter calls copyOnWrite first, and each getter reads this.instance without copying.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<CounterSnapshot, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(CounterSnapshot.getDefaultInstance());
        }

        /**
         * rank_ is field 3. Setting 0 keeps it off the wire and makes it look unset.
         */
        public final void setRank(int rank) {
            copyOnWrite();
            ((CounterSnapshot) this.instance).rank_ = rank;
        }

        /**
         * Reflects any setter already called on this builder, since it reads the wrapped instance.
         */
        public final int getRank() {
            return ((CounterSnapshot) this.instance).rank_;
        }

        /**
         * code_ is field 1 and is written only when non-zero.
         */
        public final void setCode(int code) {
            copyOnWrite();
            ((CounterSnapshot) this.instance).code_ = code;
        }

        public final int getCode() {
            return ((CounterSnapshot) this.instance).code_;
        }

        /**
         * total_ is field 9. A value of 0 is not written.
         */
        public final void setTotal(int total) {
            copyOnWrite();
            ((CounterSnapshot) this.instance).total_ = total;
        }

        public final int getTotal() {
            return ((CounterSnapshot) this.instance).total_;
        }

        /**
         * width_ is field 4, omitted when 0.
         */
        public final void setWidth(int width) {
            copyOnWrite();
            ((CounterSnapshot) this.instance).width_ = width;
        }

        public final int getWidth() {
            return ((CounterSnapshot) this.instance).width_;
        }

        /**
         * count_ is field 2, omitted when 0.
         */
        public final void setCount(int count) {
            copyOnWrite();
            ((CounterSnapshot) this.instance).count_ = count;
        }

        public final int getCount() {
            return ((CounterSnapshot) this.instance).count_;
        }

        /**
         * offset_ is field 7, omitted when 0.
         */
        public final void setOffset(int offset) {
            copyOnWrite();
            ((CounterSnapshot) this.instance).offset_ = offset;
        }

        public final int getOffset() {
            return ((CounterSnapshot) this.instance).offset_;
        }

        /**
         * flags_ is field 10. The whole int is sent as one varint, and 0 is omitted.
         */
        public final void setFlags(int flags) {
            copyOnWrite();
            ((CounterSnapshot) this.instance).flags_ = flags;
        }

        public final int getFlags() {
            return ((CounterSnapshot) this.instance).flags_;
        }

        /**
         * limit_ is field 8, omitted when 0.
         */
        public final void setLimit(int limit) {
            copyOnWrite();
            ((CounterSnapshot) this.instance).limit_ = limit;
        }

        public final int getLimit() {
            return ((CounterSnapshot) this.instance).limit_;
        }

        /**
         * height_ is field 5, omitted when 0.
         */
        public final void setHeight(int height) {
            copyOnWrite();
            ((CounterSnapshot) this.instance).height_ = height;
        }

        public final int getHeight() {
            return ((CounterSnapshot) this.instance).height_;
        }

        /**
         * duration_ is field 6, omitted when 0.
         */
        public final void setDuration(int duration) {
            copyOnWrite();
            ((CounterSnapshot) this.instance).duration_ = duration;
        }

        public final int getDuration() {
            return ((CounterSnapshot) this.instance).duration_;
        }

        /**
         * status_ is field 11, the last one written, and is omitted when 0.
         */
        public final void setStatus(int status) {
            copyOnWrite();
            ((CounterSnapshot) this.instance).status_ = status;
        }

        public final int getStatus() {
            return ((CounterSnapshot) this.instance).status_;
        }
    }
}
