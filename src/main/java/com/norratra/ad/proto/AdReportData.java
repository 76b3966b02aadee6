/*
 * Carries an ad report as a protocol buffer message. It holds scalar and string fields with
 * explicit presence bits, an optional ClientInfo header, three repeated sub-message lists and a
 * repeated list of longs. dynamicMethod does the library work by ordinal: merging through a
 * visitor, parsing a stream into this instance, freezing the lists, and handing out new instances,
 * builders, the default instance and a lazily built parser. writeTo and getSerializedSize test the
 * same presence bits in the same order, and both append any unknown fields kept while parsing. The
 * Builder adds no setters, so callers read values through the getters.
 */
package com.norratra.ad.proto;

import com.norratra.ad.protobuf.CodedInputStream;
import com.norratra.ad.protobuf.CodedOutputStream;
import com.norratra.ad.protobuf.ExtensionRegistryLite;
import com.norratra.ad.protobuf.GeneratedMessageLite;
import com.norratra.ad.protobuf.Internal;
import com.norratra.ad.protobuf.InvalidProtocolBufferException;
import com.norratra.ad.protobuf.MessageLiteOrBuilder;

import java.io.IOException;

public final class AdReportData extends GeneratedMessageLite<AdReportData, AdReportData.Builder> implements MessageLiteOrBuilder {
    public static final AdReportData DEFAULT_INSTANCE;

    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser PARSER;
    /**
     * Presence bits for the singular fields: 1 type, 2 header, 4 title, 8 timestamp, 16 source, 32
     * duration, 64 level, 128 url, 256 label, 512 priority, 1024 flags, 2048 name, 4096 enabled,
     * 8192 tag, 16384 content. The lists have no bit and are written whenever they hold elements.
     */
    public int bitField;
    public long duration_;
    public boolean enabled_;
    public int flags_;
    public long timestamp_;
    public int type_;
    public int level_;
    public int priority_;
    public String content_ = "";
    public String tag_ = "";
    public String name_ = "";
    /**
     * Stays null until a field-2 message is parsed or a visitor merge supplies one.
     */
    public ClientInfo header_;
    public String title_ = "";
    /**
     * This list and the three below start as shared empty lists that are not modifiable. Each
     * parse case replaces its list with a mutable copy before the first add.
     */
    public Internal.ProtobufList<MessageRecord> items_ = emptyProtobufList();
    public Internal.ProtobufList<EventItem> entries_ = emptyProtobufList();
    public String source_ = "";
    public String url_ = "";
    public String label_ = "";
    /**
     * Field 15 is accepted both as one value per tag and in packed form, but writeTo always emits
     * one value per tag.
     */
    public Internal.LongList offsets_ = emptyLongList();
    public Internal.ProtobufList<MetricsRecord> extras_ = emptyProtobufList();

    public static final class Builder extends GeneratedMessageLite.Builder<AdReportData, AdReportData.Builder>
            implements MessageLiteOrBuilder {
        public Builder() {
            super(AdReportData.getDefaultInstance());
        }
    }

