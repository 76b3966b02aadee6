/*
 * Holds the five user values of the ad report as a protobuf-lite message and converts them to and
 * from the wire format. Values are set through Builder, which copies the instance before each
 * write, and are read through the plain getters. dynamicMethod answers the runtime's requests by
 * ordinal: it returns the shared default, merges through a visitor, parses a stream into this
 * instance, and creates new instances, builders and the lazily built parser. writeTo and
 * getSerializedSize apply the same skip-if-default tests in the same field order, so the cached
 * size matches the bytes written.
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

/**
 * The "user" section of the ad report as MADReportObj.toProto fills it: name (the uin), type (login
 * state), count (paid member flag), status (member type) and title (the guid).
 * Field numbers follow the order MADReportObj.toProto sets the fields (a guess: the real numbers are
 * not in this tree). No presence bits: 0, 0.0 and "" count as unset and are never written.
 */
public final class Summary extends GeneratedMessageLite<Summary, Summary.Builder>
        implements MessageLiteOrBuilder {
    /**
     * Built once in the static block and made immutable, so it can be shared as the starting point
     * of every Builder and as the value returned by several dynamicMethod cases.
     */
    public static final Summary DEFAULT_INSTANCE;
    /**
     * Created lazily in case 7; volatile so that a parser set by one thread is seen fully built by
     * other threads.
     */
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser<Summary> PARSER = null;
    /**
     * Must not be null, and neither may title_: writeTo, getSerializedSize and the merge in case 1
     * all call isEmpty on both.
     */
    public String name_ = "";
    public int type_;
    public int count_;
    public int status_;
    public String title_ = "";

    /**
     * Edits a private copy of the message: each setter calls copyOnWrite first, so the default
     * instance or a message already handed out is not changed.
     */
    public static final class Builder
            extends GeneratedMessageLite.Builder<Summary, Builder>
            implements MessageLiteOrBuilder {
        public Builder() {
            super(Summary.getDefaultInstance());
        }

        public final String getName() {
            return instance.getName();
        }

        public final void setName(String value) {
            copyOnWrite();
            instance.name_ = value;
        }

        public final int getType() {
            return instance.getType();
        }

        public final void setType(int value) {
            copyOnWrite();
            instance.type_ = value;
        }

        public final int getCount() {
            return instance.getCount();
        }

        public final void setCount(int value) {
            copyOnWrite();
            instance.count_ = value;
        }

        public final int getStatus() {
            return instance.getStatus();
        }

        public final void setStatus(int value) {
            copyOnWrite();
            instance.status_ = value;
        }

        public final String getTitle() {
            return instance.getTitle();
        }

        public final void setTitle(String value) {
            copyOnWrite();
            instance.title_ = value;
        }
    }

    static {
        // makeImmutable runs after DEFAULT_INSTANCE is assigned and marks the shared default as
        // finished, so later use does not alter it.
        Summary defaultInstance = new Summary();
        DEFAULT_INSTANCE = defaultInstance;
        defaultInstance.makeImmutable();
    }

    public static Summary getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static Parser<Summary> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public String getName() {
        return name_;
    }

    public int getType() {
        return type_;
    }

    public int getCount() {
        return count_;
    }

    public int getStatus() {
        return status_;
    }

    public String getTitle() {
        return title_;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke dynamicMethod, Object arg0, Object arg1) {
        // Chooses the action by the ordinal of the request, so each case number depends on the
        // order of MethodToInvoke's constants.
        switch (dynamicMethod.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                Summary other = (Summary) arg1;
                // Presence is "non-empty" for strings and "non-zero" for ints, so the visitor
                // cannot tell an unset field from one explicitly set to 0 or "".
                this.name_ = visitor.visitString(!this.name_.isEmpty(), this.name_, !other.name_.isEmpty(), other.name_);
                this.type_ = visitor.visitInt(this.type_ != 0, this.type_, other.type_ != 0, other.type_);
                this.count_ = visitor.visitInt(this.count_ != 0, this.count_, other.count_ != 0, other.count_);
                this.status_ = visitor.visitInt(this.status_ != 0, this.status_, other.status_ != 0, other.status_);
                this.title_ = visitor.visitString(!this.title_.isEmpty(), this.title_, !other.title_.isEmpty(), other.title_);
                return this;
            case 2:
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // A tag packs the field number and wire type as (field << 3) | type: 10 is
                        // field 1 with length-delimited type 2, 16 is field 2 as a varint, and so
                        // on up to 42 for field 5. A tag of 0 means the input has ended.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 10:
                                // A repeated tag overwrites the earlier value, so the last
                                // occurrence in the stream wins.
                                this.name_ = input.readString();
                                break;
                            case 16:
                                this.type_ = input.readInt32();
                                break;
                            case 24:
                                this.count_ = input.readInt32();
                                break;
                            case 32:
                                this.status_ = input.readInt32();
                                break;
                            case 42:
                                this.title_ = input.readString();
                                break;
                            default:
                                // Unrecognised fields are skipped and dropped, not kept, so
                                // re-serialising loses them; skipField returning false at an
                                // end-group tag also stops the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Both failures leave the loop as a RuntimeException that wraps an
                        // InvalidProtocolBufferException; fields read before the error stay set on
                        // this instance.
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
                    }
                }
                return DEFAULT_INSTANCE;
            case 3:
                return null;
            case 4:
                return new Summary();
            case 5:
                return new Builder();
            case 6:
                return DEFAULT_INSTANCE;
            case 7:
                // Double-checked: the inner test stops two threads that both saw null from each
                // creating a parser.
                if (PARSER == null) {
                    synchronized (Summary.class) {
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
        // Fields are written in ascending field number and only when non-default;
        // getSerializedSize repeats the same tests and must stay in step with this method.
        if (!this.name_.isEmpty()) {
            output.writeString(1, this.name_);
        }
        if (this.type_ != 0) {
            output.writeInt32(2, this.type_);
        }
        if (this.count_ != 0) {
            output.writeInt32(3, this.count_);
        }
        if (this.status_ != 0) {
            output.writeInt32(4, this.status_);
        }
        if (!this.title_.isEmpty()) {
            output.writeString(5, this.title_);
        }
    }

    @Override
    public final int getSerializedSize() {
        // -1 marks a size not yet computed; once a size is cached it is returned without
        // re-checking the fields.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (!this.name_.isEmpty()) {
            // For example, name "ab" costs 4 bytes: one tag byte, one length byte and two UTF-8
            // bytes. A type_ of 5 costs 2 bytes, but a negative int32 is sign-extended to a
            // 10-byte varint, so -1 costs 11.
            size += CodedOutputStream.computeStringSize(1, this.name_);
        }
        if (this.type_ != 0) {
            size += CodedOutputStream.computeInt32Size(2, this.type_);
        }
        if (this.count_ != 0) {
            size += CodedOutputStream.computeInt32Size(3, this.count_);
        }
        if (this.status_ != 0) {
            size += CodedOutputStream.computeInt32Size(4, this.status_);
        }
        if (!this.title_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(5, this.title_);
        }
        this.memoizedSerializedSize = size;
        return size;
    }
}
