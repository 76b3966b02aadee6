/*
 * Serializes one large protocol buffer message to a CodedOutputStream. Values sit in public
 * fields, and thirteen int masks record which optional fields are present. writeTo reads both but
 * changes neither, so any code that assigns a field must also set its bit for the value to reach
 * the output. writeTo visits tags in ascending order and emits a guarded field only when its bit
 * is set. It emits the repeated fields at tags 146, 185 and 186 once per element with no bit
 * check, and finishes with the unknown fields held by the GeneratedMessageLite base. Scalars are
 * written straight from their fields, while every string and most nested messages go through
 * getters.
 */
package com.norratra.ad.proto;

import com.norratra.ad.protobuf.CodedOutputStream;
import com.norratra.ad.protobuf.GeneratedMessageLite;
import com.norratra.ad.protobuf.Internal;
import com.norratra.ad.protobuf.MessageLiteOrBuilder;

import java.io.IOException;

/**
 * Protocol buffer message. Each field is named after the wire tag it is written under,
 * and bitField0 to bitField12 hold the presence bits of the optional fields.
 */
public final class AdConfigBuilder2 extends GeneratedMessageLite<AdConfigBuilder2, AdConfigBuilder2.Builder> implements MessageLiteOrBuilder {
    /**
     * Declaration order here follows neither tag nor bit order; writeTo names each field directly,
     * so moving a declaration has no effect on the output. An int field left at its default of 0
     * is still written as 0 if its presence bit is set, and a nonzero value is skipped if its bit
     * is clear.
     */
    public int field11;
    public int field277;
    public int field12;
    public int field119;
    public int field226;
    public int field334;
    public int field13;
    public int field120;
    public int field279;
    public int field335;
    public int field14;
    public int field121;
    public int field228;
    public int field280;
    public int field336;
    /**
     * Long written with writeInt64 under tag 15 when bit 0x4000 of bitField0 is set; as a protobuf
     * varint, a small value such as 5 takes one byte while any negative value takes the full ten.
     */
    public long field15;
    /**
     * Nested message for tag 70, guarded by bit 0x4 of bitField2; it may be null, in which case
     * writeTo passes Vector3Message.DEFAULT_INSTANCE instead of the null reference and leaves this
     * field null.
     */
    public Vector3Message field70;
    public int field175;
    public int field229;
    public int field337;
    public int field71;
    public int field176;
    public int field124;
    public int field283;
    public int field19;
    public int field284;
    public int field340;
    public int field20;
    public int field74;
    public int field126;
    /**
     * Nested message for tag 179, guarded by bit 0x2000 of bitField5; when the bit is set and the
     * reference is null, writeTo passes GeoBounds.DEFAULT_INSTANCE instead.
     */
    public GeoBounds field179;
    public int field285;
    public int field21;
    public int field180;
    public int field286;
    public int field342;
    public int field76;
    public int field128;
    public int field181;
    public int field287;
    public int field77;
    public int field129;
    public int field182;
    public int field288;
    public int field396;
    public int field78;
    public int field183;
    public int field289;
    public int field397;
    public int field79;
    public int field131;
    /**
     * Double fields such as this one go out through writeDouble, which in protobuf's encoding
     * always takes eight payload bytes, so 0.0 and 1e300 cost the same space.
     */
    public double field184;
    public int field290;
    public int field398;
    public int field80;
    public int field81;
    public int field349;
    public int field29;
    public int field83;
    public int field135;
    public int field242;
    public int field350;
    public int field30;
    public int field84;
    public int field136;
    public int field31;
    public int field85;
    public int field137;
    public double field190;
    public int field352;
    public int field32;
    public int field86;
    public int field138;
    public int field191;
    public int field245;
    public int field33;
    public int field87;
    public double field193;
    public int field246;
    public int field298;
    public int field354;
    public int field34;
    public int field88;
    public int field140;
    public double field194;
    public int field299;
    public int field35;
    public int field89;
    public double field141;
    public double field195;
    /**
     * Nested message for tag 248, guarded by bit 0x4000 of bitField7; a null reference with the
     * bit set is replaced by ItemList.DEFAULT_INSTANCE at write time, and the field itself stays
     * null.
     */
    public ItemList field248;
    public int field300;
    public int field356;
    public int field36;
    public int field90;
    /**
     * writeTo does not read this reference; tag 197 is written from getField197(), guarded by bit
     * 0x8000000 of bitField5.
     */
    public Field197Message field197;
    public int field37;
    public int field91;
    public int field302;
    public int field358;
    public int field38;
    public int field144;
    public int field199;
    public int field307;
    public int field359;
    public int field39;
    public int field145;
    public int field200;
    public int field40;
    public int field201;
    public int field309;
    public int field361;
    /**
     * Presence mask for tags 1 through 33 except 17, assigned upward from bit 0. For example, a
     * value of 0x402 has only bits 0x2 and 0x400 set, so writeTo emits just the string at tag 2
     * and the int32 at tag 11, whatever the other fields hold.
     */
    public int bitField0;
    public int field41;
    public int field147;
    public int field310;
    /**
     * Presence mask for tags 34 through 66 except 64; bit 0 belongs to tag 34, so once a tag
     * without a bit has been passed, a bit position no longer maps to a tag by adding a fixed
     * offset.
     */
    public int bitField1;
    public int field42;
    public int field96;
    public int field311;
    /**
     * Presence mask for tags 67 through 99 except 69; bit 0x4 guards the Vector3Message at tag 70.
     */
    public int bitField2;
    public int field97;
    public int field312;
    /**
     * Presence mask for tags 100 through 131 with no gaps, so bit k guards tag 100 + k; bit 0x200,
     * which is bit 9, guards tag 109.
     */
    public int bitField3;
    public int field98;
    public int field365;
    /**
     * Presence mask for tags 132 through 165, skipping 162 and the repeated tag 146, which takes
     * no bit.
     */
    public int bitField4;
    public int field45;
    public int field99;
    public int field366;
    /**
     * Presence mask for tags 166 through 201; tags 185 and 186 are repeated and unguarded, and 192
     * and 196 are not written, which is how thirty-six tag numbers fit in thirty-two bits.
     */
    public int bitField5;
    public int field46;
    public int field100;
    public int field207;
    public int field315;
    /**
     * Presence mask for tags 202 through 233, one bit per tag.
     */
    public int bitField6;
    public int field47;
    public double field101;
    public int field208;
    public int field316;
    /**
     * Long written with writeInt64 under tag 368 when bit 0x4 of bitField11 is set.
     */
    public long field368;
    /**
     * Presence mask for tags 234 through 265, one bit per tag.
     */
    public int bitField7;
    public int field48;
    public double field102;
    public int field209;
    public int field317;
    public int field369;
    /**
     * Presence mask for tags 266 through 297, one bit per tag.
     */
    public int bitField8;
    public int field49;
    public double field103;
    public int field262;
    public int field318;
    public int field370;
    /**
     * Presence mask for tags 298 through 333, with no bits for tags 303 to 306.
     */
    public int bitField9;
    public int field50;
    public double field104;
    public int field211;
    public long field263;
    public int field371;
    /**
     * Presence mask for tags 334 through 365, one bit per tag.
     */
    public int bitField10;
    public int field51;
    public int field157;
    /**
     * Presence mask for tags 366 through 397, one bit per tag.
     */
    public int bitField11;
    public int field52;
    public int field106;
    public int field158;
    public int field213;
    public int field265;
    public int field321;
    public int field373;
    /**
     * writeTo tests only bit 0x1 of this mask, which guards tag 398; setting any higher bit has no
     * effect on the output.
     */
    public int bitField12;
    public int field159;
    public int field266;
    /**
     * Float for tag 374, guarded by bit 0x100 of bitField11; writeTo hands its bit pattern to the
     * stream as an int, so 1.0f goes out as 0x3F800000.
     */
    public float field374;
    public int field54;
    public int field215;
    public int field267;
    public int field375;
    public int field55;
    public double field109;
    public int field268;
    public int field376;
    public int field56;
    public double field110;
    /**
     * Nested message for tag 163, guarded by bit 0x20000000 of bitField4; when the reference is
     * null, writeTo passes GeoBounds.DEFAULT_INSTANCE instead.
     */
    public GeoBounds field163;
    public int field57;
    public double field111;
    public int field164;
    public int field326;
    public int field112;
    public int field327;
    public int field379;
    public int field113;
    public double field166;
    public int field272;
    public int field380;
    public int field114;
    public double field167;
    public int field329;
    public int field381;
    public int field61;
    public double field168;
    public int field222;
    /**
     * writeTo reads tag 169 through getField169() rather than this reference, guarded by bit 0x8
     * of bitField5.
     */
    public Field169Message field169;
    public int field223;
    public int field383;
    public int field10;
    public double field170;
    public int field224;
    public int field384;
    /**
     * String fields start as the empty string, the protobuf default for strings, so reading one
     * that was never assigned gives "" rather than null; each is written through its getter and
     * only when its presence bit is set.
     */
    public String field2 = "";
    public String field22 = "";
    public String field23 = "";
    public String field24 = "";
    public String field25 = "";
    public String field26 = "";
    public String field27 = "";
    public String field28 = "";
    public String field43 = "";
    public String field44 = "";
    public String field53 = "";
    public String field58 = "";
    public String field59 = "";
    public String field60 = "";
    public String field62 = "";
    public String field63 = "";
    public String field65 = "";
    public String field66 = "";
    public String field67 = "";
    public String field68 = "";
    public String field72 = "";
    public String field73 = "";
    public String field75 = "";
    public String field82 = "";
    public String field92 = "";
    public String field93 = "";
    public String field94 = "";
    public String field95 = "";
    public String field105 = "";
    public String field107 = "";
    public String field108 = "";
    public String field115 = "";
    public String field116 = "";
    public String field117 = "";
    public String field118 = "";
    public String field122 = "";
    public String field123 = "";
    public String field125 = "";
    public String field127 = "";
    public String field130 = "";
    public String field132 = "";
    public String field133 = "";
    public String field134 = "";
    public String field139 = "";
    public String field142 = "";
    public String field143 = "";
    /**
     * Repeated field with no presence bit: writeTo emits one entry per element in list order, and
     * the empty list it starts with produces no output.
     */
    public Internal.ProtobufList<String> field146 = emptyProtobufList();
    /**
     * String for tag 148, guarded by bit 0x8000 of bitField4; that bit comes straight after tag
     * 147's because tag 146 takes none.
     */
    public String field148 = "";

