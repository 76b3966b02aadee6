/*
 * Reads a FlatBuffers table holding one string, content, in its first field slot. The table is
 * positioned from a buffer root or from an element of the nested Vector. unpack copies content
 * into an FBStringAttributeValueT, or null when the table omits it.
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
public final class FBStringAttributeValue extends Table {
  static {
    // Runs once, when the class is first initialized.
    SdkLoadIndicator_111.trigger();
  }

  public static void ValidateVersion() {
    Constants.FLATBUFFERS_1_12_0();
  }

  public static FBStringAttributeValue getRootAsFBStringAttributeValue(ByteBuffer buffer) {
    return getRootAsFBStringAttributeValue(buffer, new FBStringAttributeValue());
  }

  public static FBStringAttributeValue getRootAsFBStringAttributeValue(ByteBuffer buffer, FBStringAttributeValue value) {
    buffer.order(ByteOrder.LITTLE_ENDIAN);
    // The root table's offset is read at the buffer's position and added to it; the buffer is
    // switched to little-endian first.
    return value.__assign(buffer.getInt(buffer.position()) + buffer.position(), buffer);
  }

  public static void addContent(FlatBufferBuilder builder, int contentOffset) {
    throw null;
  }

  public static int createFBStringAttributeValue(FlatBufferBuilder builder, int contentOffset) {
    throw null;
  }

  public static int endFBStringAttributeValue(FlatBufferBuilder builder) {
    throw null;
  }

  public static int pack(FlatBufferBuilder builder, FBStringAttributeValueT t) {
    if (t == null) {
      // A null object packs to 0, the offset callers use for an absent field.
      return 0;
    }
    if (t.getContent() != null) {
      t.getContent();
      throw null;
    }
    return createFBStringAttributeValue(builder, 0);
  }

  public static void startFBStringAttributeValue(FlatBufferBuilder builder) {
    throw null;
  }

  public FBStringAttributeValue __assign(int offset, ByteBuffer buffer) {
    __init(offset, buffer);
    return this;
  }

  public void __init(int offset, ByteBuffer buffer) {
    __reset(offset, buffer);
  }

  public String content() {
    // __offset returns 0 when the content slot is absent, which gives null; otherwise __string
    // decodes the string the slot points to.
    int offset = __offset(4);
    return offset != 0 ? __string(offset + bb_pos) : null;
  }

  public ByteBuffer contentAsByteBuffer() {
    // Views content's bytes with element size 1 instead of building a String.
    return __vector_as_bytebuffer(4, 1);
  }

  public ByteBuffer contentInByteBuffer(ByteBuffer buffer) {
    // Same as contentAsByteBuffer, but the view is placed in the buffer the caller passes.
    return __vector_in_bytebuffer(buffer, 4, 1);
  }

  public FBStringAttributeValueT unpack() {
    FBStringAttributeValueT t = new FBStringAttributeValueT();
    unpackTo(t);
    return t;
  }

  public void unpackTo(FBStringAttributeValueT t) {
    // Copies content as a decoded String, or null when it is absent.
    t.setContent(content());
  }

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public FBStringAttributeValue get(int index) {
      return get(new FBStringAttributeValue(), index);
    }

    public FBStringAttributeValue get(FBStringAttributeValue value, int index) {
      // Follows the index-th element's offset to its table and repositions value there.
      return value.__assign(Table.__indirect(__element(index), this.bb), this.bb);
    }

    public Vector __assign(int vector, int elementSize, ByteBuffer buffer) {
      __reset(vector, elementSize, buffer);
      // __reset stores the vector's start, element size and buffer for later get calls.
      return this;
    }
  }
}
