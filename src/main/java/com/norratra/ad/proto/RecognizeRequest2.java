/*
 * Describes one protocol-buffer lite request message whose several hundred optional values live in
 * public fields, and computes how many bytes its encoding takes. Each optional value has one
 * presence bit in one of thirteen int words, bitField0_ through bitField12_. getSerializedSize
 * visits the field numbers in ascending order and adds a field's encoded size only when its bit is
 * set, while the three list fields are walked element by element with no bit. The total is cached
 * in memoizedSerializedSize, so later calls cost one comparison. The string getters return the
 * backing fields that sizing reads, and the nested Builder starts from the default instance.
 */
package com.norratra.ad.proto;

import com.norratra.ad.protobuf.CodedOutputStream;
import com.norratra.ad.protobuf.GeneratedMessageLite;
import com.norratra.ad.protobuf.Internal;
import com.norratra.ad.protobuf.MessageLiteOrBuilder;

/**
 * The self-referencing type parameters bind this message to its nested Builder class. Every value
 * field is public and mutable, so whoever assigns a value must also keep the matching presence bit
 * in step, because getSerializedSize looks only at the bits to decide what to count and never
 * checks whether a value differs from its default.
 */
public final class RecognizeRequest2 extends GeneratedMessageLite<RecognizeRequest2, RecognizeRequest2.Builder> implements MessageLiteOrBuilder {
    /**
     * Int fields are sized with computeInt32Size, so their cost depends on the value: after the
     * tag, 5 needs one byte, 300 needs two, and any negative value is sign-extended to ten.
     * Declaration order does not follow field numbers, so find a field's presence bit through
     * getSerializedSize, not by its place in this list.
     */
    public int field11_;
    public int field277_;
    public int field12_;
    public int field119_;
    public int field226_;
    public int field334_;
    public int field13_;
    public int field120_;
    public int field279_;
    public int field335_;
    public int field14_;
    public int field121_;
    public int field228_;
    public int field280_;
    public int field336_;
    /**
     * field15_ is the first long field and is sized with computeInt64Size under bit 0x4000 of
     * bitField0_; the full 64-bit range is kept, encoded as a varint of up to ten bytes.
     */
    public long field15_;
    /**
     * field70_ is read directly rather than through a getter; when it is null but bit 0x4 of
     * bitField2_ is set, Field70Message.DEFAULT_INSTANCE is sized in its place, so the size call
     * is never handed null.
     */
    public Field70Message field70_;
    public int field175_;
    public int field229_;
    public int field337_;
    public int field71_;
    public int field176_;
    public int field124_;
    public int field283_;
    public int field19_;
    public int field284_;
    public int field340_;
    public int field20_;
    public int field74_;
    public int field126_;
    /**
     * Although it carries the number 179, this field holds a Field163Message, the same type as
     * field163_; under bit 0x2000 of bitField5_ a null value is replaced by
     * Field163Message.DEFAULT_INSTANCE when sizing.
     */
    public Field163Message field179_;
    public int field285_;
    public int field21_;
    public int field180_;
    public int field286_;
    public int field342_;
    public int field76_;
    public int field128_;
    public int field181_;
    public int field287_;
    public int field77_;
    public int field129_;
    public int field182_;
    public int field288_;
    public int field396_;
    public int field78_;
    public int field183_;
    public int field289_;
    public int field397_;
    public int field79_;
    public int field131_;
    /**
     * Double fields such as this one are sized by a call that is given only the field number and
     * never the value, so for field 184 (bit 0x40000 of bitField5_) whatever is stored here plays
     * no part in the byte count.
     */
    public double field184_;
    public int field290_;
    public int field398_;
    public int field80_;
    public int field81_;
    public int field349_;
    public int field29_;
    public int field83_;
    public int field135_;
    public int field242_;
    public int field350_;
    public int field30_;
    public int field84_;
    public int field136_;
    public int field31_;
    public int field85_;
    public int field137_;
    public double field190_;
    public int field352_;
    public int field32_;
    public int field86_;
    public int field138_;
    public int field191_;
    public int field245_;
    public int field33_;
    public int field87_;
    public double field193_;
    public int field246_;
    public int field298_;
    public int field354_;
    public int field34_;
    public int field88_;
    public int field140_;
    public double field194_;
    public int field299_;
    public int field35_;
    public int field89_;
    public double field141_;
    public double field195_;
    /**
     * field248_ is read directly by the size code under bit 0x4000 of bitField7_, with
     * Field248Message.DEFAULT_INSTANCE standing in when it is null.
     */
    public Field248Message field248_;
    public int field300_;
    public int field356_;
    public int field36_;
    public int field90_;
    /**
     * Field 197 is sized through getField197() under bit 0x8000000 of bitField5_, not by reading
     * this field inline as is done for 70, 163, 179 and 248.
     */
    public Field197Message field197_;
    public int field37_;
    public int field91_;
    public int field302_;
    public int field358_;
    public int field38_;
    public int field144_;
    public int field199_;
    public int field307_;
    public int field359_;
    public int field39_;
    public int field145_;
    public int field200_;
    public int field40_;
    public int field201_;
    public int field309_;
    public int field361_;
    // Presence bits of the optional fields, 32 fields per word.
    public int bitField0_;
    public int field41_;
    public int field147_;
    public int field310_;
    /**
     * bitField1_ continues after bitField0_: bit 0 is field 34 and each bit up to bit 29 is the
     * next number, ending at field 63; field 64 has no bit, so bit 30 is field 65 and bit 31 is
     * field 66.
     */
    public int bitField1_;
    public int field42_;
    public int field96_;
    public int field311_;
    /**
     * bitField2_ gives fields 67 and 68 bits 0 and 1, skips 69, and gives field 70 bit 2; from
     * there each field number through 99 takes the next bit, ending at bit 31.
     */
    public int bitField2_;
    public int field97_;
    public int field312_;
    /**
     * bitField3_ has no gaps, so bit k is field 100 + k; for example field 119 is bit 19, mask
     * 0x80000, and field 131 is bit 31.
     */
    public int bitField3_;
    public int field98_;
    public int field365_;
    /**
     * bitField4_ holds fields 132 to 145 at bits 0 to 13, 147 to 161 at bits 14 to 28, and 163 to
     * 165 at bits 29 to 31; field 146 is a list with no presence bit and 162 has no bit at all.
     */
    public int bitField4_;
    public int field45_;
    public int field99_;
    public int field366_;
    /**
     * bitField5_ holds fields 166 to 184 at bits 0 to 18, 187 to 191 at bits 19 to 23, 193 to 195
     * at bits 24 to 26, and 197 to 201 at bits 27 to 31; 185 and 186 are lists sized without a
     * bit, and 192 and 196 have none.
     */
    public int bitField5_;
    public int field46_;
    public int field100_;
    public int field207_;
    public int field315_;
    /**
     * bitField6_ has no gaps: bit k is field 202 + k, so field 233 sits at bit 31, whose mask
     * 0x80000000 equals Integer.MIN_VALUE.
     */
    public int bitField6_;
    public int field47_;
    public double field101_;
    public int field208_;
    public int field316_;
    public long field368_;
    /**
     * bitField7_ is gap-free as well: bit k is field 234 + k, ending with field 265 at bit 31; for
     * example field 247 is bit 13, mask 0x2000.
     */
    public int bitField7_;
    public int field48_;
    public double field102_;
    public int field209_;
    public int field317_;
    public int field369_;
    /**
     * In bitField8_, bit k is field 266 + k, through field 297 at bit 31.
     */
    public int bitField8_;
    public int field49_;
    public double field103_;
    public int field262_;
    public int field318_;
    public int field370_;
    /**
     * bitField9_ gives fields 298 to 302 bits 0 to 4, has no bits for 303 to 306, then gives 307
     * bit 5 and each later number the next bit, up to field 333 at bit 31.
     */
    public int bitField9_;
    public int field50_;
    public double field104_;
    public int field211_;
    public long field263_;
    public int field371_;
    /**
     * In bitField10_, bit k is field 334 + k, through field 365 at bit 31.
     */
    public int bitField10_;
    public int field51_;
    public int field157_;
    /**
     * In bitField11_, bit k is field 366 + k, through field 397 at bit 31; for example field 374,
     * whose payload is a fixed four bytes, is bit 8, mask 0x100.
     */
    public int bitField11_;
    public int field52_;
    public int field106_;
    public int field158_;
    public int field213_;
    public int field265_;
    public int field321_;
    public int field373_;
    /**
     * bitField12_ is read only at bit 0, for field 398, the last field sized; its other 31 bits
     * have no effect on getSerializedSize.
     */
    public int bitField12_;
    public int field159_;
    public int field266_;
    public int field54_;
    public int field215_;
    public int field267_;
    public int field375_;
    public int field55_;
    public double field109_;
    public int field268_;
    public int field376_;
    public int field56_;
    public double field110_;
    public Field163Message field163_;
    public int field57_;
    public double field111_;
    public int field164_;
    public int field326_;
    public int field112_;
    public int field327_;
    public int field379_;
    public int field113_;
    public double field166_;
    public int field272_;
    public int field380_;
    public int field114_;
    public double field167_;
    public int field329_;
    public int field381_;
    public int field61_;
    public double field168_;
    public int field222_;
    public Field169Message field169_;
    public int field223_;
    public int field383_;
    public int field10_;
    public double field170_;
    public int field224_;
    public int field384_;
    /**
     * String fields start as the empty string rather than null, so the getters return "" on an
     * instance that never had a value set. Whether a string is counted depends on its presence
     * bit, not on it being non-empty: with the bit set, "" still costs a tag plus a one-byte zero
     * length, 2 bytes for field 2 and 3 for field 18.
     */
    public String field2_ = "";
    public String field3_ = "";
    public String field18_ = "";
    public String field22_ = "";
    public String field23_ = "";
    public String field24_ = "";
    public String field25_ = "";
    public String field26_ = "";
    public String field27_ = "";
    public String field28_ = "";
    public String field43_ = "";
    public String field44_ = "";
    public String field53_ = "";
    public String field58_ = "";
    public String field59_ = "";
    public String field60_ = "";
    public String field62_ = "";
    public String field63_ = "";
    public String field65_ = "";
    public String field66_ = "";
    public String field67_ = "";
    public String field68_ = "";
    public String field72_ = "";
    public String field73_ = "";
    public String field75_ = "";
    public String field82_ = "";
    public String field93_ = "";
    public String field94_ = "";
    public String field95_ = "";
    public String field105_ = "";
    public String field107_ = "";
    public String field108_ = "";
    public String field115_ = "";
    public String field116_ = "";
    public String field117_ = "";
    public String field118_ = "";
    public String field122_ = "";
    public String field123_ = "";
    public String field125_ = "";
    public String field127_ = "";
    public String field130_ = "";
    public String field132_ = "";
    public String field133_ = "";
    public String field134_ = "";
    public String field139_ = "";
    public String field142_ = "";
    public String field143_ = "";
    /**
     * field146_ starts as the list from emptyProtobufList(), so a fresh instance adds zero bytes
     * for field 146; its size comes from walking the elements, not from any presence bit.
     */
    public Internal.ProtobufList<String> field146_ = emptyProtobufList();
    public String field148_ = "";
    public String field149_ = "";
    public String field154_ = "";
    public String field165_ = "";
    public String field212_ = "";
    public String field233_ = "";
    public String field234_ = "";
    public String field235_ = "";
    public String field239_ = "";
    public String field256_ = "";
    public String field301_ = "";
    public String field308_ = "";
    public String field313_ = "";
    public String field339_ = "";
    public String field343_ = "";
    public String field344_ = "";
    public String field353_ = "";
    public String field385_ = "";
    public String field387_ = "";
    public String field395_ = "";

