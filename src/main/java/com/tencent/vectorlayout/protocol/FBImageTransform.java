/*
 * Reads a FlatBuffers table with two optional child-table fields: an FBPointValue at slot 4 and an
 * FBAttribute at slot 6. Each accessor looks its slot up in the vtable and, when present, follows
 * the stored relative offset to the child table. unpack builds an FBImageTransformT holding the
 * unpacked children, or null for missing ones. pack packs the non-null children before handing
 * both offsets to createFBImageTransform.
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
public final class FBImageTransform extends Table {
  static {
    SdkLoadIndicator_111.trigger();
  }

  public static FBImageTransform getRootAsFBImageTransform(ByteBuffer _bb) {
    return getRootAsFBImageTransform(_bb,new FBImageTransform());
  }

  public static FBImageTransform getRootAsFBImageTransform(ByteBuffer _bb,FBImageTransform obj) {
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    // The byte order must be little-endian before getInt, because FlatBuffers stores every scalar,
    // this root offset included, that way; a big-endian read would give a wrong table position.
    return obj.__assign(_bb.getInt(_bb.position()) + _bb.position(),_bb);
  }

  public static void ValidateVersion() {
    Constants.FLATBUFFERS_1_12_0();
  }

  public FBImageTransform __assign(int _i,ByteBuffer _bb) {
    __init(_i,_bb);
    return this;
  }

  public void __init(int _i,ByteBuffer _bb) {
    __reset(_i,_bb);
  }

  public
  FBPointValue focusCenter() { return focusCenter(new FBPointValue()); }
  /**
   * A zero result from __offset means the field was omitted, so focusCenter returns null instead
   * of binding obj to an arbitrary position.
   */
  public
  FBPointValue focusCenter(FBPointValue obj) { int o = __offset(4); return o != 0 ? obj.__assign(__indirect(o + bb_pos),bb) : null; }
  public
  FBAttribute blurRadius() { return blurRadius(new FBAttribute()); }
  public
  FBAttribute blurRadius(FBAttribute obj) { int o = __offset(6); return o != 0 ? obj.__assign(__indirect(o + bb_pos),bb) : null; }

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public FBImageTransform get(int j) { return get(new FBImageTransform(), j); }
    /**
     * Elements are offsets relative to their own slots, and __indirect resolves them to absolute
     * table positions.
     */
    public FBImageTransform get(FBImageTransform obj, int j) {  return obj.__assign(__indirect(__element(j), bb), bb); }
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }
  }

  public static int createFBImageTransform(FlatBufferBuilder builder,
      int focusCenterOffset,
      int blurRadiusOffset) {
    throw null;
  }

  public static void startFBImageTransform(FlatBufferBuilder builder) { throw null; }
  public static void addFocusCenter(FlatBufferBuilder builder, int focusCenterOffset) { throw null; }
  public static void addBlurRadius(FlatBufferBuilder builder, int blurRadiusOffset) { throw null; }
  public static int endFBImageTransform(FlatBufferBuilder builder) {
    throw null;
  }

  public FBImageTransformT unpack() {
    FBImageTransformT _o = new FBImageTransformT();
    unpackTo(_o);
    return _o;
  }

  public void unpackTo(FBImageTransformT _o) {
    if (focusCenter() != null) {
        FBPointValueT _oFocusCenter = focusCenter().unpack();
        _o.setFocusCenter(_oFocusCenter);
    } else {
        _o.setFocusCenter(null);
    }
    if (blurRadius() != null) {
        FBAttributeT _oBlurRadius = blurRadius().unpack();
        _o.setBlurRadius(_oBlurRadius);
    } else {
        _o.setBlurRadius(null);
    }
  }

    public static int pack(FlatBufferBuilder builder, FBImageTransformT _o) {
        // A null transform packs to 0, the same value FBImageInfo.pack uses when its transform is
        // null.
        if (_o == null) return 0;
        // Both children are serialized before the enclosing table is created, because FlatBuffers
        // tables may only reference objects already finished in the builder.
        int focusCenter = _o.getFocusCenter() == null ? 0 : FBPointValue.pack(builder, _o.getFocusCenter());
        int blurRadius = _o.getBlurRadius() == null ? 0 : FBAttribute.pack(builder, _o.getBlurRadius());

        return createFBImageTransform(builder, focusCenter, blurRadius);
    }
}
