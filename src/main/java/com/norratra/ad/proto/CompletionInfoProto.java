/*
 * Holds one completion record as a protobuf-lite message of five scalar fields plus a
 * string-to-string map, and converts it to and from the wire format. Callers fill a Builder, whose
 * setters copy the instance before writing; the static block creates the frozen default instance
 * that builders and the parser start from. dynamicMethod dispatches the library's generic
 * operations by ordinal: visitor merge, tag-by-tag parsing, freezing the map, and creating
 * instances, builders and the lazily built parser. writeTo and getSerializedSize walk the fields
 * in the same order with the same skip tests, so the size they report matches the bytes written.
 */
package com.norratra.ad.proto;

import com.norratra.ad.protobuf.CodedInputStream;
import com.norratra.ad.protobuf.CodedOutputStream;
import com.norratra.ad.protobuf.ExtensionRegistryLite;
import com.norratra.ad.protobuf.GeneratedMessageLite;
import com.norratra.ad.protobuf.Internal;
import com.norratra.ad.protobuf.InvalidProtocolBufferException;
import com.norratra.ad.protobuf.MapEntryLite;
import com.norratra.ad.protobuf.MapFieldLite;
import com.norratra.ad.protobuf.MessageLiteOrBuilder;
import com.norratra.ad.protobuf.Parser;
import com.norratra.ad.protobuf.WireFormat;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

/**
 * The "completion" section of the ad report (MADReportObj.toProto fills it but does not attach it):
 * play duration, end time, completion rate, reason, text and a string map of extras (field 6).
 * Field numbers follow the order MADReportObj.toProto sets the fields (a guess: the real numbers are
 * not in this tree). No presence bits: 0 and "" count as unset and are never written.
 */
