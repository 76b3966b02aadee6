/*
 * Carries an integer result code and a text message as a protobuf-lite message, parsed either
 * through parseFrom or the shared parser. dynamicMethod answers the base class: merging another
 * instance, reading tags from a CodedInputStream into this one, and supplying the frozen default
 * instance, new instances, builders and a parser made on first use. writeTo and getSerializedSize
 * apply the same tests in field order, and the size is cached after its first computation.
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
 * The batch report server's answer in the PB mode (MadReportBatcher.parseResponse): the result
 * code, field 1 (200 means accepted), and its message, field 2 - the ret_code and err_msg of the
 * JSON mode. No presence bits: 0 and "" count as unset and are never written.
 */
public final class IntStringMessage extends GeneratedMessageLite<IntStringMessage, IntStringMessage.Builder>
        implements MessageLiteOrBuilder {
    public static final IntStringMessage DEFAULT_INSTANCE;
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser<IntStringMessage> PARSER = null;
    public int code_;
    /**
     * Starts as the empty string and must stay non-null, since every branch that checks presence
     * calls isEmpty on it.
     */
    public String label_ = "";

    public static final class Builder
            extends GeneratedMessageLite.Builder<IntStringMessage, Builder>
            implements MessageLiteOrBuilder {
        public Builder() {
            super(IntStringMessage.getDefaultInstance());
        }
    }

    static {
        IntStringMessage defaultInstance = new IntStringMessage();
        DEFAULT_INSTANCE = defaultInstance;
        defaultInstance.makeImmutable();
    }

    public static IntStringMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<IntStringMessage> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static IntStringMessage parseFrom(java.io.InputStream input) throws InvalidProtocolBufferException {
        // Reads the stream as one message through the base class and the shared default instance;
        // no length prefix is read, so the stream must hold only this message.
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public int getCode() {
        return code_;
    }

    public String getLabel() {
        return label_;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke dynamicMethod, Object arg0, Object arg1) {
        switch (dynamicMethod.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                IntStringMessage other = (IntStringMessage) arg1;
                // Zero and the empty string count as absent, so a merging visitor leaves code_ 200
                // unchanged when other.code_ is 0.
                this.code_ = visitor.visitInt(this.code_ != 0, this.code_, other.code_ != 0, other.code_);
                this.label_ = visitor.visitString(!this.label_.isEmpty(), this.label_, !other.label_.isEmpty(), other.label_);
                return this;
            case 2:
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Tag 8 is field 1 as a varint and tag 18 is field 2 as
                            // length-delimited, each the field number shifted left by 3 plus the
                            // wire type.
                            case 8:
                                this.code_ = input.readInt32();
                                break;
                            case 18:
                                this.label_ = input.readString();
                                break;
                            default:
                                // Anything else is skipped and lost, and a false return, as for an
                                // end-group tag, ends the loop as tag 0 does.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Failures escape as an unchecked RuntimeException wrapping an
                        // InvalidProtocolBufferException, built from the message of any plain
                        // IOException.
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
                    }
                }
                // Parsed values stay in this instance; DEFAULT_INSTANCE is returned only as a
                // non-null result.
                return DEFAULT_INSTANCE;
            case 3:
                return null;
            case 4:
                return new IntStringMessage();
            case 5:
                return new Builder();
            case 6:
                return DEFAULT_INSTANCE;
            case 7:
                if (PARSER == null) {
                    synchronized (IntStringMessage.class) {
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
        // Written in field-number order; a message with code_ 0 and an empty label_ encodes to
        // zero bytes.
        if (this.code_ != 0) {
            output.writeInt32(1, this.code_);
        }
        if (!this.label_.isEmpty()) {
            output.writeString(2, this.label_);
        }
    }

    @Override
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        // A stored value other than -1 is a size computed earlier and is reused as is.
        if (size != -1) {
            return size;
        }
        size = 0;
        if (this.code_ != 0) {
            // code_ 200 needs two varint bytes because it exceeds 127, so the field costs 3 with
            // its tag; a negative code costs 11 because int32 is sign-extended.
            size += CodedOutputStream.computeInt32Size(1, this.code_);
        }
        if (!this.label_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(2, this.label_);
        }
        this.memoizedSerializedSize = size;
        return size;
    }
}
