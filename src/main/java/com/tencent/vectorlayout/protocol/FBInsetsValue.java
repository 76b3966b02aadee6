/*
 * Reads a FlatBuffers table of five optional inset lengths (top, left, bottom, right and all),
 * each a nested FBAttribute table, directly from a little-endian ByteBuffer. A view is bound to a
 * table by getRootAsFBInsetsValue or by the nested Vector. Each accessor then follows a stored
 * offset to its child and returns null when that field was never written. unpackTo copies every
 * present child into a mutable FBInsetsValueT, and pack packs each non-null child of an
 * FBInsetsValueT before building the parent.
 */
package com.tencent.vectorlayout.protocol;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;
import com.google.flatbuffers.VersionCheck;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

/**
 * 描述一组长度数据的补充值
   */
@SdkMark(code = 111)
@SuppressWarnings("unused")
public final class FBInsetsValue extends Table {
  static {
    // Runs once, when the class is first initialized, so it runs before any method here is used.
    SdkLoadIndicator_111.trigger();
  }
  /**
   * Calling this links against a FlatBuffers runtime method, so it fails with a linkage error when
   * the library on the classpath lacks that check.
   */
  public static void ValidateVersion() { VersionCheck.FLATBUFFERS_1_12_0(); }
  public static com.tencent.vectorlayout.protocol.FBInsetsValue getRootAsFBInsetsValue(ByteBuffer _bb) { return getRootAsFBInsetsValue(_bb, new com.tencent.vectorlayout.protocol.FBInsetsValue()); }
  /**
   * Switches the caller's buffer to little-endian, a lasting change to that buffer. It then adds
   * the current position to the root offset stored there; for example, position 0 holding 12 puts
   * the table at byte 12.
   */
  public static com.tencent.vectorlayout.protocol.FBInsetsValue getRootAsFBInsetsValue(ByteBuffer _bb, com.tencent.vectorlayout.protocol.FBInsetsValue obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  /**
   * Repoints this object at another table and returns it, so one instance can serve as the view
   * over many tables.
   */
  public com.tencent.vectorlayout.protocol.FBInsetsValue __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  public com.tencent.vectorlayout.protocol.FBAttribute top() { return top(new com.tencent.vectorlayout.protocol.FBAttribute()); }
  /**
   * __offset(4) reads the first vtable slot, where 0 means the field is absent and gives null.
   * Otherwise __indirect follows the stored relative offset to the child table in the same buffer.
   */
  public com.tencent.vectorlayout.protocol.FBAttribute top(com.tencent.vectorlayout.protocol.FBAttribute obj) { int o = __offset(4); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public com.tencent.vectorlayout.protocol.FBAttribute bottom() { return bottom(new com.tencent.vectorlayout.protocol.FBAttribute()); }
  public com.tencent.vectorlayout.protocol.FBAttribute bottom(com.tencent.vectorlayout.protocol.FBAttribute obj) { int o = __offset(8); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public com.tencent.vectorlayout.protocol.FBAttribute left() { return left(new com.tencent.vectorlayout.protocol.FBAttribute()); }
  /**
   * Slots are 4 top, 6 left, 8 bottom, 10 right and 12 all, which is the parameter order of
   * createFBInsetsValue, not the order of these accessors.
   */
  public com.tencent.vectorlayout.protocol.FBAttribute left(com.tencent.vectorlayout.protocol.FBAttribute obj) { int o = __offset(6); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public com.tencent.vectorlayout.protocol.FBAttribute right() { return right(new com.tencent.vectorlayout.protocol.FBAttribute()); }
  public com.tencent.vectorlayout.protocol.FBAttribute right(com.tencent.vectorlayout.protocol.FBAttribute obj) { int o = __offset(10); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public com.tencent.vectorlayout.protocol.FBAttribute all() { return all(new com.tencent.vectorlayout.protocol.FBAttribute()); }
  /**
   * all is the last slot, 12. A vtable too short to reach it makes __offset return 0, so this
   * returns null.
   */
  public com.tencent.vectorlayout.protocol.FBAttribute all(com.tencent.vectorlayout.protocol.FBAttribute obj) { int o = __offset(12); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }

  public static int createFBInsetsValue(FlatBufferBuilder builder,
      int top,
      int left,
      int bottom,
      int right,
      int all) {
    throw null;
  }

  public static void startFBInsetsValue(FlatBufferBuilder builder) { throw null; }
  public static void addTop(FlatBufferBuilder builder, int topOffset) { throw null; }
  public static void addLeft(FlatBufferBuilder builder, int leftOffset) { throw null; }
  public static void addBottom(FlatBufferBuilder builder, int bottomOffset) { throw null; }
  public static void addRight(FlatBufferBuilder builder, int rightOffset) { throw null; }
  public static void addAll(FlatBufferBuilder builder, int allOffset) { throw null; }
  public static int endFBInsetsValue(FlatBufferBuilder builder) {
    throw null;
  }

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public com.tencent.vectorlayout.protocol.FBInsetsValue get(int j) { return get(new com.tencent.vectorlayout.protocol.FBInsetsValue(), j); }
    /**
     * Index j is not range-checked in this method.
     */
    public com.tencent.vectorlayout.protocol.FBInsetsValue get(com.tencent.vectorlayout.protocol.FBInsetsValue obj, int j) {  return obj.__assign(__indirect(__element(j), bb), bb); }
  }
  public com.tencent.vectorlayout.protocol.FBInsetsValueT unpack() {
    com.tencent.vectorlayout.protocol.FBInsetsValueT _o = new com.tencent.vectorlayout.protocol.FBInsetsValueT();
    unpackTo(_o);
    return _o;
  }
  /**
   * All five fields are written, with null for each absent attribute, so a reused FBInsetsValueT
   * keeps no stale values.
   */
  public void unpackTo(com.tencent.vectorlayout.protocol.FBInsetsValueT _o) {
    if(top()!=null){
      com.tencent.vectorlayout.protocol.FBAttributeT _ov = top().unpack();
      _o.setTop(_ov);
    }else{
      _o.setTop(null);
    }
    if(left()!=null){
      com.tencent.vectorlayout.protocol.FBAttributeT _ov = left().unpack();
      _o.setLeft(_ov);
    }else{
      _o.setLeft(null);
    }
    if(bottom()!=null){
      com.tencent.vectorlayout.protocol.FBAttributeT _ov = bottom().unpack();
      _o.setBottom(_ov);
    }else{
      _o.setBottom(null);
    }
    if(right()!=null){
      com.tencent.vectorlayout.protocol.FBAttributeT _ov = right().unpack();
      _o.setRight(_ov);
    }else{
      _o.setRight(null);
    }
    if(all()!=null){
      com.tencent.vectorlayout.protocol.FBAttributeT _ov = all().unpack();
      _o.setAll(_ov);
    }else{
      _o.setAll(null);
    }
  }
  public static int pack(FlatBufferBuilder builder, com.tencent.vectorlayout.protocol.FBInsetsValueT _o) {
    // A null object maps to offset 0, the same value used below for each null child.
    if (_o == null) return 0;
    return createFBInsetsValue(
      builder,
      (_o.getTop() == null ? 0 : FBAttribute.pack(builder, _o.getTop())),
      (_o.getLeft() == null ? 0 : FBAttribute.pack(builder, _o.getLeft())),
      (_o.getBottom() == null ? 0 : FBAttribute.pack(builder, _o.getBottom())),
      (_o.getRight() == null ? 0 : FBAttribute.pack(builder, _o.getRight())),
      (_o.getAll() == null ? 0 : FBAttribute.pack(builder, _o.getAll()))
    );
  }
}
