/*
 * Reads a FlatBuffers table that pairs a string key (slot 4) with a nested FBCardSizeInfo table
 * (slot 6). The table is reached either through a buffer root or through an element of the nested
 * Vector. unpack copies the key and unpacks the size info into an FBSizeInfoPairT. pack builds the
 * size info through FBCardSizeInfo.pack and passes 0 when it is null.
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
public final class FBSizeInfoPair extends Table {
  static {
    SdkLoadIndicator_111.trigger();
  }

  public static void ValidateVersion() {
    Constants.FLATBUFFERS_1_12_0();
  }

  public static FBSizeInfoPair getRootAsFBSizeInfoPair(ByteBuffer buffer) {
    return getRootAsFBSizeInfoPair(buffer, new FBSizeInfoPair());
  }

  public static FBSizeInfoPair getRootAsFBSizeInfoPair(ByteBuffer buffer, FBSizeInfoPair pair) {
    buffer.order(ByteOrder.LITTLE_ENDIAN);
    // The buffer's first int, read at its position, is the root table's offset relative to that
    // position.
    return pair.__assign(buffer.getInt(buffer.position()) + buffer.position(), buffer);
  }

  public FBCardSizeInfo sizeInfo() {
    // Allocates a new reader on each call; the overload below reuses a caller's object.
    return sizeInfo(new FBCardSizeInfo());
  }

  public FBCardSizeInfo sizeInfo(FBCardSizeInfo info) {
    int offset = __offset(6);
    // Returns null when the size info field is absent; otherwise positions info at the nested
    // table.
    return offset != 0 ? info.__assign(__indirect(offset + bb_pos), bb) : null;
  }

  public static void addKey(FlatBufferBuilder builder, int keyOffset) {
    throw null;
  }

  public static void addSizeInfo(FlatBufferBuilder builder, int sizeInfoOffset) {
    throw null;
  }

  public static int createFBSizeInfoPair(FlatBufferBuilder builder, int keyOffset, int sizeInfoOffset) {
    throw null;
  }

  public static int endFBSizeInfoPair(FlatBufferBuilder builder) {
    throw null;
  }

  public static int pack(FlatBufferBuilder builder, FBSizeInfoPairT t) {
    if (t == null) {
      return 0;
    }
    if (t.getKey() != null) {
      t.getKey();
      throw null;
    }
    return createFBSizeInfoPair(builder, 0, t.getSizeInfo() == null ? 0 : FBCardSizeInfo.pack(builder, t.getSizeInfo()));
  }

  public static void startFBSizeInfoPair(FlatBufferBuilder builder) {
    throw null;
  }

  public FBSizeInfoPair __assign(int offset, ByteBuffer buffer) {
    __init(offset, buffer);
    return this;
  }

  public void __init(int offset, ByteBuffer buffer) {
    __reset(offset, buffer);
  }

  public String key() {
    // The key is stored first, in slot 4, ahead of the size info in slot 6.
    int offset = __offset(4);
    return offset != 0 ? __string(offset + bb_pos) : null;
  }

  public ByteBuffer keyAsByteBuffer() {
    // Views the key's stored bytes as a buffer with element size 1, instead of decoding them into
    // a String.
    return __vector_as_bytebuffer(4, 1);
  }

  public ByteBuffer keyInByteBuffer(ByteBuffer buffer) {
    return __vector_in_bytebuffer(buffer, 4, 1);
  }

  public FBSizeInfoPairT unpack() {
    FBSizeInfoPairT t = new FBSizeInfoPairT();
    unpackTo(t);
    return t;
  }

  public void unpackTo(FBSizeInfoPairT t) {
    // The key is copied as is, including null when absent, while the size info is unpacked into
    // its own object.
    t.setKey(key());
    if (sizeInfo() != null) {
      t.setSizeInfo(sizeInfo().unpack());
    } else {
      t.setSizeInfo(null);
    }
  }

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public FBSizeInfoPair get(int index) {
      return get(new FBSizeInfoPair(), index);
    }

    public FBSizeInfoPair get(FBSizeInfoPair pair, int index) {
      // Follows the index-th element's offset to its table and repositions pair there.
      return pair.__assign(Table.__indirect(__element(index), this.bb), this.bb);
    }

    public Vector __assign(int vector, int elementSize, ByteBuffer buffer) {
      __reset(vector, elementSize, buffer);
      return this;
    }
  }
}