    // Serialized size; computed once and then kept in c.
    @Override
    public final int getSerializedSize() {
        // -1 means not yet computed; any other value, 0 included, is an earlier result and is
        // returned at once.
        int memoized = this.memoizedSerializedSize;
        if (memoized != -1) {
            return memoized;
        }
        // Field 1 sets the starting total instead of adding to it, so a message with bit 0 of
        // bitField0_ clear starts from 0.
        int size;
        // Each test masks one bit and compares the result with the mask itself. bitField0_ packs
        // fields 1 to 16 at bits 0 to 15 and fields 18 to 33 at bits 16 to 31. For example,
        // bitField0_ = 0x202 sets bits 1 and 9, so only field 2 and field 10 are counted in this
        // word.
        if ((bitField0_ & 1) == 1) {
            size = CodedOutputStream.computeMessageSize(1, getField1());
        } else {
            size = 0;
        }
        if ((bitField0_ & 2) == 2) {
            // Strings are read through their getters. With field2_ = "abc" and bit 0x2 set, this
            // adds a one-byte tag, a one-byte length and three data bytes, 5 in all.
            size += CodedOutputStream.computeStringSize(2, getField2());
        }
        if ((bitField0_ & 4) == 4) {
            size += CodedOutputStream.computeStringSize(3, getField3());
        }
        if ((bitField0_ & 8) == 8) {
            size += CodedOutputStream.computeMessageSize(4, getField4());
        }
        if ((bitField0_ & 0x10) == 16) {
            size += CodedOutputStream.computeMessageSize(5, getField5());
        }
        if ((bitField0_ & 0x20) == 32) {
            size += CodedOutputStream.computeMessageSize(6, getField6());
        }
        if ((bitField0_ & 0x40) == 64) {
            size += CodedOutputStream.computeMessageSize(7, getField7());
        }
        if ((bitField0_ & 0x80) == 128) {
            size += CodedOutputStream.computeMessageSize(8, getField8());
        }
        if ((bitField0_ & 0x100) == 256) {
            size += CodedOutputStream.computeMessageSize(9, getField9());
        }
        if ((bitField0_ & 0x200) == 512) {
            // Worked int32 case: field 10's tag is 10 << 3 = 80, one byte. A field10_ of 300 needs
            // a two-byte varint, so 3 is added; a field10_ of -1 is sign-extended to ten bytes, so
            // 11 is added.
            size += CodedOutputStream.computeInt32Size(10, field10_);
        }
        if ((bitField0_ & 0x400) == 1024) {
            size += CodedOutputStream.computeInt32Size(11, field11_);
        }
        if ((bitField0_ & 0x800) == 2048) {
            size += CodedOutputStream.computeInt32Size(12, field12_);
        }
        if ((bitField0_ & 0x1000) == 4096) {
            size += CodedOutputStream.computeInt32Size(13, field13_);
        }
        if ((bitField0_ & 0x2000) == 8192) {
            size += CodedOutputStream.computeInt32Size(14, field14_);
        }
        if ((bitField0_ & 0x4000) == 16384) {
            // field15_ is a long and so needs the int64 size call; a value of 1 adds 2 bytes, a
            // one-byte tag (15 << 3 = 120) and one varint byte.
            size += CodedOutputStream.computeInt64Size(15, field15_);
        }
        if ((bitField0_ & 0x8000) == 32768) {
            // Field 16 is the first with a two-byte tag, since 16 << 3 = 128 no longer fits in one
            // varint byte; every field from here up to 398 (398 << 3 = 3184) also takes two tag
            // bytes.
            size += CodedOutputStream.computeMessageSize(16, getField16());
        }
        if ((bitField0_ & 0x10000) == 65536) {
            // Field 17 has no presence bit, so bit 16 of bitField0_ belongs to field 18, not 17.
            size += CodedOutputStream.computeStringSize(18, getField18());
        }
        if ((bitField0_ & 0x20000) == 131072) {
            size += CodedOutputStream.computeInt32Size(19, field19_);
        }
        if ((bitField0_ & 0x40000) == 262144) {
            size += CodedOutputStream.computeInt32Size(20, field20_);
        }
        if ((bitField0_ & 0x80000) == 524288) {
            size += CodedOutputStream.computeInt32Size(21, field21_);
        }
        if ((bitField0_ & 0x100000) == 1048576) {
            size += CodedOutputStream.computeStringSize(22, getField22());
        }
        if ((bitField0_ & 0x200000) == 2097152) {
            size += CodedOutputStream.computeStringSize(23, getField23());
        }
        if ((bitField0_ & 0x400000) == 4194304) {
            size += CodedOutputStream.computeStringSize(24, getField24());
        }
        if ((bitField0_ & 0x800000) == 8388608) {
            size += CodedOutputStream.computeStringSize(25, getField25());
        }
        if ((bitField0_ & 0x1000000) == 16777216) {
            size += CodedOutputStream.computeStringSize(26, getField26());
        }
        if ((bitField0_ & 0x2000000) == 33554432) {
            size += CodedOutputStream.computeStringSize(27, getField27());
        }
        if ((bitField0_ & 0x4000000) == 67108864) {
            size += CodedOutputStream.computeStringSize(28, getField28());
        }
        if ((bitField0_ & 0x8000000) == 134217728) {
            size += CodedOutputStream.computeInt32Size(29, field29_);
        }
        if ((bitField0_ & 0x10000000) == 268435456) {
            size += CodedOutputStream.computeInt32Size(30, field30_);
        }
        if ((bitField0_ & 0x20000000) == 536870912) {
            size += CodedOutputStream.computeInt32Size(31, field31_);
        }
        if ((bitField0_ & 0x40000000) == 1073741824) {
            size += CodedOutputStream.computeInt32Size(32, field32_);
        }
        // Bit 31 is the sign bit: the mask 0x80000000 is negative as an int and equals
        // Integer.MIN_VALUE, so this comparison holds exactly when that bit is set, whatever the
        // other bits are.
        if ((bitField0_ & 0x80000000) == Integer.MIN_VALUE) {
            size += CodedOutputStream.computeInt32Size(33, field33_);
        }
        // From field 34 onward, presence is read from bitField1_, starting again at bit 0.
        if ((bitField1_ & 1) == 1) {
            size += CodedOutputStream.computeInt32Size(34, field34_);
        }
        if ((bitField1_ & 2) == 2) {
            size += CodedOutputStream.computeInt32Size(35, field35_);
        }
        if ((bitField1_ & 4) == 4) {
            size += CodedOutputStream.computeInt32Size(36, field36_);
        }
        if ((bitField1_ & 8) == 8) {
            size += CodedOutputStream.computeInt32Size(37, field37_);
        }
        if ((bitField1_ & 0x10) == 16) {
            size += CodedOutputStream.computeInt32Size(38, field38_);
        }
        if ((bitField1_ & 0x20) == 32) {
            size += CodedOutputStream.computeInt32Size(39, field39_);
        }
        if ((bitField1_ & 0x40) == 64) {
            size += CodedOutputStream.computeInt32Size(40, field40_);
        }
        if ((bitField1_ & 0x80) == 128) {
            size += CodedOutputStream.computeInt32Size(41, field41_);
        }
        if ((bitField1_ & 0x100) == 256) {
            size += CodedOutputStream.computeInt32Size(42, field42_);
        }
        if ((bitField1_ & 0x200) == 512) {
            size += CodedOutputStream.computeStringSize(43, getField43());
        }
        if ((bitField1_ & 0x400) == 1024) {
            size += CodedOutputStream.computeStringSize(44, getField44());
        }
        if ((bitField1_ & 0x800) == 2048) {
            size += CodedOutputStream.computeInt32Size(45, field45_);
        }
        if ((bitField1_ & 0x1000) == 4096) {
            size += CodedOutputStream.computeInt32Size(46, field46_);
        }
        if ((bitField1_ & 0x2000) == 8192) {
            size += CodedOutputStream.computeInt32Size(47, field47_);
        }
        if ((bitField1_ & 0x4000) == 16384) {
            size += CodedOutputStream.computeInt32Size(48, field48_);
        }
        if ((bitField1_ & 0x8000) == 32768) {
            size += CodedOutputStream.computeInt32Size(49, field49_);
        }
        if ((bitField1_ & 0x10000) == 65536) {
            size += CodedOutputStream.computeInt32Size(50, field50_);
        }
        if ((bitField1_ & 0x20000) == 131072) {
            size += CodedOutputStream.computeInt32Size(51, field51_);
        }
        if ((bitField1_ & 0x40000) == 262144) {
            size += CodedOutputStream.computeInt32Size(52, field52_);
        }
        if ((bitField1_ & 0x80000) == 524288) {
            size += CodedOutputStream.computeStringSize(53, getField53());
        }
        if ((bitField1_ & 0x100000) == 1048576) {
            size += CodedOutputStream.computeInt32Size(54, field54_);
        }
        if ((bitField1_ & 0x200000) == 2097152) {
            size += CodedOutputStream.computeInt32Size(55, field55_);
        }
        if ((bitField1_ & 0x400000) == 4194304) {
            size += CodedOutputStream.computeInt32Size(56, field56_);
        }
        if ((bitField1_ & 0x800000) == 8388608) {
            size += CodedOutputStream.computeInt32Size(57, field57_);
        }
        if ((bitField1_ & 0x1000000) == 16777216) {
            size += CodedOutputStream.computeStringSize(58, getField58());
        }
        if ((bitField1_ & 0x2000000) == 33554432) {
            size += CodedOutputStream.computeStringSize(59, getField59());
        }
        if ((bitField1_ & 0x4000000) == 67108864) {
            size += CodedOutputStream.computeStringSize(60, getField60());
        }
        if ((bitField1_ & 0x8000000) == 134217728) {
            size += CodedOutputStream.computeInt32Size(61, field61_);
        }
        if ((bitField1_ & 0x10000000) == 268435456) {
            size += CodedOutputStream.computeStringSize(62, getField62());
        }
        if ((bitField1_ & 0x20000000) == 536870912) {
            size += CodedOutputStream.computeStringSize(63, getField63());
        }
        if ((bitField1_ & 0x40000000) == 1073741824) {
            // Field 64 has no presence bit and is never sized, so bit 30 of bitField1_ belongs to
            // field 65.
            size += CodedOutputStream.computeStringSize(65, getField65());
        }
        if ((bitField1_ & 0x80000000) == Integer.MIN_VALUE) {
            size += CodedOutputStream.computeStringSize(66, getField66());
        }
        if ((bitField2_ & 1) == 1) {
            size += CodedOutputStream.computeStringSize(67, getField67());
        }
        if ((bitField2_ & 2) == 2) {
            size += CodedOutputStream.computeStringSize(68, getField68());
        }
        // Field 70 is the first that reads its backing field directly rather than through a
        // getter.
        if ((bitField2_ & 4) == 4) {
            Field70Message field70 = field70_;
            // The conditional swaps a null field70_ for Field70Message.DEFAULT_INSTANCE, so
            // setting the bit without assigning a message still counts an empty nested message.
            size += CodedOutputStream.a(70, field70 == null ? Field70Message.DEFAULT_INSTANCE : field70);
        }
        if ((bitField2_ & 8) == 8) {
            size += CodedOutputStream.computeInt32Size(71, field71_);
        }
        if ((bitField2_ & 0x10) == 16) {
            size += CodedOutputStream.computeStringSize(72, getField72());
        }
        if ((bitField2_ & 0x20) == 32) {
            size += CodedOutputStream.computeStringSize(73, getField73());
        }
        if ((bitField2_ & 0x40) == 64) {
            size += CodedOutputStream.computeInt32Size(74, field74_);
        }
        if ((bitField2_ & 0x80) == 128) {
            size += CodedOutputStream.computeStringSize(75, getField75());
        }
        if ((bitField2_ & 0x100) == 256) {
            size += CodedOutputStream.computeInt32Size(76, field76_);
        }
        if ((bitField2_ & 0x200) == 512) {
            size += CodedOutputStream.computeInt32Size(77, field77_);
        }
        if ((bitField2_ & 0x400) == 1024) {
            size += CodedOutputStream.computeInt32Size(78, field78_);
        }
        if ((bitField2_ & 0x800) == 2048) {
            size += CodedOutputStream.computeInt32Size(79, field79_);
        }
        if ((bitField2_ & 0x1000) == 4096) {
            size += CodedOutputStream.computeInt32Size(80, field80_);
        }
        if ((bitField2_ & 0x2000) == 8192) {
            size += CodedOutputStream.computeInt32Size(81, field81_);
        }
        if ((bitField2_ & 0x4000) == 16384) {
            size += CodedOutputStream.computeStringSize(82, getField82());
        }
        if ((bitField2_ & 0x8000) == 32768) {
            size += CodedOutputStream.computeInt32Size(83, field83_);
        }
        if ((bitField2_ & 0x10000) == 65536) {
            size += CodedOutputStream.computeInt32Size(84, field84_);
        }
        if ((bitField2_ & 0x20000) == 131072) {
            size += CodedOutputStream.computeInt32Size(85, field85_);
        }
        if ((bitField2_ & 0x40000) == 262144) {
            size += CodedOutputStream.computeInt32Size(86, field86_);
        }
        if ((bitField2_ & 0x80000) == 524288) {
            size += CodedOutputStream.computeInt32Size(87, field87_);
        }
        if ((bitField2_ & 0x100000) == 1048576) {
            size += CodedOutputStream.computeInt32Size(88, field88_);
        }
        if ((bitField2_ & 0x200000) == 2097152) {
            size += CodedOutputStream.computeInt32Size(89, field89_);
        }
        if ((bitField2_ & 0x400000) == 4194304) {
            size += CodedOutputStream.computeInt32Size(90, field90_);
        }
        if ((bitField2_ & 0x800000) == 8388608) {
            size += CodedOutputStream.computeInt32Size(91, field91_);
        }
        if ((bitField2_ & 0x1000000) == 16777216) {
            size += CodedOutputStream.computeMessageSize(92, getField92());
        }
        if ((bitField2_ & 0x2000000) == 33554432) {
            size += CodedOutputStream.computeStringSize(93, getField93());
        }
        if ((bitField2_ & 0x4000000) == 67108864) {
            size += CodedOutputStream.computeStringSize(94, getField94());
        }
        if ((bitField2_ & 0x8000000) == 134217728) {
            size += CodedOutputStream.computeStringSize(95, getField95());
        }
        if ((bitField2_ & 0x10000000) == 268435456) {
            size += CodedOutputStream.computeInt32Size(96, field96_);
        }
        if ((bitField2_ & 0x20000000) == 536870912) {
            size += CodedOutputStream.computeInt32Size(97, field97_);
        }
        if ((bitField2_ & 0x40000000) == 1073741824) {
            size += CodedOutputStream.computeInt32Size(98, field98_);
        }
        if ((bitField2_ & 0x80000000) == Integer.MIN_VALUE) {
            size += CodedOutputStream.computeInt32Size(99, field99_);
        }
        if ((bitField3_ & 1) == 1) {
            // bitField3_ begins here with field 100 at bit 0.
            size += CodedOutputStream.computeInt32Size(100, this.field100_);
        }
        if ((bitField3_ & 2) == 2) {
            // Fields 101 to 104 are doubles, and this call is given only the field number, so the
            // value in field101_ has no effect on the count.
            size += CodedOutputStream.a(101);
        }
        if ((bitField3_ & 4) == 4) {
            size += CodedOutputStream.a(102);
        }
        if ((bitField3_ & 8) == 8) {
            size += CodedOutputStream.a(103);
        }
        if ((bitField3_ & 0x10) == 16) {
            size += CodedOutputStream.a(104);
        }
        if ((bitField3_ & 0x20) == 32) {
            size += CodedOutputStream.computeStringSize(105, getField105());
        }
        if ((bitField3_ & 0x40) == 64) {
            size += CodedOutputStream.computeInt32Size(106, field106_);
        }
        if ((bitField3_ & 0x80) == 128) {
            size += CodedOutputStream.computeStringSize(107, getField107());
        }
        if ((bitField3_ & 0x100) == 256) {
            size += CodedOutputStream.computeStringSize(108, getField108());
        }
        if ((bitField3_ & 0x200) == 512) {
            // The same number-only call serves the doubles field109_, field110_ and field111_.
            size += CodedOutputStream.a(109);
        }
        if ((bitField3_ & 0x400) == 1024) {
            size += CodedOutputStream.a(110);
        }
        if ((bitField3_ & 0x800) == 2048) {
            size += CodedOutputStream.a(111);
        }
        if ((bitField3_ & 0x1000) == 4096) {
            size += CodedOutputStream.computeInt32Size(112, field112_);
        }
        if ((bitField3_ & 0x2000) == 8192) {
            size += CodedOutputStream.computeInt32Size(113, field113_);
        }
        if ((bitField3_ & 0x4000) == 16384) {
            size += CodedOutputStream.computeInt32Size(114, field114_);
        }
        if ((bitField3_ & 0x8000) == 32768) {
            size += CodedOutputStream.computeStringSize(115, getField115());
        }
        if ((bitField3_ & 0x10000) == 65536) {
            size += CodedOutputStream.computeStringSize(116, getField116());
        }
        if ((bitField3_ & 0x20000) == 131072) {
            size += CodedOutputStream.computeStringSize(117, getField117());
        }
        if ((bitField3_ & 0x40000) == 262144) {
            size += CodedOutputStream.computeStringSize(118, getField118());
        }
        if ((bitField3_ & 0x80000) == 524288) {
            size += CodedOutputStream.computeInt32Size(119, field119_);
        }
        if ((bitField3_ & 0x100000) == 1048576) {
            size += CodedOutputStream.computeInt32Size(120, field120_);
        }
        if ((bitField3_ & 0x200000) == 2097152) {
            size += CodedOutputStream.computeInt32Size(121, field121_);
        }
        if ((bitField3_ & 0x400000) == 4194304) {
            size += CodedOutputStream.computeStringSize(122, getField122());
        }
        if ((bitField3_ & 0x800000) == 8388608) {
            size += CodedOutputStream.computeStringSize(123, getField123());
        }
        if ((bitField3_ & 0x1000000) == 16777216) {
            size += CodedOutputStream.computeInt32Size(124, field124_);
        }
        if ((bitField3_ & 0x2000000) == 33554432) {
            size += CodedOutputStream.computeStringSize(125, getField125());
        }
        if ((bitField3_ & 0x4000000) == 67108864) {
            size += CodedOutputStream.computeInt32Size(126, field126_);
        }
        if ((bitField3_ & 0x8000000) == 134217728) {
            size += CodedOutputStream.computeStringSize(127, getField127());
        }
        if ((bitField3_ & 0x10000000) == 268435456) {
            size += CodedOutputStream.computeInt32Size(128, field128_);
        }
        if ((bitField3_ & 0x20000000) == 536870912) {
            size += CodedOutputStream.computeInt32Size(129, field129_);
        }
        if ((bitField3_ & 0x40000000) == 1073741824) {
            size += CodedOutputStream.computeStringSize(130, getField130());
        }
        if ((bitField3_ & 0x80000000) == Integer.MIN_VALUE) {
            size += CodedOutputStream.computeInt32Size(131, field131_);
        }
        if ((bitField4_ & 1) == 1) {
            size += CodedOutputStream.computeStringSize(132, getField132());
        }
        if ((bitField4_ & 2) == 2) {
            size += CodedOutputStream.computeStringSize(133, getField133());
        }
        if ((bitField4_ & 4) == 4) {
            size += CodedOutputStream.computeStringSize(134, getField134());
        }
        if ((bitField4_ & 8) == 8) {
            size += CodedOutputStream.computeInt32Size(135, field135_);
        }
        if ((bitField4_ & 0x10) == 16) {
            size += CodedOutputStream.computeInt32Size(136, field136_);
        }
        if ((bitField4_ & 0x20) == 32) {
            size += CodedOutputStream.computeInt32Size(137, field137_);
        }
        if ((bitField4_ & 0x40) == 64) {
            size += CodedOutputStream.computeInt32Size(138, field138_);
        }
        if ((bitField4_ & 0x80) == 128) {
            size += CodedOutputStream.computeStringSize(139, getField139());
        }
        if ((bitField4_ & 0x100) == 256) {
            size += CodedOutputStream.computeInt32Size(140, field140_);
        }
        if ((bitField4_ & 0x200) == 512) {
            // Field 141 is the double field141_, sized by the number-only call like the other
            // doubles.
            size += CodedOutputStream.a(141);
        }
        if ((bitField4_ & 0x400) == 1024) {
            size += CodedOutputStream.computeStringSize(142, getField142());
        }
        if ((bitField4_ & 0x800) == 2048) {
            size += CodedOutputStream.computeStringSize(143, getField143());
        }
        if ((bitField4_ & 0x1000) == 4096) {
            size += CodedOutputStream.computeInt32Size(144, field144_);
        }
        if ((bitField4_ & 0x2000) == 8192) {
            size += CodedOutputStream.computeInt32Size(145, field145_);
        }
        // Field 146 has no presence bit: the loop adds each element's data size in list order
        // using get(index), so an empty list leaves the total unchanged.
        int field146DataSize = 0;
        for (int index = 0; index < field146_.size(); index++) {
            field146DataSize += CodedOutputStream.a(field146_.get(index));
        }
        // Each repeated element also carries a two-byte tag.
        int withField146 = getField146List().size() * 2 + (size + field146DataSize);
        // After the list, bitField4_ resumes at bit 14 with field 147, and the running total now
        // includes the list bytes.
        if ((bitField4_ & 0x4000) == 16384) {
            withField146 += CodedOutputStream.computeInt32Size(147, field147_);
        }
        if ((bitField4_ & 0x8000) == 32768) {
            withField146 += CodedOutputStream.computeStringSize(148, getField148());
        }
        if ((bitField4_ & 0x10000) == 65536) {
            withField146 += CodedOutputStream.computeStringSize(149, getField149());
        }
        if ((bitField4_ & 0x20000) == 131072) {
            withField146 += CodedOutputStream.computeMessageSize(150, getField150());
        }
        if ((bitField4_ & 0x40000) == 262144) {
            withField146 += CodedOutputStream.computeMessageSize(151, getField151());
        }
        if ((bitField4_ & 0x80000) == 524288) {
            withField146 += CodedOutputStream.computeMessageSize(152, getField152());
        }
        if ((bitField4_ & 0x100000) == 1048576) {
            withField146 += CodedOutputStream.computeMessageSize(153, getField153());
        }
        if ((bitField4_ & 0x200000) == 2097152) {
            withField146 += CodedOutputStream.computeStringSize(154, getField154());
        }
        if ((bitField4_ & 0x400000) == 4194304) {
            withField146 += CodedOutputStream.computeMessageSize(155, getField155());
        }
        if ((bitField4_ & 0x800000) == 8388608) {
            withField146 += CodedOutputStream.computeMessageSize(156, getField156());
        }
        if ((bitField4_ & 0x1000000) == 16777216) {
            withField146 += CodedOutputStream.computeInt32Size(157, field157_);
        }
        if ((bitField4_ & 0x2000000) == 33554432) {
            withField146 += CodedOutputStream.computeInt32Size(158, field158_);
        }
        if ((bitField4_ & 0x4000000) == 67108864) {
            withField146 += CodedOutputStream.computeInt32Size(159, field159_);
        }
        if ((bitField4_ & 0x8000000) == 134217728) {
            withField146 += CodedOutputStream.computeMessageSize(160, getField160());
        }
        if ((bitField4_ & 0x10000000) == 268435456) {
            withField146 += CodedOutputStream.computeMessageSize(161, getField161());
        }
        if ((bitField4_ & 0x20000000) == 536870912) {
            Field163Message field163 = this.field163_;
            // Field 163 is read directly and replaced by Field163Message.DEFAULT_INSTANCE when
            // null; since 162 has no bit, bit 29 of bitField4_ is field 163.
            withField146 += CodedOutputStream.a(163, field163 == null ? Field163Message.DEFAULT_INSTANCE : field163);
        }
        if ((bitField4_ & 0x40000000) == 1073741824) {
            withField146 += CodedOutputStream.computeInt32Size(164, field164_);
        }
        if ((bitField4_ & 0x80000000) == Integer.MIN_VALUE) {
            withField146 += CodedOutputStream.computeStringSize(165, getField165());
        }
        if ((this.bitField5_ & 1) == 1) {
            // Fields 166, 167, 168 and 170 are doubles sized by the number-only call; field 169
            // between them is a message reached through getField169().
            withField146 += CodedOutputStream.a(166);
        }
        if ((this.bitField5_ & 2) == 2) {
            withField146 += CodedOutputStream.a(167);
        }
        if ((this.bitField5_ & 4) == 4) {
            withField146 += CodedOutputStream.a(168);
        }
        if ((this.bitField5_ & 8) == 8) {
            withField146 += CodedOutputStream.computeMessageSize(169, getField169());
        }
        if ((this.bitField5_ & 0x10) == 16) {
            withField146 += CodedOutputStream.a(170);
        }
        if ((this.bitField5_ & 0x20) == 32) {
            withField146 += CodedOutputStream.computeMessageSize(171, getField171());
        }
        if ((this.bitField5_ & 0x40) == 64) {
            withField146 += CodedOutputStream.computeMessageSize(172, getField172());
        }
        if ((this.bitField5_ & 0x80) == 128) {
            withField146 += CodedOutputStream.computeMessageSize(173, getField173());
        }
        if ((this.bitField5_ & 0x100) == 256) {
            withField146 += CodedOutputStream.computeMessageSize(174, getField174());
        }
        if ((this.bitField5_ & 0x200) == 512) {
            withField146 += CodedOutputStream.computeInt32Size(175, field175_);
        }
        // Field 176 is folded in with a conditional expression instead of an if, with the same
        // effect: withField176 equals withField146 when bit 0x400 of bitField5_ is clear.
        int withField176 = (this.bitField5_ & 0x400) == 1024 ? withField146 + CodedOutputStream.computeInt32Size(176, field176_) : withField146;
        if ((this.bitField5_ & 0x800) == 2048) {
            withField176 += CodedOutputStream.computeMessageSize(177, getField177());
        }
        if ((this.bitField5_ & 0x1000) == 4096) {
            withField176 += CodedOutputStream.computeMessageSize(178, getField178());
        }
        if ((this.bitField5_ & 0x2000) == 8192) {
            Field163Message field179 = field179_;
            // field179_ has type Field163Message, so its null substitute is
            // Field163Message.DEFAULT_INSTANCE, not a type named for 179.
            withField176 += CodedOutputStream.a(179, field179 == null ? Field163Message.DEFAULT_INSTANCE : field179);
        }
        if ((this.bitField5_ & 0x4000) == 16384) {
            withField176 += CodedOutputStream.computeInt32Size(180, field180_);
        }
        if ((this.bitField5_ & 0x8000) == 32768) {
            withField176 += CodedOutputStream.computeInt32Size(181, field181_);
        }
        if ((this.bitField5_ & 0x10000) == 65536) {
            withField176 += CodedOutputStream.computeInt32Size(182, field182_);
        }
        if ((this.bitField5_ & 0x20000) == 131072) {
            withField176 += CodedOutputStream.computeInt32Size(183, field183_);
        }
        if ((this.bitField5_ & 0x40000) == 262144) {
            // Field 184 is the double field184_, sized by the number-only call.
            withField176 += CodedOutputStream.a(184);
        }
        // Field 185 is a list sized without a presence bit: each element, read with c(index) on
        // the list cast to com.norratra.ad.f4.m, is passed to CodedOutputStream.d, and the results
        // are summed.
        int field185DataSize = 0;
        for (int index = 0; index < ((com.norratra.ad.f4.m) field185_).size(); index++) {
            field185DataSize += CodedOutputStream.d(((com.norratra.ad.f4.m) field185_).c(index));
        }
        // Field 185's tag lies between 185 << 3 = 1480 and 1487, always within two varint bytes,
        // so two tag bytes per element are added to the data size; an empty list adds nothing.
        int withField185 = ((com.norratra.ad.f4.m) getField185List()).size() * 2 + (withField176 + field185DataSize);
        // Field 186 is walked the same way as field 185; its tag, between 1488 and 1495, also
        // costs two bytes per element.
        int field186DataSize = 0;
        for (int index = 0; index < ((com.norratra.ad.f4.m) field186_).size(); index++) {
            field186DataSize += CodedOutputStream.d(((com.norratra.ad.f4.m) field186_).c(index));
        }
        int withField186 = ((com.norratra.ad.f4.m) getField186List()).size() * 2 + (withField185 + field186DataSize);
        // After the two lists, bitField5_ resumes at bit 19 with field 187.
        if ((this.bitField5_ & 0x80000) == 524288) {
            withField186 += CodedOutputStream.computeMessageSize(187, getField187());
        }
        if ((this.bitField5_ & 0x100000) == 1048576) {
            withField186 += CodedOutputStream.computeMessageSize(188, getField188());
        }
        if ((this.bitField5_ & 0x200000) == 2097152) {
            withField186 += CodedOutputStream.computeMessageSize(189, getField189());
        }
        if ((this.bitField5_ & 0x400000) == 4194304) {
            // Field 190 is the double field190_; 192 has no bit, so bit 24 goes to field 193, and
            // fields 193 to 195 are doubles too.
            withField186 += CodedOutputStream.a(190);
        }
        if ((this.bitField5_ & 0x800000) == 8388608) {
            withField186 += CodedOutputStream.computeInt32Size(191, field191_);
        }
        if ((this.bitField5_ & 0x1000000) == 16777216) {
            withField186 += CodedOutputStream.a(193);
        }
        if ((this.bitField5_ & 0x2000000) == 33554432) {
            withField186 += CodedOutputStream.a(194);
        }
        if ((this.bitField5_ & 0x4000000) == 67108864) {
            withField186 += CodedOutputStream.a(195);
        }
        if ((this.bitField5_ & 0x8000000) == 134217728) {
            // Field 196 has no bit, so bit 27 of bitField5_ is field 197.
            withField186 += CodedOutputStream.computeMessageSize(197, getField197());
        }
        if ((this.bitField5_ & 0x10000000) == 268435456) {
            withField186 += CodedOutputStream.computeMessageSize(198, getField198());
        }
        if ((this.bitField5_ & 0x20000000) == 536870912) {
            withField186 += CodedOutputStream.computeInt32Size(199, field199_);
        }
        if ((this.bitField5_ & 0x40000000) == 1073741824) {
            withField186 += CodedOutputStream.computeInt32Size(200, field200_);
        }
        if ((this.bitField5_ & 0x80000000) == Integer.MIN_VALUE) {
            withField186 += CodedOutputStream.computeInt32Size(201, field201_);
        }
        // bitField6_ starts with field 202 at bit 0 and has no gaps through field 233.
        if ((bitField6_ & 1) == 1) {
            withField186 += CodedOutputStream.computeMessageSize(202, getField202());
        }
        if ((bitField6_ & 2) == 2) {
            withField186 += CodedOutputStream.computeMessageSize(203, getField203());
        }
        if ((bitField6_ & 4) == 4) {
            withField186 += CodedOutputStream.computeMessageSize(204, getField204());
        }
        if ((bitField6_ & 8) == 8) {
            withField186 += CodedOutputStream.computeMessageSize(205, getField205());
        }
        if ((bitField6_ & 0x10) == 16) {
            // Field 206 is reached through getFinishedRewardToast() rather than a getter named by
            // its number.
            withField186 += CodedOutputStream.computeMessageSize(206, getFinishedRewardToast());
        }
        if ((bitField6_ & 0x20) == 32) {
            withField186 += CodedOutputStream.computeInt32Size(207, this.field207_);
        }
        if ((bitField6_ & 0x40) == 64) {
            withField186 += CodedOutputStream.computeInt32Size(208, field208_);
        }
        if ((bitField6_ & 0x80) == 128) {
            withField186 += CodedOutputStream.computeInt32Size(209, field209_);
        }
        if ((bitField6_ & 0x100) == 256) {
            withField186 += CodedOutputStream.computeMessageSize(210, getField210());
        }
        if ((bitField6_ & 0x200) == 512) {
            withField186 += CodedOutputStream.computeInt32Size(211, field211_);
        }
        if ((bitField6_ & 0x400) == 1024) {
            withField186 += CodedOutputStream.computeStringSize(212, getField212());
        }
        if ((bitField6_ & 0x800) == 2048) {
            withField186 += CodedOutputStream.computeInt32Size(213, field213_);
        }
        if ((bitField6_ & 0x1000) == 4096) {
            withField186 += CodedOutputStream.computeMessageSize(214, getField214());
        }
        if ((bitField6_ & 0x2000) == 8192) {
            withField186 += CodedOutputStream.computeInt32Size(215, field215_);
        }
        if ((bitField6_ & 0x4000) == 16384) {
            withField186 += CodedOutputStream.computeMessageSize(216, getField216());
        }
        if ((bitField6_ & 0x8000) == 32768) {
            withField186 += CodedOutputStream.computeMessageSize(217, getField217());
        }
        if ((bitField6_ & 0x10000) == 65536) {
            withField186 += CodedOutputStream.computeMessageSize(218, getField218());
        }
        if ((bitField6_ & 0x20000) == 131072) {
            withField186 += CodedOutputStream.computeMessageSize(219, getField219());
        }
        if ((bitField6_ & 0x40000) == 262144) {
            withField186 += CodedOutputStream.computeMessageSize(220, getField220());
        }
        if ((bitField6_ & 0x80000) == 524288) {
            withField186 += CodedOutputStream.computeMessageSize(221, getField221());
        }
        if ((bitField6_ & 0x100000) == 1048576) {
            withField186 += CodedOutputStream.computeInt32Size(222, field222_);
        }
        if ((bitField6_ & 0x200000) == 2097152) {
            withField186 += CodedOutputStream.computeInt32Size(223, field223_);
        }
        if ((bitField6_ & 0x400000) == 4194304) {
            withField186 += CodedOutputStream.computeInt32Size(224, field224_);
        }
        if ((bitField6_ & 0x800000) == 8388608) {
            withField186 += CodedOutputStream.computeMessageSize(225, getField225());
        }
        if ((bitField6_ & 0x1000000) == 16777216) {
            withField186 += CodedOutputStream.computeInt32Size(226, field226_);
        }
        if ((bitField6_ & 0x2000000) == 33554432) {
            withField186 += CodedOutputStream.computeMessageSize(227, getField227());
        }
        if ((bitField6_ & 0x4000000) == 67108864) {
            withField186 += CodedOutputStream.computeInt32Size(228, field228_);
        }
        if ((bitField6_ & 0x8000000) == 134217728) {
            withField186 += CodedOutputStream.computeInt32Size(229, field229_);
        }
        if ((bitField6_ & 0x10000000) == 268435456) {
            withField186 += CodedOutputStream.computeMessageSize(230, getField230());
        }
        if ((bitField6_ & 0x20000000) == 536870912) {
            withField186 += CodedOutputStream.computeMessageSize(231, getField231());
        }
        if ((bitField6_ & 0x40000000) == 1073741824) {
            withField186 += CodedOutputStream.computeMessageSize(232, getField232());
        }
        if ((bitField6_ & 0x80000000) == Integer.MIN_VALUE) {
            withField186 += CodedOutputStream.computeStringSize(233, getField233());
        }
        if ((bitField7_ & 1) == 1) {
            withField186 += CodedOutputStream.computeStringSize(234, getField234());
        }
        if ((bitField7_ & 2) == 2) {
            withField186 += CodedOutputStream.computeStringSize(235, getField235());
        }
        if ((bitField7_ & 4) == 4) {
            withField186 += CodedOutputStream.computeMessageSize(236, getField236());
        }
        if ((bitField7_ & 8) == 8) {
            withField186 += CodedOutputStream.computeMessageSize(237, getField237());
        }
        if ((bitField7_ & 0x10) == 16) {
            withField186 += CodedOutputStream.computeMessageSize(238, getField238());
        }
        if ((bitField7_ & 0x20) == 32) {
            withField186 += CodedOutputStream.computeStringSize(239, getField239());
        }
        if ((bitField7_ & 0x40) == 64) {
            withField186 += CodedOutputStream.computeMessageSize(240, getField240());
        }
        if ((bitField7_ & 0x80) == 128) {
            withField186 += CodedOutputStream.computeMessageSize(241, getField241());
        }
        if ((bitField7_ & 0x100) == 256) {
            withField186 += CodedOutputStream.computeInt32Size(242, field242_);
        }
        if ((bitField7_ & 0x200) == 512) {
            withField186 += CodedOutputStream.computeMessageSize(243, getField243());
        }
        if ((bitField7_ & 0x400) == 1024) {
            withField186 += CodedOutputStream.computeMessageSize(244, getField244());
        }
        if ((bitField7_ & 0x800) == 2048) {
            withField186 += CodedOutputStream.computeInt32Size(245, field245_);
        }
        if ((bitField7_ & 0x1000) == 4096) {
            withField186 += CodedOutputStream.computeInt32Size(246, field246_);
        }
        if ((bitField7_ & 0x2000) == 8192) {
            // Field 247 is sized by CodedOutputStream.b, which is given both the number and
            // field247_.
            withField186 += CodedOutputStream.b(247, field247_);
        }
        if ((bitField7_ & 0x4000) == 16384) {
            // As with fields 70 and 163, field 248 is read directly, with
            // Field248Message.DEFAULT_INSTANCE used in place of null.
            Field248Message field248 = field248_;
            withField186 += CodedOutputStream.a(248, field248 == null ? Field248Message.DEFAULT_INSTANCE : field248);
        }
        if ((bitField7_ & 0x8000) == 32768) {
            withField186 += CodedOutputStream.computeMessageSize(249, getField249());
        }
        if ((bitField7_ & 0x10000) == 65536) {
            withField186 += CodedOutputStream.computeMessageSize(250, getField250());
        }
        if ((bitField7_ & 0x20000) == 131072) {
            withField186 += CodedOutputStream.computeMessageSize(251, getField251());
        }
        if ((bitField7_ & 0x40000) == 262144) {
            withField186 += CodedOutputStream.computeMessageSize(252, getField252());
        }
        if ((bitField7_ & 0x80000) == 524288) {
            withField186 += CodedOutputStream.computeMessageSize(253, getField253());
        }
        if ((bitField7_ & 0x100000) == 1048576) {
            withField186 += CodedOutputStream.computeMessageSize(254, getField254());
        }
        if ((bitField7_ & 0x200000) == 2097152) {
            withField186 += CodedOutputStream.computeMessageSize(255, getField255());
        }
        if ((bitField7_ & 0x400000) == 4194304) {
            withField186 += CodedOutputStream.computeStringSize(256, getField256());
        }
        if ((bitField7_ & 0x800000) == 8388608) {
            withField186 += CodedOutputStream.computeMessageSize(257, getField257());
        }
        if ((bitField7_ & 0x1000000) == 16777216) {
            withField186 += CodedOutputStream.computeMessageSize(258, getField258());
        }
        if ((bitField7_ & 0x2000000) == 33554432) {
            withField186 += CodedOutputStream.computeMessageSize(259, getField259());
        }
        if ((bitField7_ & 0x4000000) == 67108864) {
            withField186 += CodedOutputStream.computeMessageSize(260, getField260());
        }
        if ((bitField7_ & 0x8000000) == 134217728) {
            withField186 += CodedOutputStream.computeMessageSize(261, getField261());
        }
        if ((bitField7_ & 0x10000000) == 268435456) {
            withField186 += CodedOutputStream.computeInt32Size(262, field262_);
        }
        if ((bitField7_ & 0x20000000) == 536870912) {
            // field263_ is a long, so it uses the int64 size call under bit 0x20000000 of
            // bitField7_.
            withField186 += CodedOutputStream.computeInt64Size(263, field263_);
        }
        if ((bitField7_ & 0x40000000) == 1073741824) {
            withField186 += CodedOutputStream.computeMessageSize(264, getField264());
        }
        if ((bitField7_ & 0x80000000) == Integer.MIN_VALUE) {
            withField186 += CodedOutputStream.computeInt32Size(265, field265_);
        }
        // bitField8_ starts here at field 266.
        if ((bitField8_ & 1) == 1) {
            withField186 += CodedOutputStream.computeInt32Size(266, field266_);
        }
        if ((bitField8_ & 2) == 2) {
            withField186 += CodedOutputStream.computeInt32Size(267, field267_);
        }
        if ((bitField8_ & 4) == 4) {
            withField186 += CodedOutputStream.computeInt32Size(268, field268_);
        }
        if ((bitField8_ & 8) == 8) {
            withField186 += CodedOutputStream.computeMessageSize(269, getField269());
        }
        if ((bitField8_ & 0x10) == 16) {
            withField186 += CodedOutputStream.computeMessageSize(270, getField270());
        }
        if ((bitField8_ & 0x20) == 32) {
            withField186 += CodedOutputStream.computeMessageSize(271, getField271());
        }
        if ((bitField8_ & 0x40) == 64) {
            withField186 += CodedOutputStream.computeInt32Size(272, field272_);
        }
        if ((bitField8_ & 0x80) == 128) {
            withField186 += CodedOutputStream.computeMessageSize(273, getField273());
        }
        if ((bitField8_ & 0x100) == 256) {
            withField186 += CodedOutputStream.computeMessageSize(274, getField274());
        }
        if ((bitField8_ & 0x200) == 512) {
            withField186 += CodedOutputStream.computeMessageSize(275, getField275());
        }
        if ((bitField8_ & 0x400) == 1024) {
            withField186 += CodedOutputStream.computeMessageSize(276, getField276());
        }
        if ((bitField8_ & 0x800) == 2048) {
            withField186 += CodedOutputStream.computeInt32Size(277, field277_);
        }
        if ((bitField8_ & 0x1000) == 4096) {
            withField186 += CodedOutputStream.computeMessageSize(278, getField278());
        }
        if ((bitField8_ & 0x2000) == 8192) {
            withField186 += CodedOutputStream.computeInt32Size(279, field279_);
        }
        if ((bitField8_ & 0x4000) == 16384) {
            withField186 += CodedOutputStream.computeInt32Size(280, field280_);
        }
        if ((bitField8_ & 0x8000) == 32768) {
            withField186 += CodedOutputStream.computeMessageSize(281, getField281());
        }
        if ((bitField8_ & 0x10000) == 65536) {
            withField186 += CodedOutputStream.computeMessageSize(282, getField282());
        }
        if ((bitField8_ & 0x20000) == 131072) {
            withField186 += CodedOutputStream.computeInt32Size(283, field283_);
        }
        if ((bitField8_ & 0x40000) == 262144) {
            withField186 += CodedOutputStream.computeInt32Size(284, field284_);
        }
        if ((bitField8_ & 0x80000) == 524288) {
            withField186 += CodedOutputStream.computeInt32Size(285, field285_);
        }
        if ((bitField8_ & 0x100000) == 1048576) {
            withField186 += CodedOutputStream.computeInt32Size(286, field286_);
        }
        if ((bitField8_ & 0x200000) == 2097152) {
            withField186 += CodedOutputStream.computeInt32Size(287, field287_);
        }
        if ((bitField8_ & 0x400000) == 4194304) {
            withField186 += CodedOutputStream.computeInt32Size(288, field288_);
        }
        if ((bitField8_ & 0x800000) == 8388608) {
            withField186 += CodedOutputStream.computeInt32Size(289, field289_);
        }
        if ((bitField8_ & 0x1000000) == 16777216) {
            withField186 += CodedOutputStream.computeInt32Size(290, field290_);
        }
        if ((bitField8_ & 0x2000000) == 33554432) {
            withField186 += CodedOutputStream.computeMessageSize(291, getField291());
        }
        if ((bitField8_ & 0x4000000) == 67108864) {
            withField186 += CodedOutputStream.computeMessageSize(292, getField292());
        }
        if ((bitField8_ & 0x8000000) == 134217728) {
            withField186 += CodedOutputStream.computeMessageSize(293, getField293());
        }
        if ((bitField8_ & 0x10000000) == 268435456) {
            withField186 += CodedOutputStream.computeMessageSize(294, getField294());
        }
        if ((bitField8_ & 0x20000000) == 536870912) {
            withField186 += CodedOutputStream.computeMessageSize(295, getField295());
        }
        if ((bitField8_ & 0x40000000) == 1073741824) {
            withField186 += CodedOutputStream.computeMessageSize(296, getField296());
        }
        if ((bitField8_ & 0x80000000) == Integer.MIN_VALUE) {
            withField186 += CodedOutputStream.computeMessageSize(297, getField297());
        }
        // bitField9_ starts here at field 298.
        if ((bitField9_ & 1) == 1) {
            withField186 += CodedOutputStream.computeInt32Size(298, field298_);
        }
        if ((bitField9_ & 2) == 2) {
            withField186 += CodedOutputStream.computeInt32Size(299, field299_);
        }
        if ((bitField9_ & 4) == 4) {
            withField186 += CodedOutputStream.computeInt32Size(300, field300_);
        }
        if ((bitField9_ & 8) == 8) {
            withField186 += CodedOutputStream.computeStringSize(301, getField301());
        }
        if ((bitField9_ & 0x10) == 16) {
            withField186 += CodedOutputStream.computeInt32Size(302, field302_);
        }
        // Fields 303 to 306 have no bits, so bit 5 of bitField9_ is field 307.
        if ((bitField9_ & 0x20) == 32) {
            withField186 += CodedOutputStream.computeInt32Size(307, field307_);
        }
        if ((bitField9_ & 0x40) == 64) {
            withField186 += CodedOutputStream.computeStringSize(308, getField308());
        }
        if ((bitField9_ & 0x80) == 128) {
            withField186 += CodedOutputStream.computeInt32Size(309, field309_);
        }
        if ((bitField9_ & 0x100) == 256) {
            withField186 += CodedOutputStream.computeInt32Size(310, field310_);
        }
        if ((bitField9_ & 0x200) == 512) {
            withField186 += CodedOutputStream.computeInt32Size(311, field311_);
        }
        if ((bitField9_ & 0x400) == 1024) {
            withField186 += CodedOutputStream.computeInt32Size(312, field312_);
        }
        if ((bitField9_ & 0x800) == 2048) {
            withField186 += CodedOutputStream.computeStringSize(313, getField313());
        }
        if ((bitField9_ & 0x1000) == 4096) {
            withField186 += CodedOutputStream.computeMessageSize(314, getField314());
        }
        if ((bitField9_ & 0x2000) == 8192) {
            withField186 += CodedOutputStream.computeInt32Size(315, this.field315_);
        }
        if ((bitField9_ & 0x4000) == 16384) {
            withField186 += CodedOutputStream.computeInt32Size(316, field316_);
        }
        if ((bitField9_ & 0x8000) == 32768) {
            withField186 += CodedOutputStream.computeInt32Size(317, field317_);
        }
        if ((bitField9_ & 0x10000) == 65536) {
            withField186 += CodedOutputStream.computeInt32Size(318, field318_);
        }
        if ((bitField9_ & 0x20000) == 131072) {
            withField186 += CodedOutputStream.computeMessageSize(319, getField319());
        }
        if ((bitField9_ & 0x40000) == 262144) {
            withField186 += CodedOutputStream.computeMessageSize(320, getField320());
        }
        if ((bitField9_ & 0x80000) == 524288) {
            withField186 += CodedOutputStream.computeInt32Size(321, field321_);
        }
        if ((bitField9_ & 0x100000) == 1048576) {
            withField186 += CodedOutputStream.computeMessageSize(322, getField322());
        }
        if ((bitField9_ & 0x200000) == 2097152) {
            withField186 += CodedOutputStream.computeMessageSize(323, getField323());
        }
        if ((bitField9_ & 0x400000) == 4194304) {
            withField186 += CodedOutputStream.computeMessageSize(324, getField324());
        }
        if ((bitField9_ & 0x800000) == 8388608) {
            withField186 += CodedOutputStream.computeMessageSize(325, getField325());
        }
        if ((bitField9_ & 0x1000000) == 16777216) {
            withField186 += CodedOutputStream.computeInt32Size(326, field326_);
        }
        if ((bitField9_ & 0x2000000) == 33554432) {
            withField186 += CodedOutputStream.computeInt32Size(327, field327_);
        }
        if ((bitField9_ & 0x4000000) == 67108864) {
            withField186 += CodedOutputStream.computeMessageSize(328, getField328());
        }
        if ((bitField9_ & 0x8000000) == 134217728) {
            withField186 += CodedOutputStream.computeInt32Size(329, field329_);
        }
        if ((bitField9_ & 0x10000000) == 268435456) {
            withField186 += CodedOutputStream.computeMessageSize(330, getField330());
        }
        if ((bitField9_ & 0x20000000) == 536870912) {
            withField186 += CodedOutputStream.computeMessageSize(331, getField331());
        }
        if ((bitField9_ & 0x40000000) == 1073741824) {
            withField186 += CodedOutputStream.computeMessageSize(332, getField332());
        }
        if ((bitField9_ & 0x80000000) == Integer.MIN_VALUE) {
            withField186 += CodedOutputStream.computeMessageSize(333, getField333());
        }
        // bitField10_ starts here at field 334.
        if ((bitField10_ & 1) == 1) {
            withField186 += CodedOutputStream.computeInt32Size(334, field334_);
        }
        if ((bitField10_ & 2) == 2) {
            withField186 += CodedOutputStream.computeInt32Size(335, field335_);
        }
        if ((bitField10_ & 4) == 4) {
            withField186 += CodedOutputStream.computeInt32Size(336, field336_);
        }
        if ((bitField10_ & 8) == 8) {
            withField186 += CodedOutputStream.computeInt32Size(337, field337_);
        }
        if ((bitField10_ & 0x10) == 16) {
            withField186 += CodedOutputStream.computeMessageSize(338, getField338());
        }
        if ((bitField10_ & 0x20) == 32) {
            withField186 += CodedOutputStream.computeStringSize(339, getField339());
        }
        if ((bitField10_ & 0x40) == 64) {
            withField186 += CodedOutputStream.computeInt32Size(340, field340_);
        }
        if ((bitField10_ & 0x80) == 128) {
            withField186 += CodedOutputStream.computeMessageSize(341, getField341());
        }
        if ((bitField10_ & 0x100) == 256) {
            withField186 += CodedOutputStream.computeInt32Size(342, field342_);
        }
        if ((bitField10_ & 0x200) == 512) {
            withField186 += CodedOutputStream.computeStringSize(343, getField343());
        }
        if ((bitField10_ & 0x400) == 1024) {
            withField186 += CodedOutputStream.computeStringSize(344, getField344());
        }
        if ((bitField10_ & 0x800) == 2048) {
            withField186 += CodedOutputStream.computeMessageSize(345, getField345());
        }
        if ((bitField10_ & 0x1000) == 4096) {
            withField186 += CodedOutputStream.computeMessageSize(346, getField346());
        }
        if ((bitField10_ & 0x2000) == 8192) {
            withField186 += CodedOutputStream.computeMessageSize(347, getField347());
        }
        if ((bitField10_ & 0x4000) == 16384) {
            withField186 += CodedOutputStream.computeMessageSize(348, getField348());
        }
        if ((bitField10_ & 0x8000) == 32768) {
            withField186 += CodedOutputStream.computeInt32Size(349, field349_);
        }
        if ((bitField10_ & 0x10000) == 65536) {
            withField186 += CodedOutputStream.computeInt32Size(350, field350_);
        }
        if ((bitField10_ & 0x20000) == 131072) {
            withField186 += CodedOutputStream.computeMessageSize(351, getField351());
        }
        if ((bitField10_ & 0x40000) == 262144) {
            withField186 += CodedOutputStream.computeInt32Size(352, field352_);
        }
        if ((bitField10_ & 0x80000) == 524288) {
            withField186 += CodedOutputStream.computeStringSize(353, getField353());
        }
        if ((bitField10_ & 0x100000) == 1048576) {
            withField186 += CodedOutputStream.computeInt32Size(354, field354_);
        }
        if ((bitField10_ & 0x200000) == 2097152) {
            withField186 += CodedOutputStream.computeMessageSize(355, getField355());
        }
        if ((bitField10_ & 0x400000) == 4194304) {
            withField186 += CodedOutputStream.computeInt32Size(356, field356_);
        }
        if ((bitField10_ & 0x800000) == 8388608) {
            withField186 += CodedOutputStream.computeMessageSize(357, getField357());
        }
        if ((bitField10_ & 0x1000000) == 16777216) {
            withField186 += CodedOutputStream.computeInt32Size(358, field358_);
        }
        if ((bitField10_ & 0x2000000) == 33554432) {
            withField186 += CodedOutputStream.computeInt32Size(359, field359_);
        }
        if ((bitField10_ & 0x4000000) == 67108864) {
            withField186 += CodedOutputStream.computeMessageSize(360, getField360());
        }
        if ((bitField10_ & 0x8000000) == 134217728) {
            withField186 += CodedOutputStream.computeInt32Size(361, field361_);
        }
        if ((bitField10_ & 0x10000000) == 268435456) {
            withField186 += CodedOutputStream.computeMessageSize(362, getField362());
        }
        if ((bitField10_ & 0x20000000) == 536870912) {
            withField186 += CodedOutputStream.computeMessageSize(363, getField363());
        }
        if ((bitField10_ & 0x40000000) == 1073741824) {
            withField186 += CodedOutputStream.computeMessageSize(364, getField364());
        }
        if ((bitField10_ & 0x80000000) == Integer.MIN_VALUE) {
            withField186 += CodedOutputStream.computeInt32Size(365, field365_);
        }
        // bitField11_ starts here at field 366.
        if ((bitField11_ & 1) == 1) {
            withField186 += CodedOutputStream.computeInt32Size(366, field366_);
        }
        if ((bitField11_ & 2) == 2) {
            withField186 += CodedOutputStream.computeMessageSize(367, getField367());
        }
        if ((bitField11_ & 4) == 4) {
            // field368_ is the third long field and, like fields 15 and 263, uses the int64 size
            // call.
            withField186 += CodedOutputStream.computeInt64Size(368, field368_);
        }
        if ((bitField11_ & 8) == 8) {
            withField186 += CodedOutputStream.computeInt32Size(369, field369_);
        }
        if ((bitField11_ & 0x10) == 16) {
            withField186 += CodedOutputStream.computeInt32Size(370, field370_);
        }
        if ((bitField11_ & 0x20) == 32) {
            withField186 += CodedOutputStream.computeInt32Size(371, field371_);
        }
        if ((bitField11_ & 0x40) == 64) {
            withField186 += CodedOutputStream.computeMessageSize(372, getField372());
        }
        if ((bitField11_ & 0x80) == 128) {
            withField186 += CodedOutputStream.computeInt32Size(373, field373_);
        }
        if ((bitField11_ & 0x100) == 256) {
            // Field 374's payload is a fixed four bytes, so only the tag varies: 2 tag bytes plus
            // 4 gives 6, whatever the stored value.
            withField186 += CodedOutputStream.computeTagSize(374) + 4;
        }
        if ((bitField11_ & 0x200) == 512) {
            withField186 += CodedOutputStream.computeInt32Size(375, field375_);
        }
        if ((bitField11_ & 0x400) == 1024) {
            withField186 += CodedOutputStream.computeInt32Size(376, field376_);
        }
        if ((bitField11_ & 0x800) == 2048) {
            withField186 += CodedOutputStream.computeMessageSize(377, getField377());
        }
        if ((bitField11_ & 0x1000) == 4096) {
            withField186 += CodedOutputStream.computeMessageSize(378, getField378());
        }
        if ((bitField11_ & 0x2000) == 8192) {
            withField186 += CodedOutputStream.computeInt32Size(379, field379_);
        }
        if ((bitField11_ & 0x4000) == 16384) {
            withField186 += CodedOutputStream.computeInt32Size(380, field380_);
        }
        if ((bitField11_ & 0x8000) == 32768) {
            withField186 += CodedOutputStream.computeInt32Size(381, field381_);
        }
        if ((bitField11_ & 0x10000) == 65536) {
            withField186 += CodedOutputStream.computeMessageSize(382, getField382());
        }
        if ((bitField11_ & 0x20000) == 131072) {
            withField186 += CodedOutputStream.computeInt32Size(383, field383_);
        }
        if ((bitField11_ & 0x40000) == 262144) {
            withField186 += CodedOutputStream.computeInt32Size(384, field384_);
        }
        if ((bitField11_ & 0x80000) == 524288) {
            withField186 += CodedOutputStream.computeStringSize(385, getField385());
        }
        if ((bitField11_ & 0x100000) == 1048576) {
            withField186 += CodedOutputStream.computeMessageSize(386, getField386());
        }
        if ((bitField11_ & 0x200000) == 2097152) {
            withField186 += CodedOutputStream.computeStringSize(387, getField387());
        }
        if ((bitField11_ & 0x400000) == 4194304) {
            withField186 += CodedOutputStream.computeMessageSize(388, getField388());
        }
        if ((bitField11_ & 0x800000) == 8388608) {
            withField186 += CodedOutputStream.computeMessageSize(389, getField389());
        }
        if ((bitField11_ & 0x1000000) == 16777216) {
            withField186 += CodedOutputStream.computeMessageSize(390, getField390());
        }
        if ((bitField11_ & 0x2000000) == 33554432) {
            withField186 += CodedOutputStream.computeMessageSize(391, getField391());
        }
        if ((bitField11_ & 0x4000000) == 67108864) {
            withField186 += CodedOutputStream.computeMessageSize(392, getField392());
        }
        if ((bitField11_ & 0x8000000) == 134217728) {
            withField186 += CodedOutputStream.computeMessageSize(393, getField393());
        }
        if ((bitField11_ & 0x10000000) == 268435456) {
            withField186 += CodedOutputStream.computeMessageSize(394, getField394());
        }
        if ((bitField11_ & 0x20000000) == 536870912) {
            withField186 += CodedOutputStream.computeStringSize(395, getField395());
        }
        if ((bitField11_ & 0x40000000) == 1073741824) {
            withField186 += CodedOutputStream.computeInt32Size(396, field396_);
        }
        if ((bitField11_ & 0x80000000) == Integer.MIN_VALUE) {
            withField186 += CodedOutputStream.computeInt32Size(397, field397_);
        }
        // Field 398 is the only field in bitField12_; the conditional leaves the total unchanged
        // when bit 0 is clear.
        int withField398 = (bitField12_ & 1) == 1 ? withField186 + CodedOutputStream.computeInt32Size(398, field398_) : withField186;
        // Adds the result of b.a() to the field total and writes the sum into
        // memoizedSerializedSize, so the next call returns at the -1 check. For example, with only
        // field10_ = 300 present, the fields contribute 3 bytes and b.a() adds its share.
        return this.memoizedSerializedSize = b.a() + withField398;
    }

