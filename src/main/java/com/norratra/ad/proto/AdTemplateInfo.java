/*
 * Defines a protobuf-lite message with an optional int type (field 1) and an optional nested
 * rectangle (field 2), plus the rectangle message, which has four optional int edges. Each field's
 * presence is tracked by its own bit in bitField0_, and writeTo, getSerializedSize and the visitor
 * merge all test those bits rather than the values. The runtime drives parsing, merging, instance
 * creation and parser lookup through dynamicMethod, chosen by the ordinal of a MethodToInvoke.
 * Each class keeps one frozen default instance made in its static block, and its lazily created
 * PARSER is built from that instance, so the static block must run before parser() is used.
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

public final class AdTemplateInfo extends GeneratedMessageLite<AdTemplateInfo, AdTemplateInfo.AdTemplateInfoBuilder> implements MessageLiteOrBuilder {
    public static final AdTemplateInfo DEFAULT_INSTANCE;
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser PARSER;
    /**
     * Bit 1 marks type_ as present and bit 2 marks rect_; for example 3 means both are set and 2
     * means only the rectangle is.
     */
    public int bitField0_;
    /**
     * After parsing from a stream this holds only 0 or 6, because other wire values are diverted
     * to unknown fields.
     */
    public int type_;
    /**
     * May be null; read it through getRect, which substitutes the empty default rectangle.
     */
    public Rect2 rect_;

    static {
        // Created and frozen once, then shared by getDefaultInstance, the builder constructor and
        // the parser, so it must not be modified after makeImmutable.
        AdTemplateInfo instance = new AdTemplateInfo();
        DEFAULT_INSTANCE = instance;
        instance.makeImmutable();
    }

    public static AdTemplateInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<AdTemplateInfo> parser() {
        // Goes through dynamicMethod ordinal 7, which creates the shared parser on first use.
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Never returns null: an unset rect_ yields the empty default Rect2, so writeTo and
     * getSerializedSize can call it without a null check.
     */
    public final Rect2 getRect() {
        Rect2 rect2 = this.rect_;
        return rect2 == null ? Rect2.getDefaultInstance() : rect2;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // Fields are written only when their presence bit is set, so a type_ of 0 with bit 1 set
        // is still written, as two bytes: tag 8 and value 0.
        if ((this.bitField0_ & 1) == 1) {
            output.writeInt32(1, this.type_);
        }

        if ((this.bitField0_ & 2) == 2) {
            // writeMessage emits tag 18, a length prefix and then the rectangle body, the same
            // bytes that computeMessageSize counts in getSerializedSize.
            output.writeMessage(2, this.getRect());
        }

        // Unknown fields kept by the parser, including rejected type values, are appended after
        // the known fields.
        this.unknownFields.writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
        // -1 is taken as not yet computed; once computed the size is cached and never recomputed,
        // so fields must not change after the first call.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        } else {
            int size1;
            if ((this.bitField0_ & 1) == 1) {
                // The tag for field 1 costs one byte and the value its varint length, e.g. type_ 6
                // gives 1 + 1 = 2 bytes; this totals the same as computeInt32Size(1, type_), and a
                // negative int32 takes ten varint bytes.
                size1 = CodedOutputStream.computeInt32SizeNoTag(this.type_) + CodedOutputStream.computeTagSize(1);
            } else {
                size1 = 0;
            }

            if ((this.bitField0_ & 2) == 2) {
                // Adds tag, length prefix and body; a rectangle with only left_ = 10 set has a
                // 2-byte body, so this adds 1 + 1 + 2 = 4.
                size1 = size1 + CodedOutputStream.computeMessageSize(2, this.getRect());
            }

            size = size1 + this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        // Dispatches on the ordinal of the requested operation, so the case numbers must match the
        // order of MethodToInvoke in the protobuf runtime.
        switch (method.ordinal()) {
            case 0:
                // Ordinal 0 answers with the default instance without touching this message.
                return DEFAULT_INSTANCE;

            // merge the fields of another message into this one
            case 1: {
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                AdTemplateInfo a = (AdTemplateInfo) arg1;
                // visitInt receives both presence flags, so the visitor can tell an explicit 0
                // from an unset field; with the merge visitor the other message's value replaces
                // this one only when its bit 1 is set.
                this.type_ = visitor.visitInt((this.bitField0_ & 1) == 1, this.type_, (a.bitField0_ & 1) == 1, a.type_);
                // visitMessage is handed both raw rectangles, either of which may be null, rather
                // than the getRect defaults.
                this.rect_ = (Rect2) visitor.visitMessage(this.rect_, a.rect_);
                // Presence bits are ORed in only for the merge visitor, so other visitors leave
                // this message's bit field unchanged; e.g. 1 | 2 gives 3.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bitField0_ |= a.bitField0_;
                }
                return this;
            }

            // parse the fields from a stream
            case 2: {
                CodedInputStream inputStream = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;

                while (!done) {
                    try {
                        // Tags pack field number and wire type as (field << 3) | type, so 8 is
                        // field 1 as a varint and 18 is field 2 length-delimited; 0 means the
                        // input has ended.
                        int tag = inputStream.readTag();
                        if (tag != 0) {
                            if (tag == 8) {
                                int value = inputStream.readInt32();
                                // Only 0 and 6 are accepted as a type; a value such as 3 leaves
                                // type_ and bit 1 as they were.
                                if (value != 0 && value != 6) {
                                    // an unrecognised type is kept as an unknown varint field
                                    // Stored under field 1 as a varint, so unknownFields.writeTo
                                    // emits it back as field 1.
                                    mergeVarintField(1, value);
                                    continue;
                                }
                                this.bitField0_ |= 1;
                                this.type_ = value;
                                continue;
                            }

                            if (tag == 18) {
                                Rect2.RectBuilder builder = null;
                                // If a rectangle was already read, a repeated field 2 is merged
                                // into it rather than replacing it, as the protobuf wire format
                                // specifies for embedded messages.
                                if ((this.bitField0_ & 2) == 2) {
                                    builder = (Rect2.RectBuilder) this.rect_.toBuilder();
                                }

                                // The newly read rectangle is stored first; when a builder exists
                                // it is replaced just below by the merge of the old and new
                                // rectangles.
                                Rect2 rect = this.rect_ = inputStream.readMessage(Rect2.DEFAULT_INSTANCE.getParserForType(),
                                        extensionRegistry);
                                if (builder != null) {
                                    builder.mergeFrom(rect);
                                    // buildPartial yields the merged rectangle, where each edge
                                    // set in the new one overrides the old value and unset edges
                                    // keep the old value.
                                    this.rect_ = (Rect2) builder.buildPartial();
                                }

                                this.bitField0_ |= 2;
                                continue;
                            }

                            // Any other tag is kept in unknownFields; a false return, which comes
                            // from an end-group tag, stops the loop.
                            if (this.parseUnknownField(tag, inputStream)) {
                                continue;
                            }
                        }
                        // Reached on tag 0 or when parseUnknownField declines the tag.
                        done = true;
                    } catch (InvalidProtocolBufferException e) {
                        // Parse failures leave dynamicMethod as unchecked RuntimeExceptions; plain
                        // IOExceptions are first rewrapped so the cause is always an
                        // InvalidProtocolBufferException.
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(e.getMessage()));
                    }
                }
                break;
            }

            case 3:
                // Ordinal 3 does no work and returns null.
                return null;

            // Ordinal 4 returns a new empty mutable message.
            case 4:
                return new AdTemplateInfo();

            // Ordinal 5 returns a new builder started from the default instance.
            case 5:
                return new AdTemplateInfoBuilder();

            // Ordinal 6 falls through to the trailing return of DEFAULT_INSTANCE.
            case 6:
                break;

            case 7:
                // Double-checked creation on the volatile PARSER: the outer check skips locking
                // once the parser exists, and the inner check stops two threads that both saw null
                // from each building one.
                if (PARSER == null) {
                    synchronized (AdTemplateInfo.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }

                return PARSER;

            default: {
                // Any ordinal above 7 is rejected.
                throw new UnsupportedOperationException();
            }
        }
        // Ordinals 2 and 6 end here; ordinal 2 has already filled this message in place.
        return DEFAULT_INSTANCE;
    }

    /**
     * Declares no setters of its own, so only the inherited GeneratedMessageLite.Builder methods
     * are available, starting from the default instance.
     */
    public static final class AdTemplateInfoBuilder extends GeneratedMessageLite.Builder<AdTemplateInfo, AdTemplateInfo.AdTemplateInfoBuilder> implements MessageLiteOrBuilder {
        public AdTemplateInfoBuilder() {
            super(AdTemplateInfo.getDefaultInstance());
        }
    }

    /**
     * Rectangle message with four optional int edges in fields 1 to 4.
     */
    public static final class Rect2 extends GeneratedMessageLite<Rect2, Rect2.RectBuilder> implements MessageLiteOrBuilder {
        public static final Rect2 DEFAULT_INSTANCE;
        public static volatile GeneratedMessageLite.DefaultInstanceBasedParser PARSER;
        /**
         * Bits 1, 2, 4 and 8 mark left_, top_, right_ and bottom_ as present; 15 means all four
         * are set.
         */
        public int bitField0_;
        public int left_;
        public int top_;
        public int right_;
        public int bottom_;

        static {
            Rect2 instance = new Rect2();
            DEFAULT_INSTANCE = instance;
            instance.makeImmutable();
        }

        public static Rect2 getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0_ & 1) == 1) {
                output.writeInt32(1, this.left_);
            }

            if ((this.bitField0_ & 2) == 2) {
                output.writeInt32(2, this.top_);
            }

            if ((this.bitField0_ & 4) == 4) {
                output.writeInt32(3, this.right_);
            }

            if ((this.bitField0_ & 8) == 8) {
                output.writeInt32(4, this.bottom_);
            }

            // Unknown fields kept by the parser are appended after the four edges.
            this.unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            } else {
                int size1;
                if ((this.bitField0_ & 1) == 1) {
                    // computeInt32Size includes the one-byte tag, e.g. left_ 100 costs 1 + 1 = 2
                    // bytes and left_ 200 costs 1 + 2 = 3.
                    size1 = CodedOutputStream.computeInt32Size(1, this.left_);
                } else {
                    size1 = 0;
                }

                if ((this.bitField0_ & 2) == 2) {
                    size1 += CodedOutputStream.computeInt32Size(2, this.top_);
                }

                if ((this.bitField0_ & 4) == 4) {
                    size1 += CodedOutputStream.computeInt32Size(3, this.right_);
                }

                if ((this.bitField0_ & 8) == 8) {
                    size1 += CodedOutputStream.computeInt32Size(4, this.bottom_);
                }

                size = size1 + this.unknownFields.getSerializedSize();
                this.memoizedSerializedSize = size;
                return size;
            }
        }

        @Override
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch(method.ordinal()) {
                case 0:
                    return DEFAULT_INSTANCE;
                // merge the fields of another message into this one
                case 1: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg0;
                    Rect2 other = (Rect2)arg1;
                    // Same merge rule as the outer message, applied per edge using that edge's own
                    // presence bit.
                    this.left_ = visitor.visitInt((this.bitField0_ & 1) == 1, this.left_, (other.bitField0_ & 1) == 1, other.left_);
                    this.top_ = visitor.visitInt((this.bitField0_ & 2) == 2, this.top_, (other.bitField0_ & 2) == 2, other.top_);
                    this.right_ = visitor.visitInt((this.bitField0_ & 4) == 4, this.right_, (other.bitField0_ & 4) == 4, other.right_);
                    this.bottom_ = visitor.visitInt((this.bitField0_ & 8) == 8, this.bottom_, (other.bitField0_ & 8) == 8, other.bottom_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                // parse the fields from a stream
                case 2: {
                    CodedInputStream s = (CodedInputStream)arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite)arg1;
                    boolean done = false;

                    while(!done) {
                        try {
                            // Tags 8, 16, 24 and 32 are fields 1 to 4 as varints; a repeated edge
                            // simply overwrites the earlier value.
                            int tag = s.readTag();
                            if (tag != 0) {
                                if (tag == 8) {
                                    this.bitField0_ |= 1;
                                    this.left_ = s.readInt32();
                                    continue;
                                }
                                if (tag == 16) {
                                    this.bitField0_ |= 2;
                                    this.top_ = s.readInt32();
                                    continue;
                                }
                                if (tag == 24) {
                                    this.bitField0_ |= 4;
                                    this.right_ = s.readInt32();
                                    continue;
                                }
                                if (tag == 32) {
                                    this.bitField0_ |= 8;
                                    this.bottom_ = s.readInt32();
                                    continue;
                                }
                                // Other tags go to unknownFields; tag 0 or a false return ends the
                                // loop.
                                if (this.parseUnknownField(tag, s)) {
                                    continue;
                                }
                            }
                            done = true;
                        } catch (InvalidProtocolBufferException x) {
                            throw new RuntimeException(x);
                        } catch (IOException x) {
                            throw new RuntimeException(new InvalidProtocolBufferException(x.getMessage()));
                        }
                    }
                    break;
                }
                case 3:
                    return null;
                case 4:
                    return new Rect2();
                case 5:
                    return new RectBuilder();
                case 6:
                    break;
                case 7:
                    if (PARSER == null) {
                        synchronized(Rect2.class) {
                            if (PARSER == null) {
                                // Built from this class's own default instance and separate from
                                // the outer class's PARSER.
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }

                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        public static final class RectBuilder extends GeneratedMessageLite.Builder<Rect2, RectBuilder> implements MessageLiteOrBuilder {
            /**
             * Starts from the default Rect2; only inherited builder methods exist.
             */
            public RectBuilder() {
                super(Rect2.getDefaultInstance());
            }
        }
    }
}
