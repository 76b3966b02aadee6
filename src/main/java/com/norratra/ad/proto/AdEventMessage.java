/*
 * Holds one ad's base values as a flat protocol buffer message of 38 fields (strings, int32 and
 * int64 values, plus one nested MetricsRecord at field 34) and converts it to and from the wire
 * format. Bytes come in through dynamicMethod's stream branch, which reads tags until the input
 * ends and assigns each known field. writeTo and getSerializedSize walk the same fields in the
 * same order to write and to measure them. Throughout, a zero number, an empty string or a null
 * adCache_ stands for an absent field. One frozen DEFAULT_INSTANCE backs the builder and the
 * lazily created parser.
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
 * Base info of one ad as the ad server sends it (AdRequestInfo field 1, read by
 * MADUtils.buildBaseAdInfo into a BaseAdInfo): the ad's click link, type, urls, status, times,
 * source, cache weights (adCache) and the other base values. No presence bits: 0 and "" count as
 * unset and are never written. Field numbers follow BaseAdInfo's order.
 */
public final class AdEventMessage extends GeneratedMessageLite<AdEventMessage, AdEventMessage.Builder>
        implements MessageLiteOrBuilder {
    /**
     * Shared empty message, created and frozen in the static block below; getDefaultInstance, the
     * Builder constructor and several dynamicMethod branches hand out this one object, and the
     * lazily made PARSER is based on it.
     */
    public static final AdEventMessage DEFAULT_INSTANCE;
    /**
     * Stays null until the parser branch of dynamicMethod first runs, which fills it under a lock
     * on the class. It is volatile so that a thread reading it outside the lock sees a fully built
     * parser, as double-checked locking needs.
     */
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser<AdEventMessage> PARSER = null;
    /**
     * Fields follow wire field numbers in declaration order, from cl_ as field 1 through
     * localFlag_ as field 38. Strings start empty and numbers start at 0, the same values that
     * writeTo and getSerializedSize treat as unset, so a fresh instance serializes to zero bytes.
     */
    public String cl_ = "";
    /**
     * Every int field is read and written as a protobuf int32 varint, so a negative value such as
     * -1 costs ten bytes on the wire, not four.
     */
    public int adType_;
    public String url_ = "";
    public int status_;
    /**
     * The long fields (timestamp_, adSource_, effectiveTime_, expiresTime_) travel as int64
     * varints; this class puts no range on them and gives them no unit.
     */
    public long timestamp_;
    public int retryCount_;
    public int duration_;
    public int count_;
    public long adSource_;
    public String label_ = "";
    public long effectiveTime_;
    public long expiresTime_;
    public int level_;
    public String channel_ = "";
    public int priority_;
    public String message_ = "";
    public int errorCode_;
    public int speed_;
    public int weight_;
    public String token_ = "";
    public String values_ = "";
    public String region_ = "";
    public int code_;
    public String sign_ = "";
    public int flags_;
    public int rank_;
    public int index_;
    public String detail_ = "";
    public String version_ = "";
    public String extraInfo_ = "";
    public int delay_;
    public int sequence_;
    public int showType_;
    /**
     * The only nested message, field 34. Null means absent, which differs from an empty
     * MetricsRecord: an empty but non-null record is still written as a zero-length field 34 of
     * three bytes (two for tag 274, one for the length), while null writes nothing.
     */
    public MetricsRecord adCache_;
    public String reserved_ = "";
    public int score_;
    public String tag_ = "";
    public int localFlag_;

    /**
     * Builder whose starting state is the shared default instance; all of its behaviour comes from
     * the base builder class.
     */
    public static final class Builder
            extends GeneratedMessageLite.Builder<AdEventMessage, Builder>
            implements MessageLiteOrBuilder {
        public Builder() {
            // Calling getDefaultInstance runs the outer class's static block if it has not run
            // yet, so DEFAULT_INSTANCE is already set when it is passed to the base builder.
            super(AdEventMessage.getDefaultInstance());
        }
    }

    static {
        // Runs once when the class is initialised, so getDefaultInstance, the Builder and the
        // parser branch never see DEFAULT_INSTANCE as null.
        AdEventMessage defaultInstance = new AdEventMessage();
        DEFAULT_INSTANCE = defaultInstance;
        // Frozen through the base class because every caller of getDefaultInstance receives this
        // same object, so a change to it would show up everywhere.
        defaultInstance.makeImmutable();
    }

    public static AdEventMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<AdEventMessage> parser() {
        // Asks the default instance for its parser; dynamicMethod's last numbered branch is where
        // this class builds and caches that PARSER.
        return DEFAULT_INSTANCE.getParserForType();
    }

    public String getCl() {
        return cl_;
    }

    public int getAdType() {
        return adType_;
    }

    public String getUrl() {
        return url_;
    }

    public int getStatus() {
        return status_;
    }

    public long getTimestamp() {
        return timestamp_;
    }

    public int getRetryCount() {
        return retryCount_;
    }

    public int getDuration() {
        return duration_;
    }

    public int getCount() {
        return count_;
    }

    public long getAdSource() {
        return adSource_;
    }

    public String getLabel() {
        return label_;
    }

    public long getEffectiveTime() {
        return effectiveTime_;
    }

    public long getExpiresTime() {
        return expiresTime_;
    }

    public int getLevel() {
        return level_;
    }

    public String getChannel() {
        return channel_;
    }

    public int getPriority() {
        return priority_;
    }

    public String getMessage() {
        return message_;
    }

    public int getErrorCode() {
        return errorCode_;
    }

    public int getSpeed() {
        return speed_;
    }

    public int getWeight() {
        return weight_;
    }

    public String getToken() {
        return token_;
    }

    public String getValues() {
        return values_;
    }

    public String getRegion() {
        return region_;
    }

    public int getCode() {
        return code_;
    }

    public String getSign() {
        return sign_;
    }

    public int getFlags() {
        return flags_;
    }

    public int getRank() {
        return rank_;
    }

    public int getIndex() {
        return index_;
    }

    public String getDetail() {
        return detail_;
    }

    public String getVersion() {
        return version_;
    }

    public String getExtraInfo() {
        return extraInfo_;
    }

    public int getDelay() {
        return delay_;
    }

    public int getSequence() {
        return sequence_;
    }

    public int getShowType() {
        return showType_;
    }

    public MetricsRecord getAdCache() {
        // Never returns null. When field 34 was absent, callers get MetricsRecord's shared
        // default, so this getter cannot tell absence from an empty record. That is why writeTo
        // and getSerializedSize test adCache_ directly.
        return adCache_ == null ? MetricsRecord.getDefaultInstance() : adCache_;
    }

    public String getReserved() {
        return reserved_;
    }

    public int getScore() {
        return score_;
    }

    public String getTag() {
        return tag_;
    }

    public int getLocalFlag() {
        return localFlag_;
    }

    /**
     * One switch serves the base class's generic operations, chosen by the ordinal of the
     * requested method: returning the default instance, merging from another message, parsing from
     * a stream, and making new instances, builders and the parser. The types of arg0 and arg1
     * depend on the branch and are cast inside each case; an ordinal outside 0 to 7 throws
     * UnsupportedOperationException.
     */
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke dynamicMethod, Object arg0, Object arg1) {
        switch (dynamicMethod.ordinal()) {
            // This branch checks no fields and returns the shared instance whatever the state of
            // this; the message declares no required fields.
            case 0:
                return DEFAULT_INSTANCE;
            // Merges field by field through a visitor from the caller, with arg1 as the other
            // message. Each call passes presence flags built from non-zero or non-empty tests, so
            // a 0 or an empty string in either message reaches the visitor as absent. Which value
            // lands in this is up to the visitor, and the results are assigned back into this, so
            // it must still be mutable.
            case 1:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                AdEventMessage other = (AdEventMessage) arg1;
                this.cl_ = visitor.visitString(!this.cl_.isEmpty(), this.cl_, !other.cl_.isEmpty(), other.cl_);
                this.adType_ = visitor.visitInt(this.adType_ != 0, this.adType_, other.adType_ != 0, other.adType_);
                this.url_ = visitor.visitString(!this.url_.isEmpty(), this.url_, !other.url_.isEmpty(), other.url_);
                this.status_ = visitor.visitInt(this.status_ != 0, this.status_, other.status_ != 0, other.status_);
                this.timestamp_ = visitor.visitLong(this.timestamp_ != 0L, this.timestamp_, other.timestamp_ != 0L, other.timestamp_);
                this.retryCount_ = visitor.visitInt(this.retryCount_ != 0, this.retryCount_, other.retryCount_ != 0, other.retryCount_);
                this.duration_ = visitor.visitInt(this.duration_ != 0, this.duration_, other.duration_ != 0, other.duration_);
                this.count_ = visitor.visitInt(this.count_ != 0, this.count_, other.count_ != 0, other.count_);
                this.adSource_ = visitor.visitLong(this.adSource_ != 0L, this.adSource_, other.adSource_ != 0L, other.adSource_);
                this.label_ = visitor.visitString(!this.label_.isEmpty(), this.label_, !other.label_.isEmpty(), other.label_);
                this.effectiveTime_ = visitor.visitLong(this.effectiveTime_ != 0L, this.effectiveTime_, other.effectiveTime_ != 0L, other.effectiveTime_);
                this.expiresTime_ = visitor.visitLong(this.expiresTime_ != 0L, this.expiresTime_, other.expiresTime_ != 0L, other.expiresTime_);
                this.level_ = visitor.visitInt(this.level_ != 0, this.level_, other.level_ != 0, other.level_);
                this.channel_ = visitor.visitString(!this.channel_.isEmpty(), this.channel_, !other.channel_.isEmpty(), other.channel_);
                this.priority_ = visitor.visitInt(this.priority_ != 0, this.priority_, other.priority_ != 0, other.priority_);
                this.message_ = visitor.visitString(!this.message_.isEmpty(), this.message_, !other.message_.isEmpty(), other.message_);
                this.errorCode_ = visitor.visitInt(this.errorCode_ != 0, this.errorCode_, other.errorCode_ != 0, other.errorCode_);
                this.speed_ = visitor.visitInt(this.speed_ != 0, this.speed_, other.speed_ != 0, other.speed_);
                this.weight_ = visitor.visitInt(this.weight_ != 0, this.weight_, other.weight_ != 0, other.weight_);
                this.token_ = visitor.visitString(!this.token_.isEmpty(), this.token_, !other.token_.isEmpty(), other.token_);
                this.values_ = visitor.visitString(!this.values_.isEmpty(), this.values_, !other.values_.isEmpty(), other.values_);
                this.region_ = visitor.visitString(!this.region_.isEmpty(), this.region_, !other.region_.isEmpty(), other.region_);
                this.code_ = visitor.visitInt(this.code_ != 0, this.code_, other.code_ != 0, other.code_);
                this.sign_ = visitor.visitString(!this.sign_.isEmpty(), this.sign_, !other.sign_.isEmpty(), other.sign_);
                this.flags_ = visitor.visitInt(this.flags_ != 0, this.flags_, other.flags_ != 0, other.flags_);
                this.rank_ = visitor.visitInt(this.rank_ != 0, this.rank_, other.rank_ != 0, other.rank_);
                this.index_ = visitor.visitInt(this.index_ != 0, this.index_, other.index_ != 0, other.index_);
                this.detail_ = visitor.visitString(!this.detail_.isEmpty(), this.detail_, !other.detail_.isEmpty(), other.detail_);
                this.version_ = visitor.visitString(!this.version_.isEmpty(), this.version_, !other.version_.isEmpty(), other.version_);
                this.extraInfo_ = visitor.visitString(!this.extraInfo_.isEmpty(), this.extraInfo_, !other.extraInfo_.isEmpty(), other.extraInfo_);
                this.delay_ = visitor.visitInt(this.delay_ != 0, this.delay_, other.delay_ != 0, other.delay_);
                this.sequence_ = visitor.visitInt(this.sequence_ != 0, this.sequence_, other.sequence_ != 0, other.sequence_);
                this.showType_ = visitor.visitInt(this.showType_ != 0, this.showType_, other.showType_ != 0, other.showType_);
                // The nested record gets no presence flags; the visitor receives both references
                // as they are, and either may be null.
                this.adCache_ = (MetricsRecord) visitor.visitMessage(this.adCache_, other.adCache_);
                this.reserved_ = visitor.visitString(!this.reserved_.isEmpty(), this.reserved_, !other.reserved_.isEmpty(), other.reserved_);
                this.score_ = visitor.visitInt(this.score_ != 0, this.score_, other.score_ != 0, other.score_);
                this.tag_ = visitor.visitString(!this.tag_.isEmpty(), this.tag_, !other.tag_.isEmpty(), other.tag_);
                this.localFlag_ = visitor.visitInt(this.localFlag_ != 0, this.localFlag_, other.localFlag_ != 0, other.localFlag_);
                return this;
            // Parses bytes into this instance, overwriting each field it meets. arg0 is the stream
            // and arg1 the extension registry, which is used only for the nested record. The loop
            // ends when readTag returns 0 at the end of input, or when skipField reports that an
            // enclosing group has ended.
            case 2:
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // Each tag packs the field number and wire type as number * 8 + type. For
                        // example, 10 is field 1 with type 2, a length-delimited string, and 16 is
                        // field 2 with type 0, a varint. Every case below uses only types 0 and 2.
                        int tag = input.readTag();
                        switch (tag) {
                            // Tag 0 is not a valid field number; readTag returns it once the input
                            // is used up, which ends the loop.
                            case 0:
                                done = true;
                                break;
                            // Strings are read with UTF-8 checking, so malformed bytes raise
                            // InvalidProtocolBufferException and the parse stops through the catch
                            // below.
                            case 10:
                                this.cl_ = input.readStringRequireUtf8();
                                break;
                            // Scalar cases only assign, so if a field number repeats, the later
                            // value wins. For example, field 2 sent as 5 and then as 7 leaves
                            // adType_ at 7.
                            case 16:
                                this.adType_ = input.readInt32();
                                break;
                            case 26:
                                this.url_ = input.readStringRequireUtf8();
                                break;
                            case 32:
                                this.status_ = input.readInt32();
                                break;
                            case 40:
                                this.timestamp_ = input.readInt64();
                                break;
                            case 48:
                                this.retryCount_ = input.readInt32();
                                break;
                            case 56:
                                this.duration_ = input.readInt32();
                                break;
                            case 64:
                                this.count_ = input.readInt32();
                                break;
                            case 72:
                                this.adSource_ = input.readInt64();
                                break;
                            case 82:
                                this.label_ = input.readStringRequireUtf8();
                                break;
                            case 88:
                                this.effectiveTime_ = input.readInt64();
                                break;
                            case 96:
                                this.expiresTime_ = input.readInt64();
                                break;
                            case 104:
                                this.level_ = input.readInt32();
                                break;
                            case 114:
                                this.channel_ = input.readStringRequireUtf8();
                                break;
                            case 120:
                                this.priority_ = input.readInt32();
                                break;
                            // From field 16 on, the tag no longer fits in seven bits and takes two
                            // varint bytes on the wire: 16 * 8 + 2 = 130.
                            case 130:
                                this.message_ = input.readStringRequireUtf8();
                                break;
                            case 136:
                                this.errorCode_ = input.readInt32();
                                break;
                            case 144:
                                this.speed_ = input.readInt32();
                                break;
                            case 152:
                                this.weight_ = input.readInt32();
                                break;
                            case 162:
                                this.token_ = input.readStringRequireUtf8();
                                break;
                            case 170:
                                this.values_ = input.readStringRequireUtf8();
                                break;
                            case 178:
                                this.region_ = input.readStringRequireUtf8();
                                break;
                            case 184:
                                this.code_ = input.readInt32();
                                break;
                            case 194:
                                this.sign_ = input.readStringRequireUtf8();
                                break;
                            case 200:
                                this.flags_ = input.readInt32();
                                break;
                            case 208:
                                this.rank_ = input.readInt32();
                                break;
                            case 216:
                                this.index_ = input.readInt32();
                                break;
                            case 226:
                                this.detail_ = input.readStringRequireUtf8();
                                break;
                            case 234:
                                this.version_ = input.readStringRequireUtf8();
                                break;
                            case 242:
                                this.extraInfo_ = input.readStringRequireUtf8();
                                break;
                            case 248:
                                this.delay_ = input.readInt32();
                                break;
                            case 256:
                                this.sequence_ = input.readInt32();
                                break;
                            case 264:
                                this.showType_ = input.readInt32();
                                break;
                            case 274:
                                // Field 34 is merged, not replaced. When adCache_ is already set,
                                // a builder is taken from the old value before the new record is
                                // read, and the new record is then merged over it. Two occurrences
                                // of field 34 therefore combine, and the later one overrides the
                                // fields it sets. Tag 274 is 34 * 8 + 2.
                                MetricsRecord.Builder adCacheBuilder = null;
                                if (this.adCache_ != null) {
                                    adCacheBuilder = (MetricsRecord.Builder) this.adCache_.toBuilder();
                                }
                                this.adCache_ = input.readMessage(MetricsRecord.DEFAULT_INSTANCE.getParserForType(), extensionRegistry);
                                if (adCacheBuilder != null) {
                                    adCacheBuilder.mergeFrom(this.adCache_);
                                    // buildPartial stores the merged record without an
                                    // initialization check.
                                    this.adCache_ = (MetricsRecord) adCacheBuilder.buildPartial();
                                }
                                break;
                            case 282:
                                this.reserved_ = input.readStringRequireUtf8();
                                break;
                            case 288:
                                this.score_ = input.readInt32();
                                break;
                            case 298:
                                this.tag_ = input.readStringRequireUtf8();
                                break;
                            case 304:
                                this.localFlag_ = input.readInt32();
                                break;
                            // Any other tag is skipped and not kept by this class, including a
                            // known field number that arrives with an unexpected wire type, since
                            // that produces a different tag. When skipField answers false, which
                            // marks an end-group tag, the loop stops.
                            default:
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Parse errors leave as unchecked exceptions because dynamicMethod
                        // declares none. The original exception travels as the cause, and fields
                        // assigned before the failure stay in this.
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        // Other I/O failures first become an InvalidProtocolBufferException that
                        // carries only the message text, then are wrapped the same way, so both
                        // catches give callers one cause type.
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
                    }
                }
                // The parsed data lives in this; the return value is the shared default instance,
                // not the parsed message.
                return DEFAULT_INSTANCE;
            // This ordinal does nothing here: the branch returns null without touching any field.
            case 3:
                return null;
            // A fresh mutable message with every field zero, empty or null, ready for the base
            // class to fill.
            case 4:
                return new AdEventMessage();
            case 5:
                return new Builder();
            case 6:
                return DEFAULT_INSTANCE;
            case 7:
                // Double-checked lazy creation. The unlocked null test keeps later calls cheap,
                // and the second test inside the lock stops two threads that both saw null from
                // each making a parser.
                if (PARSER == null) {
                    synchronized (AdEventMessage.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            // Any ordinal past 7 is unsupported.
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Writes each set field in field-number order and skips zero and empty values. For example,
     * with cl_ = "ab" and every other field unset, it writes four bytes: tag 10, length 2, then
     * the two characters.
     */
    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        if (!this.cl_.isEmpty()) {
            output.writeString(1, this.cl_);
        }
        if (this.adType_ != 0) {
            output.writeInt32(2, this.adType_);
        }
        if (!this.url_.isEmpty()) {
            output.writeString(3, this.url_);
        }
        if (this.status_ != 0) {
            output.writeInt32(4, this.status_);
        }
        // int64 fields use the same non-zero test as int32 ones, so a timestamp of 0 is
        // indistinguishable from no timestamp after a round trip.
        if (this.timestamp_ != 0L) {
            output.writeInt64(5, this.timestamp_);
        }
        if (this.retryCount_ != 0) {
            output.writeInt32(6, this.retryCount_);
        }
        if (this.duration_ != 0) {
            output.writeInt32(7, this.duration_);
        }
        if (this.count_ != 0) {
            output.writeInt32(8, this.count_);
        }
        if (this.adSource_ != 0L) {
            output.writeInt64(9, this.adSource_);
        }
        if (!this.label_.isEmpty()) {
            output.writeString(10, this.label_);
        }
        if (this.effectiveTime_ != 0L) {
            output.writeInt64(11, this.effectiveTime_);
        }
        if (this.expiresTime_ != 0L) {
            output.writeInt64(12, this.expiresTime_);
        }
        if (this.level_ != 0) {
            output.writeInt32(13, this.level_);
        }
        if (!this.channel_.isEmpty()) {
            output.writeString(14, this.channel_);
        }
        if (this.priority_ != 0) {
            output.writeInt32(15, this.priority_);
        }
        if (!this.message_.isEmpty()) {
            output.writeString(16, this.message_);
        }
        if (this.errorCode_ != 0) {
            output.writeInt32(17, this.errorCode_);
        }
        if (this.speed_ != 0) {
            output.writeInt32(18, this.speed_);
        }
        if (this.weight_ != 0) {
            output.writeInt32(19, this.weight_);
        }
        if (!this.token_.isEmpty()) {
            output.writeString(20, this.token_);
        }
        if (!this.values_.isEmpty()) {
            output.writeString(21, this.values_);
        }
        if (!this.region_.isEmpty()) {
            output.writeString(22, this.region_);
        }
        if (this.code_ != 0) {
            output.writeInt32(23, this.code_);
        }
        if (!this.sign_.isEmpty()) {
            output.writeString(24, this.sign_);
        }
        if (this.flags_ != 0) {
            output.writeInt32(25, this.flags_);
        }
        if (this.rank_ != 0) {
            output.writeInt32(26, this.rank_);
        }
        if (this.index_ != 0) {
            output.writeInt32(27, this.index_);
        }
        if (!this.detail_.isEmpty()) {
            output.writeString(28, this.detail_);
        }
        if (!this.version_.isEmpty()) {
            output.writeString(29, this.version_);
        }
        if (!this.extraInfo_.isEmpty()) {
            output.writeString(30, this.extraInfo_);
        }
        if (this.delay_ != 0) {
            output.writeInt32(31, this.delay_);
        }
        if (this.sequence_ != 0) {
            output.writeInt32(32, this.sequence_);
        }
        if (this.showType_ != 0) {
            output.writeInt32(33, this.showType_);
        }
        // Presence of field 34 is a null test, not an emptiness test, so an empty but non-null
        // record is still written. getAdCache cannot fall back to the default here because
        // adCache_ is known to be non-null.
        if (this.adCache_ != null) {
            output.writeMessage(34, getAdCache());
        }
        if (!this.reserved_.isEmpty()) {
            output.writeString(35, this.reserved_);
        }
        if (this.score_ != 0) {
            output.writeInt32(36, this.score_);
        }
        if (!this.tag_.isEmpty()) {
            output.writeString(37, this.tag_);
        }
        // Field 38's tag is 38 * 8 + 0 = 304, which takes two bytes like every tag from field 16
        // on.
        if (this.localFlag_ != 0) {
            output.writeInt32(38, this.localFlag_);
        }
    }

    /**
     * Must apply exactly the same conditions and field numbers as writeTo. If the two drift apart,
     * the length prefix that an enclosing message computes from this size will not match the bytes
     * actually written.
     */
    @Override
    public final int getSerializedSize() {
        // -1 marks a size not yet computed; any other value is returned at once.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        // Sums the tag, any length prefix and the payload of every set field, field by field in
        // writeTo's order.
        size = 0;
        if (!this.cl_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(1, this.cl_);
        }
        if (this.adType_ != 0) {
            // For example, adType_ = 1 costs two bytes (one tag byte, one value byte), while
            // adType_ = -1 costs eleven, because a negative int32 is sign-extended to a ten-byte
            // varint.
            size += CodedOutputStream.computeInt32Size(2, this.adType_);
        }
        if (!this.url_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(3, this.url_);
        }
        if (this.status_ != 0) {
            size += CodedOutputStream.computeInt32Size(4, this.status_);
        }
        if (this.timestamp_ != 0L) {
            size += CodedOutputStream.computeInt64Size(5, this.timestamp_);
        }
        if (this.retryCount_ != 0) {
            size += CodedOutputStream.computeInt32Size(6, this.retryCount_);
        }
        if (this.duration_ != 0) {
            size += CodedOutputStream.computeInt32Size(7, this.duration_);
        }
        if (this.count_ != 0) {
            size += CodedOutputStream.computeInt32Size(8, this.count_);
        }
        if (this.adSource_ != 0L) {
            size += CodedOutputStream.computeInt64Size(9, this.adSource_);
        }
        if (!this.label_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(10, this.label_);
        }
        if (this.effectiveTime_ != 0L) {
            size += CodedOutputStream.computeInt64Size(11, this.effectiveTime_);
        }
        if (this.expiresTime_ != 0L) {
            size += CodedOutputStream.computeInt64Size(12, this.expiresTime_);
        }
        if (this.level_ != 0) {
            size += CodedOutputStream.computeInt32Size(13, this.level_);
        }
        if (!this.channel_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(14, this.channel_);
        }
        if (this.priority_ != 0) {
            size += CodedOutputStream.computeInt32Size(15, this.priority_);
        }
        if (!this.message_.isEmpty()) {
            // For example, message_ = "x" costs four bytes: two for tag 130, one for the length
            // and one for the character.
            size += CodedOutputStream.computeStringSize(16, this.message_);
        }
        if (this.errorCode_ != 0) {
            size += CodedOutputStream.computeInt32Size(17, this.errorCode_);
        }
        if (this.speed_ != 0) {
            size += CodedOutputStream.computeInt32Size(18, this.speed_);
        }
        if (this.weight_ != 0) {
            size += CodedOutputStream.computeInt32Size(19, this.weight_);
        }
        if (!this.token_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(20, this.token_);
        }
        if (!this.values_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(21, this.values_);
        }
        if (!this.region_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(22, this.region_);
        }
        if (this.code_ != 0) {
            size += CodedOutputStream.computeInt32Size(23, this.code_);
        }
        if (!this.sign_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(24, this.sign_);
        }
        if (this.flags_ != 0) {
            size += CodedOutputStream.computeInt32Size(25, this.flags_);
        }
        if (this.rank_ != 0) {
            size += CodedOutputStream.computeInt32Size(26, this.rank_);
        }
        if (this.index_ != 0) {
            size += CodedOutputStream.computeInt32Size(27, this.index_);
        }
        if (!this.detail_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(28, this.detail_);
        }
        if (!this.version_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(29, this.version_);
        }
        if (!this.extraInfo_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(30, this.extraInfo_);
        }
        if (this.delay_ != 0) {
            size += CodedOutputStream.computeInt32Size(31, this.delay_);
        }
        if (this.sequence_ != 0) {
            size += CodedOutputStream.computeInt32Size(32, this.sequence_);
        }
        if (this.showType_ != 0) {
            size += CodedOutputStream.computeInt32Size(33, this.showType_);
        }
        if (this.adCache_ != null) {
            // An empty non-null record adds three bytes here: two for tag 274 and one for the zero
            // length.
            size += CodedOutputStream.computeMessageSize(34, getAdCache());
        }
        if (!this.reserved_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(35, this.reserved_);
        }
        if (this.score_ != 0) {
            size += CodedOutputStream.computeInt32Size(36, this.score_);
        }
        if (!this.tag_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(37, this.tag_);
        }
        if (this.localFlag_ != 0) {
            size += CodedOutputStream.computeInt32Size(38, this.localFlag_);
        }
        // Stored so that later calls return at once through the check at the top.
        this.memoizedSerializedSize = size;
        return size;
    }
}