    /**
     * Returns field387_ as stored; getSerializedSize counts it only when bit 0x200000 of
     * bitField11_ is set, so a value here with that bit clear adds nothing.
     */
    public final String getField387() {
        return field387_;
    }

    /**
     * Returns field148_, which is sized under bit 0x8000 of bitField4_, after the field 146 list
     * has been added to the total.
     */
    public final String getField148() {
        return field148_;
    }

    /**
     * Returns field313_, gated by bit 0x800 of bitField9_; with that bit set, "abc" adds 2 tag
     * bytes, one length byte and 3 data bytes, 6 in all.
     */
    public final String getField313() {
        return field313_;
    }

    /**
     * Returns field385_, counted under bit 0x80000 of bitField11_; it starts as "" rather than
     * null.
     */
    public final String getField385() {
        return field385_;
    }

    /**
     * Returns field301_, gated by bit 3 (mask 0x8) of bitField9_, just before the run of numbers
     * that have no bits.
     */
    public final String getField301() {
        return field301_;
    }

    /**
     * Returns field154_, sized when bit 21 (mask 0x200000) of bitField4_ is set.
     */
    public final String getField154() {
        return field154_;
    }

    /**
     * Returns field395_, gated by bit 29 (mask 0x20000000) of bitField11_.
     */
    public final String getField395() {
        return field395_;
    }

