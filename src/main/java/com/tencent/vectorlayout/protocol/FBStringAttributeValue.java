package com.tencent.vectorlayout.protocol;

import com.google.flatbuffers.a_2;
import com.google.flatbuffers.c_2;
import com.google.flatbuffers.d_2;
import com.google.flatbuffers.g_2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

/**
 * Single-field table holding a content string in slot 4.
 */
@SdkMark(code = 111)
public final class FBStringAttributeValue extends g_2 {
  static {
    SdkLoadIndicator_111.trigger();
  }

  public static void ValidateVersion() {
    c_2.a();
  }

  public static FBStringAttributeValue getRootAsFBStringAttributeValue(ByteBuffer buffer) {
    return getRootAsFBStringAttributeValue(buffer, new FBStringAttributeValue());
  }

  public static FBStringAttributeValue getRootAsFBStringAttributeValue(ByteBuffer buffer, FBStringAttributeValue value) {
    buffer.order(ByteOrder.LITTLE_ENDIAN);
    return value.__assign(buffer.getInt(buffer.position()) + buffer.position(), buffer);
  }

  public static void addContent(d_2 builder, int contentOffset) {
    throw null;
  }

  public static int createFBStringAttributeValue(d_2 builder, int contentOffset) {
    throw null;
  }

  public static int endFBStringAttributeValue(d_2 builder) {
    throw null;
  }

  /**
   * Null input gives offset 0; a non-null content throws, as does the create call reached
   * otherwise.
   */
  public static int pack(d_2 builder, FBStringAttributeValueT t) {
    if (t == null) {
      return 0;
    }
    if (t.getContent() != null) {
      t.getContent();
      throw null;
    }
    return createFBStringAttributeValue(builder, 0);
  }

  public static void startFBStringAttributeValue(d_2 builder) {
    throw null;
  }

  public FBStringAttributeValue __assign(int offset, ByteBuffer buffer) {
    __init(offset, buffer);
    return this;
  }

  public void __init(int offset, ByteBuffer buffer) {
    __reset(offset, buffer);
  }

  /**
   * Null when slot 4 is absent, which differs from an empty string being present.
   */
  public String content() {
    int offset = __offset(4);
    return offset != 0 ? __string(offset + bb_pos) : null;
  }

  /**
   * Returns the raw UTF-8 bytes of the content as a one-byte-element view, avoiding string
   * decoding.
   */
  public ByteBuffer contentAsByteBuffer() {
    return __vector_as_bytebuffer(4, 1);
  }

  public ByteBuffer contentInByteBuffer(ByteBuffer buffer) {
    return __vector_in_bytebuffer(buffer, 4, 1);
  }

  public FBStringAttributeValueT unpack() {
    FBStringAttributeValueT t = new FBStringAttributeValueT();
    unpackTo(t);
    return t;
  }

  /**
   * Copies the content reference as-is, null included.
   */
  public void unpackTo(FBStringAttributeValueT t) {
    t.setContent(content());
  }

  @SdkMark(code = 111)
  public static final class Vector extends a_2 {
    public FBStringAttributeValue get(int index) {
      return get(new FBStringAttributeValue(), index);
    }

    public FBStringAttributeValue get(FBStringAttributeValue value, int index) {
      return value.__assign(g_2.__indirect(__element(index), this.bb), this.bb);
    }

    public Vector __assign(int vector, int elementSize, ByteBuffer buffer) {
      __reset(vector, elementSize, buffer);
      return this;
    }
  }
}
