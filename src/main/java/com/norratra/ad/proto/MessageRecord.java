/*
 * Holds one protocol-buffer-lite record of scalar, string and repeated fields, and converts it to
 * and from the protobuf wire format. Each optional scalar or string field has a presence bit in
 * bitField0_ or bitField1_. getSerializedSize and writeTo emit a field only when its bit is set,
 * and the parse branch of dynamicMethod sets the bit as it reads the field. The three repeated
 * fields have no bits and are emitted element by element whenever they are non-empty.
 * dynamicMethod is the single entry point the base class calls for parsing, merging, freezing,
 * creating instances and builders, and fetching the shared parser.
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
 * Extends the lite base with itself as the message type and its nested Builder as the builder
 * type, so base-class builders and parsers produce MessageRecord instances.
 */
public final class MessageRecord extends GeneratedMessageLite<MessageRecord, MessageRecord.Builder> implements MessageLiteOrBuilder {
    /**
     * Shared immutable empty record, assigned in the static block. dynamicMethod returns it for
     * default-instance requests, and every Builder starts from it.
     */
    public static final MessageRecord DEFAULT_INSTANCE;
    /**
     * Created lazily in dynamicMethod under the class lock. It is volatile, so a thread that sees
     * a non-null value also sees a fully built parser.
     */
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser<MessageRecord> PARSER = null;
    /**
     * Holds presence bits for the first 32 optional fields, from version_ (bit value 1) up to
     * mode_ (bit value Integer.MIN_VALUE, the sign bit). Bits follow field-number order, not
     * declaration order.
     */
    public int bitField0_;
    /**
     * Holds presence bits for the fields from xpref1_ (bit value 1) to xpref14_ (bit value 8192);
     * only the low 14 bits are used.
     */
    public int bitField1_;
    /**
     * These int fields are declared alphabetically but encoded in field-number order below. For
     * example, code_ is field 11 with bit value 256, and index_ is field 12 with bit value 512.
     */
    public int code_;
    public int count_;
    public int flags_;
    public int index_;
    public int level_;
    public int offset_;
    public int pageSize_;
    public int rank_;
    public int retryCount_;
    public int score_;
    public int status_;
    public int version_;
    public String title_ = "";
    /**
     * Repeated field 5. It starts as the shared empty list, which is not modifiable, so the parser
     * copies it before the first add.
     */
    public Internal.ProtobufList<AdRequestInfo> itemList_ = emptyProtobufList();
    public long startTime_ = 0;
    /**
     * Defaults to 1 rather than 0, so a fresh record reads endTime_ as 1. It is still not written
     * unless bit value 8 is set.
     */
    public long endTime_ = 1;
    public int priority_ = 0;
    public String subtitle_ = "";
    /**
     * Repeated string field 14. Like the other lists it has no presence bit, and its length alone
     * decides whether anything is written.
     */
    public Internal.ProtobufList<String> tagList_ = emptyProtobufList();
    public int weight_ = 0;
    public String url_ = "";
    public String iconUrl_ = "";
    public int quota_ = 0;
    public int size_ = 0;
    /**
     * Field 28, encoded as int64 under bit value 8388608.
     */
    public long sequence_ = 0;
    /**
     * Held as an int but encoded as uint32 (field 29). A negative value therefore takes five bytes
     * on the wire instead of ten.
     */
    public int enabled_ = 0;
    public String description_ = "";
    public String label_ = "";
    public String extra1_ = "";
    public String extra2_ = "";
    public String extra3_ = "";
    public String extra4_ = "";
    public int mode_ = 0;
    /**
     * xpref1_ to xpref14_ map to field numbers 37 to 51 in order, except 48, which belongs to
     * entryList_. Their flags sit in bitField1_.
     */
    public int xpref1_ = 0;
    public int xpref2_ = 0;
    public String xpref3_ = "";
    public int xpref4_ = 0;
    public int xpref5_ = 0;
    public int xpref6_ = 0;
    public String xpref7_ = "";
    public String xpref8_ = "";
    public String xpref9_ = "";
    public String xpref10_ = "";
    public int xpref11_ = 0;
    /**
     * Repeated message field 48 of PushRequest entries, handled the same way as itemList_.
     */
    public Internal.ProtobufList<PushRequest> entryList_ = emptyProtobufList();
    public int xpref12_ = 0;
    public String xpref13_ = "";
    public int xpref14_ = 0;
    public int limit_ = 0;

