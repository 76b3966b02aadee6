/*
 * Carries a message whose content is never read by name: every field parsed from a stream is held
 * in unknownFields, and merging and writing pass those bytes through. dynamicMethod answers the
 * same ordinal requests as Summary, but its merge and parse cases work only on unknownFields.
 * writeTo and getSerializedSize both rely on unknownFields alone.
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
 * AdRequestInfo field 4. No reader in the tree names any of its fields, so every field is kept as
 * an unknown field: it is parsed, merged and written back unchanged.
 */
public final class TimeInfo extends GeneratedMessageLite<TimeInfo, TimeInfo.Builder>
        implements MessageLiteOrBuilder {
    /**
     * Immutable shared default made in the static block; Builder starts from it, and the parse
     * case and several other cases return it.
     */
    public static final TimeInfo DEFAULT_INSTANCE;
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser<TimeInfo> PARSER = null;

    /**
     * Declares no setters of its own.
     */
    public static final class Builder
            extends GeneratedMessageLite.Builder<TimeInfo, Builder>
            implements MessageLiteOrBuilder {
        public Builder() {
            super(TimeInfo.getDefaultInstance());
        }
    }

    static {
        TimeInfo defaultInstance = new TimeInfo();
        DEFAULT_INSTANCE = defaultInstance;
        defaultInstance.makeImmutable();
    }

    public static TimeInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<TimeInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke dynamicMethod, Object arg0, Object arg1) {
        switch (dynamicMethod.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                TimeInfo other = (TimeInfo) arg1;
                // Only the merging visitor copies unknown fields; any other visitor leaves this
                // instance unchanged, and it is returned as is.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    mergeUnknownFields(other.unknownFields);
                }
                return this;
            case 2:
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        // parseUnknownField stores the field in unknownFields; it returns false at
                        // an end-group tag, which ends the loop just as tag 0 does at the end of
                        // input.
                        if (tag == 0 || !parseUnknownField(tag, input)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Errors surface as a RuntimeException wrapping an
                        // InvalidProtocolBufferException; fields stored before the error remain on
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
                return new TimeInfo();
            case 5:
                return new Builder();
            case 6:
                return DEFAULT_INSTANCE;
            case 7:
                // Double-checked locking on the class, so concurrent first calls create a single
                // parser.
                if (PARSER == null) {
                    synchronized (TimeInfo.class) {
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
        // Writes the stored bytes back, so content read earlier is emitted in the order it was
        // stored.
        this.unknownFields.writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
        // -1 means not yet computed; the size is that of unknownFields alone, so an instance that
        // holds none reports 0.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = size;
        return size;
    }
}