    /**
     * Returns field353_, gated by bit 19 (mask 0x80000) of bitField10_.
     */
    public final String getField353() {
        return field353_;
    }

    /**
     * Returns field105_, the first string after the doubles 101 to 104, gated by bit 5 (mask 0x20)
     * of bitField3_.
     */
    public final String getField105() {
        return field105_;
    }

    /**
     * Returns field239_, counted when bit 5 (mask 0x20) of bitField7_ is set.
     */
    public final String getField239() {
        return field239_;
    }

    /**
     * Returns field212_, gated by bit 10 (mask 0x400) of bitField6_.
     */
    public final String getField212() {
        return field212_;
    }

    /**
     * Returns field107_, gated by bit 7 (mask 0x80) of bitField3_.
     */
    public final String getField107() {
        return field107_;
    }

    /**
     * Returns field235_, gated by bit 1 (mask 0x2) of bitField7_.
     */
    public final String getField235() {
        return field235_;
    }

    /**
     * Returns field18_, gated by bit 16 of bitField0_; as the first string field with a two-byte
     * tag, even "" costs 3 bytes when its bit is set.
     */
    public final String getField18() {
        return field18_;
    }

    /**
     * Returns field108_, gated by bit 8 (mask 0x100) of bitField3_.
     */
    public final String getField108() {
        return field108_;
    }