    /**
     * Produces MessageRecord instances starting from the shared default; no setters are declared
     * on this builder itself.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<MessageRecord, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            // Passes the immutable default, so the builder begins with every presence bit clear
            // and every list empty.
            super(MessageRecord.getDefaultInstance());
        }

        /**
         * The argument is not read; dynamicMethod's builder case calls this form with 0.
         */
        public Builder(int i) {
            this();
        }
    }

    static {
        // Runs once at class initialization, before any Builder or parser can be made, because
        // both read DEFAULT_INSTANCE. Freezing it before use matters because every builder and
        // default-instance request shares this one object.
        MessageRecord messageRecord = new MessageRecord();
        DEFAULT_INSTANCE = messageRecord;
        messageRecord.makeImmutable();
    }

    /**
     * Fields take their declared defaults and both bitfields start at zero, so no optional field
     * counts as present.
     */
    public MessageRecord() {
    }

    /**
     * Returns the same object on every call. Its public fields must not be modified, because all
     * builders, the parser and the default-instance requests share it.
     */
    public static MessageRecord getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override // com.norratra.ad.protocol.ProtoMessage
    public final int getSerializedSize() {
        // A value of -1 marks the size as not yet computed. After the first call the cached value
        // is returned without rechecking fields, so it reflects the fields as they were at that
        // call.
        int i = this.memoizedSerializedSize;
        if (i != -1) {
            return i;
        }
        // Each computeXSize(n, v) counts the tag varint plus the encoded value. For version_ = 1,
        // field 1's tag is one byte and the value one byte, giving 2. A negative int32 is
        // sign-extended to ten bytes, giving 11.
        int computeInt32Size = (this.bitField0_ & 1) == 1 ? CodedOutputStream.computeInt32Size(1, this.version_) + 0 : 0;
        if ((this.bitField0_ & 2) == 2) {
            // A string costs its tag, a length varint and its UTF-8 bytes. For example, title_
            // "ab" gives 1 + 1 + 2 = 4.
            computeInt32Size += CodedOutputStream.computeStringSize(2, this.title_);
        }
        if ((this.bitField0_ & 4) == 4) {
            computeInt32Size += CodedOutputStream.computeInt64Size(4, this.startTime_);
        }
        // Each repeated message is sized as tag plus length prefix plus the element's own
        // serialized size; an empty list adds nothing.
        for (int i2 = 0; i2 < this.itemList_.size(); i2++) {
            computeInt32Size += CodedOutputStream.computeMessageSize(5, this.itemList_.get(i2));
        }
        if ((this.bitField0_ & 8) == 8) {
            computeInt32Size += CodedOutputStream.computeInt64Size(6, this.endTime_);
        }
        if ((this.bitField0_ & 16) == 16) {
            computeInt32Size += CodedOutputStream.computeInt32Size(7, this.status_);
        }
        if ((this.bitField0_ & 32) == 32) {
            computeInt32Size += CodedOutputStream.computeInt32Size(8, this.priority_);
        }
        if ((this.bitField0_ & 64) == 64) {
            computeInt32Size += CodedOutputStream.computeInt32Size(9, this.level_);
        }
        if ((this.bitField0_ & 128) == 128) {
            computeInt32Size += CodedOutputStream.computeStringSize(10, this.subtitle_);
        }
        if ((this.bitField0_ & 256) == 256) {
            computeInt32Size += CodedOutputStream.computeInt32Size(11, this.code_);
        }
        if ((this.bitField0_ & 512) == 512) {
            computeInt32Size += CodedOutputStream.computeInt32Size(12, this.index_);
        }
        if ((this.bitField0_ & 1024) == 1024) {
            computeInt32Size += CodedOutputStream.computeInt32Size(13, this.count_);
        }
        // Tag-list sizing is split in two steps: the string payloads are summed here without tags,
        // and the tags are added on the next step.
        int i3 = 0;
        for (int i4 = 0; i4 < this.tagList_.size(); i4++) {
            i3 += CodedOutputStream.computeStringSizeNoTag(this.tagList_.get(i4));
        }
        // Adds one byte per tag-list element for its tag, because field 14 with wire type 2
        // encodes as 114, which fits in one varint byte. For example, tags "a", "bc" and "" give
        // payloads 2 + 3 + 1 = 6, plus 3 tag bytes, for 9.
        int size = computeInt32Size + i3 + this.tagList_.size();
        if ((this.bitField0_ & 2048) == 2048) {
            // From field 16 on, each tag needs two varint bytes, because 16 × 8 + 0 = 128 is above
            // the one-byte limit of 127. These computeXSize calls include that.
            size += CodedOutputStream.computeInt32Size(16, this.weight_);
        }
        if ((this.bitField0_ & 4096) == 4096) {
            size += CodedOutputStream.computeStringSize(17, this.url_);
        }
        if ((this.bitField0_ & 8192) == 8192) {
            size += CodedOutputStream.computeStringSize(18, this.iconUrl_);
        }
        if ((this.bitField0_ & 16384) == 16384) {
            size += CodedOutputStream.computeInt32Size(19, this.flags_);
        }
        if ((this.bitField0_ & 32768) == 32768) {
            size += CodedOutputStream.computeInt32Size(20, this.rank_);
        }
        if ((this.bitField0_ & 65536) == 65536) {
            size += CodedOutputStream.computeInt32Size(21, this.score_);
        }
        if ((this.bitField0_ & 131072) == 131072) {
            size += CodedOutputStream.computeInt32Size(22, this.quota_);
        }
        if ((this.bitField0_ & 262144) == 262144) {
            size += CodedOutputStream.computeInt32Size(23, this.limit_);
        }
        if ((this.bitField0_ & 524288) == 524288) {
            size += CodedOutputStream.computeInt32Size(24, this.offset_);
        }
        if ((this.bitField0_ & 1048576) == 1048576) {
            size += CodedOutputStream.computeInt32Size(25, this.retryCount_);
        }
        if ((this.bitField0_ & 2097152) == 2097152) {
            size += CodedOutputStream.computeInt32Size(26, this.size_);
        }
        if ((this.bitField0_ & 4194304) == 4194304) {
            size += CodedOutputStream.computeInt32Size(27, this.pageSize_);
        }
        if ((this.bitField0_ & 8388608) == 8388608) {
            // sequence_ is int64, so a negative value takes ten bytes after its two-byte tag.
            size += CodedOutputStream.computeInt64Size(28, this.sequence_);
        }
        if ((this.bitField0_ & 16777216) == 16777216) {
            // Sized as uint32, so a negative int counts as a large unsigned value of five bytes.
            // This must stay matched to writeUInt32 in writeTo and readUInt32 in the parser for
            // field 29.
            size += CodedOutputStream.computeUInt32Size(29, this.enabled_);
        }
        if ((this.bitField0_ & 33554432) == 33554432) {
            size += CodedOutputStream.computeStringSize(30, this.description_);
        }
        if ((this.bitField0_ & 67108864) == 67108864) {
            size += CodedOutputStream.computeStringSize(31, this.label_);
        }
        if ((this.bitField0_ & 134217728) == 134217728) {
            size += CodedOutputStream.computeStringSize(32, this.extra1_);
        }
        if ((this.bitField0_ & 268435456) == 268435456) {
            size += CodedOutputStream.computeStringSize(33, this.extra2_);
        }
        if ((this.bitField0_ & 536870912) == 536870912) {
            size += CodedOutputStream.computeStringSize(34, this.extra3_);
        }
        if ((this.bitField0_ & 1073741824) == 1073741824) {
            size += CodedOutputStream.computeStringSize(35, this.extra4_);
        }
        // Integer.MIN_VALUE is the sign bit, the 32nd and last flag in bitField0_; presence for
        // later fields continues in bitField1_.
        if ((this.bitField0_ & Integer.MIN_VALUE) == Integer.MIN_VALUE) {
            size += CodedOutputStream.computeInt32Size(36, this.mode_);
        }
        // bitField1_ restarts at bit value 1, for field 37.
        if ((this.bitField1_ & 1) == 1) {
            size += CodedOutputStream.computeInt32Size(37, this.xpref1_);
        }
        if ((this.bitField1_ & 2) == 2) {
            size += CodedOutputStream.computeInt32Size(38, this.xpref2_);
        }
        if ((this.bitField1_ & 4) == 4) {
            size += CodedOutputStream.computeStringSize(39, this.xpref3_);
        }
        if ((this.bitField1_ & 8) == 8) {
            size += CodedOutputStream.computeInt32Size(40, this.xpref4_);
        }
        if ((this.bitField1_ & 16) == 16) {
            size += CodedOutputStream.computeInt32Size(41, this.xpref5_);
        }
        if ((this.bitField1_ & 32) == 32) {
            size += CodedOutputStream.computeInt32Size(42, this.xpref6_);
        }
        if ((this.bitField1_ & 64) == 64) {
            size += CodedOutputStream.computeStringSize(43, this.xpref7_);
        }
        if ((this.bitField1_ & 128) == 128) {
            size += CodedOutputStream.computeStringSize(44, this.xpref8_);
        }
        if ((this.bitField1_ & 256) == 256) {
            size += CodedOutputStream.computeStringSize(45, this.xpref9_);
        }
        if ((this.bitField1_ & 512) == 512) {
            size += CodedOutputStream.computeStringSize(46, this.xpref10_);
        }
        if ((this.bitField1_ & 1024) == 1024) {
            // xpref11_, xpref12_ and xpref14_ use uint32 sizing, matching how they are written and
            // read elsewhere.
            size += CodedOutputStream.computeUInt32Size(47, this.xpref11_);
        }
        // Each PushRequest is sized as a two-byte tag (48 × 8 + 2 = 386), a length prefix and the
        // element's own size.
        for (int i5 = 0; i5 < this.entryList_.size(); i5++) {
            size += CodedOutputStream.computeMessageSize(48, this.entryList_.get(i5));
        }
        if ((this.bitField1_ & 2048) == 2048) {
            size += CodedOutputStream.computeUInt32Size(49, this.xpref12_);
        }
        if ((this.bitField1_ & 4096) == 4096) {
            size += CodedOutputStream.computeStringSize(50, this.xpref13_);
        }
        if ((this.bitField1_ & 8192) == 8192) {
            size += CodedOutputStream.computeUInt32Size(51, this.xpref14_);
        }
        // Unknown fields kept from parsing are counted last. When this record is nested in another
        // message, its length prefix comes from this cached value, so the value must match what
        // writeTo emits byte for byte.
        int serializedSize = this.unknownFields.getSerializedSize() + size;
        this.memoizedSerializedSize = serializedSize;
        return serializedSize;
    }

    @Override // com.norratra.ad.protocol.ProtoMessage
    public final void writeTo(CodedOutputStream codedWriter) throws IOException {
        // A set bit with version_ 0 still writes the one-byte tag followed by a 0 byte.
        if ((this.bitField0_ & 1) == 1) {
            codedWriter.writeInt32(1, this.version_);
        }
        if ((this.bitField0_ & 2) == 2) {
            codedWriter.writeString(2, this.title_);
        }
        if ((this.bitField0_ & 4) == 4) {
            codedWriter.writeInt64(4, this.startTime_);
        }
        // Each itemList_ element is written as a separate length-delimited field 5, in list order;
        // parsing appends them back in that order.
        for (int i = 0; i < this.itemList_.size(); i++) {
            codedWriter.writeMessage(5, this.itemList_.get(i));
        }
        if ((this.bitField0_ & 8) == 8) {
            codedWriter.writeInt64(6, this.endTime_);
        }
        if ((this.bitField0_ & 16) == 16) {
            codedWriter.writeInt32(7, this.status_);
        }
        if ((this.bitField0_ & 32) == 32) {
            codedWriter.writeInt32(8, this.priority_);
        }
        if ((this.bitField0_ & 64) == 64) {
            codedWriter.writeInt32(9, this.level_);
        }
        if ((this.bitField0_ & 128) == 128) {
            codedWriter.writeString(10, this.subtitle_);
        }
        if ((this.bitField0_ & 256) == 256) {
            codedWriter.writeInt32(11, this.code_);
        }
        if ((this.bitField0_ & 512) == 512) {
            codedWriter.writeInt32(12, this.index_);
        }
        if ((this.bitField0_ & 1024) == 1024) {
            codedWriter.writeInt32(13, this.count_);
        }
        // Each tag string gets its own field-14 record with no packing, which is why sizing counts
        // one tag byte per element.
        for (int i2 = 0; i2 < this.tagList_.size(); i2++) {
            codedWriter.writeString(14, this.tagList_.get(i2));
        }
        if ((this.bitField0_ & 2048) == 2048) {
            codedWriter.writeInt32(16, this.weight_);
        }
        if ((this.bitField0_ & 4096) == 4096) {
            codedWriter.writeString(17, this.url_);
        }
        if ((this.bitField0_ & 8192) == 8192) {
            codedWriter.writeString(18, this.iconUrl_);
        }
        if ((this.bitField0_ & 16384) == 16384) {
            codedWriter.writeInt32(19, this.flags_);
        }
        if ((this.bitField0_ & 32768) == 32768) {
            codedWriter.writeInt32(20, this.rank_);
        }
        if ((this.bitField0_ & 65536) == 65536) {
            codedWriter.writeInt32(21, this.score_);
        }
        if ((this.bitField0_ & 131072) == 131072) {
            codedWriter.writeInt32(22, this.quota_);
        }
        if ((this.bitField0_ & 262144) == 262144) {
            codedWriter.writeInt32(23, this.limit_);
        }
        if ((this.bitField0_ & 524288) == 524288) {
            codedWriter.writeInt32(24, this.offset_);
        }
        if ((this.bitField0_ & 1048576) == 1048576) {
            codedWriter.writeInt32(25, this.retryCount_);
        }
        if ((this.bitField0_ & 2097152) == 2097152) {
            codedWriter.writeInt32(26, this.size_);
        }
        if ((this.bitField0_ & 4194304) == 4194304) {
            codedWriter.writeInt32(27, this.pageSize_);
        }
        if ((this.bitField0_ & 8388608) == 8388608) {
            codedWriter.writeInt64(28, this.sequence_);
        }
        if ((this.bitField0_ & 16777216) == 16777216) {
            // Written as uint32, matching its sizing and its readUInt32 in the parse case.
            codedWriter.writeUInt32(29, this.enabled_);
        }
        if ((this.bitField0_ & 33554432) == 33554432) {
            codedWriter.writeString(30, this.description_);
        }
        if ((this.bitField0_ & 67108864) == 67108864) {
            codedWriter.writeString(31, this.label_);
        }
        if ((this.bitField0_ & 134217728) == 134217728) {
            codedWriter.writeString(32, this.extra1_);
        }
        if ((this.bitField0_ & 268435456) == 268435456) {
            codedWriter.writeString(33, this.extra2_);
        }
        if ((this.bitField0_ & 536870912) == 536870912) {
            codedWriter.writeString(34, this.extra3_);
        }
        if ((this.bitField0_ & 1073741824) == 1073741824) {
            codedWriter.writeString(35, this.extra4_);
        }
        // Sign-bit flag for mode_, field 36, the last bit of bitField0_.
        if ((this.bitField0_ & Integer.MIN_VALUE) == Integer.MIN_VALUE) {
            codedWriter.writeInt32(36, this.mode_);
        }
        if ((this.bitField1_ & 1) == 1) {
            codedWriter.writeInt32(37, this.xpref1_);
        }
        if ((this.bitField1_ & 2) == 2) {
            codedWriter.writeInt32(38, this.xpref2_);
        }
        if ((this.bitField1_ & 4) == 4) {
            codedWriter.writeString(39, this.xpref3_);
        }
        if ((this.bitField1_ & 8) == 8) {
            codedWriter.writeInt32(40, this.xpref4_);
        }
        if ((this.bitField1_ & 16) == 16) {
            codedWriter.writeInt32(41, this.xpref5_);
        }
        if ((this.bitField1_ & 32) == 32) {
            codedWriter.writeInt32(42, this.xpref6_);
        }
        if ((this.bitField1_ & 64) == 64) {
            codedWriter.writeString(43, this.xpref7_);
        }
        if ((this.bitField1_ & 128) == 128) {
            codedWriter.writeString(44, this.xpref8_);
        }
        if ((this.bitField1_ & 256) == 256) {
            codedWriter.writeString(45, this.xpref9_);
        }
        if ((this.bitField1_ & 512) == 512) {
            codedWriter.writeString(46, this.xpref10_);
        }
        if ((this.bitField1_ & 1024) == 1024) {
            codedWriter.writeUInt32(47, this.xpref11_);
        }
        // entryList_ elements are written as field 48, between fields 47 and 49, keeping the
        // output in ascending field-number order.
        for (int i3 = 0; i3 < this.entryList_.size(); i3++) {
            codedWriter.writeMessage(48, this.entryList_.get(i3));
        }
        if ((this.bitField1_ & 2048) == 2048) {
            codedWriter.writeUInt32(49, this.xpref12_);
        }
        if ((this.bitField1_ & 4096) == 4096) {
            codedWriter.writeString(50, this.xpref13_);
        }
        if ((this.bitField1_ & 8192) == 8192) {
            codedWriter.writeUInt32(51, this.xpref14_);
        }
        // Unknown fields collected during parsing are written after all known fields. A
        // parse-then-write round trip therefore keeps data this class does not read.
        this.unknownFields.writeTo(codedWriter);
    }

    @Override // com.norratra.ad.protocol.ProtoMessage
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke protoMethodToInvoke, Object obj, Object obj2) {
        switch (protoMethodToInvoke.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                // merge the fields of another instance through the visitor
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) obj;
                // Each visit call receives this record's flag and value, then the other record's
                // flag and value. Its result replaces this field, and the visitor alone decides
                // which value wins.
                MessageRecord messageRecord = (MessageRecord) obj2;
                this.version_ = visitor.visitInt((this.bitField0_ & 1) == 1, this.version_, (messageRecord.bitField0_ & 1) == 1, messageRecord.version_);
                this.title_ = visitor.visitString((this.bitField0_ & 2) == 2, this.title_, (messageRecord.bitField0_ & 2) == 2, messageRecord.title_);
                this.startTime_ = visitor.visitLong((this.bitField0_ & 4) == 4, this.startTime_, (messageRecord.bitField0_ & 4) == 4, messageRecord.startTime_);
                // Repeated fields pass no flags, so what becomes of the two lists is left entirely
                // to visitList.
                this.itemList_ = visitor.visitList(this.itemList_, messageRecord.itemList_);
                this.endTime_ = visitor.visitLong((this.bitField0_ & 8) == 8, this.endTime_, (messageRecord.bitField0_ & 8) == 8, messageRecord.endTime_);
                this.status_ = visitor.visitInt((this.bitField0_ & 16) == 16, this.status_, (messageRecord.bitField0_ & 16) == 16, messageRecord.status_);
                this.priority_ = visitor.visitInt((this.bitField0_ & 32) == 32, this.priority_, (messageRecord.bitField0_ & 32) == 32, messageRecord.priority_);
                this.level_ = visitor.visitInt((this.bitField0_ & 64) == 64, this.level_, (messageRecord.bitField0_ & 64) == 64, messageRecord.level_);
                this.subtitle_ = visitor.visitString((this.bitField0_ & 128) == 128, this.subtitle_, (messageRecord.bitField0_ & 128) == 128, messageRecord.subtitle_);
                this.code_ = visitor.visitInt((this.bitField0_ & 256) == 256, this.code_, (messageRecord.bitField0_ & 256) == 256, messageRecord.code_);
                this.index_ = visitor.visitInt((this.bitField0_ & 512) == 512, this.index_, (messageRecord.bitField0_ & 512) == 512, messageRecord.index_);
                this.count_ = visitor.visitInt((this.bitField0_ & 1024) == 1024, this.count_, (messageRecord.bitField0_ & 1024) == 1024, messageRecord.count_);
                this.tagList_ = visitor.visitList(this.tagList_, messageRecord.tagList_);
                this.weight_ = visitor.visitInt((this.bitField0_ & 2048) == 2048, this.weight_, (messageRecord.bitField0_ & 2048) == 2048, messageRecord.weight_);
                this.url_ = visitor.visitString((this.bitField0_ & 4096) == 4096, this.url_, (messageRecord.bitField0_ & 4096) == 4096, messageRecord.url_);
                this.iconUrl_ = visitor.visitString((this.bitField0_ & 8192) == 8192, this.iconUrl_, (messageRecord.bitField0_ & 8192) == 8192, messageRecord.iconUrl_);
                this.flags_ = visitor.visitInt((this.bitField0_ & 16384) == 16384, this.flags_, (messageRecord.bitField0_ & 16384) == 16384, messageRecord.flags_);
                this.rank_ = visitor.visitInt((this.bitField0_ & 32768) == 32768, this.rank_, (messageRecord.bitField0_ & 32768) == 32768, messageRecord.rank_);
                this.score_ = visitor.visitInt((this.bitField0_ & 65536) == 65536, this.score_, (messageRecord.bitField0_ & 65536) == 65536, messageRecord.score_);
                this.quota_ = visitor.visitInt((this.bitField0_ & 131072) == 131072, this.quota_, (messageRecord.bitField0_ & 131072) == 131072, messageRecord.quota_);
                this.limit_ = visitor.visitInt((this.bitField0_ & 262144) == 262144, this.limit_, (messageRecord.bitField0_ & 262144) == 262144, messageRecord.limit_);
                this.offset_ = visitor.visitInt((this.bitField0_ & 524288) == 524288, this.offset_, (messageRecord.bitField0_ & 524288) == 524288, messageRecord.offset_);
                this.retryCount_ = visitor.visitInt((this.bitField0_ & 1048576) == 1048576, this.retryCount_, (messageRecord.bitField0_ & 1048576) == 1048576, messageRecord.retryCount_);
                this.size_ = visitor.visitInt((this.bitField0_ & 2097152) == 2097152, this.size_, (messageRecord.bitField0_ & 2097152) == 2097152, messageRecord.size_);
                this.pageSize_ = visitor.visitInt((this.bitField0_ & 4194304) == 4194304, this.pageSize_, (messageRecord.bitField0_ & 4194304) == 4194304, messageRecord.pageSize_);
                this.sequence_ = visitor.visitLong((this.bitField0_ & 8388608) == 8388608, this.sequence_, (messageRecord.bitField0_ & 8388608) == 8388608, messageRecord.sequence_);
                this.enabled_ = visitor.visitInt((this.bitField0_ & 16777216) == 16777216, this.enabled_, (messageRecord.bitField0_ & 16777216) == 16777216, messageRecord.enabled_);
                this.description_ = visitor.visitString((this.bitField0_ & 33554432) == 33554432, this.description_, (messageRecord.bitField0_ & 33554432) == 33554432, messageRecord.description_);
                this.label_ = visitor.visitString((this.bitField0_ & 67108864) == 67108864, this.label_, (messageRecord.bitField0_ & 67108864) == 67108864, messageRecord.label_);
                this.extra1_ = visitor.visitString((this.bitField0_ & 134217728) == 134217728, this.extra1_, (messageRecord.bitField0_ & 134217728) == 134217728, messageRecord.extra1_);
                this.extra2_ = visitor.visitString((this.bitField0_ & 268435456) == 268435456, this.extra2_, (messageRecord.bitField0_ & 268435456) == 268435456, messageRecord.extra2_);
                this.extra3_ = visitor.visitString((this.bitField0_ & 536870912) == 536870912, this.extra3_, (messageRecord.bitField0_ & 536870912) == 536870912, messageRecord.extra3_);
                this.extra4_ = visitor.visitString((this.bitField0_ & 1073741824) == 1073741824, this.extra4_, (messageRecord.bitField0_ & 1073741824) == 1073741824, messageRecord.extra4_);
                this.mode_ = visitor.visitInt((this.bitField0_ & Integer.MIN_VALUE) == Integer.MIN_VALUE, this.mode_, (messageRecord.bitField0_ & Integer.MIN_VALUE) == Integer.MIN_VALUE, messageRecord.mode_);
                this.xpref1_ = visitor.visitInt((this.bitField1_ & 1) == 1, this.xpref1_, (messageRecord.bitField1_ & 1) == 1, messageRecord.xpref1_);
                this.xpref2_ = visitor.visitInt((this.bitField1_ & 2) == 2, this.xpref2_, (messageRecord.bitField1_ & 2) == 2, messageRecord.xpref2_);
                this.xpref3_ = visitor.visitString((this.bitField1_ & 4) == 4, this.xpref3_, (messageRecord.bitField1_ & 4) == 4, messageRecord.xpref3_);
                this.xpref4_ = visitor.visitInt((this.bitField1_ & 8) == 8, this.xpref4_, (messageRecord.bitField1_ & 8) == 8, messageRecord.xpref4_);
                this.xpref5_ = visitor.visitInt((this.bitField1_ & 16) == 16, this.xpref5_, (messageRecord.bitField1_ & 16) == 16, messageRecord.xpref5_);
                this.xpref6_ = visitor.visitInt((this.bitField1_ & 32) == 32, this.xpref6_, (messageRecord.bitField1_ & 32) == 32, messageRecord.xpref6_);
                this.xpref7_ = visitor.visitString((this.bitField1_ & 64) == 64, this.xpref7_, (messageRecord.bitField1_ & 64) == 64, messageRecord.xpref7_);
                this.xpref8_ = visitor.visitString((this.bitField1_ & 128) == 128, this.xpref8_, (messageRecord.bitField1_ & 128) == 128, messageRecord.xpref8_);
                this.xpref9_ = visitor.visitString((this.bitField1_ & 256) == 256, this.xpref9_, (messageRecord.bitField1_ & 256) == 256, messageRecord.xpref9_);
                this.xpref10_ = visitor.visitString((this.bitField1_ & 512) == 512, this.xpref10_, (messageRecord.bitField1_ & 512) == 512, messageRecord.xpref10_);
                this.xpref11_ = visitor.visitInt((this.bitField1_ & 1024) == 1024, this.xpref11_, (messageRecord.bitField1_ & 1024) == 1024, messageRecord.xpref11_);
                this.entryList_ = visitor.visitList(this.entryList_, messageRecord.entryList_);
                this.xpref12_ = visitor.visitInt((this.bitField1_ & 2048) == 2048, this.xpref12_, (messageRecord.bitField1_ & 2048) == 2048, messageRecord.xpref12_);
                this.xpref13_ = visitor.visitString((this.bitField1_ & 4096) == 4096, this.xpref13_, (messageRecord.bitField1_ & 4096) == 4096, messageRecord.xpref13_);
                this.xpref14_ = visitor.visitInt((this.bitField1_ & 8192) == 8192, this.xpref14_, (messageRecord.bitField1_ & 8192) == 8192, messageRecord.xpref14_);
                // Presence bits are OR-ed only for the merge visitor. After a merge, a field
                // counts as present if it was present in either record; other visitors leave both
                // bitfields unchanged.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bitField0_ |= messageRecord.bitField0_;
                    this.bitField1_ |= messageRecord.bitField1_;
                }
                // Returns this record, changed in place.
                return this;
            case 2:
                // parse fields from the input stream
                CodedInputStream byteStreamReader = (CodedInputStream) obj;
                // The registry is only passed on to nested message parsing for fields 5 and 48.
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) obj2;
                // z becomes true at end of input or when parseUnknownField declines a tag. Each
                // loop pass handles exactly one tag.
                boolean z = false;
                while (!z) {
                    try {
                        // Each tag is the field number times 8 plus the wire type: 8 is field 1 as
                        // a varint, 18 is field 2 length-delimited, and 42 is field 5 as a
                        // message. Tags not listed, such as those for field numbers 3 and 15, go
                        // to the default branch.
                        int readTag = byteStreamReader.readTag();
                        switch (readTag) {
                            // A tag of 0 means the input is exhausted.
                            case 0:
                                z = true;
                                break;
                            case 8:
                                this.bitField0_ |= 1;
                                // A repeated occurrence of a scalar field overwrites the earlier
                                // value, so the last one read wins.
                                this.version_ = byteStreamReader.readInt32();
                                break;
                            case 18:
                                // The string is read before the bit is set, so the bit and the
                                // value change together once the read has succeeded.
                                String readString = byteStreamReader.readString();
                                this.bitField0_ |= 2;
                                this.title_ = readString;
                                break;
                            case 32:
                                this.bitField0_ |= 4;
                                this.startTime_ = byteStreamReader.readInt64();
                                break;
                            case 42:
                                // The field may still hold the shared empty list or a frozen list.
                                // mutableCopy swaps in a writable copy before the first append,
                                // and later elements reuse that copy.
                                if (!this.itemList_.isModifiable()) {
                                    this.itemList_ = mutableCopy(this.itemList_);
                                }
                                // Reads a length-prefixed AdRequestInfo with that type's parser
                                // and appends it, so elements keep wire order.
                                this.itemList_.add((AdRequestInfo) byteStreamReader.readMessage(AdRequestInfo.parser(), extensionRegistry));
                                break;
                            case 48:
                                this.bitField0_ |= 8;
                                this.endTime_ = byteStreamReader.readInt64();
                                break;
                            case 56:
                                this.bitField0_ |= 16;
                                this.status_ = byteStreamReader.readInt32();
                                break;
                            case 64:
                                this.bitField0_ |= 32;
                                this.priority_ = byteStreamReader.readInt32();
                                break;
                            case 72:
                                this.bitField0_ |= 64;
                                this.level_ = byteStreamReader.readInt32();
                                break;
                            case 82:
                                String readString2 = byteStreamReader.readString();
                                this.bitField0_ |= 128;
                                this.subtitle_ = readString2;
                                break;
                            case 88:
                                this.bitField0_ |= 256;
                                this.code_ = byteStreamReader.readInt32();
                                break;
                            case 96:
                                this.bitField0_ |= 512;
                                this.index_ = byteStreamReader.readInt32();
                                break;
                            case 104:
                                this.bitField0_ |= 1024;
                                this.count_ = byteStreamReader.readInt32();
                                break;
                            case 114:
                                String readString3 = byteStreamReader.readString();
                                // Applies the same copy-on-first-write rule as itemList_, after
                                // the string has been read.
                                if (!this.tagList_.isModifiable()) {
                                    this.tagList_ = mutableCopy(this.tagList_);
                                }
                                this.tagList_.add(readString3);
                                break;
                            // From field 16 on, tags exceed one byte: 128 is 16 × 8 + 0.
                            case 128:
                                this.bitField0_ |= 2048;
                                this.weight_ = byteStreamReader.readInt32();
                                break;
                            case 138:
                                String readString4 = byteStreamReader.readString();
                                this.bitField0_ |= 4096;
                                this.url_ = readString4;
                                break;
                            case 146:
                                String readString5 = byteStreamReader.readString();
                                this.bitField0_ |= 8192;
                                this.iconUrl_ = readString5;
                                break;
                            case 152:
                                this.bitField0_ |= 16384;
                                this.flags_ = byteStreamReader.readInt32();
                                break;
                            case 160:
                                this.bitField0_ |= 32768;
                                this.rank_ = byteStreamReader.readInt32();
                                break;
                            case 168:
                                this.bitField0_ |= 65536;
                                this.score_ = byteStreamReader.readInt32();
                                break;
                            case 176:
                                this.bitField0_ |= 131072;
                                this.quota_ = byteStreamReader.readInt32();
                                break;
                            case 184:
                                this.bitField0_ |= 262144;
                                this.limit_ = byteStreamReader.readInt32();
                                break;
                            case 192:
                                this.bitField0_ |= 524288;
                                this.offset_ = byteStreamReader.readInt32();
                                break;
                            case 200:
                                this.bitField0_ |= 1048576;
                                this.retryCount_ = byteStreamReader.readInt32();
                                break;
                            case 208:
                                this.bitField0_ |= 2097152;
                                this.size_ = byteStreamReader.readInt32();
                                break;
                            case 216:
                                this.bitField0_ |= 4194304;
                                this.pageSize_ = byteStreamReader.readInt32();
                                break;
                            case 224:
                                this.bitField0_ |= 8388608;
                                this.sequence_ = byteStreamReader.readInt64();
                                break;
                            case 232:
                                this.bitField0_ |= 16777216;
                                // Read as uint32 to match the uint32 sizing and writing of field
                                // 29.
                                this.enabled_ = byteStreamReader.readUInt32();
                                break;
                            case 242:
                                String readString6 = byteStreamReader.readString();
                                this.bitField0_ |= 33554432;
                                this.description_ = readString6;
                                break;
                            case 250:
                                String readString7 = byteStreamReader.readString();
                                this.bitField0_ |= 67108864;
                                this.label_ = readString7;
                                break;
                            case 258:
                                String readString8 = byteStreamReader.readString();
                                this.bitField0_ |= 134217728;
                                this.extra1_ = readString8;
                                break;
                            case 266:
                                String readString9 = byteStreamReader.readString();
                                this.bitField0_ |= 268435456;
                                this.extra2_ = readString9;
                                break;
                            case 274:
                                String readString10 = byteStreamReader.readString();
                                this.bitField0_ |= 536870912;
                                this.extra3_ = readString10;
                                break;
                            case 282:
                                String readString11 = byteStreamReader.readString();
                                this.bitField0_ |= 1073741824;
                                this.extra4_ = readString11;
                                break;
                            // 288 is 36 × 8, and setting Integer.MIN_VALUE marks mode_ with the
                            // last flag of bitField0_.
                            case 288:
                                this.bitField0_ |= Integer.MIN_VALUE;
                                this.mode_ = byteStreamReader.readInt32();
                                break;
                            case 296:
                                // From here on presence goes into bitField1_, starting at bit
                                // value 1 for field 37.
                                this.bitField1_ |= 1;
                                this.xpref1_ = byteStreamReader.readInt32();
                                break;
                            case 304:
                                this.bitField1_ |= 2;
                                this.xpref2_ = byteStreamReader.readInt32();
                                break;
                            case 314:
                                String readString12 = byteStreamReader.readString();
                                this.bitField1_ |= 4;
                                this.xpref3_ = readString12;
                                break;
                            case 320:
                                this.bitField1_ |= 8;
                                this.xpref4_ = byteStreamReader.readInt32();
                                break;
                            case 328:
                                this.bitField1_ |= 16;
                                this.xpref5_ = byteStreamReader.readInt32();
                                break;
                            case 336:
                                this.bitField1_ |= 32;
                                this.xpref6_ = byteStreamReader.readInt32();
                                break;
                            case 346:
                                String readString13 = byteStreamReader.readString();
                                this.bitField1_ |= 64;
                                this.xpref7_ = readString13;
                                break;
                            case 354:
                                String readString14 = byteStreamReader.readString();
                                this.bitField1_ |= 128;
                                this.xpref8_ = readString14;
                                break;
                            case 362:
                                String readString15 = byteStreamReader.readString();
                                this.bitField1_ |= 256;
                                this.xpref9_ = readString15;
                                break;
                            case 370:
                                String readString16 = byteStreamReader.readString();
                                this.bitField1_ |= 512;
                                this.xpref10_ = readString16;
                                break;
                            case 376:
                                this.bitField1_ |= 1024;
                                this.xpref11_ = byteStreamReader.readUInt32();
                                break;
                            case 386:
                                // Tag 386 is 48 × 8 + 2, a length-delimited PushRequest. It
                                // follows the same copy-on-first-write rule before being appended
                                // to entryList_.
                                if (!this.entryList_.isModifiable()) {
                                    this.entryList_ = mutableCopy(this.entryList_);
                                }
                                this.entryList_.add((PushRequest) byteStreamReader.readMessage(PushRequest.parser(), extensionRegistry));
                                break;
                            case 392:
                                this.bitField1_ |= 2048;
                                this.xpref12_ = byteStreamReader.readUInt32();
                                break;
                            case 402:
                                String readString17 = byteStreamReader.readString();
                                this.bitField1_ |= 4096;
                                this.xpref13_ = readString17;
                                break;
                            case 408:
                                this.bitField1_ |= 8192;
                                this.xpref14_ = byteStreamReader.readUInt32();
                                break;
                            default:
                                // Tags this class does not know are kept as unknown fields so
                                // writeTo can emit them again. A false result ends the loop
                                // without raising an error.
                                if (!parseUnknownField(readTag, byteStreamReader)) {
                                    z = true;
                                    break;
                                } else {
                                    break;
                                }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wraps the parse error in an unchecked exception and attaches this partly
                        // filled record, so fields read before the failure stay reachable.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e2) {
                        // Plain I/O failures are first turned into InvalidProtocolBufferException,
                        // keeping the message text, and then wrapped the same way.
                        throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // Falls to the final return, which yields the default instance; the parsed data
                // lives in this object, not in the return value.
                break;
            case 3:
                // Freezes the three lists in place; scalar and string fields need no work here.
                // Any later parse into this record must replace a list before adding to it, which
                // the parse case's isModifiable checks do.
                this.itemList_.makeImmutable();
                this.tagList_.makeImmutable();
                this.entryList_.makeImmutable();
                // Freezing produces no result, so null is returned.
                return null;
            case 4:
                // A fresh, mutable record with all declared defaults, separate from
                // DEFAULT_INSTANCE.
                return new MessageRecord();
            case 5:
                // Builder(0) behaves the same as Builder() and starts from the default instance.
                return new Builder(0);
            case 6:
                // falls through to return the default instance
                break;
            case 7:
                // Uses double-checked locking. The unlocked check skips the lock once the parser
                // exists, and the second check, under the class lock, stops two threads from each
                // building one.
                if (PARSER == null) {
                    synchronized (MessageRecord.class) {
                        if (PARSER == null) {
                            // The parser is built around DEFAULT_INSTANCE, which the static block
                            // has already set by the time any method here runs.
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                // Rejects any ordinal beyond 7 instead of returning a default.
                throw new UnsupportedOperationException();
        }
        // Shared exit for the parse case and case 6.
        return DEFAULT_INSTANCE;
    }
}
