/*
 * Implements a protobuf-lite message with 41 fields, numbered 1 to 44 with 36 to 38 unused. Most
 * fields are int32, int64 and string values; there is also one double (8), an enum-like int (35),
 * one repeated int64 list (22) and one nested MetricsRecord (40). Each singular field has one
 * presence bit in bits0 or bits1. getSerializedSize, writeTo and the visit and parse branches of
 * dynamicMethod all test or set that same bit per field, so a field moved to another bit must
 * change in all four places. dynamicMethod chooses between parsing, merging, instance creation and
 * parser lookup by the ordinal of the operation it is given. The static block builds the immutable
 * DEFAULT_INSTANCE that the Builder and the parser start from.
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

public final class OfflinePage extends GeneratedMessageLite<OfflinePage, OfflinePage.Builder> implements MessageLiteOrBuilder {
    /**
     * Created lazily by the double-checked block in dynamicMethod while holding the lock on
     * OfflinePage.class. It is volatile so that a thread that reads it as non-null also sees the
     * fully built parser.
     */
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser PARSER;
    /**
     * Assigned once in the static block and made immutable there. It is returned by
     * getDefaultInstance, by case 0 and by the final return of dynamicMethod, and it seeds both
     * the Builder and the parser.
     */
    public static final OfflinePage DEFAULT_INSTANCE;
    /**
     * Presence bits for singular fields. Bit n (value 1<<n) marks field n+1 for fields 1 to 21.
     * Fields 23 to 33 then use bits 21 to 31, because repeated field 22 has no bit. Example:
     * token_ (field 23) is 2097152 = 1<<21, and detail_ (field 33) is the sign bit.
     */
    public int bits0;
    /**
     * String fields start as "" and are serialized only when their bit is set, so an empty string
     * whose bit is set is still written, while an unset one is not.
     */
    public String adId_ = "";
    public int type_;
    public String url_ = "";
    public int status_;
    public long timestamp_;
    public int duration_;
    public long startTime_;
    public double ratio_;
    public int count_;
    public long endTime_;
    public String label_ = "";
    public long offset_;
    public long size_;
    public int width_;
    public String channel_ = "";
    public String source_ = "";
    public int level_;
    public int priority_;
    public int retryCount_;
    public int errorCode_;
    public String message_ = "";
    /**
     * Field 22 is the only repeated field and has no presence bit. Its element count alone decides
     * what is sized and written, parsing appends to it, and case 3 of dynamicMethod freezes it.
     */
    public Internal.LongList values_ = emptyLongList();
    public String token_ = "";
    public int speed_;
    public String region_ = "";
    public int code_;
    public int flags_;
    public int score_;
    public int weight_;
    public int rank_;
    public int index_;
    public int total_;
    public String detail_ = "";
    /**
     * Second presence word: bit 0 is version_ (34), bit 1 is sequence_ (35), and bits 2 to 7 are
     * fields 39 to 44 (delay_, extra_, sign_, batch_, mode_, state_).
     */
    public int bits1;
    public int version_;
    /**
     * Parsing stores only the values 0 or 1 here. Any other number read for field 35 is kept among
     * the unknown fields and leaves bit 1 of bits1 unset.
     */
    public int sequence_;
    public int delay_;
    /**
     * May be null while bit 8 of bits1 is clear. Sizing and writing read it through getExtra, so a
     * null is treated as MetricsRecord.DEFAULT_INSTANCE.
     */
    public MetricsRecord extra_;
    public String sign_ = "";
    public int batch_;
    public int mode_;
    public int state_;

    /**
     * Declares no setters of its own. Both constructors end in the base Builder constructor with
     * the default instance as the starting message.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<OfflinePage, OfflinePage.Builder> implements MessageLiteOrBuilder {
        /**
         * The int argument is ignored. Case 5 of dynamicMethod calls this form with 0.
         */
        public Builder(int i) {
            this();
        }

        public Builder() {
            super(OfflinePage.getDefaultInstance());
        }
    }

    /**
     * Adds tag plus payload sizes for each singular field whose bit is set, then the repeated
     * list, then the unknown fields. Fields are taken in the same order and under the same
     * conditions writeTo uses, so the count matches the bytes written. The result is cached in
     * memoizedSerializedSize, where -1 means not yet computed. tagSize, tagSize2, size and i7 are
     * successive names for one running total.
     */
    @Override
    public final int getSerializedSize() {
        int tagSize;
        int tagSize2;
        int i = this.memoizedSerializedSize;
        if (i != -1) {
            return i;
        }
        // Example: adId_ = "abc" with bit 1 set gives 1 tag byte + 1 length byte + 3 bytes = 5.
        int i2 = this.bits0 & 1;
        if (i2 == 1) {
            tagSize = CodedOutputStream.computeStringSize(1, this.adId_) + 0;
        } else {
            tagSize = 0;
        }
        if ((this.bits0 & 2) == 2) {
            tagSize += CodedOutputStream.computeInt32Size(2, this.type_);
        }
        if ((this.bits0 & 4) == 4) {
            tagSize += CodedOutputStream.computeStringSize(3, this.url_);
        }
        if ((this.bits0 & 8) == 8) {
            tagSize += CodedOutputStream.computeInt32Size(4, this.status_);
        }
        if ((this.bits0 & 16) == 16) {
            // Long fields pass the value first and the field number second, both here and in
            // a(CodedOutputStream). The int calls take the field number first.
            tagSize += CodedOutputStream.computeInt64Size(5, this.timestamp_);
        }
        if ((this.bits0 & 32) == 32) {
            tagSize += CodedOutputStream.computeInt32Size(6, this.duration_);
        }
        if ((this.bits0 & 64) == 64) {
            tagSize += CodedOutputStream.computeInt64Size(7, this.startTime_);
        }
        if ((this.bits0 & 128) == 128) {
            // A double is fixed 64-bit, so field 8 always adds 9 bytes: one tag byte and 8 payload
            // bytes.
            tagSize += CodedOutputStream.computeDoubleSize(8, this.ratio_);
        }
        if ((this.bits0 & 256) == 256) {
            tagSize += CodedOutputStream.computeInt32Size(9, this.count_);
        }
        if ((this.bits0 & 512) == 512) {
            tagSize2 = tagSize + CodedOutputStream.computeInt64Size(10, this.endTime_);
        } else {
            tagSize2 = tagSize;
        }
        if ((this.bits0 & 1024) == 1024) {
            tagSize2 += CodedOutputStream.computeStringSize(11, this.label_);
        }
        if ((this.bits0 & 2048) == 2048) {
            tagSize2 += CodedOutputStream.computeInt64Size(12, this.offset_);
        }
        if ((this.bits0 & 4096) == 4096) {
            tagSize2 += CodedOutputStream.computeInt64Size(13, this.size_);
        }
        if ((this.bits0 & 8192) == 8192) {
            tagSize2 += CodedOutputStream.computeInt32Size(14, this.width_);
        }
        if ((this.bits0 & 16384) == 16384) {
            tagSize2 += CodedOutputStream.computeStringSize(15, this.channel_);
        }
        if ((this.bits0 & 32768) == 32768) {
            tagSize2 += CodedOutputStream.computeStringSize(16, this.source_);
        }
        if ((this.bits0 & 65536) == 65536) {
            tagSize2 += CodedOutputStream.computeInt32Size(17, this.level_);
        }
        if ((this.bits0 & 131072) == 131072) {
            tagSize2 += CodedOutputStream.computeInt32Size(18, this.priority_);
        }
        if ((this.bits0 & 262144) == 262144) {
            tagSize2 += CodedOutputStream.computeInt32Size(19, this.retryCount_);
        }
        if ((this.bits0 & 524288) == 524288) {
            tagSize2 += CodedOutputStream.computeInt32Size(20, this.errorCode_);
        }
        if ((this.bits0 & 1048576) == 1048576) {
            tagSize2 += CodedOutputStream.computeStringSize(21, this.message_);
        }
        int i4 = tagSize2;
        // Sums only the varint payload of each element. Example: values [1, -1] give 1 + 10 bytes
        // (a negative int64 varint takes ten bytes), plus 2 * 2 tag bytes, for 15 in all. Tag 176
        // = 22*8 is at least 128, which is why each tag needs two varint bytes.
        for (int i5 = 0; i5 < this.values_.size(); i5++) {
            i4 += CodedOutputStream.computeInt64SizeNoTag(this.values_.getLong(i5));
        }
        // Field 22 has a two-byte tag per element
        int size = i4 + (this.values_.size() * 2);
        if ((this.bits0 & 2097152) == 2097152) {
            size += CodedOutputStream.computeStringSize(23, this.token_);
        }
        if ((this.bits0 & 4194304) == 4194304) {
            size += CodedOutputStream.computeInt32Size(24, this.speed_);
        }
        if ((this.bits0 & 8388608) == 8388608) {
            size += CodedOutputStream.computeStringSize(25, this.region_);
        }
        if ((this.bits0 & 16777216) == 16777216) {
            size += CodedOutputStream.computeInt32Size(26, this.code_);
        }
        if ((this.bits0 & 33554432) == 33554432) {
            size += CodedOutputStream.computeInt32Size(27, this.flags_);
        }
        if ((this.bits0 & 67108864) == 67108864) {
            size += CodedOutputStream.computeInt32Size(28, this.score_);
        }
        if ((this.bits0 & 134217728) == 134217728) {
            size += CodedOutputStream.computeInt32Size(29, this.weight_);
        }
        if ((this.bits0 & 268435456) == 268435456) {
            size += CodedOutputStream.computeInt32Size(30, this.rank_);
        }
        if ((this.bits0 & 536870912) == 536870912) {
            size += CodedOutputStream.computeInt32Size(31, this.index_);
        }
        if ((this.bits0 & 1073741824) == 1073741824) {
            size += CodedOutputStream.computeInt32Size(32, this.total_);
        }
        // detail_ uses the sign bit, so the mask is Integer.MIN_VALUE; a positive mask such as
        // 1<<31 cannot be written as an int literal.
        if ((Integer.MIN_VALUE & this.bits0) == Integer.MIN_VALUE) {
            size += CodedOutputStream.computeStringSize(33, this.detail_);
        }
        if ((this.bits1 & 1) == 1) {
            size += CodedOutputStream.computeInt32Size(34, this.version_);
        }
        if ((this.bits1 & 2) == 2) {
            // sequence_ is sized as an enum varint plus the tag of field 35. That tag is two bytes
            // because 35*8 = 280 is at least 128. For 0 or 1, the only values parsing stores, the
            // payload is one byte.
            int i6 = this.sequence_;
            size += CodedOutputStream.computeEnumSizeNoTag(i6) + CodedOutputStream.computeTagSize(35);
        }
        int i7 = size;
        if ((this.bits1 & 4) == 4) {
            // Field numbers jump from 35 to 39. Tags for 36 to 38 have no case in the parse switch
            // and end up in unknown fields.
            i7 += CodedOutputStream.computeInt32Size(39, this.delay_);
        }
        if ((this.bits1 & 8) == 8) {
            // The nested size is tag, length varint and the nested message's own size, taken
            // through getExtra so that a null extra_ is sized as the default MetricsRecord.
            i7 += CodedOutputStream.computeMessageSize(40, getExtra());
        }
        if ((this.bits1 & 16) == 16) {
            i7 += CodedOutputStream.computeStringSize(41, this.sign_);
        }
        if ((this.bits1 & 32) == 32) {
            i7 += CodedOutputStream.computeInt32Size(42, this.batch_);
        }
        if ((this.bits1 & 64) == 64) {
            i7 += CodedOutputStream.computeInt32Size(43, this.mode_);
        }
        if ((this.bits1 & 128) == 128) {
            i7 += CodedOutputStream.computeInt32Size(44, this.state_);
        }
        // b.a() is added after all known fields, matching a(CodedOutputStream), which writes b after the last
        // field.
        this.memoizedSerializedSize = this.unknownFields.getSerializedSize() + i7;
        return this.memoizedSerializedSize;
    }

    /**
     * Writes set fields in ascending field number, following the same bit tests as
     * getSerializedSize, and writes the unknown fields last. Changing a condition here without
     * changing the matching one in getSerializedSize makes the cached size disagree with the
     * output.
     */
    @Override
    public final void writeTo(CodedOutputStream protoWriter) throws IOException {
        if ((this.bits0 & 1) == 1) {
            protoWriter.writeString(1, this.adId_);
        }
        if ((this.bits0 & 2) == 2) {
            protoWriter.writeInt32(2, this.type_);
        }
        if ((this.bits0 & 4) == 4) {
            protoWriter.writeString(3, this.url_);
        }
        if ((this.bits0 & 8) == 8) {
            protoWriter.writeInt32(4, this.status_);
        }
        if ((this.bits0 & 16) == 16) {
            protoWriter.writeInt64(5, this.timestamp_);
        }
        if ((this.bits0 & 32) == 32) {
            protoWriter.writeInt32(6, this.duration_);
        }
        if ((this.bits0 & 64) == 64) {
            protoWriter.writeInt64(7, this.startTime_);
        }
        if ((this.bits0 & 128) == 128) {
            // ratio_ goes through WireUtil.writeDouble, which takes the writer, then the value,
            // then the field number. This differs from the protoWriter calls around it, which take
            // the field number first.
            WireUtil.writeDouble(protoWriter, this.ratio_, 8);
        }
        if ((this.bits0 & 256) == 256) {
            protoWriter.writeInt32(9, this.count_);
        }
        if ((this.bits0 & 512) == 512) {
            protoWriter.writeInt64(10, this.endTime_);
        }
        if ((this.bits0 & 1024) == 1024) {
            protoWriter.writeString(11, this.label_);
        }
        if ((this.bits0 & 2048) == 2048) {
            protoWriter.writeInt64(12, this.offset_);
        }
        if ((this.bits0 & 4096) == 4096) {
            protoWriter.writeInt64(13, this.size_);
        }
        if ((this.bits0 & 8192) == 8192) {
            protoWriter.writeInt32(14, this.width_);
        }
        if ((this.bits0 & 16384) == 16384) {
            protoWriter.writeString(15, this.channel_);
        }
        if ((this.bits0 & 32768) == 32768) {
            protoWriter.writeString(16, this.source_);
        }
        if ((this.bits0 & 65536) == 65536) {
            protoWriter.writeInt32(17, this.level_);
        }
        if ((this.bits0 & 131072) == 131072) {
            protoWriter.writeInt32(18, this.priority_);
        }
        if ((this.bits0 & 262144) == 262144) {
            protoWriter.writeInt32(19, this.retryCount_);
        }
        if ((this.bits0 & 524288) == 524288) {
            protoWriter.writeInt32(20, this.errorCode_);
        }
        if ((this.bits0 & 1048576) == 1048576) {
            protoWriter.writeString(21, this.message_);
        }
        // Writes the list unpacked, one tag-22 element per value, even though parsing also accepts
        // the packed form. An empty list writes nothing.
        int i = 0;
        while (i < this.values_.size()) {
            protoWriter.writeInt64(22, this.values_.getLong(i));
            i++;
        }
        if ((this.bits0 & 2097152) == 2097152) {
            protoWriter.writeString(23, this.token_);
        }
        if ((this.bits0 & 4194304) == 4194304) {
            protoWriter.writeInt32(24, this.speed_);
        }
        if ((this.bits0 & 8388608) == 8388608) {
            protoWriter.writeString(25, this.region_);
        }
        if ((this.bits0 & 16777216) == 16777216) {
            protoWriter.writeInt32(26, this.code_);
        }
        if ((this.bits0 & 33554432) == 33554432) {
            protoWriter.writeInt32(27, this.flags_);
        }
        if ((this.bits0 & 67108864) == 67108864) {
            protoWriter.writeInt32(28, this.score_);
        }
        if ((this.bits0 & 134217728) == 134217728) {
            protoWriter.writeInt32(29, this.weight_);
        }
        if ((this.bits0 & 268435456) == 268435456) {
            protoWriter.writeInt32(30, this.rank_);
        }
        if ((this.bits0 & 536870912) == 536870912) {
            protoWriter.writeInt32(31, this.index_);
        }
        if ((this.bits0 & 1073741824) == 1073741824) {
            protoWriter.writeInt32(32, this.total_);
        }
        if ((this.bits0 & Integer.MIN_VALUE) == Integer.MIN_VALUE) {
            protoWriter.writeString(33, this.detail_);
        }
        if ((this.bits1 & 1) == 1) {
            protoWriter.writeInt32(34, this.version_);
        }
        if ((this.bits1 & 2) == 2) {
            // Written with writeInt32 although sized with the enum helper; for the values 0 or 1
            // both give the same single payload byte.
            protoWriter.writeInt32(35, this.sequence_);
        }
        if ((this.bits1 & 4) == 4) {
            protoWriter.writeInt32(39, this.delay_);
        }
        if ((this.bits1 & 8) == 8) {
            // Goes through getExtra, so a set bit with a null extra_ writes the default
            // MetricsRecord instead of failing on null.
            protoWriter.writeMessage(40, getExtra());
        }
        if ((this.bits1 & 16) == 16) {
            protoWriter.writeString(41, this.sign_);
        }
        if ((this.bits1 & 32) == 32) {
            protoWriter.writeInt32(42, this.batch_);
        }
        if ((this.bits1 & 64) == 64) {
            protoWriter.writeInt32(43, this.mode_);
        }
        if ((this.bits1 & 128) == 128) {
            protoWriter.writeInt32(44, this.state_);
        }
        // Unknown fields come after all known fields; this includes any field-35 numbers that
        // parsing rejected.
        this.unknownFields.writeTo(protoWriter);
    }

    /**
     * Returns extra_, or MetricsRecord.DEFAULT_INSTANCE when extra_ is null. This spares
     * getSerializedSize, writeTo and other callers a null check.
     */
    public final MetricsRecord getExtra() {
        MetricsRecord metricsRecord = this.extra_;
        return metricsRecord == null ? MetricsRecord.DEFAULT_INSTANCE : metricsRecord;
    }

    public static OfflinePage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * obj and obj2 mean different things per case: a visitor and another OfflinePage in case 1, a
     * stream and an extension registry in case 2, and nothing elsewhere. Cases that break, 2 and
     * 6, return DEFAULT_INSTANCE from the last line. Any ordinal above 7 throws.
     */
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke protoMethodToInvoke, Object obj, Object obj2) {
        // Dispatch is by the ordinal of CodedOutputStream, so every case number depends on the declaration order
        // of that enum's constants.
        switch (protoMethodToInvoke.ordinal()) {
            // Returns the default instance as a non-null result; no field is checked here.
            case 0:
                return DEFAULT_INSTANCE;
            // Combines this message with offlinePage field by field. Each singular call passes
            // this message's presence and value, then the other's, and the value the visitor
            // returns is stored back. The list and extra_ are passed without presence flags.
            case 1:
                GeneratedMessageLite.Visitor protoVisitor = (GeneratedMessageLite.Visitor) obj;
                OfflinePage offlinePage = (OfflinePage) obj2;
                this.adId_ = protoVisitor.visitString((this.bits0 & 1) == 1, this.adId_, (offlinePage.bits0 & 1) == 1, offlinePage.adId_);
                // Used only for state_: it starts true and is cleared below when bit 128 of bits1
                // is off. It therefore holds the same presence test the other calls write inline.
                boolean z = true;
                this.type_ = protoVisitor.visitInt((this.bits0 & 2) == 2, this.type_, (offlinePage.bits0 & 2) == 2, offlinePage.type_);
                this.url_ = protoVisitor.visitString((this.bits0 & 4) == 4, this.url_, (offlinePage.bits0 & 4) == 4, offlinePage.url_);
                this.status_ = protoVisitor.visitInt((this.bits0 & 8) == 8, this.status_, (offlinePage.bits0 & 8) == 8, offlinePage.status_);
                this.timestamp_ = protoVisitor.visitLong((this.bits0 & 16) == 16, this.timestamp_, (offlinePage.bits0 & 16) == 16, offlinePage.timestamp_);
                this.duration_ = protoVisitor.visitInt((this.bits0 & 32) == 32, this.duration_, (offlinePage.bits0 & 32) == 32, offlinePage.duration_);
                this.startTime_ = protoVisitor.visitLong((this.bits0 & 64) == 64, this.startTime_, (offlinePage.bits0 & 64) == 64, offlinePage.startTime_);
                this.ratio_ = protoVisitor.visitDouble((this.bits0 & 128) == 128, this.ratio_, (offlinePage.bits0 & 128) == 128, offlinePage.ratio_);
                this.count_ = protoVisitor.visitInt((this.bits0 & 256) == 256, this.count_, (offlinePage.bits0 & 256) == 256, offlinePage.count_);
                this.endTime_ = protoVisitor.visitLong((this.bits0 & 512) == 512, this.endTime_, (offlinePage.bits0 & 512) == 512, offlinePage.endTime_);
                this.label_ = protoVisitor.visitString((this.bits0 & 1024) == 1024, this.label_, (offlinePage.bits0 & 1024) == 1024, offlinePage.label_);
                this.offset_ = protoVisitor.visitLong((this.bits0 & 2048) == 2048, this.offset_, (offlinePage.bits0 & 2048) == 2048, offlinePage.offset_);
                this.size_ = protoVisitor.visitLong((this.bits0 & 4096) == 4096, this.size_, (offlinePage.bits0 & 4096) == 4096, offlinePage.size_);
                this.width_ = protoVisitor.visitInt((this.bits0 & 8192) == 8192, this.width_, (offlinePage.bits0 & 8192) == 8192, offlinePage.width_);
                this.channel_ = protoVisitor.visitString((this.bits0 & 16384) == 16384, this.channel_, (offlinePage.bits0 & 16384) == 16384, offlinePage.channel_);
                this.source_ = protoVisitor.visitString((this.bits0 & 32768) == 32768, this.source_, (offlinePage.bits0 & 32768) == 32768, offlinePage.source_);
                this.level_ = protoVisitor.visitInt((this.bits0 & 65536) == 65536, this.level_, (offlinePage.bits0 & 65536) == 65536, offlinePage.level_);
                this.priority_ = protoVisitor.visitInt((this.bits0 & 131072) == 131072, this.priority_, (offlinePage.bits0 & 131072) == 131072, offlinePage.priority_);
                this.retryCount_ = protoVisitor.visitInt((this.bits0 & 262144) == 262144, this.retryCount_, (offlinePage.bits0 & 262144) == 262144, offlinePage.retryCount_);
                this.errorCode_ = protoVisitor.visitInt((this.bits0 & 524288) == 524288, this.errorCode_, (offlinePage.bits0 & 524288) == 524288, offlinePage.errorCode_);
                this.message_ = protoVisitor.visitString((this.bits0 & 1048576) == 1048576, this.message_, (offlinePage.bits0 & 1048576) == 1048576, offlinePage.message_);
                // The list is handed over whole, with no flag, and the visitor's result replaces
                // values_.
                this.values_ = protoVisitor.visitLongList(this.values_, offlinePage.values_);
                this.token_ = protoVisitor.visitString((this.bits0 & 2097152) == 2097152, this.token_, (offlinePage.bits0 & 2097152) == 2097152, offlinePage.token_);
                this.speed_ = protoVisitor.visitInt((this.bits0 & 4194304) == 4194304, this.speed_, (offlinePage.bits0 & 4194304) == 4194304, offlinePage.speed_);
                this.region_ = protoVisitor.visitString((this.bits0 & 8388608) == 8388608, this.region_, (offlinePage.bits0 & 8388608) == 8388608, offlinePage.region_);
                this.code_ = protoVisitor.visitInt((this.bits0 & 16777216) == 16777216, this.code_, (offlinePage.bits0 & 16777216) == 16777216, offlinePage.code_);
                this.flags_ = protoVisitor.visitInt((this.bits0 & 33554432) == 33554432, this.flags_, (offlinePage.bits0 & 33554432) == 33554432, offlinePage.flags_);
                this.score_ = protoVisitor.visitInt((this.bits0 & 67108864) == 67108864, this.score_, (offlinePage.bits0 & 67108864) == 67108864, offlinePage.score_);
                this.weight_ = protoVisitor.visitInt((this.bits0 & 134217728) == 134217728, this.weight_, (offlinePage.bits0 & 134217728) == 134217728, offlinePage.weight_);
                this.rank_ = protoVisitor.visitInt((this.bits0 & 268435456) == 268435456, this.rank_, (offlinePage.bits0 & 268435456) == 268435456, offlinePage.rank_);
                this.index_ = protoVisitor.visitInt((this.bits0 & 536870912) == 536870912, this.index_, (offlinePage.bits0 & 536870912) == 536870912, offlinePage.index_);
                this.total_ = protoVisitor.visitInt((this.bits0 & 1073741824) == 1073741824, this.total_, (offlinePage.bits0 & 1073741824) == 1073741824, offlinePage.total_);
                this.detail_ = protoVisitor.visitString((Integer.MIN_VALUE & this.bits0) == Integer.MIN_VALUE, this.detail_, (offlinePage.bits0 & Integer.MIN_VALUE) == Integer.MIN_VALUE, offlinePage.detail_);
                this.version_ = protoVisitor.visitInt((this.bits1 & 1) == 1, this.version_, (offlinePage.bits1 & 1) == 1, offlinePage.version_);
                this.sequence_ = protoVisitor.visitInt((this.bits1 & 2) == 2, this.sequence_, (offlinePage.bits1 & 2) == 2, offlinePage.sequence_);
                this.delay_ = protoVisitor.visitInt((this.bits1 & 4) == 4, this.delay_, (offlinePage.bits1 & 4) == 4, offlinePage.delay_);
                // Passes the raw fields, which may be null, rather than getExtra, so the visitor
                // sees an absent nested message as null.
                this.extra_ = (MetricsRecord) protoVisitor.visitMessage(this.extra_, offlinePage.extra_);
                this.sign_ = protoVisitor.visitString((this.bits1 & 16) == 16, this.sign_, (offlinePage.bits1 & 16) == 16, offlinePage.sign_);
                this.batch_ = protoVisitor.visitInt((this.bits1 & 32) == 32, this.batch_, (offlinePage.bits1 & 32) == 32, offlinePage.batch_);
                this.mode_ = protoVisitor.visitInt((this.bits1 & 64) == 64, this.mode_, (offlinePage.bits1 & 64) == 64, offlinePage.mode_);
                if ((this.bits1 & 128) != 128) {
                    z = false;
                }
                this.state_ = protoVisitor.visitInt(z, this.state_, (offlinePage.bits1 & 128) == 128, offlinePage.state_);
                // Presence bits are ORed in only for the visitor CodedInputStream.a. With any other visitor,
                // bits0 and bits1 keep their own values even though the fields above were
                // reassigned.
                if (protoVisitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    // ORing keeps a field marked if either message had it set. Example: this bits0
                    // = 1 (adId_) and other bits0 = 2 (type_) give 3.
                    this.bits0 |= offlinePage.bits0;
                    this.bits1 |= offlinePage.bits1;
                }
                // The merge mutates this instance in place and returns it.
                return this;
            // Parses from the stream into this instance. The loop stops on tag 0 or when
            // parseUnknownField returns false. A singular tag seen twice overwrites the earlier
            // value, so the last one wins, while field 22 appends.
            case 2:
                CodedInputStream byteStreamReader = (CodedInputStream) obj;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) obj2;
                boolean done = false;
                while (!done) {
                    try {
                        // A tag is field number * 8 + wire type. Examples: 10 = 1*8+2
                        // (length-delimited string), 16 = 2*8+0 (varint), and 65 = 8*8+1 (fixed
                        // 64-bit double).
                        int readTag = byteStreamReader.readTag();
                        if (readTag != 0) {
                            switch (readTag) {
                                case 10:
                                    // For strings the value is read before the bit is set, so a
                                    // read that throws leaves the field unmarked.
                                    String readString = byteStreamReader.readString();
                                    this.bits0 |= 1;
                                    this.adId_ = readString;
                                    break;
                                case 16:
                                    this.bits0 |= 2;
                                    this.type_ = byteStreamReader.readInt32();
                                    break;
                                case 26:
                                    String readString2 = byteStreamReader.readString();
                                    this.bits0 |= 4;
                                    this.url_ = readString2;
                                    break;
                                case 32:
                                    this.bits0 |= 8;
                                    this.status_ = byteStreamReader.readInt32();
                                    break;
                                case 40:
                                    this.bits0 |= 16;
                                    this.timestamp_ = byteStreamReader.readInt64();
                                    break;
                                case 48:
                                    this.bits0 |= 32;
                                    this.duration_ = byteStreamReader.readInt32();
                                    break;
                                case 56:
                                    this.bits0 |= 64;
                                    this.startTime_ = byteStreamReader.readInt64();
                                    break;
                                case 65:
                                    this.bits0 |= 128;
                                    this.ratio_ = byteStreamReader.readDouble();
                                    break;
                                case 72:
                                    this.bits0 |= 256;
                                    this.count_ = byteStreamReader.readInt32();
                                    break;
                                case 80:
                                    this.bits0 |= 512;
                                    this.endTime_ = byteStreamReader.readInt64();
                                    break;
                                case 90:
                                    String readString3 = byteStreamReader.readString();
                                    this.bits0 |= 1024;
                                    this.label_ = readString3;
                                    break;
                                case 96:
                                    this.bits0 |= 2048;
                                    this.offset_ = byteStreamReader.readInt64();
                                    break;
                                case 104:
                                    this.bits0 |= 4096;
                                    this.size_ = byteStreamReader.readInt64();
                                    break;
                                case 112:
                                    this.bits0 |= 8192;
                                    this.width_ = byteStreamReader.readInt32();
                                    break;
                                case 122:
                                    String readString4 = byteStreamReader.readString();
                                    this.bits0 |= 16384;
                                    this.channel_ = readString4;
                                    break;
                                // 130 = 16*8+2. From field 16 on, tags are at least 128 and take
                                // two bytes on the wire.
                                case 130:
                                    String readString5 = byteStreamReader.readString();
                                    this.bits0 |= 32768;
                                    this.source_ = readString5;
                                    break;
                                case 136:
                                    this.bits0 |= 65536;
                                    this.level_ = byteStreamReader.readInt32();
                                    break;
                                case 144:
                                    this.bits0 |= 131072;
                                    this.priority_ = byteStreamReader.readInt32();
                                    break;
                                case 152:
                                    this.bits0 |= 262144;
                                    this.retryCount_ = byteStreamReader.readInt32();
                                    break;
                                case 160:
                                    this.bits0 |= 524288;
                                    this.errorCode_ = byteStreamReader.readInt32();
                                    break;
                                case 170:
                                    String readString6 = byteStreamReader.readString();
                                    this.bits0 |= 1048576;
                                    this.message_ = readString6;
                                    break;
                                case 176:
                                    // When c() reports false, values_ is first replaced by
                                    // mutableCopy(values_), and the element goes into that result, not
                                    // into the old list.
                                    if (!this.values_.isModifiable()) {
                                        this.values_ = mutableCopy(this.values_);
                                    }
                                    this.values_.addLong(byteStreamReader.readInt64());
                                    break;
                                case 178:
                                    // Packed encoding of field 22
                                    int pushLimit = byteStreamReader.pushLimit(byteStreamReader.readRawVarint32());
                                    // The copy is made only when bytes remain, so a zero-length
                                    // packed run leaves an unmodifiable list untouched.
                                    if (!this.values_.isModifiable() && byteStreamReader.getBytesUntilLimit() > 0) {
                                        this.values_ = mutableCopy(this.values_);
                                    }
                                    // Reads varints until the limit is used up. Example: length 3
                                    // with bytes 01 02 03 appends 1, 2 and 3.
                                    while (byteStreamReader.getBytesUntilLimit() > 0) {
                                        this.values_.addLong(byteStreamReader.readInt64());
                                    }
                                    byteStreamReader.popLimit(pushLimit);
                                    break;
                                case 186:
                                    String readString7 = byteStreamReader.readString();
                                    this.bits0 |= 2097152;
                                    this.token_ = readString7;
                                    break;
                                case 192:
                                    this.bits0 |= 4194304;
                                    this.speed_ = byteStreamReader.readInt32();
                                    break;
                                case 202:
                                    String readString8 = byteStreamReader.readString();
                                    this.bits0 |= 8388608;
                                    this.region_ = readString8;
                                    break;
                                case 208:
                                    this.bits0 |= 16777216;
                                    this.code_ = byteStreamReader.readInt32();
                                    break;
                                case 216:
                                    this.bits0 |= 33554432;
                                    this.flags_ = byteStreamReader.readInt32();
                                    break;
                                case 224:
                                    this.bits0 |= 67108864;
                                    this.score_ = byteStreamReader.readInt32();
                                    break;
                                case 232:
                                    this.bits0 |= 134217728;
                                    this.weight_ = byteStreamReader.readInt32();
                                    break;
                                case 240:
                                    this.bits0 |= 268435456;
                                    this.rank_ = byteStreamReader.readInt32();
                                    break;
                                case 248:
                                    this.bits0 |= 536870912;
                                    this.index_ = byteStreamReader.readInt32();
                                    break;
                                case 256:
                                    this.bits0 |= 1073741824;
                                    this.total_ = byteStreamReader.readInt32();
                                    break;
                                case 266:
                                    String readString9 = byteStreamReader.readString();
                                    this.bits0 |= Integer.MIN_VALUE;
                                    this.detail_ = readString9;
                                    break;
                                case 272:
                                    this.bits1 |= 1;
                                    this.version_ = byteStreamReader.readInt32();
                                    break;
                                case 280:
                                    int readEnum = byteStreamReader.readInt32();
                                    // Example: 1 is stored and marked, while 2 goes to unknown
                                    // fields and leaves sequence_ at its previous value.
                                    if (!(readEnum == 0 || readEnum == 1)) {
                                        // Unrecognized enum values are kept as unknown fields
                                        // Tag 280 is 35 * 8 + 0, so the number is filed under
                                        // field 35 with wire type 0.
                                        mergeVarintField(35, readEnum);
                                        break;
                                    } else {
                                        this.bits1 |= 2;
                                        this.sequence_ = readEnum;
                                        break;
                                    }
                                case 312:
                                    this.bits1 |= 4;
                                    this.delay_ = byteStreamReader.readInt32();
                                    break;
                                case 322:
                                    // Tag 322 is 40*8+2. If extra_ was already present, a builder
                                    // of the old value is kept so the new message is merged onto
                                    // it instead of replacing it. This relies on extra_ being
                                    // non-null whenever bit 8 of bits1 is set.
                                    GeneratedMessageLite.Builder builder = (this.bits1 & 8) == 8 ? (MetricsRecord.Builder) this.extra_.toBuilder() : null;
                                    this.extra_ = byteStreamReader.readMessage(MetricsRecord.parser(), extensionRegistry);
                                    if (builder != null) {
                                        // Merging the newly read message into the builder of the
                                        // old one lets fields set in the later occurrence
                                        // override, while fields it leaves unset keep their
                                        // earlier values.
                                        builder.mergeFrom(this.extra_);
                                        this.extra_ = (MetricsRecord) builder.buildPartial();
                                    }
                                    // The bit is set only after the read and the merge succeed, so
                                    // a failure leaves the bit as it was.
                                    this.bits1 |= 8;
                                    break;
                                case 330:
                                    String readString10 = byteStreamReader.readString();
                                    this.bits1 |= 16;
                                    this.sign_ = readString10;
                                    break;
                                case 336:
                                    this.bits1 |= 32;
                                    this.batch_ = byteStreamReader.readInt32();
                                    break;
                                case 344:
                                    this.bits1 |= 64;
                                    this.mode_ = byteStreamReader.readInt32();
                                    break;
                                case 352:
                                    this.bits1 |= 128;
                                    this.state_ = byteStreamReader.readInt32();
                                    break;
                                default:
                                    // Covers tags with no case above, such as fields 36 to 38 or a
                                    // known field sent with another wire type (for example 18 for
                                    // field 2). A false return ends the loop.
                                    if (!parseUnknownField(readTag, byteStreamReader)) {
                                        done = true;
                                    }
                                    break;
                            }
                        } else {
                            // Tag 0 is what readTag returns at the end of input, so the loop ends
                            // normally.
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // The checked exception is wrapped unchecked, with this partly filled
                        // message attached; fields read before the error stay set.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e2) {
                        // Any other IOException becomes an InvalidProtocolBufferException with the
                        // same message and is then wrapped in the same way.
                        throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                    }
                }
                break;
            // Freezing values_ is why the parse branch checks isModifiable before appending to it.
            case 3:
                this.values_.makeImmutable();
                return null;
            // A fresh mutable instance with every bit clear, ready for the parse branch to fill.
            case 4:
                return new OfflinePage();
            // A new Builder that starts from DEFAULT_INSTANCE.
            case 5:
                return new Builder(0);
            // Falls through to the final return, so this ordinal also yields DEFAULT_INSTANCE.
            case 6:
                break;
            // Double-checked locking: the outer check avoids taking the lock once a parser exists,
            // and the inner check stops two threads that both saw null from each creating a
            // parser.
            case 7:
                if (PARSER == null) {
                    synchronized (OfflinePage.class) {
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

    static {
        // DEFAULT_INSTANCE is assigned before makeImmutable, with every field at its Java or ""
        // default and both bit words zero, so nothing in it is marked present.
        OfflinePage offlinePage = new OfflinePage();
        DEFAULT_INSTANCE = offlinePage;
        offlinePage.makeImmutable();
    }
}