public final class CompletionInfoProto extends GeneratedMessageLite<CompletionInfoProto, CompletionInfoProto.Builder>
        implements MessageLiteOrBuilder {
    /**
     * Frozen empty message made in the static block; every new Builder wraps it and several
     * dynamicMethod cases return it, so nothing may write to it.
     */
    public static final CompletionInfoProto DEFAULT_INSTANCE;
    /**
     * Built on first request in dynamicMethod case 7 under a lock on the class; volatile so a
     * thread that reads it non-null also sees a fully built parser.
     */
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser<CompletionInfoProto> PARSER = null;
    public long playDuration_;
    public long endTime_;
    public int completeRate_;
    /**
     * Strings start as "" rather than null because writeTo, getSerializedSize and the merge case
     * all call isEmpty on them, and a null would fail there.
     */
    public String reason_ = "";
    public String extraText_ = "";
    /**
     * Starts as the library's shared empty map, which is immutable; each path that adds entries
     * (putAllExtra and the parse case) swaps in a mutableCopy first.
     */
    public MapFieldLite<String, String> extra_ = MapFieldLite.emptyMapField();

    /**
     * Keeps the entry prototype in a nested class so it is built only when the map field is first
     * parsed, written or sized; key and value are both strings defaulting to "".
     */
    private static final class ExtraDefaultEntryHolder {
        static final MapEntryLite<String, String> defaultEntry =
                MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.STRING, "");
    }

    /**
     * Mutates a private copy of the message; the plain setters return void, so unlike putAllExtra
     * they cannot be chained.
     */
    public static final class Builder
            extends GeneratedMessageLite.Builder<CompletionInfoProto, Builder>
            implements MessageLiteOrBuilder {
        public Builder() {
            super(CompletionInfoProto.getDefaultInstance());
        }

        public final Builder putAllExtra(Map<String, String> values) {
            // copyOnWrite must come first so the instance is the builder's own before its map is
            // replaced or changed.
            copyOnWrite();
            // A freshly copied instance may still hold the shared empty map or a frozen one, so it
            // is copied before putAll adds the caller's pairs.
            if (!instance.extra_.isMutable()) {
                instance.extra_ = instance.extra_.mutableCopy();
            }
            instance.extra_.putAll(values);
            return this;
        }

        public final long getPlayDuration() {
            return instance.getPlayDuration();
        }

        /**
         * copyOnWrite runs before each write so only the builder's own copy changes, never the
         * frozen default passed to the constructor.
         */
        public final void setPlayDuration(long value) {
            copyOnWrite();
            instance.playDuration_ = value;
        }

        public final long getEndTime() {
            return instance.getEndTime();
        }

        public final void setEndTime(long value) {
            copyOnWrite();
            instance.endTime_ = value;
        }

        public final int getCompleteRate() {
            return instance.getCompleteRate();
        }

        /**
         * Any int is kept; it is written as a varint, so 100 takes one byte while a negative rate
         * takes ten.
         */
        public final void setCompleteRate(int value) {
            copyOnWrite();
            instance.completeRate_ = value;
        }

        public final String getReason() {
            return instance.getReason();
        }

        /**
         * value must not be null, since serialization and merging call isEmpty on it; "" clears
         * the field on the wire.
         */
        public final void setReason(String value) {
            copyOnWrite();
            instance.reason_ = value;
        }

        public final String getExtraText() {
            return instance.getExtraText();
        }

        public final void setExtraText(String value) {
            copyOnWrite();
            instance.extraText_ = value;
        }
    }

    static {
        // Runs at class load: the default is published and then frozen before any builder or
        // parser can use it.
        CompletionInfoProto defaultInstance = new CompletionInfoProto();
        DEFAULT_INSTANCE = defaultInstance;
        defaultInstance.makeImmutable();
    }

    public static CompletionInfoProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Asks the default instance for its parser, so every caller shares the one created lazily in
     * dynamicMethod case 7.
     */
    public static Parser<CompletionInfoProto> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public long getPlayDuration() {
        return playDuration_;
    }

    public long getEndTime() {
        return endTime_;
    }

    public int getCompleteRate() {
        return completeRate_;
    }

    public String getReason() {
        return reason_;
    }

    public String getExtraText() {
        return extraText_;
    }

    /**
     * Returns a read-only view of the map object held right now; if extra_ is later replaced by a
     * copy, an earlier view still shows the old map.
     */
    public Map<String, String> getExtraMap() {
        return Collections.unmodifiableMap(extra_);
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke dynamicMethod, Object arg0, Object arg1) {
        // Dispatches on the ordinal of the library's operation enum, so the case numbers depend on
        // that enum's constant order.
        switch (dynamicMethod.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            // Merges other into this: each scalar's presence flag is whether it is non-zero or
            // non-empty, the same test writeTo uses, and the visitor picks the result from flags
            // and values; the map goes to visitMap whole.
            case 1:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                CompletionInfoProto other = (CompletionInfoProto) arg1;
                this.playDuration_ = visitor.visitLong(this.playDuration_ != 0L, this.playDuration_, other.playDuration_ != 0L, other.playDuration_);
                this.endTime_ = visitor.visitLong(this.endTime_ != 0L, this.endTime_, other.endTime_ != 0L, other.endTime_);
                this.completeRate_ = visitor.visitInt(this.completeRate_ != 0, this.completeRate_, other.completeRate_ != 0, other.completeRate_);
                this.reason_ = visitor.visitString(!this.reason_.isEmpty(), this.reason_, !other.reason_.isEmpty(), other.reason_);
                this.extraText_ = visitor.visitString(!this.extraText_.isEmpty(), this.extraText_, !other.extraText_.isEmpty(), other.extraText_);
                this.extra_ = visitor.visitMap(this.extra_, other.extra_);
                return this;
            case 2:
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                // Reads tags until a 0 tag marks end of input. Each tag is field number times 8
                // plus wire type: 8 is field 1 as a varint (1*8+0), 34 is field 4 as a string
                // (4*8+2).
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 8:
                                this.playDuration_ = input.readInt64();
                                break;
                            case 16:
                                this.endTime_ = input.readInt64();
                                break;
                            case 24:
                                this.completeRate_ = input.readInt32();
                                break;
                            case 34:
                                this.reason_ = input.readString();
                                break;
                            case 42:
                                this.extraText_ = input.readString();
                                break;
                            // Tag 50 is field 6, one map entry per occurrence; each entry is
                            // parsed into extra_ after it is made mutable if it is still the
                            // shared or frozen map.
                            case 50:
                                if (!this.extra_.isMutable()) {
                                    this.extra_ = this.extra_.mutableCopy();
                                }
                                ExtraDefaultEntryHolder.defaultEntry.parseInto(this.extra_, input, extensionRegistry);
                                break;
                            // Unknown tags are skipped and their data dropped; skipField returns
                            // false on an end-group tag, which also ends the loop.
                            default:
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
                    }
                }
                return DEFAULT_INSTANCE;
            case 3:
                // Freezes the map so a built or default message cannot gain entries; the scalar
                // fields need no freezing step.
                this.extra_.makeImmutable();
                return null;
            case 4:
                return new CompletionInfoProto();
            case 5:
                return new Builder();
            case 6:
                return DEFAULT_INSTANCE;
            case 7:
                // Double-checked locking: the outer check skips the lock once PARSER exists, and
                // the inner one stops two threads from each creating one.
                if (PARSER == null) {
                    synchronized (CompletionInfoProto.class) {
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
        // Fields go out in number order, each only when non-zero or non-empty, so an all-default
        // message writes zero bytes.
        if (this.playDuration_ != 0L) {
            output.writeInt64(1, this.playDuration_);
        }
        if (this.endTime_ != 0L) {
            output.writeInt64(2, this.endTime_);
        }
        if (this.completeRate_ != 0) {
            output.writeInt32(3, this.completeRate_);
        }
        if (!this.reason_.isEmpty()) {
            output.writeString(4, this.reason_);
        }
        if (!this.extraText_.isEmpty()) {
            output.writeString(5, this.extraText_);
        }
        // One field-6 entry is written per pair, in the map's iteration order.
        for (Map.Entry<String, String> entry : this.extra_.entrySet()) {
            ExtraDefaultEntryHolder.defaultEntry.serializeTo(output, 6, entry.getKey(), entry.getValue());
        }
    }

    @Override
    public final int getSerializedSize() {
        // The total is cached in memoizedSerializedSize, where -1 means not yet computed; the
        // cache stays right only while fields do not change after the first call.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (this.playDuration_ != 0L) {
            size += CodedOutputStream.computeInt64Size(1, this.playDuration_);
        }
        if (this.endTime_ != 0L) {
            size += CodedOutputStream.computeInt64Size(2, this.endTime_);
        }
        // Each test here must match its twin in writeTo, or the size would disagree with the bytes
        // written. Example: completeRate_ 100 adds 2 bytes (tag, one-byte varint) and reason_
        // "abc" adds 5 (tag, length, three bytes).
        if (this.completeRate_ != 0) {
            size += CodedOutputStream.computeInt32Size(3, this.completeRate_);
        }
        if (!this.reason_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(4, this.reason_);
        }
        if (!this.extraText_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(5, this.extraText_);
        }
        // Each pair is sized as a nested message under field 6, tag and length prefix included.
        for (Map.Entry<String, String> entry : this.extra_.entrySet()) {
            size += ExtraDefaultEntryHolder.defaultEntry.computeMessageSize(6, entry.getKey(), entry.getValue());
        }
        this.memoizedSerializedSize = size;
        return size;
    }
}
