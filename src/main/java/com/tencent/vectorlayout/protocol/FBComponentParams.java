/*
 * Reads a FlatBuffers table describing a component: name and path strings, a vector of FBTDFNode
 * tables and an optional FBWidgetParams sub-table. The wrapper is positioned by
 * getRootAsFBComponentParams or __assign, and every accessor then reads through the vtable
 * relative to bb_pos. unpack and unpackTo turn the table into an FBComponentParamsT tree. pack
 * packs the slot nodes and parent info first, then passes their offsets to
 * createFBComponentParams. The nested Vector reads arrays of these tables.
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
public final class FBComponentParams extends Table {
  static {
    SdkLoadIndicator_111.trigger();
  }

  public static void ValidateVersion() { Constants.FLATBUFFERS_1_12_0(); }

  public static FBComponentParams getRootAsFBComponentParams(ByteBuffer _bb) {
    return getRootAsFBComponentParams(_bb, new FBComponentParams());
  }

  public static FBComponentParams getRootAsFBComponentParams(ByteBuffer _bb,
      FBComponentParams obj) {
    // The buffer's byte order is changed in place. The table start is the stored 32-bit offset
    // plus the current position, e.g. 12 + 4 = 16.
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb));
  }

  public static void startFBComponentParams(FlatBufferBuilder builder) {
    throw null;
  }

  public static void addComponentName(FlatBufferBuilder builder,
      int componentNameOffset) {
    throw null;
  }

  public static void addComponentPath(FlatBufferBuilder builder,
      int componentPathOffset) {
    throw null;
  }

  public static void addSlot(FlatBufferBuilder builder, int slotOffset) {
    throw null;
  }

  public static void addParentInfo(FlatBufferBuilder builder,
      int parentInfoOffset) {
    throw null;
  }

  public static int endFBComponentParams(FlatBufferBuilder builder) {
    throw null;
  }

  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }

  public FBComponentParams __assign(int _i, ByteBuffer _bb) {
    __init(_i, _bb);
    return this;
  }

  /**
   * Slot 4 is field index 0; null when the name was never written.
   */
  public String componentName() {
    int o = __offset(4);
    return o != 0 ? __string(o + bb_pos) : null;
  }

  public ByteBuffer componentNameAsByteBuffer() {
    return __vector_as_bytebuffer(4, 1);
  }

  public ByteBuffer componentNameInByteBuffer(ByteBuffer _bb) {
    return __vector_in_bytebuffer(_bb, 4, 1);
  }

  /**
   * Slot 6 holds the path; its byte-level views are the accessors that use slot 6 further down.
   */
  public String componentPath() {
    int o = __offset(6);
    return o != 0 ? __string(o + bb_pos) : null;
  }

  public FBTDFNode slot(int j) { return slot(new FBTDFNode(), j); }

  /**
   * Element j is a 4-byte relative offset at __vector(o) + j × 4. j is not checked against
   * slotLength().
   */
  public FBTDFNode slot(FBTDFNode obj, int j) {
    int o = __offset(8);
    return o != 0
        ? obj.__assign(__indirect(__vector(o) + j * 4), bb)
        : null;
  }

  /**
   * Returns 0 when the slot vector is absent.
   */
  public int slotLength() {
    int o = __offset(8);
    return o != 0 ? __vector_len(o) : 0;
  }

  public FBTDFNode.Vector slotVector() {
    return slotVector(new FBTDFNode.Vector());
  }

  public FBTDFNode.Vector slotVector(FBTDFNode.Vector obj) {
    int o = __offset(8);
    return o != 0 ? obj.__assign(__vector(o), 4, bb) : null;
  }

  public FBWidgetParams parentInfo() {
    return parentInfo(new FBWidgetParams());
  }

  /**
   * Slot 10 is field index 3; null when absent, otherwise obj is repointed at the sub-table.
   */
  public FBWidgetParams parentInfo(FBWidgetParams obj) {
    int o = __offset(10);
    return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null;
  }

  public ByteBuffer componentPathAsByteBuffer() {
    return __vector_as_bytebuffer(6, 1);
  }

  public ByteBuffer componentPathInByteBuffer(ByteBuffer _bb) {
    return __vector_in_bytebuffer(_bb, 6, 1);
  }

  public static int createFBComponentParams(FlatBufferBuilder builder,
      int componentNameOffset, int componentPathOffset, int slotOffset,
      int parentInfoOffset) {
    throw null;
  }

  public static int createSlotVector(FlatBufferBuilder builder, int[] data) {
    int length = data.length;
    throw null;
  }

  public static void startSlotVector(FlatBufferBuilder builder, int numElems) {
    throw null;
  }

  public FBComponentParamsT unpack() {
    FBComponentParamsT _o = new FBComponentParamsT();
    unpackTo(_o);
    return _o;
  }

  /**
   * The strings are copied as decoded values. An absent slot vector becomes an empty array, and an
   * absent parent becomes null.
   */
  public void unpackTo(FBComponentParamsT _o) {
    _o.setComponentName(componentName());
    _o.setComponentPath(componentPath());
    FBTDFNodeT[] _slot = new FBTDFNodeT[slotLength()];
    for (int _j = 0; _j < slotLength(); ++_j) {
      _slot[_j] = slot(_j) != null ? slot(_j).unpack() : null;
    }
    _o.setSlot(_slot);
    if (parentInfo() != null)
      _o.setParentInfo(parentInfo().unpack());
    else
      _o.setParentInfo(null);
  }

  /**
   * A null input yields 0, the absent-field offset for any parent.
   */
  public static int pack(FlatBufferBuilder builder, FBComponentParamsT _o) {
    if (_o == null)
      return 0;
    if (_o.getComponentName() != null)
      throw null;
    if (_o.getComponentPath() != null)
      throw null;
    int _slot = 0;
    // Each node is packed before the vector that stores its offset. A null array leaves 0, and an
    // empty one still produces a vector.
    if (_o.getSlot() != null) {
      int[] _slot_offsets = new int[_o.getSlot().length];
      for (int __j = 0; __j < _o.getSlot().length; ++__j) {
        _slot_offsets[__j] = FBTDFNode.pack(builder, _o.getSlot()[__j]);
      }
      _slot = createSlotVector(builder, _slot_offsets);
    }
    int _parentInfo = _o.getParentInfo() == null
        ? 0
        : FBWidgetParams.pack(builder, _o.getParentInfo());
    // Name and path are passed as offset 0, which marks both fields as absent.
    return createFBComponentParams(builder, 0, 0,
        _slot, _parentInfo);
  }

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) {
      __reset(_vector, _element_size, _bb);
      return this;
    }

    public FBComponentParams get(int j) {
      return get(new FBComponentParams(), j);
    }

    /**
     * Resolves element j (vector start + j × 4) through its stored relative offset to the table.
     */
    public FBComponentParams get(FBComponentParams obj, int j) {
      return obj.__assign(__indirect(__element(j), bb), bb);
    }
  }
}
