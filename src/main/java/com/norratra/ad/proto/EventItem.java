/*
 * Holds four numeric values of one ad event and converts them to and from the protobuf wire
 * format. The GeneratedMessageLite base class drives it through dynamicMethod. Its branches merge
 * another instance field by field, read tags from a CodedInputStream into this instance, and
 * supply the frozen default instance, fresh instances, builders and a parser made on first use.
 * writeTo and getSerializedSize walk the same four fields in field-number order under the same
 * nonzero tests, and the size is cached after its first computation.
 */
package com.norratra.ad.proto;

import com.norratra.ad.protobuf.CodedInputStream;
import com.norratra.ad.protobuf.CodedOutputStream;
import com.norratra.ad.protobuf.ExtensionRegistryLite;
import com.norratra.ad.protobuf.GeneratedMessageLite;
import com.norratra.ad.protobuf.InvalidProtocolBufferException;
import com.norratra.ad.protobuf.MessageLiteOrBuilder;
import com.norratra.ad.protobuf.Parser;

import java.io.IOException;

/**
 * One event item of an ad (AdRequestInfo's negative-feedback list, AdReportData's entries): the
 * position, field 1, trigger time, field 2, watch time, field 3, and count, field 4, which
 * buildNegFeedback copies into a NegFeedback. No presence bits: 0 counts as unset and is never
 * written.
 */
public final class EventItem extends GeneratedMessageLite<EventItem, EventItem.Builder>
        implements MessageLiteOrBuilder {
    /**
     * Shared empty message, assigned once in the static block; getDefaultInstance, the Builder
     * constructor and the parser all start from it, so nothing may write to it.
     */
    public static final EventItem DEFAULT_INSTANCE;
    /**
     * Filled on first request by the parser branch of dynamicMethod under double-checked locking;
     * volatile lets threads that skip the lock see the finished object.
     */
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser<EventItem> PARSER = null;
    public int position_;
    public long triggerTime_;
    public long watchTime_;
    public int count_;

    public static final class Builder
            extends GeneratedMessageLite.Builder<EventItem, Builder>
            implements MessageLiteOrBuilder {
        public Builder() {
            super(EventItem.getDefaultInstance());
        }
    }

    static {
        EventItem defaultInstance = new EventItem();
        DEFAULT_INSTANCE = defaultInstance;
        defaultInstance.makeImmutable();
    }

    public static EventItem getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<EventItem> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public int getPosition() {
        return position_;
    }

    public long getTriggerTime() {
        return triggerTime_;
    }

    public long getWatchTime() {
        return watchTime_;
    }

    public int getCount() {
        return count_;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke dynamicMethod, Object arg0, Object arg1) {
        // The case numbers are ordinals of the MethodToInvoke enum, so they depend on that enum's
        // declaration order in the base class.
        switch (dynamicMethod.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                EventItem other = (EventItem) arg1;
                // A field counts as present only when nonzero, so a merge that copies present
                // values keeps this.position_ at 3 when other.position_ is 0 and cannot reset a
                // field to 0 from other.
                this.position_ = visitor.visitInt(this.position_ != 0, this.position_, other.position_ != 0, other.position_);
                this.triggerTime_ = visitor.visitLong(this.triggerTime_ != 0L, this.triggerTime_, other.triggerTime_ != 0L, other.triggerTime_);
                this.watchTime_ = visitor.visitLong(this.watchTime_ != 0L, this.watchTime_, other.watchTime_ != 0L, other.watchTime_);
                this.count_ = visitor.visitInt(this.count_ != 0, this.count_, other.count_ != 0, other.count_);
                return this;
            case 2:
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // A tag is the field number shifted left by 3 plus the wire type, so 8,
                        // 16, 24 and 32 are fields 1 to 4 as varints; 0 signals the end of input.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 8:
                                // A field sent twice keeps the last value read.
                                this.position_ = input.readInt32();
                                break;
                            case 16:
                                this.triggerTime_ = input.readInt64();
                                break;
                            case 24:
                                this.watchTime_ = input.readInt64();
                                break;
                            case 32:
                                this.count_ = input.readInt32();
                                break;
                            default:
                                // Other tags, including a known field number sent with another
                                // wire type, are skipped and their bytes dropped; a false result,
                                // as for an end-group tag, ends this message.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Errors surface as an unchecked RuntimeException carrying an
                        // InvalidProtocolBufferException as cause; a plain IOException is
                        // converted into one first.
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
                    }
                }
                // The parsed values live in this instance; the DEFAULT_INSTANCE returned is only a
                // non-null result.
                return DEFAULT_INSTANCE;
            case 3:
                return null;
            case 4:
                return new EventItem();
            case 5:
                return new Builder();
            case 6:
                return DEFAULT_INSTANCE;
            case 7:
                if (PARSER == null) {
                    synchronized (EventItem.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // Fields go out in ascending field-number order, and an all-zero item serialises to no
        // bytes at all.
        if (this.position_ != 0) {
            output.writeInt32(1, this.position_);
        }
        if (this.triggerTime_ != 0L) {
            output.writeInt64(2, this.triggerTime_);
        }
        if (this.watchTime_ != 0L) {
            output.writeInt64(3, this.watchTime_);
        }
        if (this.count_ != 0) {
            output.writeInt32(4, this.count_);
        }
    }

    @Override
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        // -1 means not yet computed; after the first call the cached value is returned, so the sum
        // below must keep the same tests as writeTo.
        if (size != -1) {
            return size;
        }
        size = 0;
        if (this.position_ != 0) {
            // int32 is a varint: position_ 5 costs 1 tag byte plus 1 value byte, while a negative
            // int32 is sign-extended and costs 1 plus 10.
            size += CodedOutputStream.computeInt32Size(1, this.position_);
        }
        if (this.triggerTime_ != 0L) {
            size += CodedOutputStream.computeInt64Size(2, this.triggerTime_);
        }
        if (this.watchTime_ != 0L) {
            size += CodedOutputStream.computeInt64Size(3, this.watchTime_);
        }
        if (this.count_ != 0) {
            size += CodedOutputStream.computeInt32Size(4, this.count_);
        }
        this.memoizedSerializedSize = size;
        return size;
    }
}
