/*
 * Reads a FlatBuffers table with three fields: a name string (slot 4), a nested FBTDFNode under
 * params (slot 6) and a nested FBWidgetParams under parentInfo (slot 8). Readers are positioned at
 * the buffer root or at a vector element. Every accessor resolves its field relative to the table
 * position stored by __assign. unpack copies the name and unpacks both nested tables into an
 * FBSlotParamsT. pack packs the two nested objects before creating the table, passing 0 for any
 * that are null.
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
public final class FBSlotParams extends Table {
  static {
    SdkLoadIndicator_111.trigger();
  }

  public static void ValidateVersion() {
    Constants.FLATBUFFERS_1_12_0();
  }

  public static FBSlotParams getRootAsFBSlotParams(ByteBuffer buffer) {
    return getRootAsFBSlotParams(buffer, new FBSlotParams());
  }

  public static FBSlotParams getRootAsFBSlotParams(ByteBuffer buffer, FBSlotParams slotParams) {
    buffer.order(ByteOrder.LITTLE_ENDIAN);
    // The int at the buffer's position is the root table's offset relative to that position; the
    // buffer is switched to little-endian to match the stored data.
    return slotParams.__assign(buffer.getInt(buffer.position()) + buffer.position(), buffer);
  }

  public FBTDFNode params() {
    // Allocates a new FBTDFNode reader on each call; the overload below repositions one supplied
    // by the caller.
    return params(new FBTDFNode());
  }

  public FBWidgetParams parentInfo() {
    return parentInfo(new FBWidgetParams());
  }

  public FBTDFNode params(FBTDFNode node) {
    int offset = __offset(6);
    // Returns null when the vtable has no entry for slot 6; otherwise follows the stored offset to
    // the nested node.
    return offset != 0 ? node.__assign(__indirect(offset + bb_pos), bb) : null;
  }

  public FBWidgetParams parentInfo(FBWidgetParams widgetParams) {
    int offset = __offset(8);
    return offset != 0 ? widgetParams.__assign(__indirect(offset + bb_pos), bb) : null;
  }

  public static void addName(FlatBufferBuilder builder, int nameOffset) {
    throw null;
  }

  public static void addParams(FlatBufferBuilder builder, int paramsOffset) {
    throw null;
  }

  public static void addParentInfo(FlatBufferBuilder builder, int parentInfoOffset) {
    throw null;
  }

  public static int createFBSlotParams(FlatBufferBuilder builder, int nameOffset, int paramsOffset, int parentInfoOffset) {
    throw null;
  }

  public static int endFBSlotParams(FlatBufferBuilder builder) {
    throw null;
  }

  public static int pack(FlatBufferBuilder builder, FBSlotParamsT t) {
    if (t == null) {
      // A null object packs to 0, the offset that marks an absent field.
      return 0;
    }
    if (t.getName() != null) {
      t.getName();
      throw null;
    }
    // Both nested objects are packed first, because this table's fields hold their finished
    // offsets.
    return createFBSlotParams(builder, 0, t.getParams() == null ? 0 : FBTDFNode.pack(builder, t.getParams()),
        t.getParentInfo() == null ? 0 : FBWidgetParams.pack(builder, t.getParentInfo()));
  }

  public static void startFBSlotParams(FlatBufferBuilder builder) {
    throw null;
  }

  public FBSlotParams __assign(int offset, ByteBuffer buffer) {
    __init(offset, buffer);
    return this;
  }

  public void __init(int offset, ByteBuffer buffer) {
    __reset(offset, buffer);
  }

  public String name() {
    int offset = __offset(4);
    // Returns null when the name is absent; otherwise decodes the string the slot points to.
    return offset != 0 ? __string(offset + bb_pos) : null;
  }

  public ByteBuffer nameAsByteBuffer() {
    return __vector_as_bytebuffer(4, 1);
  }

  public ByteBuffer nameInByteBuffer(ByteBuffer buffer) {
    // Like nameAsByteBuffer, but places the view of the name's bytes in the caller's buffer.
    return __vector_in_bytebuffer(buffer, 4, 1);
  }

  public FBSlotParamsT unpack() {
    FBSlotParamsT t = new FBSlotParamsT();
    unpackTo(t);
    return t;
  }

  public void unpackTo(FBSlotParamsT t) {
    t.setName(name());
    // Each nested reader is fetched twice, once for the null check and once to unpack; absent ones
    // are set to null so that values already in t are replaced.
    if (params() != null) {
      t.setParams(params().unpack());
    } else {
      t.setParams(null);
    }
    if (parentInfo() != null) {
      t.setParentInfo(parentInfo().unpack());
    } else {
      t.setParentInfo(null);
    }
  }

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public FBSlotParams get(int index) {
      return get(new FBSlotParams(), index);
    }

    public FBSlotParams get(FBSlotParams slotParams, int index) {
      // Repositions slotParams at the table that the index-th element's offset points to.
      return slotParams.__assign(Table.__indirect(__element(index), this.bb), this.bb);
    }

    public Vector __assign(int vector, int elementSize, ByteBuffer buffer) {
      __reset(vector, elementSize, buffer);
      return this;
    }
  }
}