    /**
     * Returns field308_, gated by bit 6 (mask 0x40) of bitField9_, the second bit after the gap
     * that follows field 302.
     */
    public final String getField308() {
        return field308_;
    }

    /**
     * Returns field73_, gated by bit 5 (mask 0x20) of bitField2_.
     */
    public final String getField73() {
        return field73_;
    }

    /**
     * Returns field344_, gated by bit 10 (mask 0x400) of bitField10_.
     */
    public final String getField344() {
        return field344_;
    }

    /**
     * Returns field28_, gated by bit 26 (mask 0x4000000) of bitField0_.
     */
    public final String getField28() {
        return field28_;
    }

    /**
     * Returns field233_, gated by bit 31 of bitField6_, the bit that the size code tests with
     * Integer.MIN_VALUE.
     */
    public final String getField233() {
        return field233_;
    }

    /**
     * Returns field343_, gated by bit 9 (mask 0x200) of bitField10_.
     */
    public final String getField343() {
        return field343_;
    }

    /**
     * Returns field339_, gated by bit 5 (mask 0x20) of bitField10_.
     */
    public final String getField339() {
        return field339_;
    }

    /**
     * Returns field27_, gated by bit 25 (mask 0x2000000) of bitField0_.
     */
    public final String getField27() {
        return field27_;
    }

    /**
     * Returns field234_, gated by bit 0 of bitField7_.
     */
    public final String getField234() {
        return field234_;
    }

    /**
     * Returns field134_, gated by bit 2 (mask 0x4) of bitField4_.
     */
    public final String getField134() {
        return field134_;
    }

    /**
     * Builder for this message, typed through the same pair of parameters so that it builds
     * RecognizeRequest2 instances.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<RecognizeRequest2, RecognizeRequest2.Builder>
            implements MessageLiteOrBuilder {
        /**
         * Seeds the builder with the instance returned by getDefaultInstance(), so it starts with
         * every presence bit clear in that instance.
         */
        public Builder() {
            super(RecognizeRequest2.getDefaultInstance());
        }

        /**
         * The int argument is ignored, and the call delegates to the no-argument constructor, so
         * both constructors give the same starting state.
         */
        public Builder(int ignored) {
            this();
        }
    }
}
