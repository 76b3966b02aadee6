/*
 * Reads a FlatBuffers table whose six fields each point to a nested FBAttribute table: horizontal
 * shadow, vertical shadow, blur, spread, color and inset, stored in vtable slots 4 through 14 in
 * that order. Each field has two accessors. The no-argument one allocates a new FBAttribute; the
 * overload repositions a caller-supplied one. Both return null when the field is absent. unpack
 * turns the whole table into an FBShadowAttributeValueT by unpacking each nested attribute. pack
 * passes each non-null attribute through FBAttribute.pack and uses 0 in place of null ones.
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
public final class FBShadowAttributeValue extends Table {
  static {
    // Runs once, when the class is first initialized, before any accessor is used.
    SdkLoadIndicator_111.trigger();
  }

  public static void ValidateVersion() {
    Constants.FLATBUFFERS_1_12_0();
  }

  public static FBShadowAttributeValue getRootAsFBShadowAttributeValue(ByteBuffer buffer) {
    return getRootAsFBShadowAttributeValue(buffer, new FBShadowAttributeValue());
  }

  public static FBShadowAttributeValue getRootAsFBShadowAttributeValue(ByteBuffer buffer, FBShadowAttributeValue value) {
    buffer.order(ByteOrder.LITTLE_ENDIAN);
    // The int at the buffer's position is the root table's offset relative to that position; the
    // buffer is switched to little-endian first because FlatBuffers data is stored that way.
    return value.__assign(buffer.getInt(buffer.position()) + buffer.position(), buffer);
  }

  /**
   * Each call allocates a new reader; the overload that takes an FBAttribute lets a caller reuse
   * one object across calls.
   */
  public FBAttribute horizontalShadow() {
    return horizontalShadow(new FBAttribute());
  }

  public FBAttribute inset() {
    return inset(new FBAttribute());
  }

  public FBAttribute shadowBlur() {
    return shadowBlur(new FBAttribute());
  }

  public FBAttribute shadowColor() {
    return shadowColor(new FBAttribute());
  }

  public FBAttribute shadowSpread() {
    return shadowSpread(new FBAttribute());
  }

  public FBAttribute verticalShadow() {
    return verticalShadow(new FBAttribute());
  }

  public FBAttribute horizontalShadow(FBAttribute attribute) {
    // __offset returns 0 when the vtable has no entry for this slot, which the accessor reports as
    // null. Otherwise __indirect follows the stored relative offset to the start of the nested
    // table.
    int offset = __offset(4);
    return offset != 0 ? attribute.__assign(__indirect(offset + bb_pos), bb) : null;
  }

  public FBAttribute inset(FBAttribute attribute) {
    // Inset is the last field, at slot 14, even though the accessors are declared in a different
    // order.
    int offset = __offset(14);
    return offset != 0 ? attribute.__assign(__indirect(offset + bb_pos), bb) : null;
  }

  public FBAttribute shadowBlur(FBAttribute attribute) {
    int offset = __offset(8);
    return offset != 0 ? attribute.__assign(__indirect(offset + bb_pos), bb) : null;
  }

  public FBAttribute shadowColor(FBAttribute attribute) {
    int offset = __offset(12);
    return offset != 0 ? attribute.__assign(__indirect(offset + bb_pos), bb) : null;
  }

  public FBAttribute shadowSpread(FBAttribute attribute) {
    int offset = __offset(10);
    return offset != 0 ? attribute.__assign(__indirect(offset + bb_pos), bb) : null;
  }

  public FBAttribute verticalShadow(FBAttribute attribute) {
    int offset = __offset(6);
    return offset != 0 ? attribute.__assign(__indirect(offset + bb_pos), bb) : null;
  }

  public static void addHorizontalShadow(FlatBufferBuilder builder, int horizontalShadowOffset) {
    throw null;
  }

  public static void addInset(FlatBufferBuilder builder, int insetOffset) {
    throw null;
  }

  public static void addShadowBlur(FlatBufferBuilder builder, int shadowBlurOffset) {
    throw null;
  }

  public static void addShadowColor(FlatBufferBuilder builder, int shadowColorOffset) {
    throw null;
  }

  public static void addShadowSpread(FlatBufferBuilder builder, int shadowSpreadOffset) {
    throw null;
  }

  public static void addVerticalShadow(FlatBufferBuilder builder, int verticalShadowOffset) {
    throw null;
  }

  public static int createFBShadowAttributeValue(FlatBufferBuilder builder, int horizontalShadowOffset, int verticalShadowOffset, int shadowBlurOffset, int shadowSpreadOffset, int shadowColorOffset, int insetOffset) {
    throw null;
  }

  public static int endFBShadowAttributeValue(FlatBufferBuilder builder) {
    throw null;
  }

  public static int pack(FlatBufferBuilder builder, FBShadowAttributeValueT t) {
    if (t == null) {
      return 0;
    }
    // Nested attributes are packed before this table is created, because its fields hold their
    // finished offsets; 0 marks an absent attribute.
    return createFBShadowAttributeValue(builder,
        t.getHorizontalShadow() == null ? 0 : FBAttribute.pack(builder, t.getHorizontalShadow()),
        t.getVerticalShadow() == null ? 0 : FBAttribute.pack(builder, t.getVerticalShadow()),
        t.getShadowBlur() == null ? 0 : FBAttribute.pack(builder, t.getShadowBlur()),
        t.getShadowSpread() == null ? 0 : FBAttribute.pack(builder, t.getShadowSpread()),
        t.getShadowColor() == null ? 0 : FBAttribute.pack(builder, t.getShadowColor()),
        t.getInset() == null ? 0 : FBAttribute.pack(builder, t.getInset()));
  }

  public static void startFBShadowAttributeValue(FlatBufferBuilder builder) {
    throw null;
  }

  public FBShadowAttributeValue __assign(int offset, ByteBuffer buffer) {
    // Re-pointing an accessor lets one object be reused for different tables, in the same buffer
    // or another.
    __init(offset, buffer);
    return this;
  }

  public void __init(int offset, ByteBuffer buffer) {
    __reset(offset, buffer);
  }

  public FBShadowAttributeValueT unpack() {
    FBShadowAttributeValueT t = new FBShadowAttributeValueT();
    unpackTo(t);
    return t;
  }

  public void unpackTo(FBShadowAttributeValueT t) {
    // For each present field the accessor is called twice, once for the check and once for the
    // unpack, and each call allocates a reader. Absent fields are set to null explicitly so that
    // values already in t are overwritten.
    if (horizontalShadow() != null) {
      t.setHorizontalShadow(horizontalShadow().unpack());
    } else {
      t.setHorizontalShadow(null);
    }
    if (verticalShadow() != null) {
      t.setVerticalShadow(verticalShadow().unpack());
    } else {
      t.setVerticalShadow(null);
    }
    if (shadowBlur() != null) {
      t.setShadowBlur(shadowBlur().unpack());
    } else {
      t.setShadowBlur(null);
    }
    if (shadowSpread() != null) {
      t.setShadowSpread(shadowSpread().unpack());
    } else {
      t.setShadowSpread(null);
    }
    if (shadowColor() != null) {
      t.setShadowColor(shadowColor().unpack());
    } else {
      t.setShadowColor(null);
    }
    if (inset() != null) {
      t.setInset(inset().unpack());
    } else {
      t.setInset(null);
    }
  }

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public FBShadowAttributeValue get(int index) {
      return get(new FBShadowAttributeValue(), index);
    }

    public FBShadowAttributeValue get(FBShadowAttributeValue value, int index) {
      // __element gives the position of the index-th offset slot, and __indirect follows that
      // offset to the table.
      return value.__assign(Table.__indirect(__element(index), this.bb), this.bb);
    }

    public Vector __assign(int vector, int elementSize, ByteBuffer buffer) {
      // __reset stores the vector's start, element size and buffer so that get can locate
      // elements.
      __reset(vector, elementSize, buffer);
      return this;
    }
  }
}
