/*
 * Pairs a time value with a URL string as a protobuf-lite message and converts it to and from the
 * wire format. dynamicMethod serves the base class's requests: merging another instance, reading
 * tags from a CodedInputStream, and supplying the frozen default instance, new instances, builders
 * and a parser made on first use. writeTo and getSerializedSize test the two fields the same way
 * and emit them in field order, and the computed size is cached.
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
 * One play-progress monitor of ReportRequest (its repeated field 25): the play time, field 1, and
 * the url to report when playback reaches it, field 2. No presence bits: 0 and "" count as unset
 * and are never written.
 */
public final class IntStringListMessage extends GeneratedMessageLite<IntStringListMessage, IntStringListMessage.Builder>
        implements MessageLiteOrBuilder {
    public static final IntStringListMessage DEFAULT_INSTANCE;
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser<IntStringListMessage> PARSER = null;
    public long monitorTime_;
    /**
     * Must never be null: writeTo, getSerializedSize and the merge branch call isEmpty on it,
     * which is why it starts as the empty string.
     */
    public String monitorUrl_ = "";

    public static final class Builder
            extends GeneratedMessageLite.Builder<IntStringListMessage, Builder>
            implements MessageLiteOrBuilder {
        public Builder() {
            super(IntStringListMessage.getDefaultInstance());
        }
    }

    static {
        IntStringListMessage defaultInstance = new IntStringListMessage();
        DEFAULT_INSTANCE = defaultInstance;
        defaultInstance.makeImmutable();
    }

    public static IntStringListMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<IntStringListMessage> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public long getMonitorTime() {
        return monitorTime_;
    }

    public String getMonitorUrl() {
        return monitorUrl_;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke dynamicMethod, Object arg0, Object arg1) {
        switch (dynamicMethod.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                IntStringListMessage other = (IntStringListMessage) arg1;
                this.monitorTime_ = visitor.visitLong(this.monitorTime_ != 0L, this.monitorTime_, other.monitorTime_ != 0L, other.monitorTime_);
                // An empty string counts as absent, so a merge that copies only present values
                // keeps this URL when other's is empty.
                this.monitorUrl_ = visitor.visitString(!this.monitorUrl_.isEmpty(), this.monitorUrl_, !other.monitorUrl_.isEmpty(), other.monitorUrl_);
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
                            case 8:
                                // Tag 8 is field 1 with wire type 0, a varint; a repeated field 1
                                // leaves the last value read.
                                this.monitorTime_ = input.readInt64();
                                break;
                            // Tag 18 is field 2 shifted left by 3 plus wire type 2,
                            // length-delimited; readString decodes its bytes as UTF-8.
                            case 18:
                                this.monitorUrl_ = input.readString();
                                break;
                            default:
                                // Unrecognised tags, or a known number with a different wire type,
                                // are skipped without being kept; a false return, as for an
                                // end-group tag, stops reading.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Parse failures are rethrown unchecked, with the
                        // InvalidProtocolBufferException as cause; other IOExceptions are turned
                        // into one first.
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
                    }
                }
                // The result of parsing is in this instance; the returned DEFAULT_INSTANCE only
                // marks completion.
                return DEFAULT_INSTANCE;
            case 3:
                return null;
            case 4:
                return new IntStringListMessage();
            case 5:
                return new Builder();
            case 6:
                return DEFAULT_INSTANCE;
            case 7:
                if (PARSER == null) {
                    synchronized (IntStringListMessage.class) {
                        if (PARSER == null) {
                            // Only the first caller past the lock builds the parser; volatile
                            // makes it visible to later callers who skip the lock.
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
        if (this.monitorTime_ != 0L) {
            output.writeInt64(1, this.monitorTime_);
        }
        if (!this.monitorUrl_.isEmpty()) {
            output.writeString(2, this.monitorUrl_);
        }
    }

    @Override
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        // -1 marks an uncomputed size; the cached value is returned from then on.
        if (size != -1) {
            return size;
        }
        size = 0;
        if (this.monitorTime_ != 0L) {
            size += CodedOutputStream.computeInt64Size(1, this.monitorTime_);
        }
        if (!this.monitorUrl_.isEmpty()) {
            // A string costs tag, length varint and UTF-8 bytes: monitorUrl_ "abc" gives 1 plus 1
            // plus 3, 5 bytes, and this test must stay paired with the isEmpty test in writeTo.
            size += CodedOutputStream.computeStringSize(2, this.monitorUrl_);
        }
        this.memoizedSerializedSize = size;
        return size;
    }
}
