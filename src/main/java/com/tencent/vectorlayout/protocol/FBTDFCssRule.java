/*
 * Reads one style rule out of a FlatBuffers buffer. The rule has four fields: an FBCompiledStyle
 * subtable at slot 4, an int identifier at slot 6, an FBCssSelector subtable at slot 8 and a
 * selector string at slot 10. Each accessor finds its field through the vtable and gives null or 0
 * when the field was not written. unpackTo converts the two subtables through their own unpack
 * methods and copies the int and the string into an FBTDFCssRuleT. pack serializes the subtables
 * first and the rule after them.
 */
package com.tencent.vectorlayout.protocol;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.Constants;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

@SdkMark(code = 111)
public final class FBTDFCssRule extends Table {
    static {
        SdkLoadIndicator_111.trigger();
    }

    public static void ValidateVersion() {
        Constants.FLATBUFFERS_1_12_0();
    }

    public void __init(int i, ByteBuffer byteBuffer) {
        __reset(i, byteBuffer);
    }

    public FBTDFCssRule __assign(int i, ByteBuffer byteBuffer) {
        __init(i, byteBuffer);
        return this;
    }

    public static FBTDFCssRule getRootAsFBTDFCssRule(ByteBuffer byteBuffer) {
        return getRootAsFBTDFCssRule(byteBuffer, new FBTDFCssRule());
    }

    public static FBTDFCssRule getRootAsFBTDFCssRule(ByteBuffer byteBuffer, FBTDFCssRule fBTDFCssRule) {
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // The int at the current position is the distance to the rule table; the buffer's byte
        // order is changed for the caller as well.
        return fBTDFCssRule.__assign(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }

    public FBCompiledStyle propertyStruct() {
        return propertyStruct(new FBCompiledStyle());
    }

    public FBCompiledStyle propertyStruct(FBCompiledStyle fBCompiledStyle) {
        int __offset = __offset(4);
        if (__offset != 0) {
            // The field holds an offset relative to its own position, and __indirect adds the two
            // to find the FBCompiledStyle table.
            return fBCompiledStyle.__assign(__indirect(__offset + this.bb_pos), this.bb);
        }
        return null;
    }

    public int identifier() {
        int __offset = __offset(6);
        if (__offset != 0) {
            // Scalars are stored inline in the table, so the int is read at the field position; a
            // missing field reads as 0, the same as a stored 0.
            return this.bb.getInt(__offset + this.bb_pos);
        }
        return 0;
    }

    public FBCssSelector selector() {
        return selector(new FBCssSelector());
    }

    public FBCssSelector selector(FBCssSelector fBCssSelector) {
        int __offset = __offset(8);
        if (__offset != 0) {
            // The same indirection as propertyStruct, applied to the selector subtable at slot 8.
            return fBCssSelector.__assign(__indirect(__offset + this.bb_pos), this.bb);
        }
        return null;
    }

    public String selectorString() {
        int __offset = __offset(10);
        if (__offset != 0) {
            // Decodes the UTF-8 string on each call, returning a new String every time.
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer selectorStringAsByteBuffer() {
        // The raw UTF-8 bytes of the selector string with an element size of 1, or null when
        // absent.
        return __vector_as_bytebuffer(10, 1);
    }

    public ByteBuffer selectorStringInByteBuffer(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 10, 1);
    }

    public static int createFBTDFCssRule(FlatBufferBuilder flatBufferBuilder, int i, int i2, int i3, int i4) {
        throw null;
    }

    public static void startFBTDFCssRule(FlatBufferBuilder flatBufferBuilder) {
        throw null;
    }

    public static void addPropertyStruct(FlatBufferBuilder flatBufferBuilder, int i) {
        throw null;
    }

    public static void addIdentifier(FlatBufferBuilder flatBufferBuilder, int i) {
        throw null;
    }

    public static void addSelector(FlatBufferBuilder flatBufferBuilder, int i) {
        throw null;
    }

    public static void addSelectorString(FlatBufferBuilder flatBufferBuilder, int i) {
        throw null;
    }

    public static int endFBTDFCssRule(FlatBufferBuilder flatBufferBuilder) {
        throw null;
    }

    public FBTDFCssRuleT unpack() {
        FBTDFCssRuleT fBTDFCssRuleT = new FBTDFCssRuleT();
        unpackTo(fBTDFCssRuleT);
        return fBTDFCssRuleT;
    }

    public void unpackTo(FBTDFCssRuleT fBTDFCssRuleT) {
        FBCompiledStyleT fBCompiledStyleT = null;
        // propertyStruct() is called twice, each time with a new accessor; a missing subtable
        // leaves the result's field null.
        if (propertyStruct() != null) {
            fBCompiledStyleT = propertyStruct().unpack();
        }
        fBTDFCssRuleT.setPropertyStruct(fBCompiledStyleT);
        // Copied as is, so an absent identifier becomes 0.
        fBTDFCssRuleT.setIdentifier(identifier());
        fBTDFCssRuleT.setSelector(selector() != null ? selector().unpack() : null);
        fBTDFCssRuleT.setSelectorString(selectorString());
    }

    public static int pack(FlatBufferBuilder flatBufferBuilder, FBTDFCssRuleT fBTDFCssRuleT) {
        if (fBTDFCssRuleT == null) {
            return 0;
        }
        // Subtables go into the builder before the rule because the rule stores their offsets; a
        // null subtable contributes offset 0, so the field is omitted.
        int pack = fBTDFCssRuleT.getPropertyStruct() == null ? 0 : FBCompiledStyle.pack(flatBufferBuilder, fBTDFCssRuleT.getPropertyStruct());
        int pack2 = fBTDFCssRuleT.getSelector() == null ? 0 : FBCssSelector.pack(flatBufferBuilder, fBTDFCssRuleT.getSelector());
        if (fBTDFCssRuleT.getSelectorString() != null) {
            fBTDFCssRuleT.getSelectorString();
            throw null;
        }
        return createFBTDFCssRule(flatBufferBuilder, pack, fBTDFCssRuleT.getIdentifier(), pack2, 0);
    }

    @SdkMark(code = 111)
    public static final class Vector extends BaseVector {
        public Vector __assign(int i, int i2, ByteBuffer byteBuffer) {
            __reset(i, i2, byteBuffer);
            return this;
        }

        public FBTDFCssRule get(int i) {
            return get(new FBTDFCssRule(), i);
        }

        public FBTDFCssRule get(FBTDFCssRule fBTDFCssRule, int i) {
            // Resolves the offset stored at element i into the position of the rule table.
            return fBTDFCssRule.__assign(__indirect(__element(i), this.bb), this.bb);
        }
    }
}
