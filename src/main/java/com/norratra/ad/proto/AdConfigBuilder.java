/*
 * Holds one large protocol-buffer message and reads, merges, sizes and writes it in the protobuf
 * wire format. The message has several hundred optional scalar, string and nested-message fields,
 * plus three repeated fields. Each non-repeated field has one presence bit in the words numLcD
 * through numLcP. The parse path of dynamicMethod sets these bits, its merge path combines them,
 * and writeTo and getSerializedSize test them to decide which fields reach the wire. All four
 * paths use the same field-to-bit and field-number mapping, so adding a field means editing the
 * declaration, merge line, parse case, write branch and size branch together. getSerializedSize
 * caches its result, and DEFAULT_INSTANCE is frozen by the static block at the end.
 */
package com.norratra.ad.proto;

import com.norratra.ad.protobuf.CodedInputStream;
import com.norratra.ad.protobuf.CodedOutputStream;
import com.norratra.ad.protobuf.ExtensionRegistryLite;
import com.norratra.ad.protobuf.Internal;
import com.norratra.ad.protobuf.InvalidProtocolBufferException;
import com.norratra.ad.protobuf.MessageLiteOrBuilder;
import com.norratra.ad.protobuf.GeneratedMessageLite;
import java.io.IOException;

/**
 * GeneratedMessageLite routes parse, merge, freeze, builder and parser requests to dynamicMethod
 * by ordinal. Every field here is public and mutable, so outside code can change a value or a
 * presence word directly. writeTo and getSerializedSize emit a value only while its matching bit
 * is set, so assigning a value without setting the bit has no effect on the output.
 */
public final class AdConfigBuilder extends GeneratedMessageLite<AdConfigBuilder, AdConfigBuilder.Builder> implements MessageLiteOrBuilder {
	/**
	 * Stays null until ordinal 7 of dynamicMethod builds it under the class lock. It is volatile,
	 * so a thread that reads a non-null parser also sees that parser fully constructed.
	 */
	public static volatile GeneratedMessageLite.DefaultInstanceBasedParser PARSER;
	/**
	 * This shared empty instance is returned by ordinal 0 and getDefaultInstance, handed to the
	 * parser, and used as the base of every Builder. Static initializers run in textual order, so
	 * it exists before the static block at the end calls makeImmutable on it.
	 */
	public static final AdConfigBuilder DEFAULT_INSTANCE = new AdConfigBuilder();

	// presence bit fields, 32 fields each
	public int numLcD;
	/**
	 * numLcD, just above, holds presence bits for fields 1 to 33 in field order, from bit 1 for
	 * field 1 up to the sign bit for field 33; there is no field 17. numLcE covers fields 34 to 66
	 * the same way, with no field 64. A set bit is what makes writeTo and getSerializedSize emit
	 * the field, so a value assigned without its bit is never written.
	 */
	public int numLcE;
	/**
	 * Bits for fields 67 to 99, with no field 69. Bit 4 marks the nested message refE0 (field 70).
	 * The parse path tests that bit to decide whether a second occurrence of field 70 is merged
	 * into the first or simply stored.
	 */
	public int numLcF;
	/**
	 * Bits for fields 100 to 131, one per field in order with no gaps; the first double fields of
	 * the message are tracked here.
	 */
	public int numLcG;
	/**
	 * Bits for fields 132 to 165. The repeated field 146 (refC2) takes no bit, and field 162 is
	 * not used. From numLcD2 (field 147) onward, each bit therefore sits one position lower than a
	 * plain field-order count would put it.
	 */
	public int numLcH;
	/**
	 * Bits for fields 166 to 201. The repeated fields 185 and 186 take no bit, and fields 192 and
	 * 196 are not used. Bits 8, 8192 and 134217728 belong to the nested messages refLcY2, refI2
	 * and refY2.
	 */
	public int numLcI;
	/**
	 * Bits for fields 202 to 233 in order; bit 4096 marks the nested message refLcP3 at field 214.
	 */
	public int numLcJ;
	/**
	 * Bits for fields 234 to 265 in order. Bit 16384 marks the nested message refX3 (field 248),
	 * and bit 536870912 marks the 64-bit field lngLcM4 (field 263).
	 */
	public int numLcK;
	/**
	 * Bits for fields 266 to 297 in order, with no gaps and no nested messages.
	 */
	public int numLcL;
	/**
	 * Bits for fields 298 to 333. Fields 303 to 306 are not used, so bit 32 belongs to field 307
	 * (numLcA5).
	 */
	public int numLcM;
	/**
	 * Bits for fields 334 to 365 in order; the sign bit belongs to field 365 (numLcG6).
	 */
	public int numLcN;
	/**
	 * Bits for fields 366 to 397 in order. Bit 4 marks the int64 field 368 and bit 256 marks the
	 * float field 374.
	 */
	public int numLcO;
	/**
	 * Only bit 1 is used, for field 398 (numN6). The parse path never sets the other 31 bits and
	 * the write and size paths never test them; the merge path still ORs the whole word.
	 */
	public int numLcP;

	/**
	 * Field 1, bit 1 of numLcD. String fields start as the empty string rather than null, so a
	 * freshly created instance never hands a null string to writeTo or the size sum.
	 */
	public String strLcQ = "";
	public String strLcR = "";
	public String strLcS = "";
	public String strLcT = "";
	public String strLcU = "";
	public String strLcV = "";
	public String strLcW = "";
	public String strLcX = "";
	public String strLcY = "";
	/**
	 * Field 10, bit 512 of numLcD. It is read with readInt32 under tag 80 and written with
	 * writeInt32, so it uses the signed varint form. Under the protobuf varint rules, a negative
	 * value takes ten bytes on the wire.
	 */
	public int numLcZ;
	public int numA;
	public int numB;
	public int numC;
	public int numD;
	/**
	 * Field 15, bit 16384 of numLcD, is an int64 varint. Its tag, 120 (15 << 3), still fits in one
	 * byte, because field 15 is the last field number with a one-byte tag.
	 */
	public long lngE;
	/**
	 * Field 16 is the first field whose tag needs two bytes, because 130 = (16 << 3) | 2 is above
	 * 127.
	 */
	public String strF = "";
	/**
	 * Field 18. No field uses number 17, so data arriving for 17 goes to the unknown-field path
	 * during parsing.
	 */
	public String strG = "";
	public int numH;
	public int numI;
	public int numJ;
	public String strK = "";
	public String strL = "";
	public String strM = "";
	public String strN = "";
	public String strO = "";
	public String strP = "";
	public String strQ = "";
	public int numR;
	public int numS;
	/**
	 * Field 33 sits in the sign bit of numLcD. Its presence test therefore masks with -2147483648
	 * (Integer.MIN_VALUE) instead of a positive power of two.
	 */
	public int numT;
	/**
	 * Field 34, bit 1 of numLcE. writeTo emits it with writeFixed32, so it always costs four
	 * payload bytes plus a two-byte tag, whatever the value.
	 */
	public int numU;
	public int numV;
	public int numW;
	public int numX;
	public int numY;
	public int numZ;
	public int numLcA0;
	public int numLcB0;
	public int numLcC0;
	public int numLcD0;
	public int numLcE0;
	public String strLcF0 = "";
	public String strLcG0 = "";
	public int numLcH0;
	public int numLcI0;
	public int numLcJ0;
	public int numLcK0;
	public int numLcL0;
	public int numLcM0;
	public int numLcN0;
	public int numLcO0;
	public String strLcP0 = "";
	public int numLcQ0;
	public int numLcR0;
	public int numLcS0;
	public int numLcT0;
	public String strLcU0 = "";
	public String strLcV0 = "";
	public String strLcW0 = "";
	public int numLcX0;
	public String strLcY0 = "";
	public String strLcZ0 = "";
	public String strA0 = "";
	public String strB0 = "";
	public String strC0 = "";
	public String strD0 = "";
	/**
	 * Nested message at field 70, bit 4 of numLcF. It starts null. When the bit is set and the
	 * reference is still null, writeTo and getSerializedSize substitute RecentConfig's default
	 * instance.
	 */
	public RecentConfig refE0;
	public int numF0;
	public String strG0 = "";
	public String strH0 = "";
	public int numI0;
	public String strJ0 = "";
	public int numK0;
	public int numL0;
	public int numM0;
	public int numN0;
	public int numO0;
	public int numP0;
	public String strQ0 = "";
	public int numR0;
	public int numS0;
	public int numT0;
	public int numU0;
	public int numV0;
	public int numW0;
	public int numX0;
	public int numY0;
	public int numZ0;
	public String strLcA1 = "";
	public String strLcB1 = "";
	public String strLcC1 = "";
	public String strLcD1 = "";
	public int numLcE1;
	public int numLcF1;
	public int numLcG1;
	public int numLcH1;
	public int numLcI1;
	/**
	 * Field 101, bit 2 of numLcG. A double travels as wire type 1 under tag 809, so each
	 * occurrence costs a two-byte tag plus eight payload bytes.
	 */
	public double dblLcJ1;
	public double dblLcK1;
	public double dblLcL1;
	public double dblLcM1;
	public String strLcN1 = "";
	public int numLcO1;
	public String strLcP1 = "";
	public String strLcQ1 = "";
	public double dblLcR1;
	public double dblLcS1;
	public double dblLcT1;
	public int numLcU1;
	public int numLcV1;
	public int numLcW1;
	public String strLcX1 = "";
	public String strLcY1 = "";
	public String strLcZ1 = "";
	public String strA1 = "";
	public int numB1;
	public int numC1;
	public int numD1;
	public String strE1 = "";
	public String strF1 = "";
	public int numG1;
	public String strH1 = "";
	public int numI1;
	public String strJ1 = "";
	public int numK1;
	public int numL1;
	public String strM1 = "";
	public int numN1;
	public String strO1 = "";
	public String strP1 = "";
	public String strQ1 = "";
	public int numR1;
	public int numS1;
	public int numT1;
	public int numU1;
	public String strV1 = "";
	public int numW1;
	public double dblX1;
	public String strY1 = "";
	public String strZ1 = "";
	public int numLcA2;
	public int numLcB2;
	/**
	 * Repeated string at field 146 with no presence bit. It starts as the shared empty list and is
	 * copied into a modifiable list before the first element is added during parsing. Each element
	 * is written with its own tag.
	 */
	public Internal.ProtobufList<String> refC2 = emptyProtobufList();
	public int numLcD2;
	public String strLcE2 = "";
	public String strLcF2 = "";
	public String strLcG2 = "";
	public String strLcH2 = "";
	public String strLcI2 = "";
	public String strLcJ2 = "";
	public String strLcK2 = "";
	public String strLcL2 = "";
	public String strLcM2 = "";
	public int numLcN2;
	public int numLcO2;
	public int numLcP2;
	public String strLcQ2 = "";
	public String strLcR2 = "";
	/**
	 * Nested message at field 163, bit 536870912 of numLcH. Like every nested message here, it
	 * starts null, and its presence is known only from the bit.
	 */
	public GeoBounds refLcS2;
	public int numLcT2;
	public String strLcU2 = "";
	public double dblLcV2;
	public double dblLcW2;
	public double dblLcX2;
	/**
	 * Nested message at field 169, bit 8 of numLcI.
	 */
	public GeoPoint refLcY2;
	public double dblLcZ2;
	public String strA2 = "";
	public String strB2 = "";
	public String strC2 = "";
	public String strD2 = "";
	public int numE2;
	public int numF2;
	public String strG2 = "";
	public String strH2 = "";
	/**
	 * Nested message at field 179, bit 8192 of numLcI. It has the same type as refLcS2 but is
	 * stored, merged and written independently of it.
	 */
	public GeoBounds refI2;
	public int numJ2;
	public int numK2;
	public int numL2;
	public int numM2;
	public double dblN2;
	/**
	 * Repeated int32 at field 185 with no presence bit. Parsing accepts both the
	 * one-tag-per-element form (tag 1480) and the packed form (tag 1482). writeTo always emits one
	 * tag per element.
	 */
	public Internal.IntList refO2 = emptyIntList();
	/**
	 * Repeated int32 at field 186. It follows the same rules as refO2, under tags 1488 and 1490.
	 */
	public Internal.IntList refP2 = emptyIntList();
	public String strQ2 = "";
	public String strR2 = "";
	public String strS2 = "";
	public double dblT2;
	public int numU2;
	public double dblV2;
	public double dblW2;
	public double dblX2;
	/**
	 * Nested message at field 197, bit 134217728 of numLcI.
	 */
	public ReportItem refY2;
	public String strZ2 = "";
	public int numLcA3;
	public int numLcB3;
	public int numLcC3;
	public String strLcD3 = "";
	public String strLcE3 = "";
	public String strLcF3 = "";
	public String strLcG3 = "";
	public String strLcH3 = "";
	public int numLcI3;
	public int numLcJ3;
	public int numLcK3;
	public String strLcL3 = "";
	public int numLcM3;
	public String strLcN3 = "";
	public int numLcO3;
	/**
	 * Nested message at field 214, bit 4096 of numLcJ.
	 */
	public AdTemplateInfo refLcP3;
	public int numLcQ3;
	public String strLcR3 = "";
	public String strLcS3 = "";
	public String strLcT3 = "";
	public String strLcU3 = "";
	public String strLcV3 = "";
	public String strLcW3 = "";
	public int numLcX3;
	public int numLcY3;
	public int numLcZ3;
	public String strA3 = "";
	public int numB3;
	public String strC3 = "";
	public int numD3;
	public int numE3;
	public String strF3 = "";
	public String strG3 = "";
	public String strH3 = "";
	public String strI3 = "";
	public String strJ3 = "";
	public String strK3 = "";
	public String strL3 = "";
	public String strM3 = "";
	public String strN3 = "";
	public String strO3 = "";
	public String strP3 = "";
	public String strQ3 = "";
	public int numR3;
	public String strS3 = "";
	public String strT3 = "";
	public int numU3;
	public int numV3;
	public int numW3;
	/**
	 * Nested message at field 248, bit 16384 of numLcK.
	 */
	public ItemList refX3;
	public String strY3 = "";
	public String strZ3 = "";
	public String strLcA4 = "";
	public String strLcB4 = "";
	public String strLcC4 = "";
	public String strLcD4 = "";
	public String strLcE4 = "";
	public String strLcF4 = "";
	public String strLcG4 = "";
	public String strLcH4 = "";
	public String strLcI4 = "";
	public String strLcJ4 = "";
	public String strLcK4 = "";
	public int numLcL4;
	/**
	 * Field 263, bit 536870912 of numLcK. writeTo emits it with writeFixed64: eight payload bytes
	 * plus a two-byte tag, regardless of magnitude.
	 */
	public long lngLcM4;
	public String strLcN4 = "";
	public int numLcO4;
	public int numLcP4;
	public int numLcQ4;
	public int numLcR4;
	public String strLcS4 = "";
	public String strLcT4 = "";
	public String strLcU4 = "";
	public int numLcV4;
	public String strLcW4 = "";
	public String strLcX4 = "";
	public String strLcY4 = "";
	public String strLcZ4 = "";
	public int numA4;
	public String strB4 = "";
	public int numC4;
	public int numD4;
	public String strE4 = "";
	public String strF4 = "";
	public int numG4;
	public int numH4;
	public int numI4;
	public int numJ4;
	public int numK4;
	public int numL4;
	public int numM4;
	public int numN4;
	public String strO4 = "";
	public String strP4 = "";
	public String strQ4 = "";
	public String strR4 = "";
	public String strS4 = "";
	public String strT4 = "";
	public String strU4 = "";
	public int numV4;
	public int numW4;
	public int numX4;
	public String strY4 = "";
	public int numZ4;
	public int numLcA5;
	public String strLcB5 = "";
	public int numLcC5;
	public int numLcD5;
	public int numLcE5;
	public int numLcF5;
	public String strLcG5 = "";
	public String strLcH5 = "";
	public int numLcI5;
	public int numLcJ5;
	public int numLcK5;
	public int numLcL5;
	public String strLcM5 = "";
	public String strLcN5 = "";
	public int numLcO5;
	public String strLcP5 = "";
	public String strLcQ5 = "";
	public String strLcR5 = "";
	public String strLcS5 = "";
	public int numLcT5;
	public int numLcU5;
	public String strLcV5 = "";
	public int numLcW5;
	public String strLcX5 = "";
	public String strLcY5 = "";
	public String strLcZ5 = "";
	public String strA5 = "";
	public int numB5;
	public int numC5;
	public int numD5;
	public int numE5;
	public String strF5 = "";
	public String strG5 = "";
	public int numH5;
	public String strI5 = "";
	public int numJ5;
	public String strK5 = "";
	public String strL5 = "";
	public String strM5 = "";
	public String strN5 = "";
	public String strO5 = "";
	public String strP5 = "";
	public int numQ5;
	public int numR5;
	public String strS5 = "";
	public int numT5;
	public String strU5 = "";
	public int numV5;
	public String strW5 = "";
	public int numX5;
	public String strY5 = "";
	public int numZ5;
	public int numLcA6;
	public String strLcB6 = "";
	public int numLcC6;
	public String strLcD6 = "";
	public String strLcE6 = "";
	public String strLcF6 = "";
	public int numLcG6;
	public int numLcH6;
	public String strLcI6 = "";
	/**
	 * Field 368, bit 4 of numLcO. It is an int64 varint under tag 2944 (368 << 3) in both the
	 * parse and write paths.
	 */
	public long lngLcJ6;
	public int numLcK6;
	public int numLcL6;
	public int numLcM6;
	public String strLcN6 = "";
	public int numLcO6;
	/**
	 * Field 374, bit 256 of numLcO. A float travels as wire type 5 under tag 2997, with a
	 * four-byte payload.
	 */
	public float fltP6;
	public int numLcQ6;
	public int numLcR6;
	public String strLcS6 = "";
	public String strLcT6 = "";
	public int numLcU6;
	public int numLcV6;
	public int numLcW6;
	public String strLcX6 = "";
	public int numLcY6;
	public int numLcZ6;
	public String strA6 = "";
	public String strB6 = "";
	public String strC6 = "";
	public String strD6 = "";
	public String strE6 = "";
	public String strF6 = "";
	public String strG6 = "";
	public String strH6 = "";
	public String strI6 = "";
	public String strJ6 = "";
	public String strK6 = "";
	public int numL6;
	public int numM6;
	/**
	 * Field 398 is the highest field number in the message and the only field that uses numLcP.
	 */
	public int numN6;

