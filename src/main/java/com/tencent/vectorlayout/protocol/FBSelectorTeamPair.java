/*
 * Gives read access to a FlatBuffers table holding two strings: a key in the first field slot
 * (vtable offset 4) and a value in the second (offset 6). unpack converts the table into an
 * FBSelectorTeamPairT. A reader is positioned at a table in one of two ways: at a buffer's root
 * through getRootAsFBSelectorTeamPair, or at one element of a table vector through the nested
 * Vector. Both paths end in __assign, which records the table position that every accessor then
 * reads through. Vectors of these tables can be searched by key with a binary search, which gives
 * correct results only when the vector is sorted by key.
 */
package com.tencent.vectorlayout.protocol;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.Constants;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

@SdkMark(code = 111)
public final class FBSelectorTeamPair extends Table {
  static {
    // Runs once, when the class is first initialized, before any member below is used.
    SdkLoadIndicator_111.trigger();
  }

  public static void ValidateVersion() {
    Constants.FLATBUFFERS_1_12_0();
  }

  public static FBSelectorTeamPair getRootAsFBSelectorTeamPair(ByteBuffer buffer) {
    return getRootAsFBSelectorTeamPair(buffer, new FBSelectorTeamPair());
  }

  public static FBSelectorTeamPair getRootAsFBSelectorTeamPair(ByteBuffer buffer, FBSelectorTeamPair pair) {
    buffer.order(ByteOrder.LITTLE_ENDIAN);
    // The first int at the buffer's position is the root table's offset relative to that position;
    // for example, position 0 holding 12 puts the table at 12. Setting little-endian also changes
    // the byte order of the caller's buffer.
    return pair.__assign(buffer.getInt(buffer.position()) + buffer.position(), buffer);
  }

  // Binary search over a vector of tables sorted by their string key.
  public static FBSelectorTeamPair __lookup_by_key(FBSelectorTeamPair pair, int vectorLocation, String key, ByteBuffer buffer) {
    byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
    // The vector's element count is stored in the int just before its first element.
    int span = buffer.getInt(vectorLocation - 4);
    int start = 0;
    while (span != 0) {
      int middle = span / 2;
      // Elements are 4-byte offsets; __indirect follows the one at index start + middle to its
      // table.
      int tableOffset = Table.__indirect((start + middle) * 4 + vectorLocation, buffer);
      // The static __offset finds its table at capacity minus the value given, so passing capacity
      // - tableOffset locates this table's key slot. A positive result means the stored key sorts
      // after the searched key.
      int comparison = Table.compareStrings(Table.__offset(4, buffer.capacity() - tableOffset, buffer), keyBytes, buffer);
      if (comparison > 0) {
        span = middle;
      } else if (comparison < 0) {
        // Trace with 5 keys and the target at index 3: start 0, span 5 checks index 2 (smaller),
        // giving start 3, span 2. Then index 4 is larger, giving span 1. Then index 3 matches.
        middle++;
        start += middle;
        span -= middle;
      } else {
        return (pair == null ? new FBSelectorTeamPair() : pair).__assign(tableOffset, buffer);
      }
    }
    // Reached when span shrinks to 0 without a match.
    return null;
  }

  public static void addKey(FlatBufferBuilder builder, int keyOffset) {
    throw null;
  }

  public static void addValue(FlatBufferBuilder builder, int valueOffset) {
    throw null;
  }

  public static int createFBSelectorTeamPair(FlatBufferBuilder builder, int keyOffset, int valueOffset) {
    throw null;
  }

  public static int endFBSelectorTeamPair(FlatBufferBuilder builder) {
    throw null;
  }

  public static int pack(FlatBufferBuilder builder, FBSelectorTeamPairT t) {
    if (t == null) {
      return 0;
    }
    if (t.getKey() != null) {
      t.getKey();
      throw null;
    }
    if (t.getValue() != null) {
      t.getValue();
      throw null;
    }
    return createFBSelectorTeamPair(builder, 0, 0);
  }

  public static void startFBSelectorTeamPair(FlatBufferBuilder builder) {
    throw null;
  }

  public FBSelectorTeamPair __assign(int offset, ByteBuffer buffer) {
    __init(offset, buffer);
    return this;
  }

  public void __init(int offset, ByteBuffer buffer) {
    __reset(offset, buffer);
  }

  public String key() {
    int offset = __offset(4);
    return offset != 0 ? __string(offset + bb_pos) : null;
  }

  public ByteBuffer keyAsByteBuffer() {
    return __vector_as_bytebuffer(4, 1);
  }

  public ByteBuffer keyInByteBuffer(ByteBuffer buffer) {
    return __vector_in_bytebuffer(buffer, 4, 1);
  }

  @Override
  protected int keysCompare(Integer first, Integer second, ByteBuffer buffer) {
    // Orders two tables by their key strings, the same field the lookup searches.
    return Table.compareStrings(Table.__offset(4, first.intValue(), buffer),
        Table.__offset(4, second.intValue(), buffer), buffer);
  }

  public FBSelectorTeamPairT unpack() {
    FBSelectorTeamPairT t = new FBSelectorTeamPairT();
    unpackTo(t);
    return t;
  }

  public void unpackTo(FBSelectorTeamPairT t) {
    t.setKey(key());
    // Both fields are copied as decoded Strings, or null where the table lacks them.
    t.setValue(value());
  }

  public String value() {
    int offset = __offset(6);
    return offset != 0 ? __string(offset + bb_pos) : null;
  }

  public ByteBuffer valueAsByteBuffer() {
    return __vector_as_bytebuffer(6, 1);
  }

  public ByteBuffer valueInByteBuffer(ByteBuffer buffer) {
    return __vector_in_bytebuffer(buffer, 6, 1);
  }

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public FBSelectorTeamPair get(int index) {
      return get(new FBSelectorTeamPair(), index);
    }

    public FBSelectorTeamPair getByKey(String key) {
      // Passing null makes the lookup allocate a fresh reader when a match is found.
      return FBSelectorTeamPair.__lookup_by_key(null, __vector(), key, this.bb);
    }

    public FBSelectorTeamPair get(FBSelectorTeamPair pair, int index) {
      return pair.__assign(Table.__indirect(__element(index), this.bb), this.bb);
    }

    public FBSelectorTeamPair getByKey(FBSelectorTeamPair pair, String key) {
      return FBSelectorTeamPair.__lookup_by_key(pair, __vector(), key, this.bb);
    }

    public Vector __assign(int vector, int elementSize, ByteBuffer buffer) {
      __reset(vector, elementSize, buffer);
      return this;
    }
  }
}
