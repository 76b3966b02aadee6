/*
 * Holds an ad request made of five nested messages, a repeated list of event items and six
 * strings, and converts it to and from the protobuf wire format with explicit presence tracking.
 * presenceBits records which singular fields were set, and writeTo and getSerializedSize test
 * those bits rather than the values, so a string that was set to empty still goes on the wire.
 * dynamicMethod is the entry point the GeneratedMessageLite base uses to parse, merge, freeze and
 * create instances. Parsing merges repeated occurrences of a message field and keeps unrecognised
 * fields in unknownFields so they are written back out. The getters substitute default instances
 * for unset messages, and getUi re-reads field 4 as another message type.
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

public final class AdRequestInfo extends GeneratedMessageLite<AdRequestInfo, AdRequestInfo.Builder> implements MessageLiteOrBuilder
{
    /**
     * Cases 0 and 6 return DEFAULT_INSTANCE, 1 merges through a visitor, 2 parses into this
     * instance, 3 freezes the event list, and 4 and 5 create a new message and builder. Case 7
     * returns the lazily created shared parser, and any other ordinal throws.
     */
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke protoMethodToInvoke, Object first, Object second) {
        // Declared outside the switch because only the parse loop in case 2 uses it to decide when
        // to stop.
        boolean done = false;
        switch(protoMethodToInvoke.ordinal()) {
            case 0: {
                return AdRequestInfo.DEFAULT_INSTANCE;
            }
            case 1: {
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) first;
                AdRequestInfo other = (AdRequestInfo) second;
                // Message fields go to visitMessage without presence bits. String fields pass the
                // bit tested on each side as the has-flag, so a set empty string still counts as
                // present.
                this.appInfo = (AdEventMessage) visitor.visitMessage(this.appInfo, other.appInfo);
                this.exposureInfo = (ReportRequest) visitor.visitMessage(this.exposureInfo, other.exposureInfo);
                this.contentInfo = (AdInfo2) visitor.visitMessage(this.contentInfo, other.contentInfo);
                this.timeInfo = (TimeInfo) visitor.visitMessage(this.timeInfo, other.timeInfo);
                this.eventItems = visitor.visitList(this.eventItems, other.eventItems);
                this.traceId = visitor.visitString((this.presenceBits & 16) == 16, this.traceId, (other.presenceBits & 16) == 16, other.traceId);
                this.sessionId = visitor.visitString((this.presenceBits & 32) == 32, this.sessionId, (other.presenceBits & 32) == 32, other.sessionId);
                this.pageId = visitor.visitString((this.presenceBits & 64) == 64, this.pageId, (other.presenceBits & 64) == 64, other.pageId);
                this.userId = visitor.visitString((this.presenceBits & 128) == 128, this.userId, (other.presenceBits & 128) == 128, other.userId);
                this.networkInfo = (AdStringInfo) visitor.visitMessage(this.networkInfo, other.networkInfo);
                this.extra = visitor.visitString((this.presenceBits & 512) == 512, this.extra, (other.presenceBits & 512) == 512, other.extra);
                this.remark = visitor.visitString((this.presenceBits & 1024) == 1024, this.remark, (other.presenceBits & 1024) == 1024, other.remark);
                // Bits are combined only for a plain merge, after which this instance reports as
                // set every field set on either side. Other visitors leave this instance's bits
                // unchanged.
                if(visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.presenceBits |= other.presenceBits;
                }

                return this;
            }
            case 2: {
                CodedInputStream input = (CodedInputStream) first;
                ExtensionRegistryLite registry = (ExtensionRegistryLite) second;
                while(!done) {
                    try {
                        // A tag is the field number times eight plus wire type 2, so 10 is field
                        // 1, 18 is field 2 and so on up to 98 for field 12. Tag 0 means end of
                        // input; it breaks out of the switch and reaches the done assignment
                        // below.
                        int tag = input.readTag();
                        switch(tag) {
                            case 0:
                                break;
                            case 10: {
                                // If appInfo was already set, a second occurrence of field 1 is
                                // merged into it rather than replacing it. A builder is taken from
                                // the old value, the newly read message is merged on top, and the
                                // partial build is kept. On a first occurrence the read message is
                                // kept as is.
                                GeneratedMessageLite.Builder builder = null;
                                if((this.presenceBits & 1) == 1) {
                                    builder = (AdEventMessage.Builder) this.appInfo.toBuilder();
                                }

                                this.appInfo = input.readMessage(AdEventMessage.DEFAULT_INSTANCE.getParserForType(), registry);
                                if(builder != null) {
                                    builder.mergeFrom(this.appInfo);
                                    this.appInfo = (AdEventMessage) builder.buildPartial();
                                }

                                // Set only after the read succeeds, so an exception inside
                                // readMessage leaves both the field and its bit as they were.
                                this.presenceBits |= 1;
                                continue;
                            }
                            // Fields 2, 3, 4 and 10 repeat the merge-on-repeat pattern of field 1,
                            // with bits 2, 4, 8 and 256 respectively.
                            case 18: {
                                GeneratedMessageLite.Builder builder = null;
                                if((this.presenceBits & 2) == 2) {
                                    builder = (ReportRequest.Builder) this.exposureInfo.toBuilder();
                                }

                                this.exposureInfo = input.readMessage(ReportRequest.DEFAULT_INSTANCE.getParserForType(), registry);
                                if(builder != null) {
                                    builder.mergeFrom(this.exposureInfo);
                                    this.exposureInfo = (ReportRequest) builder.buildPartial();
                                }

                                this.presenceBits |= 2;
                                continue;
                            }
                            case 26: {
                                GeneratedMessageLite.Builder builder = null;
                                if((this.presenceBits & 4) == 4) {
                                    builder = (AdInfo2.Builder) this.contentInfo.toBuilder();
                                }

                                this.contentInfo = input.readMessage(AdInfo2.getDefaultInstance().getParserForType(), registry);
                                if(builder != null) {
                                    builder.mergeFrom(this.contentInfo);
                                    this.contentInfo = (AdInfo2) builder.buildPartial();
                                }

                                this.presenceBits |= 4;
                                continue;
                            }
                            case 34: {
                                GeneratedMessageLite.Builder builder = null;
                                if((this.presenceBits & 8) == 8) {
                                    builder = (TimeInfo.Builder) this.timeInfo.toBuilder();
                                }

                                this.timeInfo = input.readMessage(TimeInfo.DEFAULT_INSTANCE.getParserForType(), registry);
                                if(builder != null) {
                                    builder.mergeFrom(this.timeInfo);
                                    this.timeInfo = (TimeInfo) builder.buildPartial();
                                }

                                this.presenceBits |= 8;
                                continue;
                            }
                            case 42: {
                                // When the list's flag a is false, the list is first replaced
                                // through GeneratedMessageLite.a before the item is added. Case 3 clears that flag,
                                // so a parse after it adds to the replacement list.
                                if(!this.eventItems.isModifiable()) {
                                    this.eventItems = mutableCopy(this.eventItems);
                                }

                                // Every occurrence of field 5 appends one item, so the list keeps
                                // wire order and any duplicates.
                                EventItem item = input.readMessage(EventItem.DEFAULT_INSTANCE.getParserForType(), registry);
                                this.eventItems.add(item);
                                continue;
                            }
                            case 50: {
                                // readString does not reject malformed UTF-8. A later occurrence
                                // of the same string field overwrites the earlier value and sets
                                // the same bit again.
                                String value = input.readString();
                                this.presenceBits |= 16;
                                this.traceId = value;
                                continue;
                            }
                            case 58: {
                                String value = input.readString();
                                this.presenceBits |= 32;
                                this.sessionId = value;
                                continue;
                            }
                            case 66: {
                                String value = input.readString();
                                this.presenceBits |= 64;
                                this.pageId = value;
                                continue;
                            }
                            case 74: {
                                String value = input.readString();
                                this.presenceBits |= 128;
                                this.userId = value;
                                continue;
                            }
                            case 82: {
                                GeneratedMessageLite.Builder builder = null;
                                if((this.presenceBits & 256) == 256) {
                                    builder = (AdStringInfo.Builder) this.networkInfo.toBuilder();
                                }

                                this.networkInfo = input.readMessage(AdStringInfo.DEFAULT_INSTANCE.getParserForType(), registry);
                                if(builder != null) {
                                    builder.mergeFrom(this.networkInfo);
                                    this.networkInfo = (AdStringInfo) builder.buildPartial();
                                }

                                this.presenceBits |= 256;
                                continue;
                            }
                            case 90: {
                                String value = input.readString();
                                this.presenceBits |= 512;
                                this.extra = value;
                                continue;
                            }
                            case 98: {
                                String value = input.readString();
                                this.presenceBits |= 1024;
                                this.remark = value;
                                continue;
                            }
                            default:
                                // Unrecognised tags go to parseUnknownField, which keeps them in
                                // unknownFields for writeTo and the size. When it returns false,
                                // the switch breaks and the loop ends.
                                if(!parseUnknownField(tag, input)) {
                                    break;
                                }

                                continue;
                        }

                        // Reached only through a break, either on tag 0 or when parseUnknownField
                        // returns false; every handled field uses continue to read the next tag.
                        done = true;
                    }
                    catch(InvalidProtocolBufferException e) {
                        // As in the other parse paths, fields already read stay assigned on this
                        // instance and the error is rethrown unchecked; an I/O error is first
                        // wrapped as InvalidProtocolBufferException.
                        throw new RuntimeException(e);
                    }
                    catch(IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
                    }
                }

                break;
            }
            case 3: {
                // After this call, adding to the list returned by getRptMsgNegFeedbackList throws,
                // because that getter hands out this same list object.
                this.eventItems.makeImmutable();
                return null;
            }
            case 4: {
                return new AdRequestInfo();
            }
            case 5: {
                return new Builder();
            }
            case 6: {
                return AdRequestInfo.DEFAULT_INSTANCE;
            }
            case 7: {
                // Checked both outside and inside the class lock, so the volatile parser is built
                // once and later calls skip the lock.
                if(AdRequestInfo.parser == null) {
                    synchronized(AdRequestInfo.class) {
                        if(AdRequestInfo.parser == null) {
                            AdRequestInfo.parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(AdRequestInfo.DEFAULT_INSTANCE);
                        }
                    }
                }

                return AdRequestInfo.parser;
            }
            default: {
                throw new UnsupportedOperationException();
            }
        }

        // Case 2 ends here after its loop, so parsing returns DEFAULT_INSTANCE while the parsed
        // data stays on this instance.
        return AdRequestInfo.DEFAULT_INSTANCE;
    }

    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser parser;
    public static final AdRequestInfo DEFAULT_INSTANCE;
    /**
     * Holds one bit per singular field in field-number order: 1 appInfo, 2 exposureInfo, 4
     * contentInfo, 8 timeInfo, 16 traceId, 32 sessionId, 64 pageId, 128 userId, 256 networkInfo,
     * 512 extra and 1024 remark. The repeated eventItems has no bit.
     */
    public int presenceBits;
    /**
     * Message fields stay null until they are set or parsed; read them through the getters, which
     * substitute each type's default instance.
     */
    public AdEventMessage appInfo;
    public ReportRequest exposureInfo;
    public AdInfo2 contentInfo;
    public TimeInfo timeInfo;
    public AdStringInfo networkInfo;
    public Internal.ProtobufList<EventItem> eventItems;
    public String traceId;
    public String sessionId;
    public String pageId;
    public String userId;
    public String extra;
    public String remark;

    static {
        DEFAULT_INSTANCE = new AdRequestInfo();
        DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Strings start empty and eventItems starts as the shared empty list, which is not modifiable,
     * so the first parsed item triggers the copy in case 42.
     */
    public AdRequestInfo() {
        super();
        this.eventItems = emptyProtobufList();
        this.traceId = "";
        this.sessionId = "";
        this.pageId = "";
        this.userId = "";
        this.extra = "";
        this.remark = "";
    }

    public static AdRequestInfo getDefaultInstance() {
        return AdRequestInfo.DEFAULT_INSTANCE;
    }

    public static Parser<AdRequestInfo> parser() {
        return AdRequestInfo.DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Returns the default instance rather than null when appInfo was never set. It does not
     * consult presenceBits, so a stored message is returned whatever the bit says.
     */
    public final AdEventMessage getAppInfo() {
        if(this.appInfo == null) {
            return AdEventMessage.DEFAULT_INSTANCE;
        }

        return this.appInfo;
    }

    // Read by MADUtils.buildAdInfo under the names AdInfo gives the parts (matched by type: the
    // base info, landing page, report urls and negative feedback list).
    public final AdEventMessage getBase() {
        return getAppInfo();
    }

    public final ReportRequest getReport() {
        return this.exposureInfo == null ? ReportRequest.DEFAULT_INSTANCE : this.exposureInfo;
    }

    public final AdInfo2 getLandingPage() {
        return this.contentInfo == null ? AdInfo2.getDefaultInstance() : this.contentInfo;
    }

    /**
     * Returns the field itself, not a copy, so callers see items added by later parses and cannot
     * add to it once case 3 has frozen it.
     */
    public final java.util.List<EventItem> getRptMsgNegFeedbackList() {
        return this.eventItems;
    }

    public final TimeInfo getTimeInfo() {
        if(this.timeInfo == null) {
            return TimeInfo.DEFAULT_INSTANCE;
        }

        return this.timeInfo;
    }

    /**
     * The ad's ui message, read by MADUtils.buildAdInfo: field 4 (the one message field of the ad
     * that AdInfo's other parts don't take), kept whole as a TimeInfo and read here as the ui
     * message. Unparsable bytes read as the empty ui message, like an absent field.
     */
    public final AdConfigBuilder getUi() {
        try {
            // getTimeInfo substitutes the default TimeInfo when field 4 is unset. Only the data
            // TimeInfo keeps when it serializes reaches the parsed ui message.
            return (AdConfigBuilder) AdConfigBuilder.DEFAULT_INSTANCE.getParserForType().parseFrom(getTimeInfo().toByteString());
        } catch (InvalidProtocolBufferException e) {
            return AdConfigBuilder.DEFAULT_INSTANCE;
        }
    }

    @Override
    public final int getSerializedSize() {
        int total;
        int memoized = this.memoizedSerializedSize;
        if(memoized != -1) {
            return memoized;
        }

        // Accumulates in the same field order writeTo uses, and only for fields whose bit is set,
        // so the count matches the bytes written. For example, traceId "abc" with bit 16 set adds
        // 5: one tag byte, one length byte and three characters.
        int size = 0;
        if((this.presenceBits & 1) == 1) {
            size = CodedOutputStream.computeMessageSize(1, this.getAppInfo());
        }

        if((this.presenceBits & 2) == 2) {
            size += CodedOutputStream.computeMessageSize(2, this.exposureInfo == null ? ReportRequest.DEFAULT_INSTANCE : this.exposureInfo);
        }

        if((this.presenceBits & 4) == 4) {
            size += CodedOutputStream.computeMessageSize(3, this.contentInfo == null ? AdInfo2.getDefaultInstance() : this.contentInfo);
        }

        if((this.presenceBits & 8) == 8) {
            size += CodedOutputStream.computeMessageSize(4, this.getTimeInfo());
        }

        // Each list item adds its own tag and length prefix; an empty list adds nothing.
        int index = 0;
        while(index < this.eventItems.size()) {
            size += CodedOutputStream.computeMessageSize(5, this.eventItems.get(index));
            ++index;
        }

        if((this.presenceBits & 16) == 16) {
            size += CodedOutputStream.computeStringSize(6, this.traceId);
        }

        if((this.presenceBits & 32) == 32) {
            size += CodedOutputStream.computeStringSize(7, this.sessionId);
        }

        if((this.presenceBits & 64) == 64) {
            size += CodedOutputStream.computeStringSize(8, this.pageId);
        }

        if((this.presenceBits & 128) == 128) {
            size += CodedOutputStream.computeStringSize(9, this.userId);
        }

        if((this.presenceBits & 256) == 256) {
            size += CodedOutputStream.computeMessageSize(10, this.networkInfo == null ? AdStringInfo.DEFAULT_INSTANCE : this.networkInfo);
        }

        if((this.presenceBits & 512) == 512) {
            size += CodedOutputStream.computeStringSize(11, this.extra);
        }

        if((this.presenceBits & 1024) == 1024) {
            total = size + CodedOutputStream.computeStringSize(12, this.remark);
        }
        else {
            total = size;
        }

        // Unknown fields kept during parsing are added last, matching their place at the end of
        // writeTo, and the total is then cached in place of the -1 marker.
        int result = this.unknownFields.getSerializedSize() + total;
        this.memoizedSerializedSize = result;
        return result;
    }

    /**
     * Writes set fields in field-number order, with the list between fields 4 and 6, and appends
     * the retained unknown fields. A field whose bit is set is written even if its value is an
     * empty string or a default message.
     */
    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        if((this.presenceBits & 1) == 1) {
            // For message fields, a null value is written as that type's default instance, either
            // through the getter or through an inline check.
            output.writeMessage(1, this.getAppInfo());
        }

        if((this.presenceBits & 2) == 2) {
            output.writeMessage(2, this.exposureInfo == null ? ReportRequest.DEFAULT_INSTANCE : this.exposureInfo);
        }

        if((this.presenceBits & 4) == 4) {
            output.writeMessage(3, this.contentInfo == null ? AdInfo2.getDefaultInstance() : this.contentInfo);
        }

        if((this.presenceBits & 8) == 8) {
            output.writeMessage(4, this.getTimeInfo());
        }

        int index = 0;
        while(index < this.eventItems.size()) {
            output.writeMessage(5, this.eventItems.get(index));
            ++index;
        }

        if((this.presenceBits & 16) == 16) {
            output.writeString(6, this.traceId);
        }

        if((this.presenceBits & 32) == 32) {
            output.writeString(7, this.sessionId);
        }

        if((this.presenceBits & 64) == 64) {
            output.writeString(8, this.pageId);
        }

        if((this.presenceBits & 128) == 128) {
            output.writeString(9, this.userId);
        }

        if((this.presenceBits & 256) == 256) {
            output.writeMessage(10, this.networkInfo == null ? AdStringInfo.DEFAULT_INSTANCE : this.networkInfo);
        }

        if((this.presenceBits & 512) == 512) {
            output.writeString(11, this.extra);
        }

        if((this.presenceBits & 1024) == 1024) {
            output.writeString(12, this.remark);
        }

        this.unknownFields.writeTo(output);
    }

    /**
     * Wraps the immutable DEFAULT_INSTANCE through the base builder and adds no methods of its
     * own.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<AdRequestInfo, AdRequestInfo.Builder>
            implements MessageLiteOrBuilder {
        public Builder() {
            super(AdRequestInfo.getDefaultInstance());
        }
    }
}