	/**
	 * Single entry point that GeneratedMessageLite calls with a MethodToInvoke; the case is picked
	 * by the enum constant's ordinal. The meaning of each case number therefore depends on the
	 * constant order in that enum. arg0 and arg1 change meaning per case: a visitor and the other
	 * instance for 1, the input stream and extension registry for 2, and unused elsewhere.
	 */
	@Override
	public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
		// Ordinals above 7 reach the default branch and throw. Ordinals 2 and 6 break out of the
		// switch and end at the final return of DEFAULT_INSTANCE; every other case returns inside
		// the switch.
		switch (method.ordinal()) {
		// Returns the shared, frozen default instance rather than this, so callers must not modify
		// the result.
		case 0:
			return DEFAULT_INSTANCE;
		// Visits every field in declaration order. For each one, the visitor receives this side's
		// presence flag and value, then the other side's, and whatever it returns is stored back
		// into this. Nested messages and lists are passed without presence flags.
		case 1: {
			// field-by-field merge of another instance through the visitor
			GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
			// arg1 must be an AdConfigBuilder; otherwise the cast throws ClassCastException before
			// any field is touched.
			AdConfigBuilder other = (AdConfigBuilder) arg1;
			// Example: with numLcD = 1 here and other.numLcD = 0, this call receives (true,
			// strLcQ, false, other.strLcQ). The flags come from the same bit that writeTo tests
			// for field 1.
			this.strLcQ = visitor.visitString((numLcD & 1) == 1, strLcQ, (other.numLcD & 1) == 1, other.strLcQ);
			this.strLcR = visitor.visitString((numLcD & 2) == 2, strLcR, (other.numLcD & 2) == 2, other.strLcR);
			this.strLcS = visitor.visitString((numLcD & 4) == 4, strLcS, (other.numLcD & 4) == 4, other.strLcS);
			this.strLcT = visitor.visitString((numLcD & 8) == 8, strLcT, (other.numLcD & 8) == 8, other.strLcT);
			this.strLcU = visitor.visitString((numLcD & 16) == 16, strLcU, (other.numLcD & 16) == 16, other.strLcU);
			this.strLcV = visitor.visitString((numLcD & 32) == 32, strLcV, (other.numLcD & 32) == 32, other.strLcV);
			this.strLcW = visitor.visitString((numLcD & 64) == 64, strLcW, (other.numLcD & 64) == 64, other.strLcW);
			this.strLcX = visitor.visitString((numLcD & 128) == 128, strLcX, (other.numLcD & 128) == 128, other.strLcX);
			this.strLcY = visitor.visitString((numLcD & 256) == 256, strLcY, (other.numLcD & 256) == 256, other.strLcY);
			this.numLcZ = visitor.visitInt((numLcD & 512) == 512, numLcZ, (other.numLcD & 512) == 512, other.numLcZ);
			this.numA = visitor.visitInt((numLcD & 1024) == 1024, numA, (other.numLcD & 1024) == 1024, other.numA);
			this.numB = visitor.visitInt((numLcD & 2048) == 2048, numB, (other.numLcD & 2048) == 2048, other.numB);
			this.numC = visitor.visitInt((numLcD & 4096) == 4096, numC, (other.numLcD & 4096) == 4096, other.numC);
			this.numD = visitor.visitInt((numLcD & 8192) == 8192, numD, (other.numLcD & 8192) == 8192, other.numD);
			this.lngE = visitor.visitLong((numLcD & 16384) == 16384, lngE, (other.numLcD & 16384) == 16384, other.lngE);
			this.strF = visitor.visitString((numLcD & 32768) == 32768, strF, (other.numLcD & 32768) == 32768, other.strF);
			this.strG = visitor.visitString((numLcD & 65536) == 65536, strG, (other.numLcD & 65536) == 65536, other.strG);
			this.numH = visitor.visitInt((numLcD & 131072) == 131072, numH, (other.numLcD & 131072) == 131072, other.numH);
			this.numI = visitor.visitInt((numLcD & 262144) == 262144, numI, (other.numLcD & 262144) == 262144, other.numI);
			this.numJ = visitor.visitInt((numLcD & 524288) == 524288, numJ, (other.numLcD & 524288) == 524288, other.numJ);
			this.strK = visitor.visitString((numLcD & 1048576) == 1048576, strK, (other.numLcD & 1048576) == 1048576, other.strK);
			this.strL = visitor.visitString((numLcD & 2097152) == 2097152, strL, (other.numLcD & 2097152) == 2097152, other.strL);
			this.strM = visitor.visitString((numLcD & 4194304) == 4194304, strM, (other.numLcD & 4194304) == 4194304, other.strM);
			this.strN = visitor.visitString((numLcD & 8388608) == 8388608, strN, (other.numLcD & 8388608) == 8388608, other.strN);
			this.strO = visitor.visitString((numLcD & 16777216) == 16777216, strO, (other.numLcD & 16777216) == 16777216, other.strO);
			this.strP = visitor.visitString((numLcD & 33554432) == 33554432, strP, (other.numLcD & 33554432) == 33554432, other.strP);
			this.strQ = visitor.visitString((numLcD & 67108864) == 67108864, strQ, (other.numLcD & 67108864) == 67108864, other.strQ);
			this.numR = visitor.visitInt((numLcD & 134217728) == 134217728, numR, (other.numLcD & 134217728) == 134217728, other.numR);
			this.numS = visitor.visitInt((numLcD & 268435456) == 268435456, numS, (other.numLcD & 268435456) == 268435456, other.numS);
			this.numT = visitor.visitInt((numLcD & 536870912) == 536870912, numT, (other.numLcD & 536870912) == 536870912, other.numT);
			this.numU = visitor.visitInt((numLcD & 1073741824) == 1073741824, numU, (other.numLcD & 1073741824) == 1073741824, other.numU);
			// (x & -2147483648) == -2147483648 holds exactly when the sign bit is set, because
			// masking with Integer.MIN_VALUE yields either 0 or the mask itself. Example: numLcD =
			// -2147483647 (sign bit plus bit 1) passes this test and the one for field 1.
			this.numV = visitor.visitInt((numLcD & -2147483648) == -2147483648, numV, (other.numLcD & -2147483648) == -2147483648, other.numV);

			// From here the flags come from numLcE, starting again at bit 1, which now stands for
			// field 34.
			this.numW = visitor.visitInt((numLcE & 1) == 1, numW, (other.numLcE & 1) == 1, other.numW);
			this.numX = visitor.visitInt((numLcE & 2) == 2, numX, (other.numLcE & 2) == 2, other.numX);
			this.numY = visitor.visitInt((numLcE & 4) == 4, numY, (other.numLcE & 4) == 4, other.numY);
			this.numZ = visitor.visitInt((numLcE & 8) == 8, numZ, (other.numLcE & 8) == 8, other.numZ);
			this.numLcA0 = visitor.visitInt((numLcE & 16) == 16, numLcA0, (other.numLcE & 16) == 16, other.numLcA0);
			this.numLcB0 = visitor.visitInt((numLcE & 32) == 32, numLcB0, (other.numLcE & 32) == 32, other.numLcB0);
			this.numLcC0 = visitor.visitInt((numLcE & 64) == 64, numLcC0, (other.numLcE & 64) == 64, other.numLcC0);
			this.numLcD0 = visitor.visitInt((numLcE & 128) == 128, numLcD0, (other.numLcE & 128) == 128, other.numLcD0);
			this.numLcE0 = visitor.visitInt((numLcE & 256) == 256, numLcE0, (other.numLcE & 256) == 256, other.numLcE0);
			this.strLcF0 = visitor.visitString((numLcE & 512) == 512, strLcF0, (other.numLcE & 512) == 512, other.strLcF0);
			this.strLcG0 = visitor.visitString((numLcE & 1024) == 1024, strLcG0, (other.numLcE & 1024) == 1024, other.strLcG0);
			this.numLcH0 = visitor.visitInt((numLcE & 2048) == 2048, numLcH0, (other.numLcE & 2048) == 2048, other.numLcH0);
			this.numLcI0 = visitor.visitInt((numLcE & 4096) == 4096, numLcI0, (other.numLcE & 4096) == 4096, other.numLcI0);
			this.numLcJ0 = visitor.visitInt((numLcE & 8192) == 8192, numLcJ0, (other.numLcE & 8192) == 8192, other.numLcJ0);
			this.numLcK0 = visitor.visitInt((numLcE & 16384) == 16384, numLcK0, (other.numLcE & 16384) == 16384, other.numLcK0);
			this.numLcL0 = visitor.visitInt((numLcE & 32768) == 32768, numLcL0, (other.numLcE & 32768) == 32768, other.numLcL0);
			this.numLcM0 = visitor.visitInt((numLcE & 65536) == 65536, numLcM0, (other.numLcE & 65536) == 65536, other.numLcM0);
			this.numLcN0 = visitor.visitInt((numLcE & 131072) == 131072, numLcN0, (other.numLcE & 131072) == 131072, other.numLcN0);
			this.numLcO0 = visitor.visitInt((numLcE & 262144) == 262144, numLcO0, (other.numLcE & 262144) == 262144, other.numLcO0);
			this.strLcP0 = visitor.visitString((numLcE & 524288) == 524288, strLcP0, (other.numLcE & 524288) == 524288, other.strLcP0);
			this.numLcQ0 = visitor.visitInt((numLcE & 1048576) == 1048576, numLcQ0, (other.numLcE & 1048576) == 1048576, other.numLcQ0);
			this.numLcR0 = visitor.visitInt((numLcE & 2097152) == 2097152, numLcR0, (other.numLcE & 2097152) == 2097152, other.numLcR0);
			this.numLcS0 = visitor.visitInt((numLcE & 4194304) == 4194304, numLcS0, (other.numLcE & 4194304) == 4194304, other.numLcS0);
			this.numLcT0 = visitor.visitInt((numLcE & 8388608) == 8388608, numLcT0, (other.numLcE & 8388608) == 8388608, other.numLcT0);
			this.strLcU0 = visitor.visitString((numLcE & 16777216) == 16777216, strLcU0, (other.numLcE & 16777216) == 16777216, other.strLcU0);
			this.strLcV0 = visitor.visitString((numLcE & 33554432) == 33554432, strLcV0, (other.numLcE & 33554432) == 33554432, other.strLcV0);
			this.strLcW0 = visitor.visitString((numLcE & 67108864) == 67108864, strLcW0, (other.numLcE & 67108864) == 67108864, other.strLcW0);
			this.numLcX0 = visitor.visitInt((numLcE & 134217728) == 134217728, numLcX0, (other.numLcE & 134217728) == 134217728, other.numLcX0);
			this.strLcY0 = visitor.visitString((numLcE & 268435456) == 268435456, strLcY0, (other.numLcE & 268435456) == 268435456, other.strLcY0);
			this.strLcZ0 = visitor.visitString((numLcE & 536870912) == 536870912, strLcZ0, (other.numLcE & 536870912) == 536870912, other.strLcZ0);
			this.strA0 = visitor.visitString((numLcE & 1073741824) == 1073741824, strA0, (other.numLcE & 1073741824) == 1073741824, other.strA0);
			this.strB0 = visitor.visitString((numLcE & -2147483648) == -2147483648, strB0, (other.numLcE & -2147483648) == -2147483648, other.strB0);

			// The numLcF group starts here. Its bit 4 belongs to refE0 and is not passed below,
			// but the parse path and writeTo still rely on it.
			this.strC0 = visitor.visitString((numLcF & 1) == 1, strC0, (other.numLcF & 1) == 1, other.strC0);
			this.strD0 = visitor.visitString((numLcF & 2) == 2, strD0, (other.numLcF & 2) == 2, other.strD0);
			// Nested messages go through visitMessage with both references only. Either side may
			// be null, since refE0 starts null, and the returned reference is always assigned back
			// to refE0.
			this.refE0 = (RecentConfig) visitor.visitMessage(refE0, other.refE0);
			this.numF0 = visitor.visitInt((numLcF & 8) == 8, numF0, (other.numLcF & 8) == 8, other.numF0);
			this.strG0 = visitor.visitString((numLcF & 16) == 16, strG0, (other.numLcF & 16) == 16, other.strG0);
			this.strH0 = visitor.visitString((numLcF & 32) == 32, strH0, (other.numLcF & 32) == 32, other.strH0);
			this.numI0 = visitor.visitInt((numLcF & 64) == 64, numI0, (other.numLcF & 64) == 64, other.numI0);
			this.strJ0 = visitor.visitString((numLcF & 128) == 128, strJ0, (other.numLcF & 128) == 128, other.strJ0);
			this.numK0 = visitor.visitInt((numLcF & 256) == 256, numK0, (other.numLcF & 256) == 256, other.numK0);
			this.numL0 = visitor.visitInt((numLcF & 512) == 512, numL0, (other.numLcF & 512) == 512, other.numL0);
			this.numM0 = visitor.visitInt((numLcF & 1024) == 1024, numM0, (other.numLcF & 1024) == 1024, other.numM0);
			this.numN0 = visitor.visitInt((numLcF & 2048) == 2048, numN0, (other.numLcF & 2048) == 2048, other.numN0);
			this.numO0 = visitor.visitInt((numLcF & 4096) == 4096, numO0, (other.numLcF & 4096) == 4096, other.numO0);
			this.numP0 = visitor.visitInt((numLcF & 8192) == 8192, numP0, (other.numLcF & 8192) == 8192, other.numP0);
			this.strQ0 = visitor.visitString((numLcF & 16384) == 16384, strQ0, (other.numLcF & 16384) == 16384, other.strQ0);
			this.numR0 = visitor.visitInt((numLcF & 32768) == 32768, numR0, (other.numLcF & 32768) == 32768, other.numR0);
			this.numS0 = visitor.visitInt((numLcF & 65536) == 65536, numS0, (other.numLcF & 65536) == 65536, other.numS0);
			this.numT0 = visitor.visitInt((numLcF & 131072) == 131072, numT0, (other.numLcF & 131072) == 131072, other.numT0);
			this.numU0 = visitor.visitInt((numLcF & 262144) == 262144, numU0, (other.numLcF & 262144) == 262144, other.numU0);
			this.numV0 = visitor.visitInt((numLcF & 524288) == 524288, numV0, (other.numLcF & 524288) == 524288, other.numV0);
			this.numW0 = visitor.visitInt((numLcF & 1048576) == 1048576, numW0, (other.numLcF & 1048576) == 1048576, other.numW0);
			this.numX0 = visitor.visitInt((numLcF & 2097152) == 2097152, numX0, (other.numLcF & 2097152) == 2097152, other.numX0);
			this.numY0 = visitor.visitInt((numLcF & 4194304) == 4194304, numY0, (other.numLcF & 4194304) == 4194304, other.numY0);
			this.numZ0 = visitor.visitInt((numLcF & 8388608) == 8388608, numZ0, (other.numLcF & 8388608) == 8388608, other.numZ0);
			this.strLcA1 = visitor.visitString((numLcF & 16777216) == 16777216, strLcA1, (other.numLcF & 16777216) == 16777216, other.strLcA1);
			this.strLcB1 = visitor.visitString((numLcF & 33554432) == 33554432, strLcB1, (other.numLcF & 33554432) == 33554432, other.strLcB1);
			this.strLcC1 = visitor.visitString((numLcF & 67108864) == 67108864, strLcC1, (other.numLcF & 67108864) == 67108864, other.strLcC1);
			this.strLcD1 = visitor.visitString((numLcF & 134217728) == 134217728, strLcD1, (other.numLcF & 134217728) == 134217728, other.strLcD1);
			this.numLcE1 = visitor.visitInt((numLcF & 268435456) == 268435456, numLcE1, (other.numLcF & 268435456) == 268435456, other.numLcE1);
			this.numLcF1 = visitor.visitInt((numLcF & 536870912) == 536870912, numLcF1, (other.numLcF & 536870912) == 536870912, other.numLcF1);
			this.numLcG1 = visitor.visitInt((numLcF & 1073741824) == 1073741824, numLcG1, (other.numLcF & 1073741824) == 1073741824, other.numLcG1);
			this.numLcH1 = visitor.visitInt((numLcF & -2147483648) == -2147483648, numLcH1, (other.numLcF & -2147483648) == -2147483648, other.numLcH1);

			// The numLcG group covers fields 100 to 131 and brings in visitDouble for the double
			// fields.
			this.numLcI1 = visitor.visitInt((numLcG & 1) == 1, numLcI1, (other.numLcG & 1) == 1, other.numLcI1);
			this.dblLcJ1 = visitor.visitDouble((numLcG & 2) == 2, dblLcJ1, (other.numLcG & 2) == 2, other.dblLcJ1);
			this.dblLcK1 = visitor.visitDouble((numLcG & 4) == 4, dblLcK1, (other.numLcG & 4) == 4, other.dblLcK1);
			this.dblLcL1 = visitor.visitDouble((numLcG & 8) == 8, dblLcL1, (other.numLcG & 8) == 8, other.dblLcL1);
			this.dblLcM1 = visitor.visitDouble((numLcG & 16) == 16, dblLcM1, (other.numLcG & 16) == 16, other.dblLcM1);
			this.strLcN1 = visitor.visitString((numLcG & 32) == 32, strLcN1, (other.numLcG & 32) == 32, other.strLcN1);
			this.numLcO1 = visitor.visitInt((numLcG & 64) == 64, numLcO1, (other.numLcG & 64) == 64, other.numLcO1);
			this.strLcP1 = visitor.visitString((numLcG & 128) == 128, strLcP1, (other.numLcG & 128) == 128, other.strLcP1);
			this.strLcQ1 = visitor.visitString((numLcG & 256) == 256, strLcQ1, (other.numLcG & 256) == 256, other.strLcQ1);
			this.dblLcR1 = visitor.visitDouble((numLcG & 512) == 512, dblLcR1, (other.numLcG & 512) == 512, other.dblLcR1);
			this.dblLcS1 = visitor.visitDouble((numLcG & 1024) == 1024, dblLcS1, (other.numLcG & 1024) == 1024, other.dblLcS1);
			this.dblLcT1 = visitor.visitDouble((numLcG & 2048) == 2048, dblLcT1, (other.numLcG & 2048) == 2048, other.dblLcT1);
			this.numLcU1 = visitor.visitInt((numLcG & 4096) == 4096, numLcU1, (other.numLcG & 4096) == 4096, other.numLcU1);
			this.numLcV1 = visitor.visitInt((numLcG & 8192) == 8192, numLcV1, (other.numLcG & 8192) == 8192, other.numLcV1);
			this.numLcW1 = visitor.visitInt((numLcG & 16384) == 16384, numLcW1, (other.numLcG & 16384) == 16384, other.numLcW1);
			this.strLcX1 = visitor.visitString((numLcG & 32768) == 32768, strLcX1, (other.numLcG & 32768) == 32768, other.strLcX1);
			this.strLcY1 = visitor.visitString((numLcG & 65536) == 65536, strLcY1, (other.numLcG & 65536) == 65536, other.strLcY1);
			this.strLcZ1 = visitor.visitString((numLcG & 131072) == 131072, strLcZ1, (other.numLcG & 131072) == 131072, other.strLcZ1);
			this.strA1 = visitor.visitString((numLcG & 262144) == 262144, strA1, (other.numLcG & 262144) == 262144, other.strA1);
			this.numB1 = visitor.visitInt((numLcG & 524288) == 524288, numB1, (other.numLcG & 524288) == 524288, other.numB1);
			this.numC1 = visitor.visitInt((numLcG & 1048576) == 1048576, numC1, (other.numLcG & 1048576) == 1048576, other.numC1);
			this.numD1 = visitor.visitInt((numLcG & 2097152) == 2097152, numD1, (other.numLcG & 2097152) == 2097152, other.numD1);
			this.strE1 = visitor.visitString((numLcG & 4194304) == 4194304, strE1, (other.numLcG & 4194304) == 4194304, other.strE1);
			this.strF1 = visitor.visitString((numLcG & 8388608) == 8388608, strF1, (other.numLcG & 8388608) == 8388608, other.strF1);
			this.numG1 = visitor.visitInt((numLcG & 16777216) == 16777216, numG1, (other.numLcG & 16777216) == 16777216, other.numG1);
			this.strH1 = visitor.visitString((numLcG & 33554432) == 33554432, strH1, (other.numLcG & 33554432) == 33554432, other.strH1);
			this.numI1 = visitor.visitInt((numLcG & 67108864) == 67108864, numI1, (other.numLcG & 67108864) == 67108864, other.numI1);
			this.strJ1 = visitor.visitString((numLcG & 134217728) == 134217728, strJ1, (other.numLcG & 134217728) == 134217728, other.strJ1);
			this.numK1 = visitor.visitInt((numLcG & 268435456) == 268435456, numK1, (other.numLcG & 268435456) == 268435456, other.numK1);
			this.numL1 = visitor.visitInt((numLcG & 536870912) == 536870912, numL1, (other.numLcG & 536870912) == 536870912, other.numL1);
			this.strM1 = visitor.visitString((numLcG & 1073741824) == 1073741824, strM1, (other.numLcG & 1073741824) == 1073741824, other.strM1);
			this.numN1 = visitor.visitInt((numLcG & -2147483648) == -2147483648, numN1, (other.numLcG & -2147483648) == -2147483648, other.numN1);

			// The numLcH group starts here, at field 132.
			this.strO1 = visitor.visitString((numLcH & 1) == 1, strO1, (other.numLcH & 1) == 1, other.strO1);
			this.strP1 = visitor.visitString((numLcH & 2) == 2, strP1, (other.numLcH & 2) == 2, other.strP1);
			this.strQ1 = visitor.visitString((numLcH & 4) == 4, strQ1, (other.numLcH & 4) == 4, other.strQ1);
			this.numR1 = visitor.visitInt((numLcH & 8) == 8, numR1, (other.numLcH & 8) == 8, other.numR1);
			this.numS1 = visitor.visitInt((numLcH & 16) == 16, numS1, (other.numLcH & 16) == 16, other.numS1);
			this.numT1 = visitor.visitInt((numLcH & 32) == 32, numT1, (other.numLcH & 32) == 32, other.numT1);
			this.numU1 = visitor.visitInt((numLcH & 64) == 64, numU1, (other.numLcH & 64) == 64, other.numU1);
			this.strV1 = visitor.visitString((numLcH & 128) == 128, strV1, (other.numLcH & 128) == 128, other.strV1);
			this.numW1 = visitor.visitInt((numLcH & 256) == 256, numW1, (other.numLcH & 256) == 256, other.numW1);
			this.dblX1 = visitor.visitDouble((numLcH & 512) == 512, dblX1, (other.numLcH & 512) == 512, other.dblX1);
			this.strY1 = visitor.visitString((numLcH & 1024) == 1024, strY1, (other.numLcH & 1024) == 1024, other.strY1);
			this.strZ1 = visitor.visitString((numLcH & 2048) == 2048, strZ1, (other.numLcH & 2048) == 2048, other.strZ1);
			this.numLcA2 = visitor.visitInt((numLcH & 4096) == 4096, numLcA2, (other.numLcH & 4096) == 4096, other.numLcA2);
			this.numLcB2 = visitor.visitInt((numLcH & 8192) == 8192, numLcB2, (other.numLcH & 8192) == 8192, other.numLcB2);
			// refC2 has no presence bit, so visitList gets both lists and its result replaces
			// refC2. This is why the flag for numLcD2 on the next line uses bit 16384, right after
			// numLcB2's 8192.
			this.refC2 = visitor.visitList(refC2, other.refC2);
			this.numLcD2 = visitor.visitInt((numLcH & 16384) == 16384, numLcD2, (other.numLcH & 16384) == 16384, other.numLcD2);
			this.strLcE2 = visitor.visitString((numLcH & 32768) == 32768, strLcE2, (other.numLcH & 32768) == 32768, other.strLcE2);
			this.strLcF2 = visitor.visitString((numLcH & 65536) == 65536, strLcF2, (other.numLcH & 65536) == 65536, other.strLcF2);
			this.strLcG2 = visitor.visitString((numLcH & 131072) == 131072, strLcG2, (other.numLcH & 131072) == 131072, other.strLcG2);
			this.strLcH2 = visitor.visitString((numLcH & 262144) == 262144, strLcH2, (other.numLcH & 262144) == 262144, other.strLcH2);
			this.strLcI2 = visitor.visitString((numLcH & 524288) == 524288, strLcI2, (other.numLcH & 524288) == 524288, other.strLcI2);
			this.strLcJ2 = visitor.visitString((numLcH & 1048576) == 1048576, strLcJ2, (other.numLcH & 1048576) == 1048576, other.strLcJ2);
			this.strLcK2 = visitor.visitString((numLcH & 2097152) == 2097152, strLcK2, (other.numLcH & 2097152) == 2097152, other.strLcK2);
			this.strLcL2 = visitor.visitString((numLcH & 4194304) == 4194304, strLcL2, (other.numLcH & 4194304) == 4194304, other.strLcL2);
			this.strLcM2 = visitor.visitString((numLcH & 8388608) == 8388608, strLcM2, (other.numLcH & 8388608) == 8388608, other.strLcM2);
			this.numLcN2 = visitor.visitInt((numLcH & 16777216) == 16777216, numLcN2, (other.numLcH & 16777216) == 16777216, other.numLcN2);
			this.numLcO2 = visitor.visitInt((numLcH & 33554432) == 33554432, numLcO2, (other.numLcH & 33554432) == 33554432, other.numLcO2);
			this.numLcP2 = visitor.visitInt((numLcH & 67108864) == 67108864, numLcP2, (other.numLcH & 67108864) == 67108864, other.numLcP2);
			this.strLcQ2 = visitor.visitString((numLcH & 134217728) == 134217728, strLcQ2, (other.numLcH & 134217728) == 134217728, other.strLcQ2);
			this.strLcR2 = visitor.visitString((numLcH & 268435456) == 268435456, strLcR2, (other.numLcH & 268435456) == 268435456, other.strLcR2);
			// refLcS2 owns bit 536870912 of numLcH even though that bit is not passed here.
			// numLcT2 on the next line therefore uses 1073741824.
			this.refLcS2 = (GeoBounds) visitor.visitMessage(refLcS2, other.refLcS2);
			this.numLcT2 = visitor.visitInt((numLcH & 1073741824) == 1073741824, numLcT2, (other.numLcH & 1073741824) == 1073741824, other.numLcT2);
			this.strLcU2 = visitor.visitString((numLcH & -2147483648) == -2147483648, strLcU2, (other.numLcH & -2147483648) == -2147483648, other.strLcU2);

			// The numLcI group starts here, at field 166.
			this.dblLcV2 = visitor.visitDouble((numLcI & 1) == 1, dblLcV2, (other.numLcI & 1) == 1, other.dblLcV2);
			this.dblLcW2 = visitor.visitDouble((numLcI & 2) == 2, dblLcW2, (other.numLcI & 2) == 2, other.dblLcW2);
			this.dblLcX2 = visitor.visitDouble((numLcI & 4) == 4, dblLcX2, (other.numLcI & 4) == 4, other.dblLcX2);
			// Bit 8 of numLcI belongs to refLcY2, so dblLcZ2 on the next line uses bit 16.
			this.refLcY2 = (GeoPoint) visitor.visitMessage(refLcY2, other.refLcY2);
			this.dblLcZ2 = visitor.visitDouble((numLcI & 16) == 16, dblLcZ2, (other.numLcI & 16) == 16, other.dblLcZ2);
			this.strA2 = visitor.visitString((numLcI & 32) == 32, strA2, (other.numLcI & 32) == 32, other.strA2);
			this.strB2 = visitor.visitString((numLcI & 64) == 64, strB2, (other.numLcI & 64) == 64, other.strB2);
			this.strC2 = visitor.visitString((numLcI & 128) == 128, strC2, (other.numLcI & 128) == 128, other.strC2);
			this.strD2 = visitor.visitString((numLcI & 256) == 256, strD2, (other.numLcI & 256) == 256, other.strD2);
			this.numE2 = visitor.visitInt((numLcI & 512) == 512, numE2, (other.numLcI & 512) == 512, other.numE2);
			this.numF2 = visitor.visitInt((numLcI & 1024) == 1024, numF2, (other.numLcI & 1024) == 1024, other.numF2);
			this.strG2 = visitor.visitString((numLcI & 2048) == 2048, strG2, (other.numLcI & 2048) == 2048, other.strG2);
			this.strH2 = visitor.visitString((numLcI & 4096) == 4096, strH2, (other.numLcI & 4096) == 4096, other.strH2);
			this.refI2 = (GeoBounds) visitor.visitMessage(refI2, other.refI2);
			this.numJ2 = visitor.visitInt((numLcI & 16384) == 16384, numJ2, (other.numLcI & 16384) == 16384, other.numJ2);
			this.numK2 = visitor.visitInt((numLcI & 32768) == 32768, numK2, (other.numLcI & 32768) == 32768, other.numK2);
			this.numL2 = visitor.visitInt((numLcI & 65536) == 65536, numL2, (other.numLcI & 65536) == 65536, other.numL2);
			this.numM2 = visitor.visitInt((numLcI & 131072) == 131072, numM2, (other.numLcI & 131072) == 131072, other.numM2);
			this.dblN2 = visitor.visitDouble((numLcI & 262144) == 262144, dblN2, (other.numLcI & 262144) == 262144, other.dblN2);
			// refO2 and refP2 take no bits. strQ2 after them continues at bit 524288, the bit
			// right after dblN2's 262144.
			this.refO2 = visitor.visitIntList(refO2, other.refO2);
			this.refP2 = visitor.visitIntList(refP2, other.refP2);
			this.strQ2 = visitor.visitString((numLcI & 524288) == 524288, strQ2, (other.numLcI & 524288) == 524288, other.strQ2);
			this.strR2 = visitor.visitString((numLcI & 1048576) == 1048576, strR2, (other.numLcI & 1048576) == 1048576, other.strR2);
			this.strS2 = visitor.visitString((numLcI & 2097152) == 2097152, strS2, (other.numLcI & 2097152) == 2097152, other.strS2);
			this.dblT2 = visitor.visitDouble((numLcI & 4194304) == 4194304, dblT2, (other.numLcI & 4194304) == 4194304, other.dblT2);
			this.numU2 = visitor.visitInt((numLcI & 8388608) == 8388608, numU2, (other.numLcI & 8388608) == 8388608, other.numU2);
			this.dblV2 = visitor.visitDouble((numLcI & 16777216) == 16777216, dblV2, (other.numLcI & 16777216) == 16777216, other.dblV2);
			this.dblW2 = visitor.visitDouble((numLcI & 33554432) == 33554432, dblW2, (other.numLcI & 33554432) == 33554432, other.dblW2);
			this.dblX2 = visitor.visitDouble((numLcI & 67108864) == 67108864, dblX2, (other.numLcI & 67108864) == 67108864, other.dblX2);
			// refY2 owns bit 134217728 of numLcI, which is why strZ2 next uses 268435456.
			this.refY2 = (ReportItem) visitor.visitMessage(refY2, other.refY2);
			this.strZ2 = visitor.visitString((numLcI & 268435456) == 268435456, strZ2, (other.numLcI & 268435456) == 268435456, other.strZ2);
			this.numLcA3 = visitor.visitInt((numLcI & 536870912) == 536870912, numLcA3, (other.numLcI & 536870912) == 536870912, other.numLcA3);
			this.numLcB3 = visitor.visitInt((numLcI & 1073741824) == 1073741824, numLcB3, (other.numLcI & 1073741824) == 1073741824, other.numLcB3);
			this.numLcC3 = visitor.visitInt((numLcI & -2147483648) == -2147483648, numLcC3, (other.numLcI & -2147483648) == -2147483648, other.numLcC3);

			// The numLcJ group starts here, at field 202.
			this.strLcD3 = visitor.visitString((numLcJ & 1) == 1, strLcD3, (other.numLcJ & 1) == 1, other.strLcD3);
			this.strLcE3 = visitor.visitString((numLcJ & 2) == 2, strLcE3, (other.numLcJ & 2) == 2, other.strLcE3);
			this.strLcF3 = visitor.visitString((numLcJ & 4) == 4, strLcF3, (other.numLcJ & 4) == 4, other.strLcF3);
			this.strLcG3 = visitor.visitString((numLcJ & 8) == 8, strLcG3, (other.numLcJ & 8) == 8, other.strLcG3);
			this.strLcH3 = visitor.visitString((numLcJ & 16) == 16, strLcH3, (other.numLcJ & 16) == 16, other.strLcH3);
			this.numLcI3 = visitor.visitInt((numLcJ & 32) == 32, numLcI3, (other.numLcJ & 32) == 32, other.numLcI3);
			this.numLcJ3 = visitor.visitInt((numLcJ & 64) == 64, numLcJ3, (other.numLcJ & 64) == 64, other.numLcJ3);
			this.numLcK3 = visitor.visitInt((numLcJ & 128) == 128, numLcK3, (other.numLcJ & 128) == 128, other.numLcK3);
			this.strLcL3 = visitor.visitString((numLcJ & 256) == 256, strLcL3, (other.numLcJ & 256) == 256, other.strLcL3);
			this.numLcM3 = visitor.visitInt((numLcJ & 512) == 512, numLcM3, (other.numLcJ & 512) == 512, other.numLcM3);
			this.strLcN3 = visitor.visitString((numLcJ & 1024) == 1024, strLcN3, (other.numLcJ & 1024) == 1024, other.strLcN3);
			this.numLcO3 = visitor.visitInt((numLcJ & 2048) == 2048, numLcO3, (other.numLcJ & 2048) == 2048, other.numLcO3);
			// Bit 4096 of numLcJ belongs to refLcP3; numLcQ3 on the next line uses 8192.
			this.refLcP3 = (AdTemplateInfo) visitor.visitMessage(refLcP3, other.refLcP3);
			this.numLcQ3 = visitor.visitInt((numLcJ & 8192) == 8192, numLcQ3, (other.numLcJ & 8192) == 8192, other.numLcQ3);
			this.strLcR3 = visitor.visitString((numLcJ & 16384) == 16384, strLcR3, (other.numLcJ & 16384) == 16384, other.strLcR3);
			this.strLcS3 = visitor.visitString((numLcJ & 32768) == 32768, strLcS3, (other.numLcJ & 32768) == 32768, other.strLcS3);
			this.strLcT3 = visitor.visitString((numLcJ & 65536) == 65536, strLcT3, (other.numLcJ & 65536) == 65536, other.strLcT3);
			this.strLcU3 = visitor.visitString((numLcJ & 131072) == 131072, strLcU3, (other.numLcJ & 131072) == 131072, other.strLcU3);
			this.strLcV3 = visitor.visitString((numLcJ & 262144) == 262144, strLcV3, (other.numLcJ & 262144) == 262144, other.strLcV3);
			this.strLcW3 = visitor.visitString((numLcJ & 524288) == 524288, strLcW3, (other.numLcJ & 524288) == 524288, other.strLcW3);
			this.numLcX3 = visitor.visitInt((numLcJ & 1048576) == 1048576, numLcX3, (other.numLcJ & 1048576) == 1048576, other.numLcX3);
			this.numLcY3 = visitor.visitInt((numLcJ & 2097152) == 2097152, numLcY3, (other.numLcJ & 2097152) == 2097152, other.numLcY3);
			this.numLcZ3 = visitor.visitInt((numLcJ & 4194304) == 4194304, numLcZ3, (other.numLcJ & 4194304) == 4194304, other.numLcZ3);
			this.strA3 = visitor.visitString((numLcJ & 8388608) == 8388608, strA3, (other.numLcJ & 8388608) == 8388608, other.strA3);
			this.numB3 = visitor.visitInt((numLcJ & 16777216) == 16777216, numB3, (other.numLcJ & 16777216) == 16777216, other.numB3);
			this.strC3 = visitor.visitString((numLcJ & 33554432) == 33554432, strC3, (other.numLcJ & 33554432) == 33554432, other.strC3);
			this.numD3 = visitor.visitInt((numLcJ & 67108864) == 67108864, numD3, (other.numLcJ & 67108864) == 67108864, other.numD3);
			this.numE3 = visitor.visitInt((numLcJ & 134217728) == 134217728, numE3, (other.numLcJ & 134217728) == 134217728, other.numE3);
			this.strF3 = visitor.visitString((numLcJ & 268435456) == 268435456, strF3, (other.numLcJ & 268435456) == 268435456, other.strF3);
			this.strG3 = visitor.visitString((numLcJ & 536870912) == 536870912, strG3, (other.numLcJ & 536870912) == 536870912, other.strG3);
			this.strH3 = visitor.visitString((numLcJ & 1073741824) == 1073741824, strH3, (other.numLcJ & 1073741824) == 1073741824, other.strH3);
			this.strI3 = visitor.visitString((numLcJ & -2147483648) == -2147483648, strI3, (other.numLcJ & -2147483648) == -2147483648, other.strI3);

			// The numLcK group starts here, at field 234.
			this.strJ3 = visitor.visitString((numLcK & 1) == 1, strJ3, (other.numLcK & 1) == 1, other.strJ3);
			this.strK3 = visitor.visitString((numLcK & 2) == 2, strK3, (other.numLcK & 2) == 2, other.strK3);
			this.strL3 = visitor.visitString((numLcK & 4) == 4, strL3, (other.numLcK & 4) == 4, other.strL3);
			this.strM3 = visitor.visitString((numLcK & 8) == 8, strM3, (other.numLcK & 8) == 8, other.strM3);
			this.strN3 = visitor.visitString((numLcK & 16) == 16, strN3, (other.numLcK & 16) == 16, other.strN3);
			this.strO3 = visitor.visitString((numLcK & 32) == 32, strO3, (other.numLcK & 32) == 32, other.strO3);
			this.strP3 = visitor.visitString((numLcK & 64) == 64, strP3, (other.numLcK & 64) == 64, other.strP3);
			this.strQ3 = visitor.visitString((numLcK & 128) == 128, strQ3, (other.numLcK & 128) == 128, other.strQ3);
			this.numR3 = visitor.visitInt((numLcK & 256) == 256, numR3, (other.numLcK & 256) == 256, other.numR3);
			this.strS3 = visitor.visitString((numLcK & 512) == 512, strS3, (other.numLcK & 512) == 512, other.strS3);
			this.strT3 = visitor.visitString((numLcK & 1024) == 1024, strT3, (other.numLcK & 1024) == 1024, other.strT3);
			this.numU3 = visitor.visitInt((numLcK & 2048) == 2048, numU3, (other.numLcK & 2048) == 2048, other.numU3);
			this.numV3 = visitor.visitInt((numLcK & 4096) == 4096, numV3, (other.numLcK & 4096) == 4096, other.numV3);
			this.numW3 = visitor.visitInt((numLcK & 8192) == 8192, numW3, (other.numLcK & 8192) == 8192, other.numW3);
			// Bit 16384 of numLcK belongs to refX3; strY3 on the next line uses 32768.
			this.refX3 = (ItemList) visitor.visitMessage(refX3, other.refX3);
			this.strY3 = visitor.visitString((numLcK & 32768) == 32768, strY3, (other.numLcK & 32768) == 32768, other.strY3);
			this.strZ3 = visitor.visitString((numLcK & 65536) == 65536, strZ3, (other.numLcK & 65536) == 65536, other.strZ3);
			this.strLcA4 = visitor.visitString((numLcK & 131072) == 131072, strLcA4, (other.numLcK & 131072) == 131072, other.strLcA4);
			this.strLcB4 = visitor.visitString((numLcK & 262144) == 262144, strLcB4, (other.numLcK & 262144) == 262144, other.strLcB4);
			this.strLcC4 = visitor.visitString((numLcK & 524288) == 524288, strLcC4, (other.numLcK & 524288) == 524288, other.strLcC4);
			this.strLcD4 = visitor.visitString((numLcK & 1048576) == 1048576, strLcD4, (other.numLcK & 1048576) == 1048576, other.strLcD4);
			this.strLcE4 = visitor.visitString((numLcK & 2097152) == 2097152, strLcE4, (other.numLcK & 2097152) == 2097152, other.strLcE4);
			this.strLcF4 = visitor.visitString((numLcK & 4194304) == 4194304, strLcF4, (other.numLcK & 4194304) == 4194304, other.strLcF4);
			this.strLcG4 = visitor.visitString((numLcK & 8388608) == 8388608, strLcG4, (other.numLcK & 8388608) == 8388608, other.strLcG4);
			this.strLcH4 = visitor.visitString((numLcK & 16777216) == 16777216, strLcH4, (other.numLcK & 16777216) == 16777216, other.strLcH4);
			this.strLcI4 = visitor.visitString((numLcK & 33554432) == 33554432, strLcI4, (other.numLcK & 33554432) == 33554432, other.strLcI4);
			this.strLcJ4 = visitor.visitString((numLcK & 67108864) == 67108864, strLcJ4, (other.numLcK & 67108864) == 67108864, other.strLcJ4);
			this.strLcK4 = visitor.visitString((numLcK & 134217728) == 134217728, strLcK4, (other.numLcK & 134217728) == 134217728, other.strLcK4);
			this.numLcL4 = visitor.visitInt((numLcK & 268435456) == 268435456, numLcL4, (other.numLcK & 268435456) == 268435456, other.numLcL4);
			// The only long in this group, merged with visitLong under bit 536870912 of numLcK.
			this.lngLcM4 = visitor.visitLong((numLcK & 536870912) == 536870912, lngLcM4, (other.numLcK & 536870912) == 536870912, other.lngLcM4);
			this.strLcN4 = visitor.visitString((numLcK & 1073741824) == 1073741824, strLcN4, (other.numLcK & 1073741824) == 1073741824, other.strLcN4);
			this.numLcO4 = visitor.visitInt((numLcK & -2147483648) == -2147483648, numLcO4, (other.numLcK & -2147483648) == -2147483648, other.numLcO4);

			// The numLcL group starts here, at field 266.
			this.numLcP4 = visitor.visitInt((numLcL & 1) == 1, numLcP4, (other.numLcL & 1) == 1, other.numLcP4);
			this.numLcQ4 = visitor.visitInt((numLcL & 2) == 2, numLcQ4, (other.numLcL & 2) == 2, other.numLcQ4);
			this.numLcR4 = visitor.visitInt((numLcL & 4) == 4, numLcR4, (other.numLcL & 4) == 4, other.numLcR4);
			this.strLcS4 = visitor.visitString((numLcL & 8) == 8, strLcS4, (other.numLcL & 8) == 8, other.strLcS4);
			this.strLcT4 = visitor.visitString((numLcL & 16) == 16, strLcT4, (other.numLcL & 16) == 16, other.strLcT4);
			this.strLcU4 = visitor.visitString((numLcL & 32) == 32, strLcU4, (other.numLcL & 32) == 32, other.strLcU4);
			this.numLcV4 = visitor.visitInt((numLcL & 64) == 64, numLcV4, (other.numLcL & 64) == 64, other.numLcV4);
			this.strLcW4 = visitor.visitString((numLcL & 128) == 128, strLcW4, (other.numLcL & 128) == 128, other.strLcW4);
			this.strLcX4 = visitor.visitString((numLcL & 256) == 256, strLcX4, (other.numLcL & 256) == 256, other.strLcX4);
			this.strLcY4 = visitor.visitString((numLcL & 512) == 512, strLcY4, (other.numLcL & 512) == 512, other.strLcY4);
			this.strLcZ4 = visitor.visitString((numLcL & 1024) == 1024, strLcZ4, (other.numLcL & 1024) == 1024, other.strLcZ4);
			this.numA4 = visitor.visitInt((numLcL & 2048) == 2048, numA4, (other.numLcL & 2048) == 2048, other.numA4);
			this.strB4 = visitor.visitString((numLcL & 4096) == 4096, strB4, (other.numLcL & 4096) == 4096, other.strB4);
			this.numC4 = visitor.visitInt((numLcL & 8192) == 8192, numC4, (other.numLcL & 8192) == 8192, other.numC4);
			this.numD4 = visitor.visitInt((numLcL & 16384) == 16384, numD4, (other.numLcL & 16384) == 16384, other.numD4);
			this.strE4 = visitor.visitString((numLcL & 32768) == 32768, strE4, (other.numLcL & 32768) == 32768, other.strE4);
			this.strF4 = visitor.visitString((numLcL & 65536) == 65536, strF4, (other.numLcL & 65536) == 65536, other.strF4);
			this.numG4 = visitor.visitInt((numLcL & 131072) == 131072, numG4, (other.numLcL & 131072) == 131072, other.numG4);
			this.numH4 = visitor.visitInt((numLcL & 262144) == 262144, numH4, (other.numLcL & 262144) == 262144, other.numH4);
			this.numI4 = visitor.visitInt((numLcL & 524288) == 524288, numI4, (other.numLcL & 524288) == 524288, other.numI4);
			this.numJ4 = visitor.visitInt((numLcL & 1048576) == 1048576, numJ4, (other.numLcL & 1048576) == 1048576, other.numJ4);
			this.numK4 = visitor.visitInt((numLcL & 2097152) == 2097152, numK4, (other.numLcL & 2097152) == 2097152, other.numK4);
			this.numL4 = visitor.visitInt((numLcL & 4194304) == 4194304, numL4, (other.numLcL & 4194304) == 4194304, other.numL4);
			this.numM4 = visitor.visitInt((numLcL & 8388608) == 8388608, numM4, (other.numLcL & 8388608) == 8388608, other.numM4);
			this.numN4 = visitor.visitInt((numLcL & 16777216) == 16777216, numN4, (other.numLcL & 16777216) == 16777216, other.numN4);
			this.strO4 = visitor.visitString((numLcL & 33554432) == 33554432, strO4, (other.numLcL & 33554432) == 33554432, other.strO4);
			this.strP4 = visitor.visitString((numLcL & 67108864) == 67108864, strP4, (other.numLcL & 67108864) == 67108864, other.strP4);
			this.strQ4 = visitor.visitString((numLcL & 134217728) == 134217728, strQ4, (other.numLcL & 134217728) == 134217728, other.strQ4);
			this.strR4 = visitor.visitString((numLcL & 268435456) == 268435456, strR4, (other.numLcL & 268435456) == 268435456, other.strR4);
			this.strS4 = visitor.visitString((numLcL & 536870912) == 536870912, strS4, (other.numLcL & 536870912) == 536870912, other.strS4);
			this.strT4 = visitor.visitString((numLcL & 1073741824) == 1073741824, strT4, (other.numLcL & 1073741824) == 1073741824, other.strT4);
			this.strU4 = visitor.visitString((numLcL & -2147483648) == -2147483648, strU4, (other.numLcL & -2147483648) == -2147483648, other.strU4);

			// The numLcM group starts here, at field 298.
			this.numV4 = visitor.visitInt((numLcM & 1) == 1, numV4, (other.numLcM & 1) == 1, other.numV4);
			this.numW4 = visitor.visitInt((numLcM & 2) == 2, numW4, (other.numLcM & 2) == 2, other.numW4);
			this.numX4 = visitor.visitInt((numLcM & 4) == 4, numX4, (other.numLcM & 4) == 4, other.numX4);
			this.strY4 = visitor.visitString((numLcM & 8) == 8, strY4, (other.numLcM & 8) == 8, other.strY4);
			this.numZ4 = visitor.visitInt((numLcM & 16) == 16, numZ4, (other.numLcM & 16) == 16, other.numZ4);
			this.numLcA5 = visitor.visitInt((numLcM & 32) == 32, numLcA5, (other.numLcM & 32) == 32, other.numLcA5);
			this.strLcB5 = visitor.visitString((numLcM & 64) == 64, strLcB5, (other.numLcM & 64) == 64, other.strLcB5);
			this.numLcC5 = visitor.visitInt((numLcM & 128) == 128, numLcC5, (other.numLcM & 128) == 128, other.numLcC5);
			this.numLcD5 = visitor.visitInt((numLcM & 256) == 256, numLcD5, (other.numLcM & 256) == 256, other.numLcD5);
			this.numLcE5 = visitor.visitInt((numLcM & 512) == 512, numLcE5, (other.numLcM & 512) == 512, other.numLcE5);
			this.numLcF5 = visitor.visitInt((numLcM & 1024) == 1024, numLcF5, (other.numLcM & 1024) == 1024, other.numLcF5);
			this.strLcG5 = visitor.visitString((numLcM & 2048) == 2048, strLcG5, (other.numLcM & 2048) == 2048, other.strLcG5);
			this.strLcH5 = visitor.visitString((numLcM & 4096) == 4096, strLcH5, (other.numLcM & 4096) == 4096, other.strLcH5);
			this.numLcI5 = visitor.visitInt((numLcM & 8192) == 8192, numLcI5, (other.numLcM & 8192) == 8192, other.numLcI5);
			this.numLcJ5 = visitor.visitInt((numLcM & 16384) == 16384, numLcJ5, (other.numLcM & 16384) == 16384, other.numLcJ5);
			this.numLcK5 = visitor.visitInt((numLcM & 32768) == 32768, numLcK5, (other.numLcM & 32768) == 32768, other.numLcK5);
			this.numLcL5 = visitor.visitInt((numLcM & 65536) == 65536, numLcL5, (other.numLcM & 65536) == 65536, other.numLcL5);
			this.strLcM5 = visitor.visitString((numLcM & 131072) == 131072, strLcM5, (other.numLcM & 131072) == 131072, other.strLcM5);
			this.strLcN5 = visitor.visitString((numLcM & 262144) == 262144, strLcN5, (other.numLcM & 262144) == 262144, other.strLcN5);
			this.numLcO5 = visitor.visitInt((numLcM & 524288) == 524288, numLcO5, (other.numLcM & 524288) == 524288, other.numLcO5);
			this.strLcP5 = visitor.visitString((numLcM & 1048576) == 1048576, strLcP5, (other.numLcM & 1048576) == 1048576, other.strLcP5);
			this.strLcQ5 = visitor.visitString((numLcM & 2097152) == 2097152, strLcQ5, (other.numLcM & 2097152) == 2097152, other.strLcQ5);
			this.strLcR5 = visitor.visitString((numLcM & 4194304) == 4194304, strLcR5, (other.numLcM & 4194304) == 4194304, other.strLcR5);
			this.strLcS5 = visitor.visitString((numLcM & 8388608) == 8388608, strLcS5, (other.numLcM & 8388608) == 8388608, other.strLcS5);
			this.numLcT5 = visitor.visitInt((numLcM & 16777216) == 16777216, numLcT5, (other.numLcM & 16777216) == 16777216, other.numLcT5);
			this.numLcU5 = visitor.visitInt((numLcM & 33554432) == 33554432, numLcU5, (other.numLcM & 33554432) == 33554432, other.numLcU5);
			this.strLcV5 = visitor.visitString((numLcM & 67108864) == 67108864, strLcV5, (other.numLcM & 67108864) == 67108864, other.strLcV5);
			this.numLcW5 = visitor.visitInt((numLcM & 134217728) == 134217728, numLcW5, (other.numLcM & 134217728) == 134217728, other.numLcW5);
			this.strLcX5 = visitor.visitString((numLcM & 268435456) == 268435456, strLcX5, (other.numLcM & 268435456) == 268435456, other.strLcX5);
			this.strLcY5 = visitor.visitString((numLcM & 536870912) == 536870912, strLcY5, (other.numLcM & 536870912) == 536870912, other.strLcY5);
			this.strLcZ5 = visitor.visitString((numLcM & 1073741824) == 1073741824, strLcZ5, (other.numLcM & 1073741824) == 1073741824, other.strLcZ5);
			this.strA5 = visitor.visitString((numLcM & -2147483648) == -2147483648, strA5, (other.numLcM & -2147483648) == -2147483648, other.strA5);

			// The numLcN group starts here, at field 334.
			this.numB5 = visitor.visitInt((numLcN & 1) == 1, numB5, (other.numLcN & 1) == 1, other.numB5);
			this.numC5 = visitor.visitInt((numLcN & 2) == 2, numC5, (other.numLcN & 2) == 2, other.numC5);
			this.numD5 = visitor.visitInt((numLcN & 4) == 4, numD5, (other.numLcN & 4) == 4, other.numD5);
			this.numE5 = visitor.visitInt((numLcN & 8) == 8, numE5, (other.numLcN & 8) == 8, other.numE5);
			this.strF5 = visitor.visitString((numLcN & 16) == 16, strF5, (other.numLcN & 16) == 16, other.strF5);
			this.strG5 = visitor.visitString((numLcN & 32) == 32, strG5, (other.numLcN & 32) == 32, other.strG5);
			this.numH5 = visitor.visitInt((numLcN & 64) == 64, numH5, (other.numLcN & 64) == 64, other.numH5);
			this.strI5 = visitor.visitString((numLcN & 128) == 128, strI5, (other.numLcN & 128) == 128, other.strI5);
			this.numJ5 = visitor.visitInt((numLcN & 256) == 256, numJ5, (other.numLcN & 256) == 256, other.numJ5);
			this.strK5 = visitor.visitString((numLcN & 512) == 512, strK5, (other.numLcN & 512) == 512, other.strK5);
			this.strL5 = visitor.visitString((numLcN & 1024) == 1024, strL5, (other.numLcN & 1024) == 1024, other.strL5);
			this.strM5 = visitor.visitString((numLcN & 2048) == 2048, strM5, (other.numLcN & 2048) == 2048, other.strM5);
			this.strN5 = visitor.visitString((numLcN & 4096) == 4096, strN5, (other.numLcN & 4096) == 4096, other.strN5);
			this.strO5 = visitor.visitString((numLcN & 8192) == 8192, strO5, (other.numLcN & 8192) == 8192, other.strO5);
			this.strP5 = visitor.visitString((numLcN & 16384) == 16384, strP5, (other.numLcN & 16384) == 16384, other.strP5);
			this.numQ5 = visitor.visitInt((numLcN & 32768) == 32768, numQ5, (other.numLcN & 32768) == 32768, other.numQ5);
			this.numR5 = visitor.visitInt((numLcN & 65536) == 65536, numR5, (other.numLcN & 65536) == 65536, other.numR5);
			this.strS5 = visitor.visitString((numLcN & 131072) == 131072, strS5, (other.numLcN & 131072) == 131072, other.strS5);
			this.numT5 = visitor.visitInt((numLcN & 262144) == 262144, numT5, (other.numLcN & 262144) == 262144, other.numT5);
			this.strU5 = visitor.visitString((numLcN & 524288) == 524288, strU5, (other.numLcN & 524288) == 524288, other.strU5);
			this.numV5 = visitor.visitInt((numLcN & 1048576) == 1048576, numV5, (other.numLcN & 1048576) == 1048576, other.numV5);
			this.strW5 = visitor.visitString((numLcN & 2097152) == 2097152, strW5, (other.numLcN & 2097152) == 2097152, other.strW5);
			this.numX5 = visitor.visitInt((numLcN & 4194304) == 4194304, numX5, (other.numLcN & 4194304) == 4194304, other.numX5);
			this.strY5 = visitor.visitString((numLcN & 8388608) == 8388608, strY5, (other.numLcN & 8388608) == 8388608, other.strY5);
			this.numZ5 = visitor.visitInt((numLcN & 16777216) == 16777216, numZ5, (other.numLcN & 16777216) == 16777216, other.numZ5);
			this.numLcA6 = visitor.visitInt((numLcN & 33554432) == 33554432, numLcA6, (other.numLcN & 33554432) == 33554432, other.numLcA6);
			this.strLcB6 = visitor.visitString((numLcN & 67108864) == 67108864, strLcB6, (other.numLcN & 67108864) == 67108864, other.strLcB6);
			this.numLcC6 = visitor.visitInt((numLcN & 134217728) == 134217728, numLcC6, (other.numLcN & 134217728) == 134217728, other.numLcC6);
			this.strLcD6 = visitor.visitString((numLcN & 268435456) == 268435456, strLcD6, (other.numLcN & 268435456) == 268435456, other.strLcD6);
			this.strLcE6 = visitor.visitString((numLcN & 536870912) == 536870912, strLcE6, (other.numLcN & 536870912) == 536870912, other.strLcE6);
			this.strLcF6 = visitor.visitString((numLcN & 1073741824) == 1073741824, strLcF6, (other.numLcN & 1073741824) == 1073741824, other.strLcF6);
			this.numLcG6 = visitor.visitInt((numLcN & -2147483648) == -2147483648, numLcG6, (other.numLcN & -2147483648) == -2147483648, other.numLcG6);

			// The numLcO group starts here, at field 366, and includes the message's only long and
			// float fields from field 368 onward.
			this.numLcH6 = visitor.visitInt((numLcO & 1) == 1, numLcH6, (other.numLcO & 1) == 1, other.numLcH6);
			this.strLcI6 = visitor.visitString((numLcO & 2) == 2, strLcI6, (other.numLcO & 2) == 2, other.strLcI6);
			this.lngLcJ6 = visitor.visitLong((numLcO & 4) == 4, lngLcJ6, (other.numLcO & 4) == 4, other.lngLcJ6);
			this.numLcK6 = visitor.visitInt((numLcO & 8) == 8, numLcK6, (other.numLcO & 8) == 8, other.numLcK6);
			this.numLcL6 = visitor.visitInt((numLcO & 16) == 16, numLcL6, (other.numLcO & 16) == 16, other.numLcL6);
			this.numLcM6 = visitor.visitInt((numLcO & 32) == 32, numLcM6, (other.numLcO & 32) == 32, other.numLcM6);
			this.strLcN6 = visitor.visitString((numLcO & 64) == 64, strLcN6, (other.numLcO & 64) == 64, other.strLcN6);
			this.numLcO6 = visitor.visitInt((numLcO & 128) == 128, numLcO6, (other.numLcO & 128) == 128, other.numLcO6);
			// The message's only float field, merged with visitFloat.
			this.fltP6 = visitor.visitFloat((numLcO & 256) == 256, fltP6, (other.numLcO & 256) == 256, other.fltP6);
			this.numLcQ6 = visitor.visitInt((numLcO & 512) == 512, numLcQ6, (other.numLcO & 512) == 512, other.numLcQ6);
			this.numLcR6 = visitor.visitInt((numLcO & 1024) == 1024, numLcR6, (other.numLcO & 1024) == 1024, other.numLcR6);
			this.strLcS6 = visitor.visitString((numLcO & 2048) == 2048, strLcS6, (other.numLcO & 2048) == 2048, other.strLcS6);
			this.strLcT6 = visitor.visitString((numLcO & 4096) == 4096, strLcT6, (other.numLcO & 4096) == 4096, other.strLcT6);
			this.numLcU6 = visitor.visitInt((numLcO & 8192) == 8192, numLcU6, (other.numLcO & 8192) == 8192, other.numLcU6);
			this.numLcV6 = visitor.visitInt((numLcO & 16384) == 16384, numLcV6, (other.numLcO & 16384) == 16384, other.numLcV6);
			this.numLcW6 = visitor.visitInt((numLcO & 32768) == 32768, numLcW6, (other.numLcO & 32768) == 32768, other.numLcW6);
			this.strLcX6 = visitor.visitString((numLcO & 65536) == 65536, strLcX6, (other.numLcO & 65536) == 65536, other.strLcX6);
			this.numLcY6 = visitor.visitInt((numLcO & 131072) == 131072, numLcY6, (other.numLcO & 131072) == 131072, other.numLcY6);
			this.numLcZ6 = visitor.visitInt((numLcO & 262144) == 262144, numLcZ6, (other.numLcO & 262144) == 262144, other.numLcZ6);
			this.strA6 = visitor.visitString((numLcO & 524288) == 524288, strA6, (other.numLcO & 524288) == 524288, other.strA6);
			this.strB6 = visitor.visitString((numLcO & 1048576) == 1048576, strB6, (other.numLcO & 1048576) == 1048576, other.strB6);
			this.strC6 = visitor.visitString((numLcO & 2097152) == 2097152, strC6, (other.numLcO & 2097152) == 2097152, other.strC6);
			this.strD6 = visitor.visitString((numLcO & 4194304) == 4194304, strD6, (other.numLcO & 4194304) == 4194304, other.strD6);
			this.strE6 = visitor.visitString((numLcO & 8388608) == 8388608, strE6, (other.numLcO & 8388608) == 8388608, other.strE6);
			this.strF6 = visitor.visitString((numLcO & 16777216) == 16777216, strF6, (other.numLcO & 16777216) == 16777216, other.strF6);
			this.strG6 = visitor.visitString((numLcO & 33554432) == 33554432, strG6, (other.numLcO & 33554432) == 33554432, other.strG6);
			this.strH6 = visitor.visitString((numLcO & 67108864) == 67108864, strH6, (other.numLcO & 67108864) == 67108864, other.strH6);
			this.strI6 = visitor.visitString((numLcO & 134217728) == 134217728, strI6, (other.numLcO & 134217728) == 134217728, other.strI6);
			this.strJ6 = visitor.visitString((numLcO & 268435456) == 268435456, strJ6, (other.numLcO & 268435456) == 268435456, other.strJ6);
			this.strK6 = visitor.visitString((numLcO & 536870912) == 536870912, strK6, (other.numLcO & 536870912) == 536870912, other.strK6);
			this.numL6 = visitor.visitInt((numLcO & 1073741824) == 1073741824, numL6, (other.numLcO & 1073741824) == 1073741824, other.numL6);
			this.numM6 = visitor.visitInt((numLcO & -2147483648) == -2147483648, numM6, (other.numLcO & -2147483648) == -2147483648, other.numM6);

			// numLcP contributes just this one flag.
			this.numN6 = visitor.visitInt((numLcP & 1) == 1, numN6, (other.numLcP & 1) == 1, other.numN6);
			// Presence words are ORed only for the merge visitor, which is recognised by reference
			// equality with its INSTANCE. Any other visitor leaves every presence word of this
			// instance unchanged. A value taken over from other by such a visitor is then written
			// only if its bit was already set here.
			if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
				// Example: this.numLcD = 1 and other.numLcD = 2 give 3, so fields 1 and 2 are both
				// written afterwards. Bits are only ever added here, never cleared, so a merge
				// cannot unset a field.
				this.numLcD |= other.numLcD;
				this.numLcE |= other.numLcE;
				this.numLcF |= other.numLcF;
				this.numLcG |= other.numLcG;
				this.numLcH |= other.numLcH;
				this.numLcI |= other.numLcI;
				this.numLcJ |= other.numLcJ;
				this.numLcK |= other.numLcK;
				this.numLcL |= other.numLcL;
				this.numLcM |= other.numLcM;
				this.numLcN |= other.numLcN;
				this.numLcO |= other.numLcO;
				this.numLcP |= other.numLcP;
			}
			// Returns the merged instance itself.
			return this;
		}
		// Reads tags until the stream ends or parseUnknownField rejects one. Each tag is (field
		// number << 3) | wire type: tag 10 is field 1 with wire type 2 (length-delimited), and tag
		// 80 is field 10 with wire type 0 (varint). A repeated scalar or string occurrence
		// overwrites the earlier value. A repeated message occurrence is merged into the earlier
		// one, and list occurrences append.
		case 2: {
			// parse fields from the input stream until tag 0 or an unhandled field
			CodedInputStream input = (CodedInputStream) arg0;
			// The registry is only passed on to the nested readMessage calls; no field of this
			// message uses it directly.
			ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
			// Set by tag 0 or by a rejected unknown field. Exceptions leave the loop by
			// propagating instead of through this flag.
			boolean done = false;
			while (!done) {
				try {
					// readTag returns 0 at the end of input; the first case treats that as normal
					// completion.
					int tag = input.readTag();
					switch (tag) {
					case 0:
						done = true;
						break;
					// String cases read the value first and set the bit afterwards. If readString
					// throws, the field and its bit both keep their previous state.
					case 10: {
						String value = input.readString();
						this.numLcD |= 1;
						this.strLcQ = value;
						break;
					}
					case 18: {
						String value = input.readString();
						this.numLcD |= 2;
						this.strLcR = value;
						break;
					}
					case 26: {
						String value = input.readString();
						this.numLcD |= 4;
						this.strLcS = value;
						break;
					}
					case 34: {
						String value = input.readString();
						this.numLcD |= 8;
						this.strLcT = value;
						break;
					}
					case 42: {
						String value = input.readString();
						this.numLcD |= 16;
						this.strLcU = value;
						break;
					}
					case 50: {
						String value = input.readString();
						this.numLcD |= 32;
						this.strLcV = value;
						break;
					}
					case 58: {
						String value = input.readString();
						this.numLcD |= 64;
						this.strLcW = value;
						break;
					}
					case 66: {
						String value = input.readString();
						this.numLcD |= 128;
						this.strLcX = value;
						break;
					}
					case 74: {
						String value = input.readString();
						this.numLcD |= 256;
						this.strLcY = value;
						break;
					}
					// Scalar cases set the bit before reading. If the read throws, the bit is
					// already set while the field keeps its old value, and that state is what the
					// exception carries as the unfinished message.
					case 80:
						this.numLcD |= 512;
						this.numLcZ = input.readInt32();
						break;
					case 88:
						this.numLcD |= 1024;
						this.numA = input.readInt32();
						break;
					case 96:
						this.numLcD |= 2048;
						this.numB = input.readInt32();
						break;
					case 104:
						this.numLcD |= 4096;
						this.numC = input.readInt32();
						break;
					case 112:
						this.numLcD |= 8192;
						this.numD = input.readInt32();
						break;
					case 120:
						this.numLcD |= 16384;
						// int64 varint read for field 15, tag 120 = 15 << 3.
						this.lngE = input.readInt64();
						break;
					// Tag 130 = (16 << 3) | 2. Fields 1 to 15 have one-byte tags; from field 16
					// on, the tag varint takes two bytes.
					case 130: {
						String value = input.readString();
						this.numLcD |= 32768;
						this.strF = value;
						break;
					}
					// Tag 146 = (18 << 3) | 2. Field 17 has no case, so a tag such as 136 or 138
					// for it falls to the default branch and parseUnknownField.
					case 146: {
						String value = input.readString();
						this.numLcD |= 65536;
						this.strG = value;
						break;
					}
					case 152:
						this.numLcD |= 131072;
						this.numH = input.readInt32();
						break;
					case 160:
						this.numLcD |= 262144;
						this.numI = input.readInt32();
						break;
					case 168:
						this.numLcD |= 524288;
						this.numJ = input.readInt32();
						break;
					case 178: {
						String value = input.readString();
						this.numLcD |= 1048576;
						this.strK = value;
						break;
					}
					case 186: {
						String value = input.readString();
						this.numLcD |= 2097152;
						this.strL = value;
						break;
					}
					case 194: {
						String value = input.readString();
						this.numLcD |= 4194304;
						this.strM = value;
						break;
					}
					case 202: {
						String value = input.readString();
						this.numLcD |= 8388608;
						this.strN = value;
						break;
					}
					case 210: {
						String value = input.readString();
						this.numLcD |= 16777216;
						this.strO = value;
						break;
					}
					case 218: {
						String value = input.readString();
						this.numLcD |= 33554432;
						this.strP = value;
						break;
					}
					case 226: {
						String value = input.readString();
						this.numLcD |= 67108864;
						this.strQ = value;
						break;
					}
					case 232:
						this.numLcD |= 134217728;
						this.numR = input.readInt32();
						break;
					case 240:
						this.numLcD |= 268435456;
						this.numS = input.readInt32();
						break;
					case 248:
						this.numLcD |= 536870912;
						this.numT = input.readInt32();
						break;
					case 256:
						this.numLcD |= 1073741824;
						this.numU = input.readInt32();
						break;
					case 264:
						this.numLcD |= -2147483648;
						this.numV = input.readFixed32();
						break;
					// Bits in numLcE start here; the tag's field number is 272 >> 3 = 34.
					case 272:
						this.numLcE |= 1;
						this.numW = input.readFixed32();
						break;
					case 280:
						this.numLcE |= 2;
						this.numX = input.readFixed32();
						break;
					case 288:
						this.numLcE |= 4;
						this.numY = input.readFixed32();
						break;
					case 296:
						this.numLcE |= 8;
						this.numZ = input.readFixed32();
						break;
					case 304:
						this.numLcE |= 16;
						this.numLcA0 = input.readFixed32();
						break;
					case 312:
						this.numLcE |= 32;
						this.numLcB0 = input.readFixed32();
						break;
					case 320:
						this.numLcE |= 64;
						this.numLcC0 = input.readFixed32();
						break;
					case 328:
						this.numLcE |= 128;
						this.numLcD0 = input.readFixed32();
						break;
					case 336:
						this.numLcE |= 256;
						// Tag 336 = 42 << 3, a varint read with readInt32; writeTo emits field 42
						// with writeInt32.
						this.numLcE0 = input.readInt32();
						break;
					case 346: {
						String value = input.readString();
						this.numLcE |= 512;
						this.strLcF0 = value;
						break;
					}
					case 354: {
						String value = input.readString();
						this.numLcE |= 1024;
						this.strLcG0 = value;
						break;
					}
					case 360:
						this.numLcE |= 2048;
						this.numLcH0 = input.readFixed32();
						break;
					case 368:
						this.numLcE |= 4096;
						this.numLcI0 = input.readFixed32();
						break;
					case 376:
						this.numLcE |= 8192;
						this.numLcJ0 = input.readFixed32();
						break;
					case 384:
						this.numLcE |= 16384;
						this.numLcK0 = input.readFixed32();
						break;
					case 392:
						this.numLcE |= 32768;
						this.numLcL0 = input.readFixed32();
						break;
					case 400:
						this.numLcE |= 65536;
						this.numLcM0 = input.readFixed32();
						break;
					case 408:
						this.numLcE |= 131072;
						this.numLcN0 = input.readFixed32();
						break;
					case 416:
						this.numLcE |= 262144;
						this.numLcO0 = input.readFixed32();
						break;
					case 426: {
						String value = input.readString();
						this.numLcE |= 524288;
						this.strLcP0 = value;
						break;
					}
					case 432:
						this.numLcE |= 1048576;
						this.numLcQ0 = input.readFixed32();
						break;
					case 440:
						this.numLcE |= 2097152;
						this.numLcR0 = input.readFixed32();
						break;
					case 448:
						this.numLcE |= 4194304;
						this.numLcS0 = input.readFixed32();
						break;
					case 456:
						this.numLcE |= 8388608;
						this.numLcT0 = input.readFixed32();
						break;
					case 466: {
						String value = input.readString();
						this.numLcE |= 16777216;
						this.strLcU0 = value;
						break;
					}
					case 474: {
						String value = input.readString();
						this.numLcE |= 33554432;
						this.strLcV0 = value;
						break;
					}
					case 482: {
						String value = input.readString();
						this.numLcE |= 67108864;
						this.strLcW0 = value;
						break;
					}
					case 488:
						this.numLcE |= 134217728;
						this.numLcX0 = input.readFixed32();
						break;
					case 498: {
						String value = input.readString();
						this.numLcE |= 268435456;
						this.strLcY0 = value;
						break;
					}
					case 506: {
						String value = input.readString();
						this.numLcE |= 536870912;
						this.strLcZ0 = value;
						break;
					}
					case 522: {
						String value = input.readString();
						this.numLcE |= 1073741824;
						this.strA0 = value;
						break;
					}
					case 530: {
						String value = input.readString();
						this.numLcE |= -2147483648;
						this.strB0 = value;
						break;
					}
					// First case for numLcF: tag 538 = (67 << 3) | 2, a string for field 67.
					case 538: {
						String value = input.readString();
						this.numLcF |= 1;
						this.strC0 = value;
						break;
					}
					case 546: {
						String value = input.readString();
						this.numLcF |= 2;
						this.strD0 = value;
						break;
					}
					// Field 70, tag 562 = (70 << 3) | 2. If bit 4 is already set, the current
					// refE0 is turned into a builder, the new occurrence is read, and it is merged
					// on top. Repeated occurrences therefore combine instead of replacing each
					// other. On the first occurrence, the message just read is stored as is.
					case 562: {
						RecentConfig.Builder builder = null;
						// Merging is decided by the presence bit, not by refE0 != null. A set bit
						// therefore requires a non-null refE0 here, or toBuilder cannot be called.
						if ((this.numLcF & 4) == 4) {
							builder = refE0.toBuilder();
						}
						// readMessage parses with RecentConfig's own parser and the same registry.
						// It reads the length prefix and decodes only that many bytes.
						refE0 = input.readMessage(RecentConfig.parser(), extensionRegistry);
						if (builder != null) {
							builder.mergeFrom(refE0);
							refE0 = builder.build();
						}
						// The bit is set only after the nested read succeeds, so a failure inside
						// it leaves field 70's presence as it was.
						this.numLcF |= 4;
						break;
					}
					case 568:
						this.numLcF |= 8;
						this.numF0 = input.readFixed32();
						break;
					case 578: {
						String value = input.readString();
						this.numLcF |= 16;
						this.strG0 = value;
						break;
					}
					case 586: {
						String value = input.readString();
						this.numLcF |= 32;
						this.strH0 = value;
						break;
					}
					case 592:
						this.numLcF |= 64;
						this.numI0 = input.readFixed32();
						break;
					case 602: {
						String value = input.readString();
						this.numLcF |= 128;
						this.strJ0 = value;
						break;
					}
					case 608:
						this.numLcF |= 256;
						this.numK0 = input.readFixed32();
						break;
					case 616:
						this.numLcF |= 512;
						this.numL0 = input.readFixed32();
						break;
					case 624:
						this.numLcF |= 1024;
						this.numM0 = input.readFixed32();
						break;
					case 632:
						this.numLcF |= 2048;
						this.numN0 = input.readFixed32();
						break;
					case 640:
						this.numLcF |= 4096;
						this.numO0 = input.readFixed32();
						break;
					case 648:
						this.numLcF |= 8192;
						this.numP0 = input.readFixed32();
						break;
					case 658: {
						String value = input.readString();
						this.numLcF |= 16384;
						this.strQ0 = value;
						break;
					}
					case 664:
						this.numLcF |= 32768;
						this.numR0 = input.readFixed32();
						break;
					case 672:
						this.numLcF |= 65536;
						this.numS0 = input.readFixed32();
						break;
					case 680:
						this.numLcF |= 131072;
						this.numT0 = input.readFixed32();
						break;
					case 688:
						this.numLcF |= 262144;
						this.numU0 = input.readFixed32();
						break;
					case 696:
						this.numLcF |= 524288;
						this.numV0 = input.readFixed32();
						break;
					case 704:
						this.numLcF |= 1048576;
						this.numW0 = input.readFixed32();
						break;
					case 712:
						this.numLcF |= 2097152;
						this.numX0 = input.readFixed32();
						break;
					case 720:
						this.numLcF |= 4194304;
						this.numY0 = input.readInt32();
						break;
					case 728:
						this.numLcF |= 8388608;
						this.numZ0 = input.readInt32();
						break;
					case 738: {
						String value = input.readString();
						this.numLcF |= 16777216;
						this.strLcA1 = value;
						break;
					}
					case 746: {
						String value = input.readString();
						this.numLcF |= 33554432;
						this.strLcB1 = value;
						break;
					}
					case 754: {
						String value = input.readString();
						this.numLcF |= 67108864;
						this.strLcC1 = value;
						break;
					}
					case 762: {
						String value = input.readString();
						this.numLcF |= 134217728;
						this.strLcD1 = value;
						break;
					}
					case 768:
						this.numLcF |= 268435456;
						this.numLcE1 = input.readFixed32();
						break;
					case 776:
						this.numLcF |= 536870912;
						this.numLcF1 = input.readFixed32();
						break;
					case 784:
						this.numLcF |= 1073741824;
						this.numLcG1 = input.readInt32();
						break;
					case 792:
						this.numLcF |= -2147483648;
						this.numLcH1 = input.readInt32();
						break;
					// First case for numLcG: tag 800 = 100 << 3, a varint for field 100.
					case 800:
						this.numLcG |= 1;
						this.numLcI1 = input.readInt32();
						break;
					// Tag 809 = (101 << 3) | 1. Wire type 1 carries the eight-byte little-endian
					// double.
					case 809:
						this.numLcG |= 2;
						this.dblLcJ1 = input.readDouble();
						break;
					case 817:
						this.numLcG |= 4;
						this.dblLcK1 = input.readDouble();
						break;
					case 825:
						this.numLcG |= 8;
						this.dblLcL1 = input.readDouble();
						break;
					case 833:
						this.numLcG |= 16;
						this.dblLcM1 = input.readDouble();
						break;
					case 842: {
						String value = input.readString();
						this.numLcG |= 32;
						this.strLcN1 = value;
						break;
					}
					case 848:
						this.numLcG |= 64;
						this.numLcO1 = input.readFixed32();
						break;
					case 858: {
						String value = input.readString();
						this.numLcG |= 128;
						this.strLcP1 = value;
						break;
					}
					case 866: {
						String value = input.readString();
						this.numLcG |= 256;
						this.strLcQ1 = value;
						break;
					}
					case 873:
						this.numLcG |= 512;
						this.dblLcR1 = input.readDouble();
						break;
					case 881:
						this.numLcG |= 1024;
						this.dblLcS1 = input.readDouble();
						break;
					case 889:
						this.numLcG |= 2048;
						this.dblLcT1 = input.readDouble();
						break;
					case 896:
						this.numLcG |= 4096;
						this.numLcU1 = input.readInt32();
						break;
					case 904:
						this.numLcG |= 8192;
						this.numLcV1 = input.readInt32();
						break;
					case 912:
						this.numLcG |= 16384;
						this.numLcW1 = input.readFixed32();
						break;
					case 922: {
						String value = input.readString();
						this.numLcG |= 32768;
						this.strLcX1 = value;
						break;
					}
					case 930: {
						String value = input.readString();
						this.numLcG |= 65536;
						this.strLcY1 = value;
						break;
					}
					case 938: {
						String value = input.readString();
						this.numLcG |= 131072;
						this.strLcZ1 = value;
						break;
					}
					case 946: {
						String value = input.readString();
						this.numLcG |= 262144;
						this.strA1 = value;
						break;
					}
					case 952:
						this.numLcG |= 524288;
						this.numB1 = input.readFixed32();
						break;
					case 960:
						this.numLcG |= 1048576;
						this.numC1 = input.readFixed32();
						break;
					case 968:
						this.numLcG |= 2097152;
						this.numD1 = input.readFixed32();
						break;
					case 978: {
						String value = input.readString();
						this.numLcG |= 4194304;
						this.strE1 = value;
						break;
					}
					case 986: {
						String value = input.readString();
						this.numLcG |= 8388608;
						this.strF1 = value;
						break;
					}
					case 992:
						this.numLcG |= 16777216;
						this.numG1 = input.readFixed32();
						break;
					case 1002: {
						String value = input.readString();
						this.numLcG |= 33554432;
						this.strH1 = value;
						break;
					}
					case 1008:
						this.numLcG |= 67108864;
						this.numI1 = input.readFixed32();
						break;
					case 1018: {
						String value = input.readString();
						this.numLcG |= 134217728;
						this.strJ1 = value;
						break;
					}
					case 1024:
						this.numLcG |= 268435456;
						this.numK1 = input.readFixed32();
						break;
					case 1032:
						this.numLcG |= 536870912;
						this.numL1 = input.readFixed32();
						break;
					case 1042: {
						String value = input.readString();
						this.numLcG |= 1073741824;
						this.strM1 = value;
						break;
					}
					case 1048:
						this.numLcG |= -2147483648;
						this.numN1 = input.readFixed32();
						break;
					// First case for numLcH: tag 1058 = (132 << 3) | 2, a string for field 132.
					case 1058: {
						String value = input.readString();
						this.numLcH |= 1;
						this.strO1 = value;
						break;
					}
					case 1066: {
						String value = input.readString();
						this.numLcH |= 2;
						this.strP1 = value;
						break;
					}
					case 1074: {
						String value = input.readString();
						this.numLcH |= 4;
						this.strQ1 = value;
						break;
					}
					case 1080:
						this.numLcH |= 8;
						this.numR1 = input.readFixed32();
						break;
					case 1088:
						this.numLcH |= 16;
						this.numS1 = input.readFixed32();
						break;
					case 1096:
						this.numLcH |= 32;
						this.numT1 = input.readFixed32();
						break;
					case 1104:
						this.numLcH |= 64;
						this.numU1 = input.readFixed32();
						break;
					case 1114: {
						String value = input.readString();
						this.numLcH |= 128;
						this.strV1 = value;
						break;
					}
					case 1120:
						this.numLcH |= 256;
						this.numW1 = input.readFixed32();
						break;
					case 1129:
						this.numLcH |= 512;
						this.dblX1 = input.readDouble();
						break;
					case 1138: {
						String value = input.readString();
						this.numLcH |= 1024;
						this.strY1 = value;
						break;
					}
					case 1146: {
						String value = input.readString();
						this.numLcH |= 2048;
						this.strZ1 = value;
						break;
					}
					case 1152:
						this.numLcH |= 4096;
						this.numLcA2 = input.readInt32();
						break;
					case 1160:
						this.numLcH |= 8192;
						this.numLcB2 = input.readFixed32();
						break;
					// Field 146, tag 1170 = (146 << 3) | 2. Each occurrence appends one string and
					// no presence bit changes, so an empty list and an absent field look the same.
					case 1170: {
						String value = input.readString();
						// The list may still be the shared empty list from the initializer, or one
						// frozen by ordinal 3, so it is copied into a modifiable list before the
						// first add. Later adds in the same parse skip the copy.
						if (!refC2.isModifiable()) {
							refC2 = mutableCopy(refC2);
						}
						refC2.add(value);
						break;
					}
					case 1176:
						this.numLcH |= 16384;
						this.numLcD2 = input.readInt32();
						break;
					case 1186: {
						String value = input.readString();
						this.numLcH |= 32768;
						this.strLcE2 = value;
						break;
					}
					case 1194: {
						String value = input.readString();
						this.numLcH |= 65536;
						this.strLcF2 = value;
						break;
					}
					case 1202: {
						String value = input.readString();
						this.numLcH |= 131072;
						this.strLcG2 = value;
						break;
					}
					case 1210: {
						String value = input.readString();
						this.numLcH |= 262144;
						this.strLcH2 = value;
						break;
					}
					case 1218: {
						String value = input.readString();
						this.numLcH |= 524288;
						this.strLcI2 = value;
						break;
					}
					case 1226: {
						String value = input.readString();
						this.numLcH |= 1048576;
						this.strLcJ2 = value;
						break;
					}
					case 1234: {
						String value = input.readString();
						this.numLcH |= 2097152;
						this.strLcK2 = value;
						break;
					}
					case 1242: {
						String value = input.readString();
						this.numLcH |= 4194304;
						this.strLcL2 = value;
						break;
					}
					case 1250: {
						String value = input.readString();
						this.numLcH |= 8388608;
						this.strLcM2 = value;
						break;
					}
					case 1256:
						this.numLcH |= 16777216;
						this.numLcN2 = input.readInt32();
						break;
					case 1264:
						this.numLcH |= 33554432;
						this.numLcO2 = input.readInt32();
						break;
					case 1272:
						this.numLcH |= 67108864;
						this.numLcP2 = input.readInt32();
						break;
					case 1282: {
						String value = input.readString();
						this.numLcH |= 134217728;
						this.strLcQ2 = value;
						break;
					}
					case 1290: {
						String value = input.readString();
						this.numLcH |= 268435456;
						this.strLcR2 = value;
						break;
					}
					// Field 163, tag 1306 = (163 << 3) | 2. It follows the same read-then-merge
					// pattern as field 70, keyed on bit 536870912 of numLcH.
					case 1306: {
						GeoBounds.GeoBoundsBuilder builder = null;
						if ((this.numLcH & 536870912) == 536870912) {
							builder = refLcS2.toBuilder();
						}
						refLcS2 = input.readMessage(GeoBounds.parser(), extensionRegistry);
						if (builder != null) {
							builder.mergeFrom(refLcS2);
							refLcS2 = builder.build();
						}
						this.numLcH |= 536870912;
						break;
					}
					case 1312:
						this.numLcH |= 1073741824;
						this.numLcT2 = input.readInt32();
						break;
					case 1322: {
						String value = input.readString();
						this.numLcH |= -2147483648;
						this.strLcU2 = value;
						break;
					}
					// First case for numLcI: tag 1329 = (166 << 3) | 1, a double for field 166.
					case 1329:
						this.numLcI |= 1;
						this.dblLcV2 = input.readDouble();
						break;
					case 1337:
						this.numLcI |= 2;
						this.dblLcW2 = input.readDouble();
						break;
					case 1345:
						this.numLcI |= 4;
						this.dblLcX2 = input.readDouble();
						break;
					// Field 169, tag 1354 = (169 << 3) | 2. A second occurrence is merged into
					// refLcY2 when bit 8 of numLcI is already set.
					case 1354: {
						GeoPoint.Builder builder = null;
						if ((this.numLcI & 8) == 8) {
							builder = refLcY2.toBuilder();
						}
						refLcY2 = input.readMessage(GeoPoint.parser(), extensionRegistry);
						if (builder != null) {
							builder.mergeFrom(refLcY2);
							refLcY2 = builder.build();
						}
						this.numLcI |= 8;
						break;
					}
					case 1361:
						this.numLcI |= 16;
						this.dblLcZ2 = input.readDouble();
						break;
					case 1370: {
						String value = input.readString();
						this.numLcI |= 32;
						this.strA2 = value;
						break;
					}
					case 1378: {
						String value = input.readString();
						this.numLcI |= 64;
						this.strB2 = value;
						break;
					}
					case 1386: {
						String value = input.readString();
						this.numLcI |= 128;
						this.strC2 = value;
						break;
					}
					case 1394: {
						String value = input.readString();
						this.numLcI |= 256;
						this.strD2 = value;
						break;
					}
					case 1400:
						this.numLcI |= 512;
						this.numE2 = input.readFixed32();
						break;
					case 1408:
						this.numLcI |= 1024;
						this.numF2 = input.readFixed32();
						break;
					case 1418: {
						String value = input.readString();
						this.numLcI |= 2048;
						this.strG2 = value;
						break;
					}
					case 1426: {
						String value = input.readString();
						this.numLcI |= 4096;
						this.strH2 = value;
						break;
					}
					// Field 179, tag 1434 = (179 << 3) | 2. It merges into refI2 under bit 8192 of
					// numLcI, independently of refLcS2 although both are GeoBounds.
					case 1434: {
						GeoBounds.GeoBoundsBuilder builder = null;
						if ((this.numLcI & 8192) == 8192) {
							builder = refI2.toBuilder();
						}
						refI2 = input.readMessage(GeoBounds.parser(), extensionRegistry);
						if (builder != null) {
							builder.mergeFrom(refI2);
							refI2 = builder.build();
						}
						this.numLcI |= 8192;
						break;
					}
					case 1440:
						this.numLcI |= 16384;
						this.numJ2 = input.readInt32();
						break;
					case 1448:
						this.numLcI |= 32768;
						this.numK2 = input.readFixed32();
						break;
					case 1456:
						this.numLcI |= 65536;
						this.numL2 = input.readFixed32();
						break;
					case 1464:
						this.numLcI |= 131072;
						this.numM2 = input.readFixed32();
						break;
					case 1473:
						this.numLcI |= 262144;
						this.dblN2 = input.readDouble();
						break;
					// Tag 1480 = 185 << 3 is the unpacked form: one varint element per tag,
					// appended after copying the list if it is frozen.
					case 1480:
						if (!refO2.isModifiable()) {
							refO2 = mutableCopy(refO2);
						}
						refO2.addInt(input.readInt32());
						break;
					// Tag 1482 = (185 << 3) | 2 is the packed form: a length prefix followed by
					// back-to-back varints. pushLimit caps reads at that length so the inner loop
					// stops at the end of the run.
					case 1482: {
						// packed encoding
						int limit = input.pushLimit(input.readRawVarint32());
						// The copy happens only if at least one byte follows, so an empty packed
						// run leaves a frozen list untouched.
						if (!refO2.isModifiable() && input.getBytesUntilLimit() > 0) {
							refO2 = mutableCopy(refO2);
						}
						// Example: a run of length 3 holding bytes 01 02 03 appends 1, 2 and 3.
						// getBytesUntilLimit then reaches 0 and the loop ends.
						while (input.getBytesUntilLimit() > 0) {
							refO2.addInt(input.readInt32());
						}
						// Restores the limit in force before this run, as returned by pushLimit,
						// so the outer loop can read the following tags.
						input.popLimit(limit);
						break;
					}
					// Field 186 has the same two forms as field 185: tag 1488 per element, and tag
					// 1490 packed.
					case 1488:
						if (!refP2.isModifiable()) {
							refP2 = mutableCopy(refP2);
						}
						refP2.addInt(input.readInt32());
						break;
					case 1490: {
						// packed encoding
						int limit = input.pushLimit(input.readRawVarint32());
						if (!refP2.isModifiable() && input.getBytesUntilLimit() > 0) {
							refP2 = mutableCopy(refP2);
						}
						while (input.getBytesUntilLimit() > 0) {
							refP2.addInt(input.readInt32());
						}
						input.popLimit(limit);
						break;
					}
					case 1498: {
						String value = input.readString();
						this.numLcI |= 524288;
						this.strQ2 = value;
						break;
					}
					case 1506: {
						String value = input.readString();
						this.numLcI |= 1048576;
						this.strR2 = value;
						break;
					}
					case 1514: {
						String value = input.readString();
						this.numLcI |= 2097152;
						this.strS2 = value;
						break;
					}
					case 1521:
						this.numLcI |= 4194304;
						this.dblT2 = input.readDouble();
						break;
					case 1528:
						this.numLcI |= 8388608;
						this.numU2 = input.readFixed32();
						break;
					case 1545:
						this.numLcI |= 16777216;
						this.dblV2 = input.readDouble();
						break;
					case 1553:
						this.numLcI |= 33554432;
						this.dblW2 = input.readDouble();
						break;
					case 1561:
						this.numLcI |= 67108864;
						this.dblX2 = input.readDouble();
						break;
					// Field 197, tag 1578 = (197 << 3) | 2. It merges into refY2 when bit
					// 134217728 of numLcI is already set.
					case 1578: {
						ReportItem.ReportItemBuilder builder = null;
						if ((this.numLcI & 134217728) == 134217728) {
							builder = refY2.toBuilder();
						}
						refY2 = input.readMessage(ReportItem.parser(), extensionRegistry);
						if (builder != null) {
							builder.mergeFrom(refY2);
							refY2 = builder.build();
						}
						this.numLcI |= 134217728;
						break;
					}
					case 1586: {
						String value = input.readString();
						this.numLcI |= 268435456;
						this.strZ2 = value;
						break;
					}
					case 1592:
						this.numLcI |= 536870912;
						this.numLcA3 = input.readFixed32();
						break;
					case 1600:
						this.numLcI |= 1073741824;
						this.numLcB3 = input.readFixed32();
						break;
					case 1608:
						this.numLcI |= -2147483648;
						this.numLcC3 = input.readFixed32();
						break;
					// First case for numLcJ: tag 1618 = (202 << 3) | 2, a string for field 202.
					case 1618: {
						String value = input.readString();
						this.numLcJ |= 1;
						this.strLcD3 = value;
						break;
					}
					case 1626: {
						String value = input.readString();
						this.numLcJ |= 2;
						this.strLcE3 = value;
						break;
					}
					case 1634: {
						String value = input.readString();
						this.numLcJ |= 4;
						this.strLcF3 = value;
						break;
					}
					case 1642: {
						String value = input.readString();
						this.numLcJ |= 8;
						this.strLcG3 = value;
						break;
					}
					case 1650: {
						String value = input.readString();
						this.numLcJ |= 16;
						this.strLcH3 = value;
						break;
					}
					case 1656:
						this.numLcJ |= 32;
						this.numLcI3 = input.readFixed32();
						break;
					case 1664:
						this.numLcJ |= 64;
						this.numLcJ3 = input.readFixed32();
						break;
					case 1672:
						this.numLcJ |= 128;
						this.numLcK3 = input.readFixed32();
						break;
					case 1682: {
						String value = input.readString();
						this.numLcJ |= 256;
						this.strLcL3 = value;
						break;
					}
					case 1688:
						this.numLcJ |= 512;
						this.numLcM3 = input.readFixed32();
						break;
					case 1698: {
						String value = input.readString();
						this.numLcJ |= 1024;
						this.strLcN3 = value;
						break;
					}
					case 1704:
						this.numLcJ |= 2048;
						this.numLcO3 = input.readFixed32();
						break;
					// Field 214, tag 1714 = (214 << 3) | 2. It merges into refLcP3 when bit 4096
					// of numLcJ is already set.
					case 1714: {
						AdTemplateInfo.AdTemplateInfoBuilder builder = null;
						if ((this.numLcJ & 4096) == 4096) {
							builder = refLcP3.toBuilder();
						}
						refLcP3 = input.readMessage(AdTemplateInfo.parser(), extensionRegistry);
						if (builder != null) {
							builder.mergeFrom(refLcP3);
							refLcP3 = builder.build();
						}
						this.numLcJ |= 4096;
						break;
					}
					case 1720:
						this.numLcJ |= 8192;
						this.numLcQ3 = input.readFixed32();
						break;
					case 1730: {
						String value = input.readString();
						this.numLcJ |= 16384;
						this.strLcR3 = value;
						break;
					}
					case 1738: {
						String value = input.readString();
						this.numLcJ |= 32768;
						this.strLcS3 = value;
						break;
					}
					case 1746: {
						String value = input.readString();
						this.numLcJ |= 65536;
						this.strLcT3 = value;
						break;
					}
					case 1754: {
						String value = input.readString();
						this.numLcJ |= 131072;
						this.strLcU3 = value;
						break;
					}
					case 1762: {
						String value = input.readString();
						this.numLcJ |= 262144;
						this.strLcV3 = value;
						break;
					}
					case 1770: {
						String value = input.readString();
						this.numLcJ |= 524288;
						this.strLcW3 = value;
						break;
					}
					case 1776:
						this.numLcJ |= 1048576;
						this.numLcX3 = input.readFixed32();
						break;
					case 1784:
						this.numLcJ |= 2097152;
						this.numLcY3 = input.readFixed32();
						break;
					case 1792:
						this.numLcJ |= 4194304;
						this.numLcZ3 = input.readFixed32();
						break;
					case 1802: {
						String value = input.readString();
						this.numLcJ |= 8388608;
						this.strA3 = value;
						break;
					}
					case 1808:
						this.numLcJ |= 16777216;
						this.numB3 = input.readFixed32();
						break;
					case 1818: {
						String value = input.readString();
						this.numLcJ |= 33554432;
						this.strC3 = value;
						break;
					}
					case 1824:
						this.numLcJ |= 67108864;
						this.numD3 = input.readInt32();
						break;
					case 1832:
						this.numLcJ |= 134217728;
						this.numE3 = input.readInt32();
						break;
					case 1842: {
						String value = input.readString();
						this.numLcJ |= 268435456;
						this.strF3 = value;
						break;
					}
					case 1850: {
						String value = input.readString();
						this.numLcJ |= 536870912;
						this.strG3 = value;
						break;
					}
					case 1858: {
						String value = input.readString();
						this.numLcJ |= 1073741824;
						this.strH3 = value;
						break;
					}
					case 1866: {
						String value = input.readString();
						this.numLcJ |= -2147483648;
						this.strI3 = value;
						break;
					}
					// First case for numLcK: tag 1874 = (234 << 3) | 2, a string for field 234.
					case 1874: {
						String value = input.readString();
						this.numLcK |= 1;
						this.strJ3 = value;
						break;
					}
					case 1882: {
						String value = input.readString();
						this.numLcK |= 2;
						this.strK3 = value;
						break;
					}
					case 1890: {
						String value = input.readString();
						this.numLcK |= 4;
						this.strL3 = value;
						break;
					}
					case 1898: {
						String value = input.readString();
						this.numLcK |= 8;
						this.strM3 = value;
						break;
					}
					case 1906: {
						String value = input.readString();
						this.numLcK |= 16;
						this.strN3 = value;
						break;
					}
					case 1914: {
						String value = input.readString();
						this.numLcK |= 32;
						this.strO3 = value;
						break;
					}
					case 1922: {
						String value = input.readString();
						this.numLcK |= 64;
						this.strP3 = value;
						break;
					}
					case 1930: {
						String value = input.readString();
						this.numLcK |= 128;
						this.strQ3 = value;
						break;
					}
					case 1936:
						this.numLcK |= 256;
						this.numR3 = input.readFixed32();
						break;
					case 1946: {
						String value = input.readString();
						this.numLcK |= 512;
						this.strS3 = value;
						break;
					}
					case 1954: {
						String value = input.readString();
						this.numLcK |= 1024;
						this.strT3 = value;
						break;
					}
					case 1960:
						this.numLcK |= 2048;
						this.numU3 = input.readInt32();
						break;
					case 1968:
						this.numLcK |= 4096;
						this.numV3 = input.readInt32();
						break;
					case 1976:
						this.numLcK |= 8192;
						this.numW3 = input.readInt32();
						break;
					// Field 248, tag 1986 = (248 << 3) | 2. It merges into refX3 when bit 16384 of
					// numLcK is already set.
					case 1986: {
						ItemList.Builder builder = null;
						if ((this.numLcK & 16384) == 16384) {
							builder = refX3.toBuilder();
						}
						refX3 = input.readMessage(ItemList.parser(), extensionRegistry);
						if (builder != null) {
							builder.mergeFrom(refX3);
							refX3 = builder.build();
						}
						this.numLcK |= 16384;
						break;
					}
					case 1994: {
						String value = input.readString();
						this.numLcK |= 32768;
						this.strY3 = value;
						break;
					}
					case 2002: {
						String value = input.readString();
						this.numLcK |= 65536;
						this.strZ3 = value;
						break;
					}
					case 2010: {
						String value = input.readString();
						this.numLcK |= 131072;
						this.strLcA4 = value;
						break;
					}
					case 2018: {
						String value = input.readString();
						this.numLcK |= 262144;
						this.strLcB4 = value;
						break;
					}
					case 2026: {
						String value = input.readString();
						this.numLcK |= 524288;
						this.strLcC4 = value;
						break;
					}
					case 2034: {
						String value = input.readString();
						this.numLcK |= 1048576;
						this.strLcD4 = value;
						break;
					}
					case 2042: {
						String value = input.readString();
						this.numLcK |= 2097152;
						this.strLcE4 = value;
						break;
					}
					case 2050: {
						String value = input.readString();
						this.numLcK |= 4194304;
						this.strLcF4 = value;
						break;
					}
					case 2058: {
						String value = input.readString();
						this.numLcK |= 8388608;
						this.strLcG4 = value;
						break;
					}
					case 2066: {
						String value = input.readString();
						this.numLcK |= 16777216;
						this.strLcH4 = value;
						break;
					}
					case 2074: {
						String value = input.readString();
						this.numLcK |= 33554432;
						this.strLcI4 = value;
						break;
					}
					case 2082: {
						String value = input.readString();
						this.numLcK |= 67108864;
						this.strLcJ4 = value;
						break;
					}
					case 2090: {
						String value = input.readString();
						this.numLcK |= 134217728;
						this.strLcK4 = value;
						break;
					}
					case 2096:
						this.numLcK |= 268435456;
						this.numLcL4 = input.readFixed32();
						break;
					case 2104:
						this.numLcK |= 536870912;
						this.lngLcM4 = input.readFixed64();
						break;
					case 2114: {
						String value = input.readString();
						this.numLcK |= 1073741824;
						this.strLcN4 = value;
						break;
					}
					case 2120:
						this.numLcK |= -2147483648;
						this.numLcO4 = input.readInt32();
						break;
					// First case for numLcL; the tag's field number is 2128 >> 3 = 266.
					case 2128:
						this.numLcL |= 1;
						this.numLcP4 = input.readFixed32();
						break;
					case 2136:
						this.numLcL |= 2;
						this.numLcQ4 = input.readFixed32();
						break;
					case 2144:
						this.numLcL |= 4;
						this.numLcR4 = input.readFixed32();
						break;
					case 2154: {
						String value = input.readString();
						this.numLcL |= 8;
						this.strLcS4 = value;
						break;
					}
					case 2162: {
						String value = input.readString();
						this.numLcL |= 16;
						this.strLcT4 = value;
						break;
					}
					case 2170: {
						String value = input.readString();
						this.numLcL |= 32;
						this.strLcU4 = value;
						break;
					}
					case 2176:
						this.numLcL |= 64;
						this.numLcV4 = input.readInt32();
						break;
					case 2186: {
						String value = input.readString();
						this.numLcL |= 128;
						this.strLcW4 = value;
						break;
					}
					case 2194: {
						String value = input.readString();
						this.numLcL |= 256;
						this.strLcX4 = value;
						break;
					}
					case 2202: {
						String value = input.readString();
						this.numLcL |= 512;
						this.strLcY4 = value;
						break;
					}
					case 2210: {
						String value = input.readString();
						this.numLcL |= 1024;
						this.strLcZ4 = value;
						break;
					}
					case 2216:
						this.numLcL |= 2048;
						this.numA4 = input.readFixed32();
						break;
					case 2226: {
						String value = input.readString();
						this.numLcL |= 4096;
						this.strB4 = value;
						break;
					}
					case 2232:
						this.numLcL |= 8192;
						this.numC4 = input.readFixed32();
						break;
					case 2240:
						this.numLcL |= 16384;
						this.numD4 = input.readFixed32();
						break;
					case 2250: {
						String value = input.readString();
						this.numLcL |= 32768;
						this.strE4 = value;
						break;
					}
					case 2258: {
						String value = input.readString();
						this.numLcL |= 65536;
						this.strF4 = value;
						break;
					}
					case 2264:
						this.numLcL |= 131072;
						this.numG4 = input.readInt32();
						break;
					case 2272:
						this.numLcL |= 262144;
						this.numH4 = input.readInt32();
						break;
					case 2280:
						this.numLcL |= 524288;
						this.numI4 = input.readInt32();
						break;
					case 2288:
						this.numLcL |= 1048576;
						this.numJ4 = input.readInt32();
						break;
					case 2296:
						this.numLcL |= 2097152;
						this.numK4 = input.readInt32();
						break;
					case 2304:
						this.numLcL |= 4194304;
						this.numL4 = input.readInt32();
						break;
					case 2312:
						this.numLcL |= 8388608;
						this.numM4 = input.readFixed32();
						break;
					case 2320:
						this.numLcL |= 16777216;
						this.numN4 = input.readFixed32();
						break;
					case 2330: {
						String value = input.readString();
						this.numLcL |= 33554432;
						this.strO4 = value;
						break;
					}
					case 2338: {
						String value = input.readString();
						this.numLcL |= 67108864;
						this.strP4 = value;
						break;
					}
					case 2346: {
						String value = input.readString();
						this.numLcL |= 134217728;
						this.strQ4 = value;
						break;
					}
					case 2354: {
						String value = input.readString();
						this.numLcL |= 268435456;
						this.strR4 = value;
						break;
					}
					case 2362: {
						String value = input.readString();
						this.numLcL |= 536870912;
						this.strS4 = value;
						break;
					}
					case 2370: {
						String value = input.readString();
						this.numLcL |= 1073741824;
						this.strT4 = value;
						break;
					}
					case 2378: {
						String value = input.readString();
						this.numLcL |= -2147483648;
						this.strU4 = value;
						break;
					}
					// First case for numLcM; the tag's field number is 2384 >> 3 = 298.
					case 2384:
						this.numLcM |= 1;
						this.numV4 = input.readFixed32();
						break;
					case 2392:
						this.numLcM |= 2;
						this.numW4 = input.readFixed32();
						break;
					case 2400:
						this.numLcM |= 4;
						this.numX4 = input.readInt32();
						break;
					case 2410: {
						String value = input.readString();
						this.numLcM |= 8;
						this.strY4 = value;
						break;
					}
					case 2416:
						this.numLcM |= 16;
						this.numZ4 = input.readInt32();
						break;
					// Tag 2416 = 302 << 3 is followed directly by 2456 = 307 << 3. Fields 303 to
					// 306 have no case and go to parseUnknownField.
					case 2456:
						this.numLcM |= 32;
						this.numLcA5 = input.readInt32();
						break;
					case 2466: {
						String value = input.readString();
						this.numLcM |= 64;
						this.strLcB5 = value;
						break;
					}
					case 2472:
						this.numLcM |= 128;
						this.numLcC5 = input.readFixed32();
						break;
					case 2480:
						this.numLcM |= 256;
						this.numLcD5 = input.readFixed32();
						break;
					case 2488:
						this.numLcM |= 512;
						this.numLcE5 = input.readFixed32();
						break;
					case 2496:
						this.numLcM |= 1024;
						this.numLcF5 = input.readFixed32();
						break;
					case 2506: {
						String value = input.readString();
						this.numLcM |= 2048;
						this.strLcG5 = value;
						break;
					}
					case 2514: {
						String value = input.readString();
						this.numLcM |= 4096;
						this.strLcH5 = value;
						break;
					}
					case 2520:
						this.numLcM |= 8192;
						this.numLcI5 = input.readFixed32();
						break;
					case 2528:
						this.numLcM |= 16384;
						this.numLcJ5 = input.readFixed32();
						break;
					case 2536:
						this.numLcM |= 32768;
						this.numLcK5 = input.readFixed32();
						break;
					case 2544:
						this.numLcM |= 65536;
						this.numLcL5 = input.readFixed32();
						break;
					case 2554: {
						String value = input.readString();
						this.numLcM |= 131072;
						this.strLcM5 = value;
						break;
					}
					case 2562: {
						String value = input.readString();
						this.numLcM |= 262144;
						this.strLcN5 = value;
						break;
					}
					case 2568:
						this.numLcM |= 524288;
						this.numLcO5 = input.readInt32();
						break;
					case 2578: {
						String value = input.readString();
						this.numLcM |= 1048576;
						this.strLcP5 = value;
						break;
					}
					case 2586: {
						String value = input.readString();
						this.numLcM |= 2097152;
						this.strLcQ5 = value;
						break;
					}
					case 2594: {
						String value = input.readString();
						this.numLcM |= 4194304;
						this.strLcR5 = value;
						break;
					}
					case 2602: {
						String value = input.readString();
						this.numLcM |= 8388608;
						this.strLcS5 = value;
						break;
					}
					case 2608:
						this.numLcM |= 16777216;
						this.numLcT5 = input.readInt32();
						break;
					case 2616:
						this.numLcM |= 33554432;
						this.numLcU5 = input.readInt32();
						break;
					case 2626: {
						String value = input.readString();
						this.numLcM |= 67108864;
						this.strLcV5 = value;
						break;
					}
					case 2632:
						this.numLcM |= 134217728;
						this.numLcW5 = input.readInt32();
						break;
					case 2642: {
						String value = input.readString();
						this.numLcM |= 268435456;
						this.strLcX5 = value;
						break;
					}
					case 2650: {
						String value = input.readString();
						this.numLcM |= 536870912;
						this.strLcY5 = value;
						break;
					}
					case 2658: {
						String value = input.readString();
						this.numLcM |= 1073741824;
						this.strLcZ5 = value;
						break;
					}
					case 2666: {
						String value = input.readString();
						this.numLcM |= -2147483648;
						this.strA5 = value;
						break;
					}
					// First case for numLcN; the tag's field number is 2672 >> 3 = 334.
					case 2672:
						this.numLcN |= 1;
						this.numB5 = input.readFixed32();
						break;
					case 2680:
						this.numLcN |= 2;
						this.numC5 = input.readFixed32();
						break;
					case 2688:
						this.numLcN |= 4;
						this.numD5 = input.readFixed32();
						break;
					case 2696:
						this.numLcN |= 8;
						this.numE5 = input.readFixed32();
						break;
					case 2706: {
						String value = input.readString();
						this.numLcN |= 16;
						this.strF5 = value;
						break;
					}
					case 2714: {
						String value = input.readString();
						this.numLcN |= 32;
						this.strG5 = value;
						break;
					}
					case 2720:
						this.numLcN |= 64;
						this.numH5 = input.readInt32();
						break;
					case 2730: {
						String value = input.readString();
						this.numLcN |= 128;
						this.strI5 = value;
						break;
					}
					case 2736:
						this.numLcN |= 256;
						this.numJ5 = input.readFixed32();
						break;
					case 2746: {
						String value = input.readString();
						this.numLcN |= 512;
						this.strK5 = value;
						break;
					}
					case 2754: {
						String value = input.readString();
						this.numLcN |= 1024;
						this.strL5 = value;
						break;
					}
					case 2762: {
						String value = input.readString();
						this.numLcN |= 2048;
						this.strM5 = value;
						break;
					}
					case 2770: {
						String value = input.readString();
						this.numLcN |= 4096;
						this.strN5 = value;
						break;
					}
					case 2778: {
						String value = input.readString();
						this.numLcN |= 8192;
						this.strO5 = value;
						break;
					}
					case 2786: {
						String value = input.readString();
						this.numLcN |= 16384;
						this.strP5 = value;
						break;
					}
					case 2792:
						this.numLcN |= 32768;
						this.numQ5 = input.readFixed32();
						break;
					case 2800:
						this.numLcN |= 65536;
						this.numR5 = input.readFixed32();
						break;
					case 2810: {
						String value = input.readString();
						this.numLcN |= 131072;
						this.strS5 = value;
						break;
					}
					case 2816:
						this.numLcN |= 262144;
						this.numT5 = input.readFixed32();
						break;
					case 2826: {
						String value = input.readString();
						this.numLcN |= 524288;
						this.strU5 = value;
						break;
					}
					case 2832:
						this.numLcN |= 1048576;
						this.numV5 = input.readFixed32();
						break;
					case 2842: {
						String value = input.readString();
						this.numLcN |= 2097152;
						this.strW5 = value;
						break;
					}
					case 2848:
						this.numLcN |= 4194304;
						this.numX5 = input.readFixed32();
						break;
					case 2858: {
						String value = input.readString();
						this.numLcN |= 8388608;
						this.strY5 = value;
						break;
					}
					case 2864:
						this.numLcN |= 16777216;
						this.numZ5 = input.readFixed32();
						break;
					case 2872:
						this.numLcN |= 33554432;
						this.numLcA6 = input.readFixed32();
						break;
					case 2882: {
						String value = input.readString();
						this.numLcN |= 67108864;
						this.strLcB6 = value;
						break;
					}
					case 2888:
						this.numLcN |= 134217728;
						this.numLcC6 = input.readFixed32();
						break;
					case 2898: {
						String value = input.readString();
						this.numLcN |= 268435456;
						this.strLcD6 = value;
						break;
					}
					case 2906: {
						String value = input.readString();
						this.numLcN |= 536870912;
						this.strLcE6 = value;
						break;
					}
					case 2914: {
						String value = input.readString();
						this.numLcN |= 1073741824;
						this.strLcF6 = value;
						break;
					}
					case 2920:
						this.numLcN |= -2147483648;
						this.numLcG6 = input.readFixed32();
						break;
					// First case for numLcO; the tag's field number is 2928 >> 3 = 366.
					case 2928:
						this.numLcO |= 1;
						this.numLcH6 = input.readFixed32();
						break;
					case 2938: {
						String value = input.readString();
						this.numLcO |= 2;
						this.strLcI6 = value;
						break;
					}
					// Tag 2944 = 368 << 3, an int64 varint; writeTo emits field 368 with
					// writeInt64.
					case 2944:
						this.numLcO |= 4;
						this.lngLcJ6 = input.readInt64();
						break;
					case 2952:
						this.numLcO |= 8;
						this.numLcK6 = input.readFixed32();
						break;
					case 2960:
						this.numLcO |= 16;
						this.numLcL6 = input.readFixed32();
						break;
					case 2968:
						this.numLcO |= 32;
						this.numLcM6 = input.readFixed32();
						break;
					case 2978: {
						String value = input.readString();
						this.numLcO |= 64;
						this.strLcN6 = value;
						break;
					}
					case 2984:
						this.numLcO |= 128;
						this.numLcO6 = input.readFixed32();
						break;
					// Tag 2997 = (374 << 3) | 5. Wire type 5 carries a four-byte float.
					case 2997:
						this.numLcO |= 256;
						this.fltP6 = input.readFloat();
						break;
					case 3000:
						this.numLcO |= 512;
						this.numLcQ6 = input.readFixed32();
						break;
					case 3008:
						this.numLcO |= 1024;
						this.numLcR6 = input.readFixed32();
						break;
					case 3018: {
						String value = input.readString();
						this.numLcO |= 2048;
						this.strLcS6 = value;
						break;
					}
					case 3026: {
						String value = input.readString();
						this.numLcO |= 4096;
						this.strLcT6 = value;
						break;
					}
					case 3032:
						this.numLcO |= 8192;
						this.numLcU6 = input.readFixed32();
						break;
					case 3040:
						this.numLcO |= 16384;
						this.numLcV6 = input.readFixed32();
						break;
					case 3048:
						this.numLcO |= 32768;
						this.numLcW6 = input.readInt32();
						break;
					case 3058: {
						String value = input.readString();
						this.numLcO |= 65536;
						this.strLcX6 = value;
						break;
					}
					case 3064:
						this.numLcO |= 131072;
						this.numLcY6 = input.readInt32();
						break;
					case 3072:
						this.numLcO |= 262144;
						this.numLcZ6 = input.readInt32();
						break;
					case 3082: {
						String value = input.readString();
						this.numLcO |= 524288;
						this.strA6 = value;
						break;
					}
					case 3090: {
						String value = input.readString();
						this.numLcO |= 1048576;
						this.strB6 = value;
						break;
					}
					case 3098: {
						String value = input.readString();
						this.numLcO |= 2097152;
						this.strC6 = value;
						break;
					}
					case 3106: {
						String value = input.readString();
						this.numLcO |= 4194304;
						this.strD6 = value;
						break;
					}
					case 3114: {
						String value = input.readString();
						this.numLcO |= 8388608;
						this.strE6 = value;
						break;
					}
					case 3122: {
						String value = input.readString();
						this.numLcO |= 16777216;
						this.strF6 = value;
						break;
					}
					case 3130: {
						String value = input.readString();
						this.numLcO |= 33554432;
						this.strG6 = value;
						break;
					}
					case 3138: {
						String value = input.readString();
						this.numLcO |= 67108864;
						this.strH6 = value;
						break;
					}
					case 3146: {
						String value = input.readString();
						this.numLcO |= 134217728;
						this.strI6 = value;
						break;
					}
					case 3154: {
						String value = input.readString();
						this.numLcO |= 268435456;
						this.strJ6 = value;
						break;
					}
					case 3162: {
						String value = input.readString();
						this.numLcO |= 536870912;
						this.strK6 = value;
						break;
					}
					case 3168:
						this.numLcO |= 1073741824;
						this.numL6 = input.readInt32();
						break;
					case 3176:
						this.numLcO |= -2147483648;
						this.numM6 = input.readInt32();
						break;
					// Tag 3184 = 398 << 3 is the only case that touches numLcP.
					case 3184:
						this.numLcP |= 1;
						this.numN6 = input.readInt32();
						break;
					// Reached by any tag without a case. This includes a known field number
					// arriving with a wire type other than the one its case expects, such as field
					// 1 sent as a varint (tag 8).
					default:
						// A false result ends the loop. A true result means the field was
						// consumed, and parsing continues with the next tag.
						if (!parseUnknownField(tag, input)) {
							done = true;
						}
						break;
					}
				} catch (InvalidProtocolBufferException e) {
					// Protocol errors are wrapped in RuntimeException with this partly filled
					// instance attached. Values parsed before the failure therefore stay reachable
					// through the cause.
					throw new RuntimeException(e.setUnfinishedMessage(this));
				} catch (IOException e) {
					// I/O failures are first turned into InvalidProtocolBufferException so callers see
					// one exception type, carrying the same unfinished message.
					throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
				}
			}
			// The parse path breaks out instead of returning, so dynamicMethod ends with the
			// shared default instance. The parsed data is in this, the instance the call was made
			// on.
			break;
		}
		// Only the three lists are frozen here; scalar fields and nested message references stay
		// assignable. The parse path copies a frozen list before adding to it again.
		case 3:
			// make repeated fields immutable
			refC2.makeImmutable();
			refO2.makeImmutable();
			refP2.makeImmutable();
			// No result is needed for this request, so null is returned.
			return null;
		// A fresh instance with every field at its initializer value and all presence words 0.
		case 4:
			return new AdConfigBuilder();
		// The int argument is ignored by Builder; the result starts from the shared default
		// instance.
		case 5:
			return new Builder(0);
		// Does nothing and falls through to the final return of DEFAULT_INSTANCE.
		case 6:
			break;
		// Builds the parser on first use with double-checked locking on the class object.
		case 7:
			// The check outside the lock keeps later calls cheap. The check inside the lock stops
			// two racing threads from each creating a parser.
			if (PARSER == null) {
				synchronized (AdConfigBuilder.class) {
					if (PARSER == null) {
						// The parser is given the shared default instance, the same object the
						// static block freezes.
						PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
					}
				}
			}
			// Every later call returns this same parser object.
			return PARSER;
		// Any ordinal above 7 has no handler here.
		default:
			throw new UnsupportedOperationException();
		}
		// Reached only by ordinals 2 and 6; every other case returns or throws inside the switch.
		return DEFAULT_INSTANCE;
	}

	/**
	 * Writes, in field-number order, every field whose presence bit is set, with the wire type the
	 * parser (case 2 of dynamicMethod) reads it as, then the unknown fields. Lists take no bit and
	 * write one entry per element.
	 */
	@Override
	public final void writeTo(CodedOutputStream output) throws IOException {
		// Example: numLcD = 513 (bits 1 and 512) writes field 1 here and field 10 below, and
		// nothing else from this word. An empty strLcQ with bit 1 set is still written, as tag
		// byte 10 followed by length 0.
		if ((numLcD & 1) == 1) {
			output.writeString(1, strLcQ);
		}
		if ((numLcD & 2) == 2) {
			output.writeString(2, strLcR);
		}
		if ((numLcD & 4) == 4) {
			output.writeString(3, strLcS);
		}
		if ((numLcD & 8) == 8) {
			output.writeString(4, strLcT);
		}
		if ((numLcD & 16) == 16) {
			output.writeString(5, strLcU);
		}
		if ((numLcD & 32) == 32) {
			output.writeString(6, strLcV);
		}
		if ((numLcD & 64) == 64) {
			output.writeString(7, strLcW);
		}
		if ((numLcD & 128) == 128) {
			output.writeString(8, strLcX);
		}
		if ((numLcD & 256) == 256) {
			output.writeString(9, strLcY);
		}
		// Written as a signed varint under tag 80, the same form the parse path reads for field
		// 10.
		if ((numLcD & 512) == 512) {
			output.writeInt32(10, numLcZ);
		}
		if ((numLcD & 1024) == 1024) {
			output.writeInt32(11, numA);
		}
		if ((numLcD & 2048) == 2048) {
			output.writeInt32(12, numB);
		}
		if ((numLcD & 4096) == 4096) {
			output.writeInt32(13, numC);
		}
		if ((numLcD & 8192) == 8192) {
			output.writeInt32(14, numD);
		}
		// Field 15 as an int64 varint under the one-byte tag 120.
		if ((numLcD & 16384) == 16384) {
			output.writeInt64(15, lngE);
		}
		if ((numLcD & 32768) == 32768) {
			output.writeString(16, strF);
		}
		// Field number 17 is never written, so the output goes from 16 straight to 18.
		if ((numLcD & 65536) == 65536) {
			output.writeString(18, strG);
		}
		if ((numLcD & 131072) == 131072) {
			output.writeInt32(19, numH);
		}
		if ((numLcD & 262144) == 262144) {
			output.writeInt32(20, numI);
		}
		if ((numLcD & 524288) == 524288) {
			output.writeInt32(21, numJ);
		}
		if ((numLcD & 1048576) == 1048576) {
			output.writeString(22, strK);
		}
		if ((numLcD & 2097152) == 2097152) {
			output.writeString(23, strL);
		}
		if ((numLcD & 4194304) == 4194304) {
			output.writeString(24, strM);
		}
		if ((numLcD & 8388608) == 8388608) {
			output.writeString(25, strN);
		}
		if ((numLcD & 16777216) == 16777216) {
			output.writeString(26, strO);
		}
		if ((numLcD & 33554432) == 33554432) {
			output.writeString(27, strP);
		}
		if ((numLcD & 67108864) == 67108864) {
			output.writeString(28, strQ);
		}
		if ((numLcD & 134217728) == 134217728) {
			output.writeInt32(29, numR);
		}
		if ((numLcD & 268435456) == 268435456) {
			output.writeInt32(30, numS);
		}
		if ((numLcD & 536870912) == 536870912) {
			output.writeInt32(31, numT);
		}
		if ((numLcD & 1073741824) == 1073741824) {
			output.writeInt32(32, numU);
		}
		// Field 33 is tested through the sign bit and written as four fixed bytes.
		if ((numLcD & -2147483648) == -2147483648) {
			output.writeFixed32(33, numV);
		}
		// Presence tests switch to numLcE here, starting at field 34.
		if ((numLcE & 1) == 1) {
			output.writeFixed32(34, numW);
		}
		if ((numLcE & 2) == 2) {
			output.writeFixed32(35, numX);
		}
		if ((numLcE & 4) == 4) {
			output.writeFixed32(36, numY);
		}
		if ((numLcE & 8) == 8) {
			output.writeFixed32(37, numZ);
		}
		if ((numLcE & 16) == 16) {
			output.writeFixed32(38, numLcA0);
		}
		if ((numLcE & 32) == 32) {
			output.writeFixed32(39, numLcB0);
		}
		if ((numLcE & 64) == 64) {
			output.writeFixed32(40, numLcC0);
		}
		if ((numLcE & 128) == 128) {
			output.writeFixed32(41, numLcD0);
		}
		if ((numLcE & 256) == 256) {
			output.writeInt32(42, numLcE0);
		}
		if ((numLcE & 512) == 512) {
			output.writeString(43, strLcF0);
		}
		if ((numLcE & 1024) == 1024) {
			output.writeString(44, strLcG0);
		}
		if ((numLcE & 2048) == 2048) {
			output.writeFixed32(45, numLcH0);
		}
		if ((numLcE & 4096) == 4096) {
			output.writeFixed32(46, numLcI0);
		}
		if ((numLcE & 8192) == 8192) {
			output.writeFixed32(47, numLcJ0);
		}
		if ((numLcE & 16384) == 16384) {
			output.writeFixed32(48, numLcK0);
		}
		if ((numLcE & 32768) == 32768) {
			output.writeFixed32(49, numLcL0);
		}
		if ((numLcE & 65536) == 65536) {
			output.writeFixed32(50, numLcM0);
		}
		if ((numLcE & 131072) == 131072) {
			output.writeFixed32(51, numLcN0);
		}
		if ((numLcE & 262144) == 262144) {
			output.writeFixed32(52, numLcO0);
		}
		if ((numLcE & 524288) == 524288) {
			output.writeString(53, strLcP0);
		}
		if ((numLcE & 1048576) == 1048576) {
			output.writeFixed32(54, numLcQ0);
		}
		if ((numLcE & 2097152) == 2097152) {
			output.writeFixed32(55, numLcR0);
		}
		if ((numLcE & 4194304) == 4194304) {
			output.writeFixed32(56, numLcS0);
		}
		if ((numLcE & 8388608) == 8388608) {
			output.writeFixed32(57, numLcT0);
		}
		if ((numLcE & 16777216) == 16777216) {
			output.writeString(58, strLcU0);
		}
		if ((numLcE & 33554432) == 33554432) {
			output.writeString(59, strLcV0);
		}
		if ((numLcE & 67108864) == 67108864) {
			output.writeString(60, strLcW0);
		}
		if ((numLcE & 134217728) == 134217728) {
			output.writeFixed32(61, numLcX0);
		}
		if ((numLcE & 268435456) == 268435456) {
			output.writeString(62, strLcY0);
		}
		if ((numLcE & 536870912) == 536870912) {
			output.writeString(63, strLcZ0);
		}
		// Field number 64 is never written, so the output goes from 63 straight to 65.
		if ((numLcE & 1073741824) == 1073741824) {
			output.writeString(65, strA0);
		}
		if ((numLcE & -2147483648) == -2147483648) {
			output.writeString(66, strB0);
		}
		// Presence tests switch to numLcF here, starting at field 67.
		if ((numLcF & 1) == 1) {
			output.writeString(67, strC0);
		}
		if ((numLcF & 2) == 2) {
			output.writeString(68, strD0);
		}
		// With bit 4 set and refE0 still null, RecentConfig's default instance is written in its
		// place. With bit 4 clear, field 70 is left out whatever refE0 holds.
		if ((numLcF & 4) == 4) {
			output.writeMessage(70, refE0 == null ? RecentConfig.getDefaultInstance() : refE0);
		}
		if ((numLcF & 8) == 8) {
			output.writeFixed32(71, numF0);
		}
		if ((numLcF & 16) == 16) {
			output.writeString(72, strG0);
		}
		if ((numLcF & 32) == 32) {
			output.writeString(73, strH0);
		}
		if ((numLcF & 64) == 64) {
			output.writeFixed32(74, numI0);
		}
		if ((numLcF & 128) == 128) {
			output.writeString(75, strJ0);
		}
		if ((numLcF & 256) == 256) {
			output.writeFixed32(76, numK0);
		}
		if ((numLcF & 512) == 512) {
			output.writeFixed32(77, numL0);
		}
		if ((numLcF & 1024) == 1024) {
			output.writeFixed32(78, numM0);
		}
		if ((numLcF & 2048) == 2048) {
			output.writeFixed32(79, numN0);
		}
		if ((numLcF & 4096) == 4096) {
			output.writeFixed32(80, numO0);
		}
		if ((numLcF & 8192) == 8192) {
			output.writeFixed32(81, numP0);
		}
		if ((numLcF & 16384) == 16384) {
			output.writeString(82, strQ0);
		}
		if ((numLcF & 32768) == 32768) {
			output.writeFixed32(83, numR0);
		}
		if ((numLcF & 65536) == 65536) {
			output.writeFixed32(84, numS0);
		}
		if ((numLcF & 131072) == 131072) {
			output.writeFixed32(85, numT0);
		}
		if ((numLcF & 262144) == 262144) {
			output.writeFixed32(86, numU0);
		}
		if ((numLcF & 524288) == 524288) {
			output.writeFixed32(87, numV0);
		}
		if ((numLcF & 1048576) == 1048576) {
			output.writeFixed32(88, numW0);
		}
		if ((numLcF & 2097152) == 2097152) {
			output.writeFixed32(89, numX0);
		}
		if ((numLcF & 4194304) == 4194304) {
			output.writeInt32(90, numY0);
		}
		if ((numLcF & 8388608) == 8388608) {
			output.writeInt32(91, numZ0);
		}
		if ((numLcF & 16777216) == 16777216) {
			output.writeString(92, strLcA1);
		}
		if ((numLcF & 33554432) == 33554432) {
			output.writeString(93, strLcB1);
		}
		if ((numLcF & 67108864) == 67108864) {
			output.writeString(94, strLcC1);
		}
		if ((numLcF & 134217728) == 134217728) {
			output.writeString(95, strLcD1);
		}
		if ((numLcF & 268435456) == 268435456) {
			output.writeFixed32(96, numLcE1);
		}
		if ((numLcF & 536870912) == 536870912) {
			output.writeFixed32(97, numLcF1);
		}
		if ((numLcF & 1073741824) == 1073741824) {
			output.writeInt32(98, numLcG1);
		}
		if ((numLcF & -2147483648) == -2147483648) {
			output.writeInt32(99, numLcH1);
		}
		// Presence tests switch to numLcG here, starting at field 100.
		if ((numLcG & 1) == 1) {
			output.writeInt32(100, numLcI1);
		}
		// Field 101 as an eight-byte double under tag 809.
		if ((numLcG & 2) == 2) {
			output.writeDouble(101, dblLcJ1);
		}
		if ((numLcG & 4) == 4) {
			output.writeDouble(102, dblLcK1);
		}
		if ((numLcG & 8) == 8) {
			output.writeDouble(103, dblLcL1);
		}
		if ((numLcG & 16) == 16) {
			output.writeDouble(104, dblLcM1);
		}
		if ((numLcG & 32) == 32) {
			output.writeString(105, strLcN1);
		}
		if ((numLcG & 64) == 64) {
			output.writeFixed32(106, numLcO1);
		}
		if ((numLcG & 128) == 128) {
			output.writeString(107, strLcP1);
		}
		if ((numLcG & 256) == 256) {
			output.writeString(108, strLcQ1);
		}
		if ((numLcG & 512) == 512) {
			output.writeDouble(109, dblLcR1);
		}
		if ((numLcG & 1024) == 1024) {
			output.writeDouble(110, dblLcS1);
		}
		if ((numLcG & 2048) == 2048) {
			output.writeDouble(111, dblLcT1);
		}
		if ((numLcG & 4096) == 4096) {
			output.writeInt32(112, numLcU1);
		}
		if ((numLcG & 8192) == 8192) {
			output.writeInt32(113, numLcV1);
		}
		if ((numLcG & 16384) == 16384) {
			output.writeFixed32(114, numLcW1);
		}
		if ((numLcG & 32768) == 32768) {
			output.writeString(115, strLcX1);
		}
		if ((numLcG & 65536) == 65536) {
			output.writeString(116, strLcY1);
		}
		if ((numLcG & 131072) == 131072) {
			output.writeString(117, strLcZ1);
		}
		if ((numLcG & 262144) == 262144) {
			output.writeString(118, strA1);
		}
		if ((numLcG & 524288) == 524288) {
			output.writeFixed32(119, numB1);
		}
		if ((numLcG & 1048576) == 1048576) {
			output.writeFixed32(120, numC1);
		}
		if ((numLcG & 2097152) == 2097152) {
			output.writeFixed32(121, numD1);
		}
		if ((numLcG & 4194304) == 4194304) {
			output.writeString(122, strE1);
		}
		if ((numLcG & 8388608) == 8388608) {
			output.writeString(123, strF1);
		}
		if ((numLcG & 16777216) == 16777216) {
			output.writeFixed32(124, numG1);
		}
		if ((numLcG & 33554432) == 33554432) {
			output.writeString(125, strH1);
		}
		if ((numLcG & 67108864) == 67108864) {
			output.writeFixed32(126, numI1);
		}
		if ((numLcG & 134217728) == 134217728) {
			output.writeString(127, strJ1);
		}
		if ((numLcG & 268435456) == 268435456) {
			output.writeFixed32(128, numK1);
		}
		if ((numLcG & 536870912) == 536870912) {
			output.writeFixed32(129, numL1);
		}
		if ((numLcG & 1073741824) == 1073741824) {
			output.writeString(130, strM1);
		}
		if ((numLcG & -2147483648) == -2147483648) {
			output.writeFixed32(131, numN1);
		}
		// Presence tests switch to numLcH here, starting at field 132.
		if ((numLcH & 1) == 1) {
			output.writeString(132, strO1);
		}
		if ((numLcH & 2) == 2) {
			output.writeString(133, strP1);
		}
		if ((numLcH & 4) == 4) {
			output.writeString(134, strQ1);
		}
		if ((numLcH & 8) == 8) {
			output.writeFixed32(135, numR1);
		}
		if ((numLcH & 16) == 16) {
			output.writeFixed32(136, numS1);
		}
		if ((numLcH & 32) == 32) {
			output.writeFixed32(137, numT1);
		}
		if ((numLcH & 64) == 64) {
			output.writeFixed32(138, numU1);
		}
		if ((numLcH & 128) == 128) {
			output.writeString(139, strV1);
		}
		if ((numLcH & 256) == 256) {
			output.writeFixed32(140, numW1);
		}
		if ((numLcH & 512) == 512) {
			output.writeDouble(141, dblX1);
		}
		if ((numLcH & 1024) == 1024) {
			output.writeString(142, strY1);
		}
		if ((numLcH & 2048) == 2048) {
			output.writeString(143, strZ1);
		}
		if ((numLcH & 4096) == 4096) {
			output.writeInt32(144, numLcA2);
		}
		if ((numLcH & 8192) == 8192) {
			output.writeFixed32(145, numLcB2);
		}
		// refC2 is written with no bit check. An empty list writes nothing, and each element gets
		// its own tag 146 in list order, between fields 145 and 147, so output stays in
		// field-number order.
		for (int i = 0; i < refC2.size(); i++) {
			output.writeString(146, refC2.get(i));
		}
		if ((numLcH & 16384) == 16384) {
			output.writeInt32(147, numLcD2);
		}
		if ((numLcH & 32768) == 32768) {
			output.writeString(148, strLcE2);
		}
		if ((numLcH & 65536) == 65536) {
			output.writeString(149, strLcF2);
		}
		if ((numLcH & 131072) == 131072) {
			output.writeString(150, strLcG2);
		}
		if ((numLcH & 262144) == 262144) {
			output.writeString(151, strLcH2);
		}
		if ((numLcH & 524288) == 524288) {
			output.writeString(152, strLcI2);
		}
		if ((numLcH & 1048576) == 1048576) {
			output.writeString(153, strLcJ2);
		}
		if ((numLcH & 2097152) == 2097152) {
			output.writeString(154, strLcK2);
		}
		if ((numLcH & 4194304) == 4194304) {
			output.writeString(155, strLcL2);
		}
		if ((numLcH & 8388608) == 8388608) {
			output.writeString(156, strLcM2);
		}
		if ((numLcH & 16777216) == 16777216) {
			output.writeInt32(157, numLcN2);
		}
		if ((numLcH & 33554432) == 33554432) {
			output.writeInt32(158, numLcO2);
		}
		if ((numLcH & 67108864) == 67108864) {
			output.writeInt32(159, numLcP2);
		}
		if ((numLcH & 134217728) == 134217728) {
			output.writeString(160, strLcQ2);
		}
		if ((numLcH & 268435456) == 268435456) {
			output.writeString(161, strLcR2);
		}
		// Field number 162 is never written. With the bit set and refLcS2 null, GeoBounds' default
		// instance is written instead.
		if ((numLcH & 536870912) == 536870912) {
			output.writeMessage(163, refLcS2 == null ? GeoBounds.getDefaultInstance() : refLcS2);
		}
		if ((numLcH & 1073741824) == 1073741824) {
			output.writeInt32(164, numLcT2);
		}
		if ((numLcH & -2147483648) == -2147483648) {
			output.writeString(165, strLcU2);
		}
		// Presence tests switch to numLcI here, starting at field 166.
		if ((numLcI & 1) == 1) {
			output.writeDouble(166, dblLcV2);
		}
		if ((numLcI & 2) == 2) {
			output.writeDouble(167, dblLcW2);
		}
		if ((numLcI & 4) == 4) {
			output.writeDouble(168, dblLcX2);
		}
		if ((numLcI & 8) == 8) {
			// With bit 8 set and refLcY2 null, GeoPoint's default instance is written instead.
			output.writeMessage(169, refLcY2 == null ? GeoPoint.getDefaultInstance() : refLcY2);
		}
		if ((numLcI & 16) == 16) {
			output.writeDouble(170, dblLcZ2);
		}
		if ((numLcI & 32) == 32) {
			output.writeString(171, strA2);
		}
		if ((numLcI & 64) == 64) {
			output.writeString(172, strB2);
		}
		if ((numLcI & 128) == 128) {
			output.writeString(173, strC2);
		}
		if ((numLcI & 256) == 256) {
			output.writeString(174, strD2);
		}
		if ((numLcI & 512) == 512) {
			output.writeFixed32(175, numE2);
		}
		if ((numLcI & 1024) == 1024) {
			output.writeFixed32(176, numF2);
		}
		if ((numLcI & 2048) == 2048) {
			output.writeString(177, strG2);
		}
		if ((numLcI & 4096) == 4096) {
			output.writeString(178, strH2);
		}
		if ((numLcI & 8192) == 8192) {
			output.writeMessage(179, refI2 == null ? GeoBounds.getDefaultInstance() : refI2);
		}
		if ((numLcI & 16384) == 16384) {
			output.writeInt32(180, numJ2);
		}
		if ((numLcI & 32768) == 32768) {
			output.writeFixed32(181, numK2);
		}
		if ((numLcI & 65536) == 65536) {
			output.writeFixed32(182, numL2);
		}
		if ((numLcI & 131072) == 131072) {
			output.writeFixed32(183, numM2);
		}
		if ((numLcI & 262144) == 262144) {
			output.writeDouble(184, dblN2);
		}
		// Both int lists are written unpacked, one tag per element. The parser reads this form
		// under tags 1480 and 1488, besides the packed form.
		for (int i = 0; i < refO2.size(); i++) {
			output.writeInt32(185, refO2.getInt(i));
		}
		for (int i = 0; i < refP2.size(); i++) {
			output.writeInt32(186, refP2.getInt(i));
		}
		if ((numLcI & 524288) == 524288) {
			output.writeString(187, strQ2);
		}
		if ((numLcI & 1048576) == 1048576) {
			output.writeString(188, strR2);
		}
		if ((numLcI & 2097152) == 2097152) {
			output.writeString(189, strS2);
		}
		if ((numLcI & 4194304) == 4194304) {
			output.writeDouble(190, dblT2);
		}
		if ((numLcI & 8388608) == 8388608) {
			output.writeFixed32(191, numU2);
		}
		// Field number 192 is never written, so field 191 is followed by 193.
		if ((numLcI & 16777216) == 16777216) {
			output.writeDouble(193, dblV2);
		}
		if ((numLcI & 33554432) == 33554432) {
			output.writeDouble(194, dblW2);
		}
		if ((numLcI & 67108864) == 67108864) {
			output.writeDouble(195, dblX2);
		}
		// Field number 196 is never written. With the bit set and refY2 null, ReportItem's default
		// instance is written instead.
		if ((numLcI & 134217728) == 134217728) {
			output.writeMessage(197, refY2 == null ? ReportItem.getDefaultInstance() : refY2);
		}
		if ((numLcI & 268435456) == 268435456) {
			output.writeString(198, strZ2);
		}
		if ((numLcI & 536870912) == 536870912) {
			output.writeFixed32(199, numLcA3);
		}
		if ((numLcI & 1073741824) == 1073741824) {
			output.writeFixed32(200, numLcB3);
		}
		if ((numLcI & -2147483648) == -2147483648) {
			output.writeFixed32(201, numLcC3);
		}
		// Presence tests switch to numLcJ here, starting at field 202.
		if ((numLcJ & 1) == 1) {
			output.writeString(202, strLcD3);
		}
		if ((numLcJ & 2) == 2) {
			output.writeString(203, strLcE3);
		}
		if ((numLcJ & 4) == 4) {
			output.writeString(204, strLcF3);
		}
		if ((numLcJ & 8) == 8) {
			output.writeString(205, strLcG3);
		}
		if ((numLcJ & 16) == 16) {
			output.writeString(206, strLcH3);
		}
		if ((numLcJ & 32) == 32) {
			output.writeFixed32(207, numLcI3);
		}
		if ((numLcJ & 64) == 64) {
			output.writeFixed32(208, numLcJ3);
		}
		if ((numLcJ & 128) == 128) {
			output.writeFixed32(209, numLcK3);
		}
		if ((numLcJ & 256) == 256) {
			output.writeString(210, strLcL3);
		}
		if ((numLcJ & 512) == 512) {
			output.writeFixed32(211, numLcM3);
		}
		if ((numLcJ & 1024) == 1024) {
			output.writeString(212, strLcN3);
		}
		if ((numLcJ & 2048) == 2048) {
			output.writeFixed32(213, numLcO3);
		}
		if ((numLcJ & 4096) == 4096) {
			// With bit 4096 set and refLcP3 null, AdTemplateInfo's default instance is written
			// instead.
			output.writeMessage(214, refLcP3 == null ? AdTemplateInfo.getDefaultInstance() : refLcP3);
		}
		if ((numLcJ & 8192) == 8192) {
			output.writeFixed32(215, numLcQ3);
		}
		if ((numLcJ & 16384) == 16384) {
			output.writeString(216, strLcR3);
		}
		if ((numLcJ & 32768) == 32768) {
			output.writeString(217, strLcS3);
		}
		if ((numLcJ & 65536) == 65536) {
			output.writeString(218, strLcT3);
		}
		if ((numLcJ & 131072) == 131072) {
			output.writeString(219, strLcU3);
		}
		if ((numLcJ & 262144) == 262144) {
			output.writeString(220, strLcV3);
		}
		if ((numLcJ & 524288) == 524288) {
			output.writeString(221, strLcW3);
		}
		if ((numLcJ & 1048576) == 1048576) {
			output.writeFixed32(222, numLcX3);
		}
		if ((numLcJ & 2097152) == 2097152) {
			output.writeFixed32(223, numLcY3);
		}
		if ((numLcJ & 4194304) == 4194304) {
			output.writeFixed32(224, numLcZ3);
		}
		if ((numLcJ & 8388608) == 8388608) {
			output.writeString(225, strA3);
		}
		if ((numLcJ & 16777216) == 16777216) {
			output.writeFixed32(226, numB3);
		}
		if ((numLcJ & 33554432) == 33554432) {
			output.writeString(227, strC3);
		}
		if ((numLcJ & 67108864) == 67108864) {
			output.writeInt32(228, numD3);
		}
		if ((numLcJ & 134217728) == 134217728) {
			output.writeInt32(229, numE3);
		}
		if ((numLcJ & 268435456) == 268435456) {
			output.writeString(230, strF3);
		}
		if ((numLcJ & 536870912) == 536870912) {
			output.writeString(231, strG3);
		}
		if ((numLcJ & 1073741824) == 1073741824) {
			output.writeString(232, strH3);
		}
		if ((numLcJ & -2147483648) == -2147483648) {
			output.writeString(233, strI3);
		}
		// Presence tests switch to numLcK here, starting at field 234.
		if ((numLcK & 1) == 1) {
			output.writeString(234, strJ3);
		}
		if ((numLcK & 2) == 2) {
			output.writeString(235, strK3);
		}
		if ((numLcK & 4) == 4) {
			output.writeString(236, strL3);
		}
		if ((numLcK & 8) == 8) {
			output.writeString(237, strM3);
		}
		if ((numLcK & 16) == 16) {
			output.writeString(238, strN3);
		}
		if ((numLcK & 32) == 32) {
			output.writeString(239, strO3);
		}
		if ((numLcK & 64) == 64) {
			output.writeString(240, strP3);
		}
		if ((numLcK & 128) == 128) {
			output.writeString(241, strQ3);
		}
		if ((numLcK & 256) == 256) {
			output.writeFixed32(242, numR3);
		}
		if ((numLcK & 512) == 512) {
			output.writeString(243, strS3);
		}
		if ((numLcK & 1024) == 1024) {
			output.writeString(244, strT3);
		}
		if ((numLcK & 2048) == 2048) {
			output.writeInt32(245, numU3);
		}
		if ((numLcK & 4096) == 4096) {
			output.writeInt32(246, numV3);
		}
		if ((numLcK & 8192) == 8192) {
			output.writeInt32(247, numW3);
		}
		if ((numLcK & 16384) == 16384) {
			// With bit 16384 set and refX3 null, ItemList's default instance is written instead.
			output.writeMessage(248, refX3 == null ? ItemList.getDefaultInstance() : refX3);
		}
		if ((numLcK & 32768) == 32768) {
			output.writeString(249, strY3);
		}
		if ((numLcK & 65536) == 65536) {
			output.writeString(250, strZ3);
		}
		if ((numLcK & 131072) == 131072) {
			output.writeString(251, strLcA4);
		}
		if ((numLcK & 262144) == 262144) {
			output.writeString(252, strLcB4);
		}
		if ((numLcK & 524288) == 524288) {
			output.writeString(253, strLcC4);
		}
		if ((numLcK & 1048576) == 1048576) {
			output.writeString(254, strLcD4);
		}
		if ((numLcK & 2097152) == 2097152) {
			output.writeString(255, strLcE4);
		}
		if ((numLcK & 4194304) == 4194304) {
			output.writeString(256, strLcF4);
		}
		if ((numLcK & 8388608) == 8388608) {
			output.writeString(257, strLcG4);
		}
		if ((numLcK & 16777216) == 16777216) {
			output.writeString(258, strLcH4);
		}
		if ((numLcK & 33554432) == 33554432) {
			output.writeString(259, strLcI4);
		}
		if ((numLcK & 67108864) == 67108864) {
			output.writeString(260, strLcJ4);
		}
		if ((numLcK & 134217728) == 134217728) {
			output.writeString(261, strLcK4);
		}
		if ((numLcK & 268435456) == 268435456) {
			output.writeFixed32(262, numLcL4);
		}
		if ((numLcK & 536870912) == 536870912) {
			// Field 263 is written as eight fixed bytes, whatever its magnitude.
			output.writeFixed64(263, lngLcM4);
		}
		if ((numLcK & 1073741824) == 1073741824) {
			output.writeString(264, strLcN4);
		}
		if ((numLcK & -2147483648) == -2147483648) {
			output.writeInt32(265, numLcO4);
		}
		// Presence tests switch to numLcL here, starting at field 266.
		if ((numLcL & 1) == 1) {
			output.writeFixed32(266, numLcP4);
		}
		if ((numLcL & 2) == 2) {
			output.writeFixed32(267, numLcQ4);
		}
		if ((numLcL & 4) == 4) {
			output.writeFixed32(268, numLcR4);
		}
		if ((numLcL & 8) == 8) {
			output.writeString(269, strLcS4);
		}
		if ((numLcL & 16) == 16) {
			output.writeString(270, strLcT4);
		}
		if ((numLcL & 32) == 32) {
			output.writeString(271, strLcU4);
		}
		if ((numLcL & 64) == 64) {
			output.writeInt32(272, numLcV4);
		}
		if ((numLcL & 128) == 128) {
			output.writeString(273, strLcW4);
		}
		if ((numLcL & 256) == 256) {
			output.writeString(274, strLcX4);
		}
		if ((numLcL & 512) == 512) {
			output.writeString(275, strLcY4);
		}
		if ((numLcL & 1024) == 1024) {
			output.writeString(276, strLcZ4);
		}
		if ((numLcL & 2048) == 2048) {
			output.writeFixed32(277, numA4);
		}
		if ((numLcL & 4096) == 4096) {
			output.writeString(278, strB4);
		}
		if ((numLcL & 8192) == 8192) {
			output.writeFixed32(279, numC4);
		}
		if ((numLcL & 16384) == 16384) {
			output.writeFixed32(280, numD4);
		}
		if ((numLcL & 32768) == 32768) {
			output.writeString(281, strE4);
		}
		if ((numLcL & 65536) == 65536) {
			output.writeString(282, strF4);
		}
		if ((numLcL & 131072) == 131072) {
			output.writeInt32(283, numG4);
		}
		if ((numLcL & 262144) == 262144) {
			output.writeInt32(284, numH4);
		}
		if ((numLcL & 524288) == 524288) {
			output.writeInt32(285, numI4);
		}
		if ((numLcL & 1048576) == 1048576) {
			output.writeInt32(286, numJ4);
		}
		if ((numLcL & 2097152) == 2097152) {
			output.writeInt32(287, numK4);
		}
		if ((numLcL & 4194304) == 4194304) {
			output.writeInt32(288, numL4);
		}
		if ((numLcL & 8388608) == 8388608) {
			output.writeFixed32(289, numM4);
		}
		if ((numLcL & 16777216) == 16777216) {
			output.writeFixed32(290, numN4);
		}
		if ((numLcL & 33554432) == 33554432) {
			output.writeString(291, strO4);
		}
		if ((numLcL & 67108864) == 67108864) {
			output.writeString(292, strP4);
		}
		if ((numLcL & 134217728) == 134217728) {
			output.writeString(293, strQ4);
		}
		if ((numLcL & 268435456) == 268435456) {
			output.writeString(294, strR4);
		}
		if ((numLcL & 536870912) == 536870912) {
			output.writeString(295, strS4);
		}
		if ((numLcL & 1073741824) == 1073741824) {
			output.writeString(296, strT4);
		}
		if ((numLcL & -2147483648) == -2147483648) {
			output.writeString(297, strU4);
		}
		// Presence tests switch to numLcM here, starting at field 298.
		if ((numLcM & 1) == 1) {
			output.writeFixed32(298, numV4);
		}
		if ((numLcM & 2) == 2) {
			output.writeFixed32(299, numW4);
		}
		if ((numLcM & 4) == 4) {
			output.writeInt32(300, numX4);
		}
		if ((numLcM & 8) == 8) {
			output.writeString(301, strY4);
		}
		if ((numLcM & 16) == 16) {
			output.writeInt32(302, numZ4);
		}
		// Field numbers 303 to 306 are never written, so field 302 is followed by 307.
		if ((numLcM & 32) == 32) {
			output.writeInt32(307, numLcA5);
		}
		if ((numLcM & 64) == 64) {
			output.writeString(308, strLcB5);
		}
		if ((numLcM & 128) == 128) {
			output.writeFixed32(309, numLcC5);
		}
		if ((numLcM & 256) == 256) {
			output.writeFixed32(310, numLcD5);
		}
		if ((numLcM & 512) == 512) {
			output.writeFixed32(311, numLcE5);
		}
		if ((numLcM & 1024) == 1024) {
			output.writeFixed32(312, numLcF5);
		}
		if ((numLcM & 2048) == 2048) {
			output.writeString(313, strLcG5);
		}
		if ((numLcM & 4096) == 4096) {
			output.writeString(314, strLcH5);
		}
		if ((numLcM & 8192) == 8192) {
			output.writeFixed32(315, numLcI5);
		}
		if ((numLcM & 16384) == 16384) {
			output.writeFixed32(316, numLcJ5);
		}
		if ((numLcM & 32768) == 32768) {
			output.writeFixed32(317, numLcK5);
		}
		if ((numLcM & 65536) == 65536) {
			output.writeFixed32(318, numLcL5);
		}
		if ((numLcM & 131072) == 131072) {
			output.writeString(319, strLcM5);
		}
		if ((numLcM & 262144) == 262144) {
			output.writeString(320, strLcN5);
		}
		if ((numLcM & 524288) == 524288) {
			output.writeInt32(321, numLcO5);
		}
		if ((numLcM & 1048576) == 1048576) {
			output.writeString(322, strLcP5);
		}
		if ((numLcM & 2097152) == 2097152) {
			output.writeString(323, strLcQ5);
		}
		if ((numLcM & 4194304) == 4194304) {
			output.writeString(324, strLcR5);
		}
		if ((numLcM & 8388608) == 8388608) {
			output.writeString(325, strLcS5);
		}
		if ((numLcM & 16777216) == 16777216) {
			output.writeInt32(326, numLcT5);
		}
		if ((numLcM & 33554432) == 33554432) {
			output.writeInt32(327, numLcU5);
		}
		if ((numLcM & 67108864) == 67108864) {
			output.writeString(328, strLcV5);
		}
		if ((numLcM & 134217728) == 134217728) {
			output.writeInt32(329, numLcW5);
		}
		if ((numLcM & 268435456) == 268435456) {
			output.writeString(330, strLcX5);
		}
		if ((numLcM & 536870912) == 536870912) {
			output.writeString(331, strLcY5);
		}
		if ((numLcM & 1073741824) == 1073741824) {
			output.writeString(332, strLcZ5);
		}
		if ((numLcM & -2147483648) == -2147483648) {
			output.writeString(333, strA5);
		}
		// Presence tests switch to numLcN here, starting at field 334.
		if ((numLcN & 1) == 1) {
			output.writeFixed32(334, numB5);
		}
		if ((numLcN & 2) == 2) {
			output.writeFixed32(335, numC5);
		}
		if ((numLcN & 4) == 4) {
			output.writeFixed32(336, numD5);
		}
		if ((numLcN & 8) == 8) {
			output.writeFixed32(337, numE5);
		}
		if ((numLcN & 16) == 16) {
			output.writeString(338, strF5);
		}
		if ((numLcN & 32) == 32) {
			output.writeString(339, strG5);
		}
		if ((numLcN & 64) == 64) {
			output.writeInt32(340, numH5);
		}
		if ((numLcN & 128) == 128) {
			output.writeString(341, strI5);
		}
		if ((numLcN & 256) == 256) {
			output.writeFixed32(342, numJ5);
		}
		if ((numLcN & 512) == 512) {
			output.writeString(343, strK5);
		}
		if ((numLcN & 1024) == 1024) {
			output.writeString(344, strL5);
		}
		if ((numLcN & 2048) == 2048) {
			output.writeString(345, strM5);
		}
		if ((numLcN & 4096) == 4096) {
			output.writeString(346, strN5);
		}
		if ((numLcN & 8192) == 8192) {
			output.writeString(347, strO5);
		}
		if ((numLcN & 16384) == 16384) {
			output.writeString(348, strP5);
		}
		if ((numLcN & 32768) == 32768) {
			output.writeFixed32(349, numQ5);
		}
		if ((numLcN & 65536) == 65536) {
			output.writeFixed32(350, numR5);
		}
		if ((numLcN & 131072) == 131072) {
			output.writeString(351, strS5);
		}
		if ((numLcN & 262144) == 262144) {
			output.writeFixed32(352, numT5);
		}
		if ((numLcN & 524288) == 524288) {
			output.writeString(353, strU5);
		}
		if ((numLcN & 1048576) == 1048576) {
			output.writeFixed32(354, numV5);
		}
		if ((numLcN & 2097152) == 2097152) {
			output.writeString(355, strW5);
		}
		if ((numLcN & 4194304) == 4194304) {
			output.writeFixed32(356, numX5);
		}
		if ((numLcN & 8388608) == 8388608) {
			output.writeString(357, strY5);
		}
		if ((numLcN & 16777216) == 16777216) {
			output.writeFixed32(358, numZ5);
		}
		if ((numLcN & 33554432) == 33554432) {
			output.writeFixed32(359, numLcA6);
		}
		if ((numLcN & 67108864) == 67108864) {
			output.writeString(360, strLcB6);
		}
		if ((numLcN & 134217728) == 134217728) {
			output.writeFixed32(361, numLcC6);
		}
		if ((numLcN & 268435456) == 268435456) {
			output.writeString(362, strLcD6);
		}
		if ((numLcN & 536870912) == 536870912) {
			output.writeString(363, strLcE6);
		}
		if ((numLcN & 1073741824) == 1073741824) {
			output.writeString(364, strLcF6);
		}
		if ((numLcN & -2147483648) == -2147483648) {
			output.writeFixed32(365, numLcG6);
		}
		// Presence tests switch to numLcO here, starting at field 366.
		if ((numLcO & 1) == 1) {
			output.writeFixed32(366, numLcH6);
		}
		if ((numLcO & 2) == 2) {
			output.writeString(367, strLcI6);
		}
		if ((numLcO & 4) == 4) {
			// Field 368 as an int64 varint, the form the parse path reads under tag 2944.
			output.writeInt64(368, lngLcJ6);
		}
		if ((numLcO & 8) == 8) {
			output.writeFixed32(369, numLcK6);
		}
		if ((numLcO & 16) == 16) {
			output.writeFixed32(370, numLcL6);
		}
		if ((numLcO & 32) == 32) {
			output.writeFixed32(371, numLcM6);
		}
		if ((numLcO & 64) == 64) {
			output.writeString(372, strLcN6);
		}
		if ((numLcO & 128) == 128) {
			output.writeFixed32(373, numLcO6);
		}
		if ((numLcO & 256) == 256) {
			// Field 374 as a four-byte float under tag 2997.
			output.writeFloat(374, fltP6);
		}
		if ((numLcO & 512) == 512) {
			output.writeFixed32(375, numLcQ6);
		}
		if ((numLcO & 1024) == 1024) {
			output.writeFixed32(376, numLcR6);
		}
		if ((numLcO & 2048) == 2048) {
			output.writeString(377, strLcS6);
		}
		if ((numLcO & 4096) == 4096) {
			output.writeString(378, strLcT6);
		}
		if ((numLcO & 8192) == 8192) {
			output.writeFixed32(379, numLcU6);
		}
		if ((numLcO & 16384) == 16384) {
			output.writeFixed32(380, numLcV6);
		}
		if ((numLcO & 32768) == 32768) {
			output.writeInt32(381, numLcW6);
		}
		if ((numLcO & 65536) == 65536) {
			output.writeString(382, strLcX6);
		}
		if ((numLcO & 131072) == 131072) {
			output.writeInt32(383, numLcY6);
		}
		if ((numLcO & 262144) == 262144) {
			output.writeInt32(384, numLcZ6);
		}
		if ((numLcO & 524288) == 524288) {
			output.writeString(385, strA6);
		}
		if ((numLcO & 1048576) == 1048576) {
			output.writeString(386, strB6);
		}
		if ((numLcO & 2097152) == 2097152) {
			output.writeString(387, strC6);
		}
		if ((numLcO & 4194304) == 4194304) {
			output.writeString(388, strD6);
		}
		if ((numLcO & 8388608) == 8388608) {
			output.writeString(389, strE6);
		}
		if ((numLcO & 16777216) == 16777216) {
			output.writeString(390, strF6);
		}
		if ((numLcO & 33554432) == 33554432) {
			output.writeString(391, strG6);
		}
		if ((numLcO & 67108864) == 67108864) {
			output.writeString(392, strH6);
		}
		if ((numLcO & 134217728) == 134217728) {
			output.writeString(393, strI6);
		}
		if ((numLcO & 268435456) == 268435456) {
			output.writeString(394, strJ6);
		}
		if ((numLcO & 536870912) == 536870912) {
			output.writeString(395, strK6);
		}
		if ((numLcO & 1073741824) == 1073741824) {
			output.writeInt32(396, numL6);
		}
		if ((numLcO & -2147483648) == -2147483648) {
			output.writeInt32(397, numM6);
		}
		// Field 398, the last known field, is written only while bit 1 of numLcP is set.
		if ((numLcP & 1) == 1) {
			output.writeInt32(398, numN6);
		}
		// Whatever unknownFields holds goes after every known field, whatever its own field
		// numbers are.
		unknownFields.writeTo(output);
	}

	// Sums the same fields writeTo writes. -1 marks a size not yet computed.
	@Override
	public final int getSerializedSize() {
		// Once computed, the stored size is returned on every later call. This method never resets
		// it, so a field or bit changed after the first call is not reflected unless
		// memoizedSerializedSize is set back to -1.
		int size = memoizedSerializedSize;
		if (size != -1) {
			return size;
		}
		// The sum restarts from 0 because the -1 read above only marks that no size is cached yet.
		size = 0;
		// Example: strLcQ = "hello" with bit 1 set adds 7: one tag byte, one length byte and five
		// UTF-8 bytes. With bit 1 clear it adds nothing, even if strLcQ is non-empty.
		if ((numLcD & 1) == 1) {
			size += CodedOutputStream.computeStringSize(1, strLcQ);
		}
		if ((numLcD & 2) == 2) {
			size += CodedOutputStream.computeStringSize(2, strLcR);
		}
		if ((numLcD & 4) == 4) {
			size += CodedOutputStream.computeStringSize(3, strLcS);
		}
		if ((numLcD & 8) == 8) {
			size += CodedOutputStream.computeStringSize(4, strLcT);
		}
		if ((numLcD & 16) == 16) {
			size += CodedOutputStream.computeStringSize(5, strLcU);
		}
		if ((numLcD & 32) == 32) {
			size += CodedOutputStream.computeStringSize(6, strLcV);
		}
		if ((numLcD & 64) == 64) {
			size += CodedOutputStream.computeStringSize(7, strLcW);
		}
		if ((numLcD & 128) == 128) {
			size += CodedOutputStream.computeStringSize(8, strLcX);
		}
		if ((numLcD & 256) == 256) {
			size += CodedOutputStream.computeStringSize(9, strLcY);
		}
		if ((numLcD & 512) == 512) {
			// Example: numLcZ = 300 adds 3 (tag 80 in one byte, and 300 as a two-byte varint).
			// numLcZ = -1 adds 11, because a negative int32 is sign-extended to a ten-byte varint.
			size += CodedOutputStream.computeInt32Size(10, numLcZ);
		}
		if ((numLcD & 1024) == 1024) {
			size += CodedOutputStream.computeInt32Size(11, numA);
		}
		if ((numLcD & 2048) == 2048) {
			size += CodedOutputStream.computeInt32Size(12, numB);
		}
		if ((numLcD & 4096) == 4096) {
			size += CodedOutputStream.computeInt32Size(13, numC);
		}
		if ((numLcD & 8192) == 8192) {
			size += CodedOutputStream.computeInt32Size(14, numD);
		}
		if ((numLcD & 16384) == 16384) {
			// Example: lngE = 1 adds 2, one tag byte and one value byte.
			size += CodedOutputStream.computeInt64Size(15, lngE);
		}
		if ((numLcD & 32768) == 32768) {
			size += CodedOutputStream.computeStringSize(16, strF);
		}
		if ((numLcD & 65536) == 65536) {
			// Field 18 has a two-byte tag, so even an empty strG with its bit set adds 3: two tag
			// bytes and a zero length.
			size += CodedOutputStream.computeStringSize(18, strG);
		}
		if ((numLcD & 131072) == 131072) {
			size += CodedOutputStream.computeInt32Size(19, numH);
		}
		if ((numLcD & 262144) == 262144) {
			size += CodedOutputStream.computeInt32Size(20, numI);
		}
		if ((numLcD & 524288) == 524288) {
			size += CodedOutputStream.computeInt32Size(21, numJ);
		}
		if ((numLcD & 1048576) == 1048576) {
			size += CodedOutputStream.computeStringSize(22, strK);
		}
		if ((numLcD & 2097152) == 2097152) {
			size += CodedOutputStream.computeStringSize(23, strL);
		}
		if ((numLcD & 4194304) == 4194304) {
			size += CodedOutputStream.computeStringSize(24, strM);
		}
		if ((numLcD & 8388608) == 8388608) {
			size += CodedOutputStream.computeStringSize(25, strN);
		}
		if ((numLcD & 16777216) == 16777216) {
			size += CodedOutputStream.computeStringSize(26, strO);
		}
		if ((numLcD & 33554432) == 33554432) {
			size += CodedOutputStream.computeStringSize(27, strP);
		}
		if ((numLcD & 67108864) == 67108864) {
			size += CodedOutputStream.computeStringSize(28, strQ);
		}
		if ((numLcD & 134217728) == 134217728) {
			size += CodedOutputStream.computeInt32Size(29, numR);
		}
		if ((numLcD & 268435456) == 268435456) {
			size += CodedOutputStream.computeInt32Size(30, numS);
		}
		if ((numLcD & 536870912) == 536870912) {
			size += CodedOutputStream.computeInt32Size(31, numT);
		}
		if ((numLcD & 1073741824) == 1073741824) {
			size += CodedOutputStream.computeInt32Size(32, numU);
		}
		if ((numLcD & -2147483648) == -2147483648) {
			// Fixed-width: a two-byte tag plus four payload bytes always gives 6, whatever numV
			// holds.
			size += CodedOutputStream.computeFixed32Size(33, numV);
		}
		// Presence tests switch to numLcE here, mirroring writeTo.
		if ((numLcE & 1) == 1) {
			size += CodedOutputStream.computeFixed32Size(34, numW);
		}
		if ((numLcE & 2) == 2) {
			size += CodedOutputStream.computeFixed32Size(35, numX);
		}
		if ((numLcE & 4) == 4) {
			size += CodedOutputStream.computeFixed32Size(36, numY);
		}
		if ((numLcE & 8) == 8) {
			size += CodedOutputStream.computeFixed32Size(37, numZ);
		}
		if ((numLcE & 16) == 16) {
			size += CodedOutputStream.computeFixed32Size(38, numLcA0);
		}
		if ((numLcE & 32) == 32) {
			size += CodedOutputStream.computeFixed32Size(39, numLcB0);
		}
		if ((numLcE & 64) == 64) {
			size += CodedOutputStream.computeFixed32Size(40, numLcC0);
		}
		if ((numLcE & 128) == 128) {
			size += CodedOutputStream.computeFixed32Size(41, numLcD0);
		}
		if ((numLcE & 256) == 256) {
			size += CodedOutputStream.computeInt32Size(42, numLcE0);
		}
		if ((numLcE & 512) == 512) {
			size += CodedOutputStream.computeStringSize(43, strLcF0);
		}
		if ((numLcE & 1024) == 1024) {
			size += CodedOutputStream.computeStringSize(44, strLcG0);
		}
		if ((numLcE & 2048) == 2048) {
			size += CodedOutputStream.computeFixed32Size(45, numLcH0);
		}
		if ((numLcE & 4096) == 4096) {
			size += CodedOutputStream.computeFixed32Size(46, numLcI0);
		}
		if ((numLcE & 8192) == 8192) {
			size += CodedOutputStream.computeFixed32Size(47, numLcJ0);
		}
		if ((numLcE & 16384) == 16384) {
			size += CodedOutputStream.computeFixed32Size(48, numLcK0);
		}
		if ((numLcE & 32768) == 32768) {
			size += CodedOutputStream.computeFixed32Size(49, numLcL0);
		}
		if ((numLcE & 65536) == 65536) {
			size += CodedOutputStream.computeFixed32Size(50, numLcM0);
		}
		if ((numLcE & 131072) == 131072) {
			size += CodedOutputStream.computeFixed32Size(51, numLcN0);
		}
		if ((numLcE & 262144) == 262144) {
			size += CodedOutputStream.computeFixed32Size(52, numLcO0);
		}
		if ((numLcE & 524288) == 524288) {
			size += CodedOutputStream.computeStringSize(53, strLcP0);
		}
		if ((numLcE & 1048576) == 1048576) {
			size += CodedOutputStream.computeFixed32Size(54, numLcQ0);
		}
		if ((numLcE & 2097152) == 2097152) {
			size += CodedOutputStream.computeFixed32Size(55, numLcR0);
		}
		if ((numLcE & 4194304) == 4194304) {
			size += CodedOutputStream.computeFixed32Size(56, numLcS0);
		}
		if ((numLcE & 8388608) == 8388608) {
			size += CodedOutputStream.computeFixed32Size(57, numLcT0);
		}
		if ((numLcE & 16777216) == 16777216) {
			size += CodedOutputStream.computeStringSize(58, strLcU0);
		}
		if ((numLcE & 33554432) == 33554432) {
			size += CodedOutputStream.computeStringSize(59, strLcV0);
		}
		if ((numLcE & 67108864) == 67108864) {
			size += CodedOutputStream.computeStringSize(60, strLcW0);
		}
		if ((numLcE & 134217728) == 134217728) {
			size += CodedOutputStream.computeFixed32Size(61, numLcX0);
		}
		if ((numLcE & 268435456) == 268435456) {
			size += CodedOutputStream.computeStringSize(62, strLcY0);
		}
		if ((numLcE & 536870912) == 536870912) {
			size += CodedOutputStream.computeStringSize(63, strLcZ0);
		}
		if ((numLcE & 1073741824) == 1073741824) {
			size += CodedOutputStream.computeStringSize(65, strA0);
		}
		if ((numLcE & -2147483648) == -2147483648) {
			size += CodedOutputStream.computeStringSize(66, strB0);
		}
		// Presence tests switch to numLcF here, mirroring writeTo.
		if ((numLcF & 1) == 1) {
			size += CodedOutputStream.computeStringSize(67, strC0);
		}
		if ((numLcF & 2) == 2) {
			size += CodedOutputStream.computeStringSize(68, strD0);
		}
		if ((numLcF & 4) == 4) {
			// A nested message counts as tag bytes, a length prefix and its own serialized size. A
			// null reference with the bit set is sized as RecentConfig's default instance,
			// matching what writeTo emits.
			size += CodedOutputStream.computeMessageSize(70, refE0 == null ? RecentConfig.getDefaultInstance() : refE0);
		}
		if ((numLcF & 8) == 8) {
			size += CodedOutputStream.computeFixed32Size(71, numF0);
		}
		if ((numLcF & 16) == 16) {
			size += CodedOutputStream.computeStringSize(72, strG0);
		}
		if ((numLcF & 32) == 32) {
			size += CodedOutputStream.computeStringSize(73, strH0);
		}
		if ((numLcF & 64) == 64) {
			size += CodedOutputStream.computeFixed32Size(74, numI0);
		}
		if ((numLcF & 128) == 128) {
			size += CodedOutputStream.computeStringSize(75, strJ0);
		}
		if ((numLcF & 256) == 256) {
			size += CodedOutputStream.computeFixed32Size(76, numK0);
		}
		if ((numLcF & 512) == 512) {
			size += CodedOutputStream.computeFixed32Size(77, numL0);
		}
		if ((numLcF & 1024) == 1024) {
			size += CodedOutputStream.computeFixed32Size(78, numM0);
		}
		if ((numLcF & 2048) == 2048) {
			size += CodedOutputStream.computeFixed32Size(79, numN0);
		}
		if ((numLcF & 4096) == 4096) {
			size += CodedOutputStream.computeFixed32Size(80, numO0);
		}
		if ((numLcF & 8192) == 8192) {
			size += CodedOutputStream.computeFixed32Size(81, numP0);
		}
		if ((numLcF & 16384) == 16384) {
			size += CodedOutputStream.computeStringSize(82, strQ0);
		}
		if ((numLcF & 32768) == 32768) {
			size += CodedOutputStream.computeFixed32Size(83, numR0);
		}
		if ((numLcF & 65536) == 65536) {
			size += CodedOutputStream.computeFixed32Size(84, numS0);
		}
		if ((numLcF & 131072) == 131072) {
			size += CodedOutputStream.computeFixed32Size(85, numT0);
		}
		if ((numLcF & 262144) == 262144) {
			size += CodedOutputStream.computeFixed32Size(86, numU0);
		}
		if ((numLcF & 524288) == 524288) {
			size += CodedOutputStream.computeFixed32Size(87, numV0);
		}
		if ((numLcF & 1048576) == 1048576) {
			size += CodedOutputStream.computeFixed32Size(88, numW0);
		}
		if ((numLcF & 2097152) == 2097152) {
			size += CodedOutputStream.computeFixed32Size(89, numX0);
		}
		if ((numLcF & 4194304) == 4194304) {
			size += CodedOutputStream.computeInt32Size(90, numY0);
		}
		if ((numLcF & 8388608) == 8388608) {
			size += CodedOutputStream.computeInt32Size(91, numZ0);
		}
		if ((numLcF & 16777216) == 16777216) {
			size += CodedOutputStream.computeStringSize(92, strLcA1);
		}
		if ((numLcF & 33554432) == 33554432) {
			size += CodedOutputStream.computeStringSize(93, strLcB1);
		}
		if ((numLcF & 67108864) == 67108864) {
			size += CodedOutputStream.computeStringSize(94, strLcC1);
		}
		if ((numLcF & 134217728) == 134217728) {
			size += CodedOutputStream.computeStringSize(95, strLcD1);
		}
		if ((numLcF & 268435456) == 268435456) {
			size += CodedOutputStream.computeFixed32Size(96, numLcE1);
		}
		if ((numLcF & 536870912) == 536870912) {
			size += CodedOutputStream.computeFixed32Size(97, numLcF1);
		}
		if ((numLcF & 1073741824) == 1073741824) {
			size += CodedOutputStream.computeInt32Size(98, numLcG1);
		}
		if ((numLcF & -2147483648) == -2147483648) {
			size += CodedOutputStream.computeInt32Size(99, numLcH1);
		}
		// Presence tests switch to numLcG here, mirroring writeTo.
		if ((numLcG & 1) == 1) {
			size += CodedOutputStream.computeInt32Size(100, numLcI1);
		}
		if ((numLcG & 2) == 2) {
			// Each double field adds 10 here: a two-byte tag plus eight payload bytes.
			size += CodedOutputStream.computeDoubleSize(101, dblLcJ1);
		}
		if ((numLcG & 4) == 4) {
			size += CodedOutputStream.computeDoubleSize(102, dblLcK1);
		}
		if ((numLcG & 8) == 8) {
			size += CodedOutputStream.computeDoubleSize(103, dblLcL1);
		}
		if ((numLcG & 16) == 16) {
			size += CodedOutputStream.computeDoubleSize(104, dblLcM1);
		}
		if ((numLcG & 32) == 32) {
			size += CodedOutputStream.computeStringSize(105, strLcN1);
		}
		if ((numLcG & 64) == 64) {
			size += CodedOutputStream.computeFixed32Size(106, numLcO1);
		}
		if ((numLcG & 128) == 128) {
			size += CodedOutputStream.computeStringSize(107, strLcP1);
		}
		if ((numLcG & 256) == 256) {
			size += CodedOutputStream.computeStringSize(108, strLcQ1);
		}
		if ((numLcG & 512) == 512) {
			size += CodedOutputStream.computeDoubleSize(109, dblLcR1);
		}
		if ((numLcG & 1024) == 1024) {
			size += CodedOutputStream.computeDoubleSize(110, dblLcS1);
		}
		if ((numLcG & 2048) == 2048) {
			size += CodedOutputStream.computeDoubleSize(111, dblLcT1);
		}
		if ((numLcG & 4096) == 4096) {
			size += CodedOutputStream.computeInt32Size(112, numLcU1);
		}
		if ((numLcG & 8192) == 8192) {
			size += CodedOutputStream.computeInt32Size(113, numLcV1);
		}
		if ((numLcG & 16384) == 16384) {
			size += CodedOutputStream.computeFixed32Size(114, numLcW1);
		}
		if ((numLcG & 32768) == 32768) {
			size += CodedOutputStream.computeStringSize(115, strLcX1);
		}
		if ((numLcG & 65536) == 65536) {
			size += CodedOutputStream.computeStringSize(116, strLcY1);
		}
		if ((numLcG & 131072) == 131072) {
			size += CodedOutputStream.computeStringSize(117, strLcZ1);
		}
		if ((numLcG & 262144) == 262144) {
			size += CodedOutputStream.computeStringSize(118, strA1);
		}
		if ((numLcG & 524288) == 524288) {
			size += CodedOutputStream.computeFixed32Size(119, numB1);
		}
		if ((numLcG & 1048576) == 1048576) {
			size += CodedOutputStream.computeFixed32Size(120, numC1);
		}
		if ((numLcG & 2097152) == 2097152) {
			size += CodedOutputStream.computeFixed32Size(121, numD1);
		}
		if ((numLcG & 4194304) == 4194304) {
			size += CodedOutputStream.computeStringSize(122, strE1);
		}
		if ((numLcG & 8388608) == 8388608) {
			size += CodedOutputStream.computeStringSize(123, strF1);
		}
		if ((numLcG & 16777216) == 16777216) {
			size += CodedOutputStream.computeFixed32Size(124, numG1);
		}
		if ((numLcG & 33554432) == 33554432) {
			size += CodedOutputStream.computeStringSize(125, strH1);
		}
		if ((numLcG & 67108864) == 67108864) {
			size += CodedOutputStream.computeFixed32Size(126, numI1);
		}
		if ((numLcG & 134217728) == 134217728) {
			size += CodedOutputStream.computeStringSize(127, strJ1);
		}
		if ((numLcG & 268435456) == 268435456) {
			size += CodedOutputStream.computeFixed32Size(128, numK1);
		}
		if ((numLcG & 536870912) == 536870912) {
			size += CodedOutputStream.computeFixed32Size(129, numL1);
		}
		if ((numLcG & 1073741824) == 1073741824) {
			size += CodedOutputStream.computeStringSize(130, strM1);
		}
		if ((numLcG & -2147483648) == -2147483648) {
			size += CodedOutputStream.computeFixed32Size(131, numN1);
		}
		// Presence tests switch to numLcH here, mirroring writeTo.
		if ((numLcH & 1) == 1) {
			size += CodedOutputStream.computeStringSize(132, strO1);
		}
		if ((numLcH & 2) == 2) {
			size += CodedOutputStream.computeStringSize(133, strP1);
		}
		if ((numLcH & 4) == 4) {
			size += CodedOutputStream.computeStringSize(134, strQ1);
		}
		if ((numLcH & 8) == 8) {
			size += CodedOutputStream.computeFixed32Size(135, numR1);
		}
		if ((numLcH & 16) == 16) {
			size += CodedOutputStream.computeFixed32Size(136, numS1);
		}
		if ((numLcH & 32) == 32) {
			size += CodedOutputStream.computeFixed32Size(137, numT1);
		}
		if ((numLcH & 64) == 64) {
			size += CodedOutputStream.computeFixed32Size(138, numU1);
		}
		if ((numLcH & 128) == 128) {
			size += CodedOutputStream.computeStringSize(139, strV1);
		}
		if ((numLcH & 256) == 256) {
			size += CodedOutputStream.computeFixed32Size(140, numW1);
		}
		if ((numLcH & 512) == 512) {
			size += CodedOutputStream.computeDoubleSize(141, dblX1);
		}
		if ((numLcH & 1024) == 1024) {
			size += CodedOutputStream.computeStringSize(142, strY1);
		}
		if ((numLcH & 2048) == 2048) {
			size += CodedOutputStream.computeStringSize(143, strZ1);
		}
		if ((numLcH & 4096) == 4096) {
			size += CodedOutputStream.computeInt32Size(144, numLcA2);
		}
		if ((numLcH & 8192) == 8192) {
			size += CodedOutputStream.computeFixed32Size(145, numLcB2);
		}
		// Each list element is counted with its own tag, matching writeTo. Example: strings "a"
		// and "bc" add (2 + 1 + 1) + (2 + 1 + 2) = 9, since tag 1170 takes two bytes.
		for (int i = 0; i < refC2.size(); i++) {
			size += CodedOutputStream.computeStringSize(146, refC2.get(i));
		}
		if ((numLcH & 16384) == 16384) {
			size += CodedOutputStream.computeInt32Size(147, numLcD2);
		}
		if ((numLcH & 32768) == 32768) {
			size += CodedOutputStream.computeStringSize(148, strLcE2);
		}
		if ((numLcH & 65536) == 65536) {
			size += CodedOutputStream.computeStringSize(149, strLcF2);
		}
		if ((numLcH & 131072) == 131072) {
			size += CodedOutputStream.computeStringSize(150, strLcG2);
		}
		if ((numLcH & 262144) == 262144) {
			size += CodedOutputStream.computeStringSize(151, strLcH2);
		}
		if ((numLcH & 524288) == 524288) {
			size += CodedOutputStream.computeStringSize(152, strLcI2);
		}
		if ((numLcH & 1048576) == 1048576) {
			size += CodedOutputStream.computeStringSize(153, strLcJ2);
		}
		if ((numLcH & 2097152) == 2097152) {
			size += CodedOutputStream.computeStringSize(154, strLcK2);
		}
		if ((numLcH & 4194304) == 4194304) {
			size += CodedOutputStream.computeStringSize(155, strLcL2);
		}
		if ((numLcH & 8388608) == 8388608) {
			size += CodedOutputStream.computeStringSize(156, strLcM2);
		}
		if ((numLcH & 16777216) == 16777216) {
			size += CodedOutputStream.computeInt32Size(157, numLcN2);
		}
		if ((numLcH & 33554432) == 33554432) {
			size += CodedOutputStream.computeInt32Size(158, numLcO2);
		}
		if ((numLcH & 67108864) == 67108864) {
			size += CodedOutputStream.computeInt32Size(159, numLcP2);
		}
		if ((numLcH & 134217728) == 134217728) {
			size += CodedOutputStream.computeStringSize(160, strLcQ2);
		}
		if ((numLcH & 268435456) == 268435456) {
			size += CodedOutputStream.computeStringSize(161, strLcR2);
		}
		if ((numLcH & 536870912) == 536870912) {
			size += CodedOutputStream.computeMessageSize(163, refLcS2 == null ? GeoBounds.getDefaultInstance() : refLcS2);
		}
		if ((numLcH & 1073741824) == 1073741824) {
			size += CodedOutputStream.computeInt32Size(164, numLcT2);
		}
		if ((numLcH & -2147483648) == -2147483648) {
			size += CodedOutputStream.computeStringSize(165, strLcU2);
		}
		// Presence tests switch to numLcI here, mirroring writeTo.
		if ((numLcI & 1) == 1) {
			size += CodedOutputStream.computeDoubleSize(166, dblLcV2);
		}
		if ((numLcI & 2) == 2) {
			size += CodedOutputStream.computeDoubleSize(167, dblLcW2);
		}
		if ((numLcI & 4) == 4) {
			size += CodedOutputStream.computeDoubleSize(168, dblLcX2);
		}
		if ((numLcI & 8) == 8) {
			size += CodedOutputStream.computeMessageSize(169, refLcY2 == null ? GeoPoint.getDefaultInstance() : refLcY2);
		}
		if ((numLcI & 16) == 16) {
			size += CodedOutputStream.computeDoubleSize(170, dblLcZ2);
		}
		if ((numLcI & 32) == 32) {
			size += CodedOutputStream.computeStringSize(171, strA2);
		}
		if ((numLcI & 64) == 64) {
			size += CodedOutputStream.computeStringSize(172, strB2);
		}
		if ((numLcI & 128) == 128) {
			size += CodedOutputStream.computeStringSize(173, strC2);
		}
		if ((numLcI & 256) == 256) {
			size += CodedOutputStream.computeStringSize(174, strD2);
		}
		if ((numLcI & 512) == 512) {
			size += CodedOutputStream.computeFixed32Size(175, numE2);
		}
		if ((numLcI & 1024) == 1024) {
			size += CodedOutputStream.computeFixed32Size(176, numF2);
		}
		if ((numLcI & 2048) == 2048) {
			size += CodedOutputStream.computeStringSize(177, strG2);
		}
		if ((numLcI & 4096) == 4096) {
			size += CodedOutputStream.computeStringSize(178, strH2);
		}
		if ((numLcI & 8192) == 8192) {
			size += CodedOutputStream.computeMessageSize(179, refI2 == null ? GeoBounds.getDefaultInstance() : refI2);
		}
		if ((numLcI & 16384) == 16384) {
			size += CodedOutputStream.computeInt32Size(180, numJ2);
		}
		if ((numLcI & 32768) == 32768) {
			size += CodedOutputStream.computeFixed32Size(181, numK2);
		}
		if ((numLcI & 65536) == 65536) {
			size += CodedOutputStream.computeFixed32Size(182, numL2);
		}
		if ((numLcI & 131072) == 131072) {
			size += CodedOutputStream.computeFixed32Size(183, numM2);
		}
		if ((numLcI & 262144) == 262144) {
			size += CodedOutputStream.computeDoubleSize(184, dblN2);
		}
		// Example: refO2 = [1, 2] adds 6. Tag 1480 takes two bytes and each small value one byte,
		// counted once per element because writeTo does not pack.
		for (int i = 0; i < refO2.size(); i++) {
			size += CodedOutputStream.computeInt32Size(185, refO2.getInt(i));
		}
		for (int i = 0; i < refP2.size(); i++) {
			size += CodedOutputStream.computeInt32Size(186, refP2.getInt(i));
		}
		if ((numLcI & 524288) == 524288) {
			size += CodedOutputStream.computeStringSize(187, strQ2);
		}
		if ((numLcI & 1048576) == 1048576) {
			size += CodedOutputStream.computeStringSize(188, strR2);
		}
		if ((numLcI & 2097152) == 2097152) {
			size += CodedOutputStream.computeStringSize(189, strS2);
		}
		if ((numLcI & 4194304) == 4194304) {
			size += CodedOutputStream.computeDoubleSize(190, dblT2);
		}
		if ((numLcI & 8388608) == 8388608) {
			size += CodedOutputStream.computeFixed32Size(191, numU2);
		}
		if ((numLcI & 16777216) == 16777216) {
			size += CodedOutputStream.computeDoubleSize(193, dblV2);
		}
		if ((numLcI & 33554432) == 33554432) {
			size += CodedOutputStream.computeDoubleSize(194, dblW2);
		}
		if ((numLcI & 67108864) == 67108864) {
			size += CodedOutputStream.computeDoubleSize(195, dblX2);
		}
		if ((numLcI & 134217728) == 134217728) {
			size += CodedOutputStream.computeMessageSize(197, refY2 == null ? ReportItem.getDefaultInstance() : refY2);
		}
		if ((numLcI & 268435456) == 268435456) {
			size += CodedOutputStream.computeStringSize(198, strZ2);
		}
		if ((numLcI & 536870912) == 536870912) {
			size += CodedOutputStream.computeFixed32Size(199, numLcA3);
		}
		if ((numLcI & 1073741824) == 1073741824) {
			size += CodedOutputStream.computeFixed32Size(200, numLcB3);
		}
		if ((numLcI & -2147483648) == -2147483648) {
			size += CodedOutputStream.computeFixed32Size(201, numLcC3);
		}
		// Presence tests switch to numLcJ here, mirroring writeTo.
		if ((numLcJ & 1) == 1) {
			size += CodedOutputStream.computeStringSize(202, strLcD3);
		}
		if ((numLcJ & 2) == 2) {
			size += CodedOutputStream.computeStringSize(203, strLcE3);
		}
		if ((numLcJ & 4) == 4) {
			size += CodedOutputStream.computeStringSize(204, strLcF3);
		}
		if ((numLcJ & 8) == 8) {
			size += CodedOutputStream.computeStringSize(205, strLcG3);
		}
		if ((numLcJ & 16) == 16) {
			size += CodedOutputStream.computeStringSize(206, strLcH3);
		}
		if ((numLcJ & 32) == 32) {
			size += CodedOutputStream.computeFixed32Size(207, numLcI3);
		}
		if ((numLcJ & 64) == 64) {
			size += CodedOutputStream.computeFixed32Size(208, numLcJ3);
		}
		if ((numLcJ & 128) == 128) {
			size += CodedOutputStream.computeFixed32Size(209, numLcK3);
		}
		if ((numLcJ & 256) == 256) {
			size += CodedOutputStream.computeStringSize(210, strLcL3);
		}
		if ((numLcJ & 512) == 512) {
			size += CodedOutputStream.computeFixed32Size(211, numLcM3);
		}
		if ((numLcJ & 1024) == 1024) {
			size += CodedOutputStream.computeStringSize(212, strLcN3);
		}
		if ((numLcJ & 2048) == 2048) {
			size += CodedOutputStream.computeFixed32Size(213, numLcO3);
		}
		if ((numLcJ & 4096) == 4096) {
			size += CodedOutputStream.computeMessageSize(214, refLcP3 == null ? AdTemplateInfo.getDefaultInstance() : refLcP3);
		}
		if ((numLcJ & 8192) == 8192) {
			size += CodedOutputStream.computeFixed32Size(215, numLcQ3);
		}
		if ((numLcJ & 16384) == 16384) {
			size += CodedOutputStream.computeStringSize(216, strLcR3);
		}
		if ((numLcJ & 32768) == 32768) {
			size += CodedOutputStream.computeStringSize(217, strLcS3);
		}
		if ((numLcJ & 65536) == 65536) {
			size += CodedOutputStream.computeStringSize(218, strLcT3);
		}
		if ((numLcJ & 131072) == 131072) {
			size += CodedOutputStream.computeStringSize(219, strLcU3);
		}
		if ((numLcJ & 262144) == 262144) {
			size += CodedOutputStream.computeStringSize(220, strLcV3);
		}
		if ((numLcJ & 524288) == 524288) {
			size += CodedOutputStream.computeStringSize(221, strLcW3);
		}
		if ((numLcJ & 1048576) == 1048576) {
			size += CodedOutputStream.computeFixed32Size(222, numLcX3);
		}
		if ((numLcJ & 2097152) == 2097152) {
			size += CodedOutputStream.computeFixed32Size(223, numLcY3);
		}
		if ((numLcJ & 4194304) == 4194304) {
			size += CodedOutputStream.computeFixed32Size(224, numLcZ3);
		}
		if ((numLcJ & 8388608) == 8388608) {
			size += CodedOutputStream.computeStringSize(225, strA3);
		}
		if ((numLcJ & 16777216) == 16777216) {
			size += CodedOutputStream.computeFixed32Size(226, numB3);
		}
		if ((numLcJ & 33554432) == 33554432) {
			size += CodedOutputStream.computeStringSize(227, strC3);
		}
		if ((numLcJ & 67108864) == 67108864) {
			size += CodedOutputStream.computeInt32Size(228, numD3);
		}
		if ((numLcJ & 134217728) == 134217728) {
			size += CodedOutputStream.computeInt32Size(229, numE3);
		}
		if ((numLcJ & 268435456) == 268435456) {
			size += CodedOutputStream.computeStringSize(230, strF3);
		}
		if ((numLcJ & 536870912) == 536870912) {
			size += CodedOutputStream.computeStringSize(231, strG3);
		}
		if ((numLcJ & 1073741824) == 1073741824) {
			size += CodedOutputStream.computeStringSize(232, strH3);
		}
		if ((numLcJ & -2147483648) == -2147483648) {
			size += CodedOutputStream.computeStringSize(233, strI3);
		}
		// Presence tests switch to numLcK here, mirroring writeTo.
		if ((numLcK & 1) == 1) {
			size += CodedOutputStream.computeStringSize(234, strJ3);
		}
		if ((numLcK & 2) == 2) {
			size += CodedOutputStream.computeStringSize(235, strK3);
		}
		if ((numLcK & 4) == 4) {
			size += CodedOutputStream.computeStringSize(236, strL3);
		}
		if ((numLcK & 8) == 8) {
			size += CodedOutputStream.computeStringSize(237, strM3);
		}
		if ((numLcK & 16) == 16) {
			size += CodedOutputStream.computeStringSize(238, strN3);
		}
		if ((numLcK & 32) == 32) {
			size += CodedOutputStream.computeStringSize(239, strO3);
		}
		if ((numLcK & 64) == 64) {
			size += CodedOutputStream.computeStringSize(240, strP3);
		}
		if ((numLcK & 128) == 128) {
			size += CodedOutputStream.computeStringSize(241, strQ3);
		}
		if ((numLcK & 256) == 256) {
			size += CodedOutputStream.computeFixed32Size(242, numR3);
		}
		if ((numLcK & 512) == 512) {
			size += CodedOutputStream.computeStringSize(243, strS3);
		}
		if ((numLcK & 1024) == 1024) {
			size += CodedOutputStream.computeStringSize(244, strT3);
		}
		if ((numLcK & 2048) == 2048) {
			size += CodedOutputStream.computeInt32Size(245, numU3);
		}
		if ((numLcK & 4096) == 4096) {
			size += CodedOutputStream.computeInt32Size(246, numV3);
		}
		if ((numLcK & 8192) == 8192) {
			size += CodedOutputStream.computeInt32Size(247, numW3);
		}
		if ((numLcK & 16384) == 16384) {
			size += CodedOutputStream.computeMessageSize(248, refX3 == null ? ItemList.getDefaultInstance() : refX3);
		}
		if ((numLcK & 32768) == 32768) {
			size += CodedOutputStream.computeStringSize(249, strY3);
		}
		if ((numLcK & 65536) == 65536) {
			size += CodedOutputStream.computeStringSize(250, strZ3);
		}
		if ((numLcK & 131072) == 131072) {
			size += CodedOutputStream.computeStringSize(251, strLcA4);
		}
		if ((numLcK & 262144) == 262144) {
			size += CodedOutputStream.computeStringSize(252, strLcB4);
		}
		if ((numLcK & 524288) == 524288) {
			size += CodedOutputStream.computeStringSize(253, strLcC4);
		}
		if ((numLcK & 1048576) == 1048576) {
			size += CodedOutputStream.computeStringSize(254, strLcD4);
		}
		if ((numLcK & 2097152) == 2097152) {
			size += CodedOutputStream.computeStringSize(255, strLcE4);
		}
		if ((numLcK & 4194304) == 4194304) {
			size += CodedOutputStream.computeStringSize(256, strLcF4);
		}
		if ((numLcK & 8388608) == 8388608) {
			size += CodedOutputStream.computeStringSize(257, strLcG4);
		}
		if ((numLcK & 16777216) == 16777216) {
			size += CodedOutputStream.computeStringSize(258, strLcH4);
		}
		if ((numLcK & 33554432) == 33554432) {
			size += CodedOutputStream.computeStringSize(259, strLcI4);
		}
		if ((numLcK & 67108864) == 67108864) {
			size += CodedOutputStream.computeStringSize(260, strLcJ4);
		}
		if ((numLcK & 134217728) == 134217728) {
			size += CodedOutputStream.computeStringSize(261, strLcK4);
		}
		if ((numLcK & 268435456) == 268435456) {
			size += CodedOutputStream.computeFixed32Size(262, numLcL4);
		}
		if ((numLcK & 536870912) == 536870912) {
			// Fixed-width 64-bit field: a two-byte tag plus eight payload bytes gives 10.
			size += CodedOutputStream.computeFixed64Size(263, lngLcM4);
		}
		if ((numLcK & 1073741824) == 1073741824) {
			size += CodedOutputStream.computeStringSize(264, strLcN4);
		}
		if ((numLcK & -2147483648) == -2147483648) {
			size += CodedOutputStream.computeInt32Size(265, numLcO4);
		}
		// Presence tests switch to numLcL here, mirroring writeTo.
		if ((numLcL & 1) == 1) {
			size += CodedOutputStream.computeFixed32Size(266, numLcP4);
		}
		if ((numLcL & 2) == 2) {
			size += CodedOutputStream.computeFixed32Size(267, numLcQ4);
		}
		if ((numLcL & 4) == 4) {
			size += CodedOutputStream.computeFixed32Size(268, numLcR4);
		}
		if ((numLcL & 8) == 8) {
			size += CodedOutputStream.computeStringSize(269, strLcS4);
		}
		if ((numLcL & 16) == 16) {
			size += CodedOutputStream.computeStringSize(270, strLcT4);
		}
		if ((numLcL & 32) == 32) {
			size += CodedOutputStream.computeStringSize(271, strLcU4);
		}
		if ((numLcL & 64) == 64) {
			size += CodedOutputStream.computeInt32Size(272, numLcV4);
		}
		if ((numLcL & 128) == 128) {
			size += CodedOutputStream.computeStringSize(273, strLcW4);
		}
		if ((numLcL & 256) == 256) {
			size += CodedOutputStream.computeStringSize(274, strLcX4);
		}
		if ((numLcL & 512) == 512) {
			size += CodedOutputStream.computeStringSize(275, strLcY4);
		}
		if ((numLcL & 1024) == 1024) {
			size += CodedOutputStream.computeStringSize(276, strLcZ4);
		}
		if ((numLcL & 2048) == 2048) {
			size += CodedOutputStream.computeFixed32Size(277, numA4);
		}
		if ((numLcL & 4096) == 4096) {
			size += CodedOutputStream.computeStringSize(278, strB4);
		}
		if ((numLcL & 8192) == 8192) {
			size += CodedOutputStream.computeFixed32Size(279, numC4);
		}
		if ((numLcL & 16384) == 16384) {
			size += CodedOutputStream.computeFixed32Size(280, numD4);
		}
		if ((numLcL & 32768) == 32768) {
			size += CodedOutputStream.computeStringSize(281, strE4);
		}
		if ((numLcL & 65536) == 65536) {
			size += CodedOutputStream.computeStringSize(282, strF4);
		}
		if ((numLcL & 131072) == 131072) {
			size += CodedOutputStream.computeInt32Size(283, numG4);
		}
		if ((numLcL & 262144) == 262144) {
			size += CodedOutputStream.computeInt32Size(284, numH4);
		}
		if ((numLcL & 524288) == 524288) {
			size += CodedOutputStream.computeInt32Size(285, numI4);
		}
		if ((numLcL & 1048576) == 1048576) {
			size += CodedOutputStream.computeInt32Size(286, numJ4);
		}
		if ((numLcL & 2097152) == 2097152) {
			size += CodedOutputStream.computeInt32Size(287, numK4);
		}
		if ((numLcL & 4194304) == 4194304) {
			size += CodedOutputStream.computeInt32Size(288, numL4);
		}
		if ((numLcL & 8388608) == 8388608) {
			size += CodedOutputStream.computeFixed32Size(289, numM4);
		}
		if ((numLcL & 16777216) == 16777216) {
			size += CodedOutputStream.computeFixed32Size(290, numN4);
		}
		if ((numLcL & 33554432) == 33554432) {
			size += CodedOutputStream.computeStringSize(291, strO4);
		}
		if ((numLcL & 67108864) == 67108864) {
			size += CodedOutputStream.computeStringSize(292, strP4);
		}
		if ((numLcL & 134217728) == 134217728) {
			size += CodedOutputStream.computeStringSize(293, strQ4);
		}
		if ((numLcL & 268435456) == 268435456) {
			size += CodedOutputStream.computeStringSize(294, strR4);
		}
		if ((numLcL & 536870912) == 536870912) {
			size += CodedOutputStream.computeStringSize(295, strS4);
		}
		if ((numLcL & 1073741824) == 1073741824) {
			size += CodedOutputStream.computeStringSize(296, strT4);
		}
		if ((numLcL & -2147483648) == -2147483648) {
			size += CodedOutputStream.computeStringSize(297, strU4);
		}
		// Presence tests switch to numLcM here, mirroring writeTo; fields 303 to 306 are skipped
		// as in writeTo.
		if ((numLcM & 1) == 1) {
			size += CodedOutputStream.computeFixed32Size(298, numV4);
		}
		if ((numLcM & 2) == 2) {
			size += CodedOutputStream.computeFixed32Size(299, numW4);
		}
		if ((numLcM & 4) == 4) {
			size += CodedOutputStream.computeInt32Size(300, numX4);
		}
		if ((numLcM & 8) == 8) {
			size += CodedOutputStream.computeStringSize(301, strY4);
		}
		if ((numLcM & 16) == 16) {
			size += CodedOutputStream.computeInt32Size(302, numZ4);
		}
		if ((numLcM & 32) == 32) {
			size += CodedOutputStream.computeInt32Size(307, numLcA5);
		}
		if ((numLcM & 64) == 64) {
			size += CodedOutputStream.computeStringSize(308, strLcB5);
		}
		if ((numLcM & 128) == 128) {
			size += CodedOutputStream.computeFixed32Size(309, numLcC5);
		}
		if ((numLcM & 256) == 256) {
			size += CodedOutputStream.computeFixed32Size(310, numLcD5);
		}
		if ((numLcM & 512) == 512) {
			size += CodedOutputStream.computeFixed32Size(311, numLcE5);
		}
		if ((numLcM & 1024) == 1024) {
			size += CodedOutputStream.computeFixed32Size(312, numLcF5);
		}
		if ((numLcM & 2048) == 2048) {
			size += CodedOutputStream.computeStringSize(313, strLcG5);
		}
		if ((numLcM & 4096) == 4096) {
			size += CodedOutputStream.computeStringSize(314, strLcH5);
		}
		if ((numLcM & 8192) == 8192) {
			size += CodedOutputStream.computeFixed32Size(315, numLcI5);
		}
		if ((numLcM & 16384) == 16384) {
			size += CodedOutputStream.computeFixed32Size(316, numLcJ5);
		}
		if ((numLcM & 32768) == 32768) {
			size += CodedOutputStream.computeFixed32Size(317, numLcK5);
		}
		if ((numLcM & 65536) == 65536) {
			size += CodedOutputStream.computeFixed32Size(318, numLcL5);
		}
		if ((numLcM & 131072) == 131072) {
			size += CodedOutputStream.computeStringSize(319, strLcM5);
		}
		if ((numLcM & 262144) == 262144) {
			size += CodedOutputStream.computeStringSize(320, strLcN5);
		}
		if ((numLcM & 524288) == 524288) {
			size += CodedOutputStream.computeInt32Size(321, numLcO5);
		}
		if ((numLcM & 1048576) == 1048576) {
			size += CodedOutputStream.computeStringSize(322, strLcP5);
		}
		if ((numLcM & 2097152) == 2097152) {
			size += CodedOutputStream.computeStringSize(323, strLcQ5);
		}
		if ((numLcM & 4194304) == 4194304) {
			size += CodedOutputStream.computeStringSize(324, strLcR5);
		}
		if ((numLcM & 8388608) == 8388608) {
			size += CodedOutputStream.computeStringSize(325, strLcS5);
		}
		if ((numLcM & 16777216) == 16777216) {
			size += CodedOutputStream.computeInt32Size(326, numLcT5);
		}
		if ((numLcM & 33554432) == 33554432) {
			size += CodedOutputStream.computeInt32Size(327, numLcU5);
		}
		if ((numLcM & 67108864) == 67108864) {
			size += CodedOutputStream.computeStringSize(328, strLcV5);
		}
		if ((numLcM & 134217728) == 134217728) {
			size += CodedOutputStream.computeInt32Size(329, numLcW5);
		}
		if ((numLcM & 268435456) == 268435456) {
			size += CodedOutputStream.computeStringSize(330, strLcX5);
		}
		if ((numLcM & 536870912) == 536870912) {
			size += CodedOutputStream.computeStringSize(331, strLcY5);
		}
		if ((numLcM & 1073741824) == 1073741824) {
			size += CodedOutputStream.computeStringSize(332, strLcZ5);
		}
		if ((numLcM & -2147483648) == -2147483648) {
			size += CodedOutputStream.computeStringSize(333, strA5);
		}
		// Presence tests switch to numLcN here, mirroring writeTo.
		if ((numLcN & 1) == 1) {
			size += CodedOutputStream.computeFixed32Size(334, numB5);
		}
		if ((numLcN & 2) == 2) {
			size += CodedOutputStream.computeFixed32Size(335, numC5);
		}
		if ((numLcN & 4) == 4) {
			size += CodedOutputStream.computeFixed32Size(336, numD5);
		}
		if ((numLcN & 8) == 8) {
			size += CodedOutputStream.computeFixed32Size(337, numE5);
		}
		if ((numLcN & 16) == 16) {
			size += CodedOutputStream.computeStringSize(338, strF5);
		}
		if ((numLcN & 32) == 32) {
			size += CodedOutputStream.computeStringSize(339, strG5);
		}
		if ((numLcN & 64) == 64) {
			size += CodedOutputStream.computeInt32Size(340, numH5);
		}
		if ((numLcN & 128) == 128) {
			size += CodedOutputStream.computeStringSize(341, strI5);
		}
		if ((numLcN & 256) == 256) {
			size += CodedOutputStream.computeFixed32Size(342, numJ5);
		}
		if ((numLcN & 512) == 512) {
			size += CodedOutputStream.computeStringSize(343, strK5);
		}
		if ((numLcN & 1024) == 1024) {
			size += CodedOutputStream.computeStringSize(344, strL5);
		}
		if ((numLcN & 2048) == 2048) {
			size += CodedOutputStream.computeStringSize(345, strM5);
		}
		if ((numLcN & 4096) == 4096) {
			size += CodedOutputStream.computeStringSize(346, strN5);
		}
		if ((numLcN & 8192) == 8192) {
			size += CodedOutputStream.computeStringSize(347, strO5);
		}
		if ((numLcN & 16384) == 16384) {
			size += CodedOutputStream.computeStringSize(348, strP5);
		}
		if ((numLcN & 32768) == 32768) {
			size += CodedOutputStream.computeFixed32Size(349, numQ5);
		}
		if ((numLcN & 65536) == 65536) {
			size += CodedOutputStream.computeFixed32Size(350, numR5);
		}
		if ((numLcN & 131072) == 131072) {
			size += CodedOutputStream.computeStringSize(351, strS5);
		}
		if ((numLcN & 262144) == 262144) {
			size += CodedOutputStream.computeFixed32Size(352, numT5);
		}
		if ((numLcN & 524288) == 524288) {
			size += CodedOutputStream.computeStringSize(353, strU5);
		}
		if ((numLcN & 1048576) == 1048576) {
			size += CodedOutputStream.computeFixed32Size(354, numV5);
		}
		if ((numLcN & 2097152) == 2097152) {
			size += CodedOutputStream.computeStringSize(355, strW5);
		}
		if ((numLcN & 4194304) == 4194304) {
			size += CodedOutputStream.computeFixed32Size(356, numX5);
		}
		if ((numLcN & 8388608) == 8388608) {
			size += CodedOutputStream.computeStringSize(357, strY5);
		}
		if ((numLcN & 16777216) == 16777216) {
			size += CodedOutputStream.computeFixed32Size(358, numZ5);
		}
		if ((numLcN & 33554432) == 33554432) {
			size += CodedOutputStream.computeFixed32Size(359, numLcA6);
		}
		if ((numLcN & 67108864) == 67108864) {
			size += CodedOutputStream.computeStringSize(360, strLcB6);
		}
		if ((numLcN & 134217728) == 134217728) {
			size += CodedOutputStream.computeFixed32Size(361, numLcC6);
		}
		if ((numLcN & 268435456) == 268435456) {
			size += CodedOutputStream.computeStringSize(362, strLcD6);
		}
		if ((numLcN & 536870912) == 536870912) {
			size += CodedOutputStream.computeStringSize(363, strLcE6);
		}
		if ((numLcN & 1073741824) == 1073741824) {
			size += CodedOutputStream.computeStringSize(364, strLcF6);
		}
		if ((numLcN & -2147483648) == -2147483648) {
			size += CodedOutputStream.computeFixed32Size(365, numLcG6);
		}
		// Presence tests switch to numLcO here, mirroring writeTo.
		if ((numLcO & 1) == 1) {
			size += CodedOutputStream.computeFixed32Size(366, numLcH6);
		}
		if ((numLcO & 2) == 2) {
			size += CodedOutputStream.computeStringSize(367, strLcI6);
		}
		if ((numLcO & 4) == 4) {
			size += CodedOutputStream.computeInt64Size(368, lngLcJ6);
		}
		if ((numLcO & 8) == 8) {
			size += CodedOutputStream.computeFixed32Size(369, numLcK6);
		}
		if ((numLcO & 16) == 16) {
			size += CodedOutputStream.computeFixed32Size(370, numLcL6);
		}
		if ((numLcO & 32) == 32) {
			size += CodedOutputStream.computeFixed32Size(371, numLcM6);
		}
		if ((numLcO & 64) == 64) {
			size += CodedOutputStream.computeStringSize(372, strLcN6);
		}
		if ((numLcO & 128) == 128) {
			size += CodedOutputStream.computeFixed32Size(373, numLcO6);
		}
		if ((numLcO & 256) == 256) {
			// The float field adds 6: a two-byte tag plus four payload bytes.
			size += CodedOutputStream.computeFloatSize(374, fltP6);
		}
		if ((numLcO & 512) == 512) {
			size += CodedOutputStream.computeFixed32Size(375, numLcQ6);
		}
		if ((numLcO & 1024) == 1024) {
			size += CodedOutputStream.computeFixed32Size(376, numLcR6);
		}
		if ((numLcO & 2048) == 2048) {
			size += CodedOutputStream.computeStringSize(377, strLcS6);
		}
		if ((numLcO & 4096) == 4096) {
			size += CodedOutputStream.computeStringSize(378, strLcT6);
		}
		if ((numLcO & 8192) == 8192) {
			size += CodedOutputStream.computeFixed32Size(379, numLcU6);
		}
		if ((numLcO & 16384) == 16384) {
			size += CodedOutputStream.computeFixed32Size(380, numLcV6);
		}
		if ((numLcO & 32768) == 32768) {
			size += CodedOutputStream.computeInt32Size(381, numLcW6);
		}
		if ((numLcO & 65536) == 65536) {
			size += CodedOutputStream.computeStringSize(382, strLcX6);
		}
		if ((numLcO & 131072) == 131072) {
			size += CodedOutputStream.computeInt32Size(383, numLcY6);
		}
		if ((numLcO & 262144) == 262144) {
			size += CodedOutputStream.computeInt32Size(384, numLcZ6);
		}
		if ((numLcO & 524288) == 524288) {
			size += CodedOutputStream.computeStringSize(385, strA6);
		}
		if ((numLcO & 1048576) == 1048576) {
			size += CodedOutputStream.computeStringSize(386, strB6);
		}
		if ((numLcO & 2097152) == 2097152) {
			size += CodedOutputStream.computeStringSize(387, strC6);
		}
		if ((numLcO & 4194304) == 4194304) {
			size += CodedOutputStream.computeStringSize(388, strD6);
		}
		if ((numLcO & 8388608) == 8388608) {
			size += CodedOutputStream.computeStringSize(389, strE6);
		}
		if ((numLcO & 16777216) == 16777216) {
			size += CodedOutputStream.computeStringSize(390, strF6);
		}
		if ((numLcO & 33554432) == 33554432) {
			size += CodedOutputStream.computeStringSize(391, strG6);
		}
		if ((numLcO & 67108864) == 67108864) {
			size += CodedOutputStream.computeStringSize(392, strH6);
		}
		if ((numLcO & 134217728) == 134217728) {
			size += CodedOutputStream.computeStringSize(393, strI6);
		}
		if ((numLcO & 268435456) == 268435456) {
			size += CodedOutputStream.computeStringSize(394, strJ6);
		}
		if ((numLcO & 536870912) == 536870912) {
			size += CodedOutputStream.computeStringSize(395, strK6);
		}
		if ((numLcO & 1073741824) == 1073741824) {
			size += CodedOutputStream.computeInt32Size(396, numL6);
		}
		if ((numLcO & -2147483648) == -2147483648) {
			size += CodedOutputStream.computeInt32Size(397, numM6);
		}
		// Field 398 is counted only while bit 1 of numLcP is set.
		if ((numLcP & 1) == 1) {
			size += CodedOutputStream.computeInt32Size(398, numN6);
		}
		// Unknown fields are counted last, matching the order writeTo uses.
		size += unknownFields.getSerializedSize();
		// Cached so the next call returns at once through the early exit above.
		memoizedSerializedSize = size;
		return size;
	}

	// The shared default instance is frozen once created.
	static {
		// Static initializers run in source order, so DEFAULT_INSTANCE is already constructed when
		// this runs.
		DEFAULT_INSTANCE.makeImmutable();
	}

	/**
	 * Returns the same object as ordinal 0 of dynamicMethod and the base that every Builder starts
	 * from.
	 */
	public static AdConfigBuilder getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	/**
	 * Adds no setters or state of its own; all building behaviour comes from
	 * GeneratedMessageLite.Builder, seeded with the default instance.
	 */
	public static final class Builder extends GeneratedMessageLite.Builder<AdConfigBuilder, Builder> implements MessageLiteOrBuilder {
		/**
		 * Passes the frozen shared instance to the base builder as its starting point.
		 */
		public Builder() {
			super(AdConfigBuilder.getDefaultInstance());
		}

		/**
		 * Called by ordinal 5 of dynamicMethod. The int argument is discarded, and construction
		 * delegates to the no-argument constructor.
		 */
		public Builder(int ignored) {
			this();
		}
	}
}