    static {
        AdReportData adReportData = new AdReportData();
        DEFAULT_INSTANCE = adReportData;
        adReportData.makeImmutable();
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        // Behaviour is chosen by the enum ordinal, so these case numbers must follow the
        // declaration order of CodedOutputStream.
        switch (method.ordinal()) {
            case 0:
                // Breaks out of the switch to the final return, so this ordinal also yields
                // DEFAULT_INSTANCE.
                break;
            case 1:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                AdReportData other = (AdReportData) arg1;
                // Each presence flag comes from the field's bit in the two messages. For example,
                // if bit 1 is clear here and set in other, the visitor is told that only other's
                // type_ is present.
                this.type_ = visitor.visitInt((this.bitField & 1) == 1, this.type_, (other.bitField & 1) == 1, other.type_);
                // The header gets no presence flags, and the lists go through visitList and
                // visitLongList without bits.
                this.header_ = (ClientInfo) visitor.visitMessage(this.header_, other.header_);
                this.items_ = visitor.visitList(this.items_, other.items_);
                this.title_ = visitor.visitString((this.bitField & 4) == 4, this.title_, (other.bitField & 4) == 4, other.title_);
                this.timestamp_ = visitor.visitLong((this.bitField & 8) == 8, this.timestamp_, (other.bitField & 8) == 8, other.timestamp_);
                this.entries_ = visitor.visitList(this.entries_, other.entries_);
                this.source_ = visitor.visitString((this.bitField & 16) == 16, this.source_, (other.bitField & 16) == 16, other.source_);
                this.duration_ = visitor.visitLong((this.bitField & 32) == 32, this.duration_, (other.bitField & 32) == 32, other.duration_);
                this.level_ = visitor.visitInt((this.bitField & 64) == 64, this.level_, (other.bitField & 64) == 64, other.level_);
                this.url_ = visitor.visitString((this.bitField & 128) == 128, this.url_, (other.bitField & 128) == 128, other.url_);
                this.label_ = visitor.visitString((this.bitField & 256) == 256, this.label_, (other.bitField & 256) == 256, other.label_);
                this.priority_ = visitor.visitInt((this.bitField & 512) == 512, this.priority_, (other.bitField & 512) == 512, other.priority_);
                this.offsets_ = visitor.visitLongList(this.offsets_, other.offsets_);
                this.flags_ = visitor.visitInt((this.bitField & 1024) == 1024, this.flags_, (other.bitField & 1024) == 1024, other.flags_);
                this.extras_ = visitor.visitList(this.extras_, other.extras_);
                this.name_ = visitor.visitString((this.bitField & 2048) == 2048, this.name_, (other.bitField & 2048) == 2048, other.name_);
                this.enabled_ = visitor.visitBoolean((this.bitField & 4096) == 4096, this.enabled_, (other.bitField & 4096) == 4096, other.enabled_);
                this.tag_ = visitor.visitString((this.bitField & 8192) == 8192, this.tag_, (other.bitField & 8192) == 8192, other.tag_);
                this.content_ = visitor.visitString((this.bitField & 16384) == 16384, this.content_, (other.bitField & 16384) == 16384, other.content_);
                // Only the merge visitor ORs in other's bits. A field present in either message
                // then stays marked present, and writeTo emits it. Any other visitor leaves
                // bitField unchanged.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bitField |= other.bitField;
                }
                return this;
            case 2:
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean flag = false;
                while (!flag) {
                    try {
                        int tag = input.readTag();
                        // Each tag is the field number times 8 plus the wire type: 8 is field 1 as
                        // a varint, 18 is field 2 length-delimited, and 120 and 122 are field 15
                        // unpacked and packed. Field numbers 8 and 14 have no case here and fall
                        // to default.
                        switch (tag) {
                            case 0:
                                flag = true;
                                break;
                            case 8:
                                // The bit is set together with the value, so a field read as 0
                                // still counts as present and is written back.
                                this.bitField |= 1;
                                this.type_ = input.readInt32();
                                break;
                            case 18:
                                // A header that appears twice is merged rather than replaced. The
                                // earlier header becomes a builder, the new one is merged over it,
                                // and fields set only in the first one survive.
                                ClientInfo.Builder subBuilder = (this.bitField & 2) == 2 ? (ClientInfo.Builder) this.header_.toBuilder() : null;
                                this.header_ = (ClientInfo) input.readMessage(ClientInfo.DEFAULT_INSTANCE.getParserForType(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(this.header_);
                                    this.header_ = (ClientInfo) subBuilder.buildPartial();
                                }
                                this.bitField |= 2;
                                break;
                            case 26:
                                // A list whose flag a is false is swapped for the result of GeneratedMessageLite.a
                                // before adding. This makes parsing after case 3 work on a new
                                // list rather than the flagged one.
                                if (!this.items_.isModifiable()) {
                                    this.items_ = mutableCopy(this.items_);
                                }
                                // Every tag-26 record is appended, so repeated occurrences build
                                // up in stream order. Entries and extras below work the same way.
                                this.items_.add((MessageRecord) input.readMessage(MessageRecord.DEFAULT_INSTANCE.getParserForType(), extensionRegistry));
                                break;
                            case 34:
                                // readString is used for every string in this class, not the
                                // readStringRequireUtf8 that AdAppInfo calls.
                                String s = input.readString();
                                this.bitField |= 4;
                                this.title_ = s;
                                break;
                            case 40:
                                this.bitField |= 8;
                                this.timestamp_ = input.readInt64();
                                break;
                            case 50:
                                if (!this.entries_.isModifiable()) {
                                    this.entries_ = mutableCopy(this.entries_);
                                }
                                this.entries_.add((EventItem) input.readMessage(EventItem.DEFAULT_INSTANCE.getParserForType(), extensionRegistry));
                                break;
                            case 58:
                                String s2 = input.readString();
                                this.bitField |= 16;
                                this.source_ = s2;
                                break;
                            case 72:
                                this.bitField |= 32;
                                this.duration_ = input.readInt64();
                                break;
                            case 80:
                                this.bitField |= 64;
                                this.level_ = input.readInt32();
                                break;
                            case 90:
                                String s3 = input.readString();
                                this.bitField |= 128;
                                this.url_ = s3;
                                break;
                            case 98:
                                String s4 = input.readString();
                                this.bitField |= 256;
                                this.label_ = s4;
                                break;
                            case 104:
                                this.bitField |= 512;
                                this.priority_ = input.readInt32();
                                break;
                            case 120:
                                // An unpacked offset adds one value per tag, copying the list
                                // first if it is still the frozen shared one.
                                if (!this.offsets_.isModifiable()) {
                                    Internal.LongList primitiveList = this.offsets_;
                                    this.offsets_ = mutableCopy(primitiveList);
                                }
                                this.offsets_.addLong(input.readInt64());
                                break;
                            case 122:
                                // packed form of field 15
                                int length = input.readInt32();
                                // pushLimit confines reads to the declared payload and returns the
                                // previous limit, which popLimit restores afterwards. For example,
                                // a payload of length 3 holding 1 and 300 adds two longs, because
                                // 300 takes two varint bytes. The loop then finds no bytes left
                                // and exits.
                                int limit = input.pushLimit(length);
                                // The copy is made only for a non-empty payload, so a zero-length
                                // packed field leaves offsets_ as it was.
                                if (!this.offsets_.isModifiable() && input.getBytesUntilLimit() > 0) {
                                    this.offsets_ = mutableCopy(this.offsets_);
                                }
                                while (input.getBytesUntilLimit() > 0) {
                                    this.offsets_.addLong(input.readInt64());
                                }
                                input.popLimit(limit);
                                break;
                            case 128:
                                // Field 16 times 8 is 128, which no longer fits in one varint
                                // byte, so this tag takes two bytes on the wire.
                                this.bitField |= 1024;
                                this.flags_ = input.readInt32();
                                break;
                            case 138:
                                if (!this.extras_.isModifiable()) {
                                    this.extras_ = mutableCopy(this.extras_);
                                }
                                this.extras_.add((MetricsRecord) input.readMessage(MetricsRecord.DEFAULT_INSTANCE.getParserForType(), extensionRegistry));
                                break;
                            case 146:
                                String s5 = input.readString();
                                this.bitField |= 2048;
                                this.name_ = s5;
                                break;
                            case 152:
                                this.bitField |= 4096;
                                // The value is read as a 64-bit varint, and any non-zero value
                                // counts as true; for example, 2 becomes true.
                                this.enabled_ = input.readInt64() != 0L;
                                break;
                            case 162:
                                String s6 = input.readString();
                                this.bitField |= 8192;
                                this.tag_ = s6;
                                break;
                            case 170:
                                String s7 = input.readString();
                                this.bitField |= 16384;
                                this.content_ = s7;
                                break;
                            default:
                                // Undeclared fields are kept in unknownFields and written back by
                                // writeTo. When parseUnknownField returns false, parsing stops.
                                if (parseUnknownField(tag, input)) {
                                    break;
                                } else {
                                    flag = true;
                                    break;
                                }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Parse errors leave as unchecked exceptions. An IOException keeps only
                        // its message inside the wrapping InvalidProtocolBufferException.
                        throw new RuntimeException(e);
                    } catch (IOException e2) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()));
                    }
                }
                // Reaches the final return of DEFAULT_INSTANCE after the loop ends.
                break;
            case 3:
                // Freezes all four lists. Adds on them are refused from then on, which is why each
                // parse case tests isModifiable and copies first.
                this.items_.makeImmutable();
                this.entries_.makeImmutable();
                this.offsets_.makeImmutable();
                this.extras_.makeImmutable();
                return null;
            case 4:
                return new AdReportData();
            case 5:
                return new Builder();
            case 6:
                return DEFAULT_INSTANCE;
            case 7:
                if (PARSER == null) {
                    synchronized (AdReportData.class) {
                        // The second check inside the lock keeps two threads that both saw null
                        // from building separate parsers.
                        if (PARSER == null) {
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

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // Presence is tested by bit, not by value, so a set field holding 0 or "" is still
        // written. Fields go out in ascending field number.
        if ((this.bitField & 1) == 1) {
            output.writeInt32(1, this.type_);
        }
        if ((this.bitField & 2) == 2) {
            // The header is written with a length prefix taken from its own serialized size.
            output.writeMessage(2, getHeader());
        }
        for (int i = 0; i < this.items_.size(); i++) {
            output.writeMessage(3, this.items_.get(i));
        }
        if ((this.bitField & 4) == 4) {
            output.writeString(4, this.title_);
        }
        if ((this.bitField & 8) == 8) {
            output.writeInt64(5, this.timestamp_);
        }
        for (int i2 = 0; i2 < this.entries_.size(); i2++) {
            output.writeMessage(6, this.entries_.get(i2));
        }
        if ((this.bitField & 16) == 16) {
            output.writeString(7, this.source_);
        }
        if ((this.bitField & 32) == 32) {
            output.writeInt64(9, this.duration_);
        }
        if ((this.bitField & 64) == 64) {
            output.writeInt32(10, this.level_);
        }
        if ((this.bitField & 128) == 128) {
            output.writeString(11, this.url_);
        }
        if ((this.bitField & 256) == 256) {
            output.writeString(12, this.label_);
        }
        if ((this.bitField & 512) == 512) {
            output.writeInt32(13, this.priority_);
        }
        // Offsets are written one tag per value even if they arrived packed. For example, [1, 300]
        // becomes tag 120 and 1, then tag 120 and the two bytes for 300.
        for (int i3 = 0; i3 < this.offsets_.size(); i3++) {
            output.writeInt64(15, this.offsets_.getLong(i3));
        }
        if ((this.bitField & 1024) == 1024) {
            output.writeInt32(16, this.flags_);
        }
        for (int i4 = 0; i4 < this.extras_.size(); i4++) {
            output.writeMessage(17, this.extras_.get(i4));
        }
        if ((this.bitField & 2048) == 2048) {
            output.writeString(18, this.name_);
        }
        if ((this.bitField & 4096) == 4096) {
            // writeBool writes a single byte, 0 or 1.
            output.writeBool(19, this.enabled_);
        }
        if ((this.bitField & 8192) == 8192) {
            output.writeString(20, this.tag_);
        }
        if ((this.bitField & 16384) == 16384) {
            output.writeString(21, this.content_);
        }
        // Unknown fields kept during parsing go last, after all declared fields.
        this.unknownFields.writeTo(output);
    }

    public static AdReportData getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static AdReportData parseFrom(java.io.InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        // The library does the whole parse, with DEFAULT_INSTANCE as the prototype for the new
        // message.
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Never returns null. A missing header reads as the default instance.
     */
    // Read by MADUtils.convertToRspBody under the RspBody names; items are the per-position ad
    // records (buildPosAdInfo takes MessageRecord) and entries the negative-feedback items.
    public final int getType() {
        return this.type_;
    }

    public final String getTitle() {
        return this.title_;
    }

    public final long getTimestamp() {
        return this.timestamp_;
    }

    public final String getSource() {
        return this.source_;
    }

    public final long getDuration() {
        return this.duration_;
    }

    public final String getUrl() {
        return this.url_;
    }

    public final String getLabel() {
        return this.label_;
    }

    public final int getLevel() {
        return this.level_;
    }

    public final int getPriority() {
        return this.priority_;
    }

    public final java.util.List<Long> getOffsets() {
        // Returns the internal list itself, not a copy, as getExtras and the two list getters
        // below also do.
        return this.offsets_;
    }

    public final int getFlags() {
        return this.flags_;
    }

    public final String getName() {
        return this.name_;
    }

    public final java.util.List<MetricsRecord> getExtras() {
        return this.extras_;
    }

    public final String getContent() {
        return this.content_;
    }

    public final String getTag() {
        return this.tag_;
    }

    public final java.util.List<MessageRecord> getRptMsgPosAdInfoList() {
        return this.items_;
    }

    public final java.util.List<EventItem> getRptMsgNegFeedbackList() {
        return this.entries_;
    }

    public final ClientInfo getHeader() {
        return this.header_ == null ? ClientInfo.DEFAULT_INSTANCE : this.header_;
    }

    @Override
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        // -1 means the size has not been computed yet. The first call stores the total, and later
        // calls return it directly.
        if (size != -1) {
            return size;
        }
        // This must cover the same fields under the same bit tests as writeTo. A parent that
        // writes this message nested uses this total as its length prefix.
        int size2 = (this.bitField & 1) == 1 ? CodedOutputStream.computeInt32Size(1, this.type_) + 0 : 0;
        if ((this.bitField & 2) == 2) {
            size2 += CodedOutputStream.computeMessageSize(2, getHeader());
        }
        for (int i = 0; i < this.items_.size(); i++) {
            size2 += CodedOutputStream.computeMessageSize(3, this.items_.get(i));
        }
        if ((this.bitField & 4) == 4) {
            size2 += CodedOutputStream.computeStringSize(4, this.title_);
        }
        if ((this.bitField & 8) == 8) {
            size2 += CodedOutputStream.computeInt64Size(5, this.timestamp_);
        }
        for (int i2 = 0; i2 < this.entries_.size(); i2++) {
            size2 += CodedOutputStream.computeMessageSize(6, this.entries_.get(i2));
        }
        if ((this.bitField & 16) == 16) {
            size2 += CodedOutputStream.computeStringSize(7, this.source_);
        }
        if ((this.bitField & 32) == 32) {
            size2 += CodedOutputStream.computeInt64Size(9, this.duration_);
        }
        if ((this.bitField & 64) == 64) {
            size2 += CodedOutputStream.computeInt32Size(10, this.level_);
        }
        if ((this.bitField & 128) == 128) {
            size2 += CodedOutputStream.computeStringSize(11, this.url_);
        }
        if ((this.bitField & 256) == 256) {
            size2 += CodedOutputStream.computeStringSize(12, this.label_);
        }
        if ((this.bitField & 512) == 512) {
            size2 += CodedOutputStream.computeInt32Size(13, this.priority_);
        }
        // Offsets are sized in their unpacked form to match writeTo: the value bytes plus one tag
        // byte per element, since tag 120 fits in one varint byte. For example, [1, 300] gives
        // dataSize 1 + 2 = 3, and 3 + 2 tag bytes = 5.
        int dataSize = 0;
        for (int i3 = 0; i3 < this.offsets_.size(); i3++) {
            dataSize += CodedOutputStream.computeInt64SizeNoTag(this.offsets_.getLong(i3));
        }
        int size3 = size2 + dataSize + (1 * this.offsets_.size());
        if ((this.bitField & 1024) == 1024) {
            size3 += CodedOutputStream.computeInt32Size(16, this.flags_);
        }
        for (int i4 = 0; i4 < this.extras_.size(); i4++) {
            size3 += CodedOutputStream.computeMessageSize(17, this.extras_.get(i4));
        }
        if ((this.bitField & 2048) == 2048) {
            size3 += CodedOutputStream.computeStringSize(18, this.name_);
        }
        if ((this.bitField & 4096) == 4096) {
            // Field 19's tag, 152, takes two varint bytes, and the bool value takes one more,
            // matching writeBool.
            size3 += CodedOutputStream.computeTagSize(19) + 1;
        }
        if ((this.bitField & 8192) == 8192) {
            size3 += CodedOutputStream.computeStringSize(20, this.tag_);
        }
        if ((this.bitField & 16384) == 16384) {
            size3 += CodedOutputStream.computeStringSize(21, this.content_);
        }
        // Adds the unknown fields because writeTo emits them last.
        int size4 = size3 + this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = size4;
        return size4;
    }
}
