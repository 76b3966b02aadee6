/*
 * Carries two int32 reward values, fields 1 and 2, as a protobuf lite message. Its Builder has no
 * setters, so values arrive either by parsing through dynamicMethod, which assigns into the
 * instance it runs on, or by assigning the public fields directly. The getters read them back.
 * writeTo and getSerializedSize use the same tests, numbers and encodings, so the reported size
 * matches the bytes written.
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
 * One reward of a slot (MessageRecord field 48, read by MADUtils.buildPosAdInfo into a RewardInfo):
 * reward unit, field 1, and reward count, field 2. No presence bits: 0 counts as unset and is never
 * written.
 */
public final class PushRequest extends GeneratedMessageLite<PushRequest, PushRequest.Builder>
        implements MessageLiteOrBuilder {
    public static final PushRequest DEFAULT_INSTANCE;
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser<PushRequest> PARSER = null;
    /**
     * Field 1, tag 8 (1 × 8 + 0). After a round trip, a stored 0 reads the same as a field that
     * was never sent.
     */
    public int rewardUnit_;
    /**
     * Field 2, tag 16 (2 × 8 + 0). A negative count is sign-extended to ten varint bytes, so -1
     * costs 11 bytes with its tag.
     */
    public int rewardCount_;

    public static final class Builder
            extends GeneratedMessageLite.Builder<PushRequest, Builder>
            implements MessageLiteOrBuilder {
        public Builder() {
            super(PushRequest.getDefaultInstance());
        }
    }

    static {
        PushRequest defaultInstance = new PushRequest();
        DEFAULT_INSTANCE = defaultInstance;
        defaultInstance.makeImmutable();
    }

    public static PushRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<PushRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public int getRewardUnit() {
        return rewardUnit_;
    }

    public int getRewardCount() {
        return rewardCount_;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke dynamicMethod, Object arg0, Object arg1) {
        switch (dynamicMethod.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                PushRequest other = (PushRequest) arg1;
                // Presence is inferred from nonzero values, so a field holding 0 is reported to
                // the visitor as absent.
                this.rewardUnit_ = visitor.visitInt(this.rewardUnit_ != 0, this.rewardUnit_, other.rewardUnit_ != 0, other.rewardUnit_);
                this.rewardCount_ = visitor.visitInt(this.rewardCount_ != 0, this.rewardCount_, other.rewardCount_ != 0, other.rewardCount_);
                return this;
            case 2:
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // Tag 0 marks the end of input. A repeated tag overwrites the earlier
                        // value, so the last occurrence wins.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 8:
                                this.rewardUnit_ = input.readInt32();
                                break;
                            case 16:
                                this.rewardCount_ = input.readInt32();
                                break;
                            default:
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Errors escape as RuntimeException, and values read before the error
                        // remain on this instance.
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
                    }
                }
                // The result is in this instance; the returned DEFAULT_INSTANCE is not it.
                return DEFAULT_INSTANCE;
            case 3:
                return null;
            case 4:
                return new PushRequest();
            case 5:
                return new Builder();
            case 6:
                return DEFAULT_INSTANCE;
            case 7:
                // The lock and the second null test keep two racing threads from both building a
                // parser.
                if (PARSER == null) {
                    synchronized (PushRequest.class) {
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
        // For example, rewardUnit 3 and rewardCount 100 write 08 03 10 64, four bytes, the same
        // total getSerializedSize reports.
        if (this.rewardUnit_ != 0) {
            output.writeInt32(1, this.rewardUnit_);
        }
        if (this.rewardCount_ != 0) {
            output.writeInt32(2, this.rewardCount_);
        }
    }

    @Override
    public final int getSerializedSize() {
        // The cached size is reused on later calls even if a field was reassigned since.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (this.rewardUnit_ != 0) {
            size += CodedOutputStream.computeInt32Size(1, this.rewardUnit_);
        }
        if (this.rewardCount_ != 0) {
            size += CodedOutputStream.computeInt32Size(2, this.rewardCount_);
        }
        this.memoizedSerializedSize = size;
        return size;
    }
}