    /**
     * Writes every field whose presence bit is set, in tag order, followed by the unknown fields.
     */
    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // Each block tests one bit and, if it is set, writes one field under its tag; writeTo
        // never compares the value with its default, so a present zero or empty value is still
        // written. Tag 1 is a nested message fetched through its getter.
        if ((bitField0 & 1) == 1) {
            output.writeMessage(1, getField1());
        }
        if ((bitField0 & 2) == 2) {
            output.writeString(2, getField2());
        }
        if ((bitField0 & 4) == 4) {
            output.writeMessage(3, getField3());
        }
        if ((bitField0 & 8) == 8) {
            output.writeMessage(4, getField4());
        }
        // From here on the masks are written in hex on the left and decimal on the right; both
        // spell the same power of two, so each test only asks whether that single bit is set.
        if ((bitField0 & 0x10) == 16) {
            output.writeMessage(5, getField5());
        }
        if ((bitField0 & 0x20) == 32) {
            output.writeMessage(6, getField6());
        }
        if ((bitField0 & 0x40) == 64) {
            output.writeMessage(7, getField7());
        }
        if ((bitField0 & 0x80) == 128) {
            output.writeMessage(8, getField8());
        }
        if ((bitField0 & 0x100) == 256) {
            output.writeMessage(9, getField9());
        }
        if ((bitField0 & 0x200) == 512) {
            // writeInt32 encodes a varint: values 0 to 127 take one byte, and a negative int32 is
            // sign-extended to ten bytes, so -1 costs ten bytes of payload.
            output.writeInt32(10, field10);
        }
        if ((bitField0 & 0x400) == 1024) {
            output.writeInt32(11, field11);
        }
        if ((bitField0 & 0x800) == 2048) {
            output.writeInt32(12, field12);
        }
        if ((bitField0 & 0x1000) == 4096) {
            output.writeInt32(13, field13);
        }
        if ((bitField0 & 0x2000) == 8192) {
            output.writeInt32(14, field14);
        }
        if ((bitField0 & 0x4000) == 16384) {
            // Tag 15 is the only 64-bit integer guarded by bitField0, and writeInt64 writes it as
            // a varint.
            output.writeInt64(15, field15);
        }
        if ((bitField0 & 0x8000) == 32768) {
            output.writeMessage(16, getField16());
        }
        if ((bitField0 & 0x10000) == 65536) {
            // Bit 0x10000 is bit 16 but guards tag 18, because this method writes nothing under
            // tag 17; to the end of bitField0 the tag is the bit index plus 2, ending with bit 31
            // and tag 33.
            output.writeMessage(18, getField18());
        }
        if ((bitField0 & 0x20000) == 131072) {
            output.writeInt32(19, field19);
        }
        if ((bitField0 & 0x40000) == 262144) {
            output.writeInt32(20, field20);
        }
        if ((bitField0 & 0x80000) == 524288) {
            output.writeInt32(21, field21);
        }
        if ((bitField0 & 0x100000) == 1048576) {
            // Strings are read through getters and written length-delimited, so an empty string
            // whose bit is set still produces a tag and a zero length.
            output.writeString(22, getField22());
        }
        if ((bitField0 & 0x200000) == 2097152) {
            output.writeString(23, getField23());
        }
        if ((bitField0 & 0x400000) == 4194304) {
            output.writeString(24, getField24());
        }
        if ((bitField0 & 0x800000) == 8388608) {
            output.writeString(25, getField25());
        }
        if ((bitField0 & 0x1000000) == 16777216) {
            output.writeString(26, getField26());
        }
        if ((bitField0 & 0x2000000) == 33554432) {
            output.writeString(27, getField27());
        }
        if ((bitField0 & 0x4000000) == 67108864) {
            output.writeString(28, getField28());
        }
        if ((bitField0 & 0x8000000) == 134217728) {
            output.writeInt32(29, field29);
        }
        if ((bitField0 & 0x10000000) == 268435456) {
            output.writeInt32(30, field30);
        }
        if ((bitField0 & 0x20000000) == 536870912) {
            output.writeInt32(31, field31);
        }
        if ((bitField0 & 0x40000000) == 1073741824) {
            output.writeInt32(32, field32);
        }
        // The literal 0x80000000 is an int equal to Integer.MIN_VALUE, so the top-bit test
        // compares against that constant; the positive decimal 2147483648 is not a valid int
        // literal and would not compile.
        if ((bitField0 & 0x80000000) == Integer.MIN_VALUE) {
            output.writeInt32(33, field33);
        }
        // bitField1 takes over at tag 34, right after bit 31 of bitField0, so the masks together
        // act as one bit array in tag order.
        if ((bitField1 & 1) == 1) {
            output.writeInt32(34, field34);
        }
        if ((bitField1 & 2) == 2) {
            output.writeInt32(35, field35);
        }
        if ((bitField1 & 4) == 4) {
            output.writeInt32(36, field36);
        }
        if ((bitField1 & 8) == 8) {
            output.writeInt32(37, field37);
        }
        if ((bitField1 & 0x10) == 16) {
            output.writeInt32(38, field38);
        }
        if ((bitField1 & 0x20) == 32) {
            output.writeInt32(39, field39);
        }
        if ((bitField1 & 0x40) == 64) {
            output.writeInt32(40, field40);
        }
        if ((bitField1 & 0x80) == 128) {
            output.writeInt32(41, field41);
        }
        if ((bitField1 & 0x100) == 256) {
            output.writeInt32(42, field42);
        }
        if ((bitField1 & 0x200) == 512) {
            output.writeString(43, getField43());
        }
        if ((bitField1 & 0x400) == 1024) {
            output.writeString(44, getField44());
        }
        if ((bitField1 & 0x800) == 2048) {
            output.writeInt32(45, field45);
        }
        if ((bitField1 & 0x1000) == 4096) {
            output.writeInt32(46, field46);
        }
        if ((bitField1 & 0x2000) == 8192) {
            output.writeInt32(47, field47);
        }
        if ((bitField1 & 0x4000) == 16384) {
            output.writeInt32(48, field48);
        }
        if ((bitField1 & 0x8000) == 32768) {
            output.writeInt32(49, field49);
        }
        if ((bitField1 & 0x10000) == 65536) {
            output.writeInt32(50, field50);
        }
        if ((bitField1 & 0x20000) == 131072) {
            output.writeInt32(51, field51);
        }
        if ((bitField1 & 0x40000) == 262144) {
            output.writeInt32(52, field52);
        }
        if ((bitField1 & 0x80000) == 524288) {
            output.writeString(53, getField53());
        }
        if ((bitField1 & 0x100000) == 1048576) {
            output.writeInt32(54, field54);
        }
        if ((bitField1 & 0x200000) == 2097152) {
            output.writeInt32(55, field55);
        }
        if ((bitField1 & 0x400000) == 4194304) {
            output.writeInt32(56, field56);
        }
        if ((bitField1 & 0x800000) == 8388608) {
            output.writeInt32(57, field57);
        }
        if ((bitField1 & 0x1000000) == 16777216) {
            output.writeString(58, getField58());
        }
        if ((bitField1 & 0x2000000) == 33554432) {
            output.writeString(59, getField59());
        }
        if ((bitField1 & 0x4000000) == 67108864) {
            output.writeString(60, getField60());
        }
        if ((bitField1 & 0x8000000) == 134217728) {
            output.writeInt32(61, field61);
        }
        if ((bitField1 & 0x10000000) == 268435456) {
            output.writeString(62, getField62());
        }
        if ((bitField1 & 0x20000000) == 536870912) {
            output.writeString(63, getField63());
        }
        if ((bitField1 & 0x40000000) == 1073741824) {
            // Bit 0x40000000 of bitField1 guards tag 65, not 64: no tag 64 is written, so the last
            // two bits of this mask guard tags 65 and 66.
            output.writeString(65, getField65());
        }
        if ((bitField1 & 0x80000000) == Integer.MIN_VALUE) {
            output.writeString(66, getField66());
        }
        if ((bitField2 & 1) == 1) {
            output.writeString(67, getField67());
        }
        if ((bitField2 & 2) == 2) {
            output.writeString(68, getField68());
        }
        if ((bitField2 & 4) == 4) {
            // The reference is read into a local once, and a null one is swapped for
            // Vector3Message.DEFAULT_INSTANCE, so a set bit with no assigned message still passes
            // a non-null message to output.b; the field itself stays null.
            Vector3Message message70 = field70;
            output.b(70, message70 == null ? Vector3Message.DEFAULT_INSTANCE : message70);
        }
        if ((bitField2 & 8) == 8) {
            // Tag 71 sits on the bit right after tag 70; because tag 69 takes no bit, tag 70 is on
            // bit 0x4 instead of 0x8.
            output.writeInt32(71, field71);
        }
        if ((bitField2 & 0x10) == 16) {
            output.writeString(72, getField72());
        }
        if ((bitField2 & 0x20) == 32) {
            output.writeString(73, getField73());
        }
        if ((bitField2 & 0x40) == 64) {
            output.writeInt32(74, field74);
        }
        if ((bitField2 & 0x80) == 128) {
            output.writeString(75, getField75());
        }
        if ((bitField2 & 0x100) == 256) {
            output.writeInt32(76, field76);
        }
        if ((bitField2 & 0x200) == 512) {
            output.writeInt32(77, field77);
        }
        if ((bitField2 & 0x400) == 1024) {
            output.writeInt32(78, field78);
        }
        if ((bitField2 & 0x800) == 2048) {
            output.writeInt32(79, field79);
        }
        if ((bitField2 & 0x1000) == 4096) {
            output.writeInt32(80, field80);
        }
        if ((bitField2 & 0x2000) == 8192) {
            output.writeInt32(81, field81);
        }
        if ((bitField2 & 0x4000) == 16384) {
            output.writeString(82, getField82());
        }
        if ((bitField2 & 0x8000) == 32768) {
            output.writeInt32(83, field83);
        }
        if ((bitField2 & 0x10000) == 65536) {
            output.writeInt32(84, field84);
        }
        if ((bitField2 & 0x20000) == 131072) {
            output.writeInt32(85, field85);
        }
        if ((bitField2 & 0x40000) == 262144) {
            output.writeInt32(86, field86);
        }
        if ((bitField2 & 0x80000) == 524288) {
            output.writeInt32(87, field87);
        }
        if ((bitField2 & 0x100000) == 1048576) {
            output.writeInt32(88, field88);
        }
        if ((bitField2 & 0x200000) == 2097152) {
            output.writeInt32(89, field89);
        }
        if ((bitField2 & 0x400000) == 4194304) {
            output.writeInt32(90, field90);
        }
        if ((bitField2 & 0x800000) == 8388608) {
            output.writeInt32(91, field91);
        }
        if ((bitField2 & 0x1000000) == 16777216) {
            output.writeString(92, getField92());
        }
        if ((bitField2 & 0x2000000) == 33554432) {
            output.writeString(93, getField93());
        }
        if ((bitField2 & 0x4000000) == 67108864) {
            output.writeString(94, getField94());
        }
        if ((bitField2 & 0x8000000) == 134217728) {
            output.writeString(95, getField95());
        }
        if ((bitField2 & 0x10000000) == 268435456) {
            output.writeInt32(96, field96);
        }
        if ((bitField2 & 0x20000000) == 536870912) {
            output.writeInt32(97, field97);
        }
        if ((bitField2 & 0x40000000) == 1073741824) {
            output.writeInt32(98, field98);
        }
        if ((bitField2 & 0x80000000) == Integer.MIN_VALUE) {
            output.writeInt32(99, field99);
        }
        if ((bitField3 & 1) == 1) {
            // bitField3 has no gaps: bit k guards tag 100 + k, so its top bit 0x80000000 guards
            // tag 131.
            output.writeInt32(100, field100);
        }
        if ((bitField3 & 2) == 2) {
            // Doubles go out through writeDouble as eight fixed bytes, so the value of field101
            // never changes the size of the output.
            output.writeDouble(101, field101);
        }
        if ((bitField3 & 4) == 4) {
            output.writeDouble(102, field102);
        }
        if ((bitField3 & 8) == 8) {
            output.writeDouble(103, field103);
        }
        if ((bitField3 & 0x10) == 16) {
            output.writeDouble(104, field104);
        }
        if ((bitField3 & 0x20) == 32) {
            output.writeString(105, getField105());
        }
        if ((bitField3 & 0x40) == 64) {
            output.writeInt32(106, field106);
        }
        if ((bitField3 & 0x80) == 128) {
            output.writeString(107, getField107());
        }
        if ((bitField3 & 0x100) == 256) {
            output.writeString(108, getField108());
        }
        if ((bitField3 & 0x200) == 512) {
            output.writeDouble(109, field109);
        }
        if ((bitField3 & 0x400) == 1024) {
            output.writeDouble(110, field110);
        }
        if ((bitField3 & 0x800) == 2048) {
            output.writeDouble(111, field111);
        }
        if ((bitField3 & 0x1000) == 4096) {
            output.writeInt32(112, field112);
        }
        if ((bitField3 & 0x2000) == 8192) {
            output.writeInt32(113, field113);
        }
        if ((bitField3 & 0x4000) == 16384) {
            output.writeInt32(114, field114);
        }
        if ((bitField3 & 0x8000) == 32768) {
            output.writeString(115, getField115());
        }
        if ((bitField3 & 0x10000) == 65536) {
            output.writeString(116, getField116());
        }
        if ((bitField3 & 0x20000) == 131072) {
            output.writeString(117, getField117());
        }
        if ((bitField3 & 0x40000) == 262144) {
            output.writeString(118, getField118());
        }
        if ((bitField3 & 0x80000) == 524288) {
            output.writeInt32(119, field119);
        }
        if ((bitField3 & 0x100000) == 1048576) {
            output.writeInt32(120, field120);
        }
        if ((bitField3 & 0x200000) == 2097152) {
            output.writeInt32(121, field121);
        }
        if ((bitField3 & 0x400000) == 4194304) {
            output.writeString(122, getField122());
        }
        if ((bitField3 & 0x800000) == 8388608) {
            output.writeString(123, getField123());
        }
        if ((bitField3 & 0x1000000) == 16777216) {
            output.writeInt32(124, field124);
        }
        if ((bitField3 & 0x2000000) == 33554432) {
            output.writeString(125, getField125());
        }
        if ((bitField3 & 0x4000000) == 67108864) {
            output.writeInt32(126, field126);
        }
        if ((bitField3 & 0x8000000) == 134217728) {
            output.writeString(127, getField127());
        }
        if ((bitField3 & 0x10000000) == 268435456) {
            output.writeInt32(128, field128);
        }
        if ((bitField3 & 0x20000000) == 536870912) {
            output.writeInt32(129, field129);
        }
        if ((bitField3 & 0x40000000) == 1073741824) {
            output.writeString(130, getField130());
        }
        if ((bitField3 & 0x80000000) == Integer.MIN_VALUE) {
            output.writeInt32(131, field131);
        }
        if ((bitField4 & 1) == 1) {
            output.writeString(132, getField132());
        }
        if ((bitField4 & 2) == 2) {
            output.writeString(133, getField133());
        }
        if ((bitField4 & 4) == 4) {
            output.writeString(134, getField134());
        }
        if ((bitField4 & 8) == 8) {
            output.writeInt32(135, field135);
        }
        if ((bitField4 & 0x10) == 16) {
            output.writeInt32(136, field136);
        }
        if ((bitField4 & 0x20) == 32) {
            output.writeInt32(137, field137);
        }
        if ((bitField4 & 0x40) == 64) {
            output.writeInt32(138, field138);
        }
        if ((bitField4 & 0x80) == 128) {
            output.writeString(139, getField139());
        }
        if ((bitField4 & 0x100) == 256) {
            output.writeInt32(140, field140);
        }
        if ((bitField4 & 0x200) == 512) {
            output.writeDouble(141, field141);
        }
        if ((bitField4 & 0x400) == 1024) {
            output.writeString(142, getField142());
        }
        if ((bitField4 & 0x800) == 2048) {
            output.writeString(143, getField143());
        }
        if ((bitField4 & 0x1000) == 4096) {
            output.writeInt32(144, field144);
        }
        if ((bitField4 & 0x2000) == 8192) {
            output.writeInt32(145, field145);
        }
        // Tag 146 is repeated: the loop writes one entry per element in index order with no
        // presence bit, so an empty list writes nothing, and bitField4 carries no bit for this
        // tag.
        for (int i = 0; i < field146.size(); i++) {
            output.writeMessage(146, field146.get(i));
        }
        // Because tag 146 takes no bit, bit 0x4000 of bitField4 guards tag 147, the tag after the
        // one that counting up from tag 132 would give.
        if ((bitField4 & 0x4000) == 16384) {
            output.writeInt32(147, field147);
        }
        if ((bitField4 & 0x8000) == 32768) {
            output.writeString(148, getField148());
        }
        if ((bitField4 & 0x10000) == 65536) {
            // Tags 149 to 156 are nested messages on consecutive bits 0x10000 to 0x800000 of
            // bitField4, each fetched through its getter.
            output.writeMessage(149, getField149());
        }
        if ((bitField4 & 0x20000) == 131072) {
            output.writeMessage(150, getField150());
        }
        if ((bitField4 & 0x40000) == 262144) {
            output.writeMessage(151, getField151());
        }
        if ((bitField4 & 0x80000) == 524288) {
            output.writeMessage(152, getField152());
        }
        if ((bitField4 & 0x100000) == 1048576) {
            output.writeMessage(153, getField153());
        }
        if ((bitField4 & 0x200000) == 2097152) {
            output.writeMessage(154, getField154());
        }
        if ((bitField4 & 0x400000) == 4194304) {
            output.writeMessage(155, getField155());
        }
        if ((bitField4 & 0x800000) == 8388608) {
            output.writeMessage(156, getField156());
        }
        if ((bitField4 & 0x1000000) == 16777216) {
            output.writeInt32(157, field157);
        }
        if ((bitField4 & 0x2000000) == 33554432) {
            output.writeInt32(158, field158);
        }
        if ((bitField4 & 0x4000000) == 67108864) {
            output.writeInt32(159, field159);
        }
        // Tag 160 is on bit 0x8000000 and tag 161 on 0x10000000; no tag 162 is written, so the
        // next bit, 0x20000000, belongs to tag 163.
        if ((bitField4 & 0x8000000) == 134217728) {
            output.writeMessage(160, getField160());
        }
        if ((bitField4 & 0x10000000) == 268435456) {
            output.writeMessage(161, getField161());
        }
        if ((bitField4 & 0x20000000) == 536870912) {
            // As with tag 70, the field is read once into a local, and GeoBounds.DEFAULT_INSTANCE
            // is passed in place of a null reference while the field itself stays null.
            GeoBounds message163 = this.field163;
            output.b(163, message163 == null ? GeoBounds.DEFAULT_INSTANCE : message163);
        }
        if ((bitField4 & 0x40000000) == 1073741824) {
            output.writeInt32(164, field164);
        }
        if ((bitField4 & 0x80000000) == Integer.MIN_VALUE) {
            output.writeMessage(165, getField165());
        }
        // bitField5 starts at tag 166; bits 0x1, 0x2 and 0x4 guard the three doubles at tags 166
        // to 168.
        if ((bitField5 & 1) == 1) {
            output.writeDouble(166, field166);
        }
        if ((bitField5 & 2) == 2) {
            output.writeDouble(167, field167);
        }
        if ((bitField5 & 4) == 4) {
            output.writeDouble(168, field168);
        }
        if ((bitField5 & 8) == 8) {
            output.writeMessage(169, getField169());
        }
        if ((bitField5 & 0x10) == 16) {
            output.writeDouble(170, field170);
        }
        if ((bitField5 & 0x20) == 32) {
            output.writeMessage(171, getField171());
        }
        if ((bitField5 & 0x40) == 64) {
            output.writeMessage(172, getField172());
        }
        if ((bitField5 & 0x80) == 128) {
            output.writeMessage(173, getField173());
        }
        if ((bitField5 & 0x100) == 256) {
            output.writeMessage(174, getField174());
        }
        if ((bitField5 & 0x200) == 512) {
            output.writeInt32(175, field175);
        }
        if ((bitField5 & 0x400) == 1024) {
            output.writeInt32(176, field176);
        }
        if ((bitField5 & 0x800) == 2048) {
            output.writeMessage(177, getField177());
        }
        if ((bitField5 & 0x1000) == 4096) {
            output.writeMessage(178, getField178());
        }
        if ((bitField5 & 0x2000) == 8192) {
            // Tag 179 follows the same pattern as tag 163, with the same GeoBounds type and the
            // same null replacement, but its guard is bit 0x2000 of bitField5.
            GeoBounds message179 = field179;
            output.b(179, message179 == null ? GeoBounds.DEFAULT_INSTANCE : message179);
        }
        if ((bitField5 & 0x4000) == 16384) {
            output.writeInt32(180, field180);
        }
        if ((bitField5 & 0x8000) == 32768) {
            output.writeInt32(181, field181);
        }
        if ((bitField5 & 0x10000) == 65536) {
            output.writeInt32(182, field182);
        }
        if ((bitField5 & 0x20000) == 131072) {
            output.writeInt32(183, field183);
        }
        if ((bitField5 & 0x40000) == 262144) {
            output.writeDouble(184, field184);
        }
        // Tags 185 and 186 are repeated and unguarded; each loop casts its field and calls size()
        // on every pass, then passes the tag with element c(i) to output.f, so a list of three
        // entries leads to three calls.
        for (int i = 0; i < ((com.norratra.ad.f4.m) field185).size(); i++) {
            output.f(185, ((com.norratra.ad.f4.m) field185).c(i));
        }
        for (int i = 0; i < ((com.norratra.ad.f4.m) field186).size(); i++) {
            output.f(186, ((com.norratra.ad.f4.m) field186).c(i));
        }
        // Because tags 185 and 186 take no bits, bit 0x80000 of bitField5 guards tag 187, straight
        // after tag 184's bit 0x40000.
        if ((bitField5 & 0x80000) == 524288) {
            output.writeMessage(187, getField187());
        }
        if ((bitField5 & 0x100000) == 1048576) {
            output.writeMessage(188, getField188());
        }
        if ((bitField5 & 0x200000) == 2097152) {
            output.writeMessage(189, getField189());
        }
        if ((bitField5 & 0x400000) == 4194304) {
            output.writeDouble(190, field190);
        }
        if ((bitField5 & 0x800000) == 8388608) {
            output.writeInt32(191, field191);
        }
        if ((bitField5 & 0x1000000) == 16777216) {
            // Bit 0x1000000 guards tag 193 right after tag 191's bit 0x800000, because no tag 192
            // is written.
            output.writeDouble(193, field193);
        }
        if ((bitField5 & 0x2000000) == 33554432) {
            output.writeDouble(194, field194);
        }
        if ((bitField5 & 0x4000000) == 67108864) {
            output.writeDouble(195, field195);
        }
        if ((bitField5 & 0x8000000) == 134217728) {
            // Tag 197 follows tag 195 directly in the bit sequence because no tag 196 is written;
            // it is fetched through getField197 rather than read from the field197 reference.
            output.writeMessage(197, getField197());
        }
        if ((bitField5 & 0x10000000) == 268435456) {
            output.writeMessage(198, getField198());
        }
        if ((bitField5 & 0x20000000) == 536870912) {
            output.writeInt32(199, field199);
        }
        if ((bitField5 & 0x40000000) == 1073741824) {
            output.writeInt32(200, field200);
        }
        if ((bitField5 & 0x80000000) == Integer.MIN_VALUE) {
            output.writeInt32(201, field201);
        }
        if ((bitField6 & 1) == 1) {
            output.writeMessage(202, getField202());
        }
        if ((bitField6 & 2) == 2) {
            output.writeMessage(203, getField203());
        }
        if ((bitField6 & 4) == 4) {
            output.writeMessage(204, getField204());
        }
        if ((bitField6 & 8) == 8) {
            output.writeMessage(205, getField205());
        }
        if ((bitField6 & 0x10) == 16) {
            // Tag 206 is the only tag here read through an accessor not named after its tag
            // number, getFinishedRewardToast, so renaming that accessor also means changing this
            // call.
            output.writeMessage(206, getFinishedRewardToast());
        }
        if ((bitField6 & 0x20) == 32) {
            output.writeInt32(207, field207);
        }
        if ((bitField6 & 0x40) == 64) {
            output.writeInt32(208, field208);
        }
        if ((bitField6 & 0x80) == 128) {
            output.writeInt32(209, field209);
        }
        if ((bitField6 & 0x100) == 256) {
            output.writeMessage(210, getField210());
        }
        if ((bitField6 & 0x200) == 512) {
            output.writeInt32(211, field211);
        }
        if ((bitField6 & 0x400) == 1024) {
            output.writeMessage(212, getField212());
        }
        if ((bitField6 & 0x800) == 2048) {
            output.writeInt32(213, field213);
        }
        if ((bitField6 & 0x1000) == 4096) {
            output.writeMessage(214, getField214());
        }
        if ((bitField6 & 0x2000) == 8192) {
            output.writeInt32(215, field215);
        }
        if ((bitField6 & 0x4000) == 16384) {
            output.writeMessage(216, getField216());
        }
        if ((bitField6 & 0x8000) == 32768) {
            output.writeMessage(217, getField217());
        }
        if ((bitField6 & 0x10000) == 65536) {
            output.writeMessage(218, getField218());
        }
        if ((bitField6 & 0x20000) == 131072) {
            output.writeMessage(219, getField219());
        }
        if ((bitField6 & 0x40000) == 262144) {
            output.writeMessage(220, getField220());
        }
        if ((bitField6 & 0x80000) == 524288) {
            output.writeMessage(221, getField221());
        }
        if ((bitField6 & 0x100000) == 1048576) {
            output.writeInt32(222, field222);
        }
        if ((bitField6 & 0x200000) == 2097152) {
            output.writeInt32(223, field223);
        }
        if ((bitField6 & 0x400000) == 4194304) {
            output.writeInt32(224, field224);
        }
        if ((bitField6 & 0x800000) == 8388608) {
            output.writeMessage(225, getField225());
        }
        if ((bitField6 & 0x1000000) == 16777216) {
            output.writeInt32(226, field226);
        }
        if ((bitField6 & 0x2000000) == 33554432) {
            output.writeMessage(227, getField227());
        }
        if ((bitField6 & 0x4000000) == 67108864) {
            output.writeInt32(228, field228);
        }
        if ((bitField6 & 0x8000000) == 134217728) {
            output.writeInt32(229, field229);
        }
        if ((bitField6 & 0x10000000) == 268435456) {
            output.writeMessage(230, getField230());
        }
        if ((bitField6 & 0x20000000) == 536870912) {
            output.writeMessage(231, getField231());
        }
        if ((bitField6 & 0x40000000) == 1073741824) {
            output.writeMessage(232, getField232());
        }
        if ((bitField6 & 0x80000000) == Integer.MIN_VALUE) {
            output.writeMessage(233, getField233());
        }
        // bitField7 starts at tag 234, and its thirty-two bits run through tag 265, one bit per
        // tag.
        if ((bitField7 & 1) == 1) {
            output.writeMessage(234, getField234());
        }
        if ((bitField7 & 2) == 2) {
            output.writeMessage(235, getField235());
        }
        if ((bitField7 & 4) == 4) {
            output.writeMessage(236, getField236());
        }
        if ((bitField7 & 8) == 8) {
            output.writeMessage(237, getField237());
        }
        if ((bitField7 & 0x10) == 16) {
            output.writeMessage(238, getField238());
        }
        if ((bitField7 & 0x20) == 32) {
            output.writeMessage(239, getField239());
        }
        if ((bitField7 & 0x40) == 64) {
            output.writeMessage(240, getField240());
        }
        if ((bitField7 & 0x80) == 128) {
            output.writeMessage(241, getField241());
        }
        if ((bitField7 & 0x100) == 256) {
            output.writeInt32(242, field242);
        }
        if ((bitField7 & 0x200) == 512) {
            output.writeMessage(243, getField243());
        }
        if ((bitField7 & 0x400) == 1024) {
            output.writeMessage(244, getField244());
        }
        if ((bitField7 & 0x800) == 2048) {
            output.writeInt32(245, field245);
        }
        if ((bitField7 & 0x1000) == 4096) {
            output.writeInt32(246, field246);
        }
        if ((bitField7 & 0x2000) == 8192) {
            // Tag 247, under bit 0x2000 of bitField7, is passed with field247 to output.f instead
            // of to one of the named write methods.
            output.f(247, field247);
        }
        if ((bitField7 & 0x4000) == 16384) {
            ItemList message248 = field248;
            // Like tags 70, 163 and 179, the reference is read once and ItemList.DEFAULT_INSTANCE
            // is passed in place of null for tag 248.
            output.b(248, message248 == null ? ItemList.DEFAULT_INSTANCE : message248);
        }
        if ((bitField7 & 0x8000) == 32768) {
            output.writeMessage(249, getField249());
        }
        if ((bitField7 & 0x10000) == 65536) {
            output.writeMessage(250, getField250());
        }
        if ((bitField7 & 0x20000) == 131072) {
            output.writeMessage(251, getField251());
        }
        if ((bitField7 & 0x40000) == 262144) {
            output.writeMessage(252, getField252());
        }
        if ((bitField7 & 0x80000) == 524288) {
            output.writeMessage(253, getField253());
        }
        if ((bitField7 & 0x100000) == 1048576) {
            output.writeMessage(254, getField254());
        }
        if ((bitField7 & 0x200000) == 2097152) {
            output.writeMessage(255, getField255());
        }
        if ((bitField7 & 0x400000) == 4194304) {
            output.writeMessage(256, getField256());
        }
        if ((bitField7 & 0x800000) == 8388608) {
            output.writeMessage(257, getField257());
        }
        if ((bitField7 & 0x1000000) == 16777216) {
            output.writeMessage(258, getField258());
        }
        if ((bitField7 & 0x2000000) == 33554432) {
            output.writeMessage(259, getField259());
        }
        if ((bitField7 & 0x4000000) == 67108864) {
            output.writeMessage(260, getField260());
        }
        if ((bitField7 & 0x8000000) == 134217728) {
            output.writeMessage(261, getField261());
        }
        if ((bitField7 & 0x10000000) == 268435456) {
            output.writeInt32(262, field262);
        }
        if ((bitField7 & 0x20000000) == 536870912) {
            output.c(field263);
        }
        if ((bitField7 & 0x40000000) == 1073741824) {
            output.writeMessage(264, getField264());
        }
        if ((bitField7 & 0x80000000) == Integer.MIN_VALUE) {
            output.writeInt32(265, field265);
        }
        // bitField8 starts at tag 266 and covers tags through 297, one tag per bit.
        if ((bitField8 & 1) == 1) {
            output.writeInt32(266, field266);
        }
        if ((bitField8 & 2) == 2) {
            output.writeInt32(267, field267);
        }
        if ((bitField8 & 4) == 4) {
            output.writeInt32(268, field268);
        }
        if ((bitField8 & 8) == 8) {
            output.writeMessage(269, getField269());
        }
        if ((bitField8 & 0x10) == 16) {
            output.writeMessage(270, getField270());
        }
        if ((bitField8 & 0x20) == 32) {
            output.writeMessage(271, getField271());
        }
        if ((bitField8 & 0x40) == 64) {
            output.writeInt32(272, field272);
        }
        if ((bitField8 & 0x80) == 128) {
            output.writeMessage(273, getField273());
        }
        if ((bitField8 & 0x100) == 256) {
            output.writeMessage(274, getField274());
        }
        if ((bitField8 & 0x200) == 512) {
            output.writeMessage(275, getField275());
        }
        if ((bitField8 & 0x400) == 1024) {
            output.writeMessage(276, getField276());
        }
        if ((bitField8 & 0x800) == 2048) {
            output.writeInt32(277, field277);
        }
        if ((bitField8 & 0x1000) == 4096) {
            output.writeMessage(278, getField278());
        }
        if ((bitField8 & 0x2000) == 8192) {
            output.writeInt32(279, field279);
        }
        if ((bitField8 & 0x4000) == 16384) {
            output.writeInt32(280, field280);
        }
        if ((bitField8 & 0x8000) == 32768) {
            output.writeMessage(281, getField281());
        }
        if ((bitField8 & 0x10000) == 65536) {
            output.writeMessage(282, getField282());
        }
        if ((bitField8 & 0x20000) == 131072) {
            output.writeInt32(283, field283);
        }
        if ((bitField8 & 0x40000) == 262144) {
            output.writeInt32(284, field284);
        }
        if ((bitField8 & 0x80000) == 524288) {
            output.writeInt32(285, field285);
        }
        if ((bitField8 & 0x100000) == 1048576) {
            output.writeInt32(286, field286);
        }
        if ((bitField8 & 0x200000) == 2097152) {
            output.writeInt32(287, field287);
        }
        if ((bitField8 & 0x400000) == 4194304) {
            output.writeInt32(288, field288);
        }
        if ((bitField8 & 0x800000) == 8388608) {
            output.writeInt32(289, field289);
        }
        if ((bitField8 & 0x1000000) == 16777216) {
            output.writeInt32(290, field290);
        }
        if ((bitField8 & 0x2000000) == 33554432) {
            output.writeMessage(291, getField291());
        }
        if ((bitField8 & 0x4000000) == 67108864) {
            output.writeMessage(292, getField292());
        }
        if ((bitField8 & 0x8000000) == 134217728) {
            output.writeMessage(293, getField293());
        }
        if ((bitField8 & 0x10000000) == 268435456) {
            output.writeMessage(294, getField294());
        }
        if ((bitField8 & 0x20000000) == 536870912) {
            output.writeMessage(295, getField295());
        }
        if ((bitField8 & 0x40000000) == 1073741824) {
            output.writeMessage(296, getField296());
        }
        if ((bitField8 & 0x80000000) == Integer.MIN_VALUE) {
            output.writeMessage(297, getField297());
        }
        // bitField9 starts at tag 298; bit 0x20 guards tag 307 right after tag 302's bit 0x10,
        // because no tags 303 to 306 are written.
        if ((bitField9 & 1) == 1) {
            output.writeInt32(298, field298);
        }
        if ((bitField9 & 2) == 2) {
            output.writeInt32(299, field299);
        }
        if ((bitField9 & 4) == 4) {
            output.writeInt32(300, field300);
        }
        if ((bitField9 & 8) == 8) {
            output.writeMessage(301, getField301());
        }
        if ((bitField9 & 0x10) == 16) {
            output.writeInt32(302, field302);
        }
        if ((bitField9 & 0x20) == 32) {
            output.writeInt32(307, field307);
        }
        if ((bitField9 & 0x40) == 64) {
            output.writeMessage(308, getField308());
        }
        if ((bitField9 & 0x80) == 128) {
            output.writeInt32(309, field309);
        }
        if ((bitField9 & 0x100) == 256) {
            output.writeInt32(310, field310);
        }
        if ((bitField9 & 0x200) == 512) {
            output.writeInt32(311, field311);
        }
        if ((bitField9 & 0x400) == 1024) {
            output.writeInt32(312, field312);
        }
        if ((bitField9 & 0x800) == 2048) {
            output.writeMessage(313, getField313());
        }
        if ((bitField9 & 0x1000) == 4096) {
            output.writeMessage(314, getField314());
        }
        if ((bitField9 & 0x2000) == 8192) {
            output.writeInt32(315, field315);
        }
        if ((bitField9 & 0x4000) == 16384) {
            output.writeInt32(316, field316);
        }
        if ((bitField9 & 0x8000) == 32768) {
            output.writeInt32(317, field317);
        }
        if ((bitField9 & 0x10000) == 65536) {
            output.writeInt32(318, field318);
        }
        if ((bitField9 & 0x20000) == 131072) {
            output.writeMessage(319, getField319());
        }
        if ((bitField9 & 0x40000) == 262144) {
            output.writeMessage(320, getField320());
        }
        if ((bitField9 & 0x80000) == 524288) {
            output.writeInt32(321, field321);
        }
        if ((bitField9 & 0x100000) == 1048576) {
            output.writeMessage(322, getField322());
        }
        if ((bitField9 & 0x200000) == 2097152) {
            output.writeMessage(323, getField323());
        }
        if ((bitField9 & 0x400000) == 4194304) {
            output.writeMessage(324, getField324());
        }
        if ((bitField9 & 0x800000) == 8388608) {
            output.writeMessage(325, getField325());
        }
        if ((bitField9 & 0x1000000) == 16777216) {
            output.writeInt32(326, field326);
        }
        if ((bitField9 & 0x2000000) == 33554432) {
            output.writeInt32(327, field327);
        }
        if ((bitField9 & 0x4000000) == 67108864) {
            output.writeMessage(328, getField328());
        }
        if ((bitField9 & 0x8000000) == 134217728) {
            output.writeInt32(329, field329);
        }
        if ((bitField9 & 0x10000000) == 268435456) {
            output.writeMessage(330, getField330());
        }
        if ((bitField9 & 0x20000000) == 536870912) {
            output.writeMessage(331, getField331());
        }
        if ((bitField9 & 0x40000000) == 1073741824) {
            output.writeMessage(332, getField332());
        }
        if ((bitField9 & 0x80000000) == Integer.MIN_VALUE) {
            output.writeMessage(333, getField333());
        }
        // bitField10 covers tags 334 to 365, with bit k guarding tag 334 + k; for example, bit
        // 0x8000, which is bit 15, guards tag 349.
        if ((bitField10 & 1) == 1) {
            output.writeInt32(334, field334);
        }
        if ((bitField10 & 2) == 2) {
            output.writeInt32(335, field335);
        }
        if ((bitField10 & 4) == 4) {
            output.writeInt32(336, field336);
        }
        if ((bitField10 & 8) == 8) {
            output.writeInt32(337, field337);
        }
        if ((bitField10 & 0x10) == 16) {
            output.writeMessage(338, getField338());
        }
        if ((bitField10 & 0x20) == 32) {
            output.writeMessage(339, getField339());
        }
        if ((bitField10 & 0x40) == 64) {
            output.writeInt32(340, field340);
        }
        if ((bitField10 & 0x80) == 128) {
            output.writeMessage(341, getField341());
        }
        if ((bitField10 & 0x100) == 256) {
            output.writeInt32(342, field342);
        }
        if ((bitField10 & 0x200) == 512) {
            output.writeMessage(343, getField343());
        }
        if ((bitField10 & 0x400) == 1024) {
            output.writeMessage(344, getField344());
        }
        if ((bitField10 & 0x800) == 2048) {
            output.writeMessage(345, getField345());
        }
        if ((bitField10 & 0x1000) == 4096) {
            output.writeMessage(346, getField346());
        }
        if ((bitField10 & 0x2000) == 8192) {
            output.writeMessage(347, getField347());
        }
        if ((bitField10 & 0x4000) == 16384) {
            output.writeMessage(348, getField348());
        }
        if ((bitField10 & 0x8000) == 32768) {
            output.writeInt32(349, field349);
        }
        if ((bitField10 & 0x10000) == 65536) {
            output.writeInt32(350, field350);
        }
        if ((bitField10 & 0x20000) == 131072) {
            output.writeMessage(351, getField351());
        }
        if ((bitField10 & 0x40000) == 262144) {
            output.writeInt32(352, field352);
        }
        if ((bitField10 & 0x80000) == 524288) {
            output.writeMessage(353, getField353());
        }
        if ((bitField10 & 0x100000) == 1048576) {
            output.writeInt32(354, field354);
        }
        if ((bitField10 & 0x200000) == 2097152) {
            output.writeMessage(355, getField355());
        }
        if ((bitField10 & 0x400000) == 4194304) {
            output.writeInt32(356, field356);
        }
        if ((bitField10 & 0x800000) == 8388608) {
            output.writeMessage(357, getField357());
        }
        if ((bitField10 & 0x1000000) == 16777216) {
            output.writeInt32(358, field358);
        }
        if ((bitField10 & 0x2000000) == 33554432) {
            output.writeInt32(359, field359);
        }
        if ((bitField10 & 0x4000000) == 67108864) {
            output.writeMessage(360, getField360());
        }
        if ((bitField10 & 0x8000000) == 134217728) {
            output.writeInt32(361, field361);
        }
        if ((bitField10 & 0x10000000) == 268435456) {
            output.writeMessage(362, getField362());
        }
        if ((bitField10 & 0x20000000) == 536870912) {
            output.writeMessage(363, getField363());
        }
        if ((bitField10 & 0x40000000) == 1073741824) {
            output.writeMessage(364, getField364());
        }
        if ((bitField10 & 0x80000000) == Integer.MIN_VALUE) {
            output.writeInt32(365, field365);
        }
        // bitField11 covers tags 366 to 397 with no gaps, so its top bit 0x80000000 guards tag
        // 397.
        if ((bitField11 & 1) == 1) {
            output.writeInt32(366, field366);
        }
        if ((bitField11 & 2) == 2) {
            output.writeMessage(367, getField367());
        }
        if ((bitField11 & 4) == 4) {
            // Tag 368 is written with writeInt64 from the long field368; like tag 15 it is a
            // varint, so its size grows with the magnitude of the value.
            output.writeInt64(368, field368);
        }
        if ((bitField11 & 8) == 8) {
            output.writeInt32(369, field369);
        }
        if ((bitField11 & 0x10) == 16) {
            output.writeInt32(370, field370);
        }
        if ((bitField11 & 0x20) == 32) {
            output.writeInt32(371, field371);
        }
        if ((bitField11 & 0x40) == 64) {
            output.writeMessage(372, getField372());
        }
        if ((bitField11 & 0x80) == 128) {
            output.writeInt32(373, field373);
        }
        // floatToRawIntBits keeps the exact bit pattern, including any NaN payload, whereas
        // Float.floatToIntBits would collapse every NaN to one canonical value.
        if ((bitField11 & 0x100) == 256) {
            // floats are written as their raw 32-bit pattern
            output.c(374, Float.floatToRawIntBits(this.field374));
        }
        if ((bitField11 & 0x200) == 512) {
            output.writeInt32(375, field375);
        }
        if ((bitField11 & 0x400) == 1024) {
            output.writeInt32(376, field376);
        }
        if ((bitField11 & 0x800) == 2048) {
            output.writeMessage(377, getField377());
        }
        if ((bitField11 & 0x1000) == 4096) {
            output.writeMessage(378, getField378());
        }
        if ((bitField11 & 0x2000) == 8192) {
            output.writeInt32(379, field379);
        }
        if ((bitField11 & 0x4000) == 16384) {
            output.writeInt32(380, field380);
        }
        if ((bitField11 & 0x8000) == 32768) {
            output.writeInt32(381, field381);
        }
        if ((bitField11 & 0x10000) == 65536) {
            output.writeMessage(382, getField382());
        }
        if ((bitField11 & 0x20000) == 131072) {
            output.writeInt32(383, field383);
        }
        if ((bitField11 & 0x40000) == 262144) {
            output.writeInt32(384, field384);
        }
        if ((bitField11 & 0x80000) == 524288) {
            output.writeMessage(385, getField385());
        }
        if ((bitField11 & 0x100000) == 1048576) {
            output.writeMessage(386, getField386());
        }
        if ((bitField11 & 0x200000) == 2097152) {
            output.writeMessage(387, getField387());
        }
        if ((bitField11 & 0x400000) == 4194304) {
            output.writeMessage(388, getField388());
        }
        if ((bitField11 & 0x800000) == 8388608) {
            output.writeMessage(389, getField389());
        }
        if ((bitField11 & 0x1000000) == 16777216) {
            output.writeMessage(390, getField390());
        }
        if ((bitField11 & 0x2000000) == 33554432) {
            output.writeMessage(391, getField391());
        }
        if ((bitField11 & 0x4000000) == 67108864) {
            output.writeMessage(392, getField392());
        }
        if ((bitField11 & 0x8000000) == 134217728) {
            output.writeMessage(393, getField393());
        }
        if ((bitField11 & 0x10000000) == 268435456) {
            output.writeMessage(394, getField394());
        }
        if ((bitField11 & 0x20000000) == 536870912) {
            output.writeMessage(395, getField395());
        }
        if ((bitField11 & 0x40000000) == 1073741824) {
            output.writeInt32(396, field396);
        }
        if ((bitField11 & 0x80000000) == Integer.MIN_VALUE) {
            output.writeInt32(397, field397);
        }
        // Tag 398 is the last optional field and the only one guarded by bitField12.
        if ((bitField12 & 1) == 1) {
            output.writeInt32(398, field398);
        }
        // Unknown fields are written last, after tag 398; they hold what the base class kept
        // during parsing that matched no field of this message, so such data survives a
        // parse-and-write round trip.
        unknownFields.writeTo(output);
    }
}
