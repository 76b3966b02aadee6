/*
 * Reads a FlatBuffers table of image settings whose six optional fields are all child tables: five
 * FBAttribute values and one FBImageTransform. Each accessor pair either allocates a fresh child
 * accessor or rebinds one the caller passes in, and returns null when the vtable has no entry for
 * that slot. unpackTo converts every present child through its own unpack and sets absent ones to
 * null, so the FBImageInfoT mirrors which fields the buffer held. pack runs the reverse direction,
 * packing each non-null child to an offset and using 0 for the null ones.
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
public final class FBImageInfo extends Table {
  static {
    SdkLoadIndicator_111.trigger();
  }

  public static FBImageInfo getRootAsFBImageInfo(ByteBuffer _bb) {
    return getRootAsFBImageInfo(_bb, new FBImageInfo());
  }

  public static FBImageInfo getRootAsFBImageInfo(ByteBuffer _bb, FBImageInfo obj) {
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    // Adding the stored root offset to the current position lets the table sit anywhere in a
    // larger buffer, not only at index 0.
    return obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb);
  }

  public static void ValidateVersion() {
    Constants.FLATBUFFERS_1_12_0();
  }

  public FBImageInfo __assign(int _i, ByteBuffer _bb) {
    __init(_i, _bb);
    return this;
  }

  public void __init(int _i, ByteBuffer _bb) {
    __reset(_i, _bb);
  }

  public
  FBAttribute src() { return src(new FBAttribute()); }

  /**
   * Slots advance by 2 per field in declaration order: src is field 0 at slot 4, then placeholder
   * at 6, tintColor at 8, shapeType at 10, scaleType at 12 and transform at 14. Changing these
   * numbers would read a different field.
   */
  public
  FBAttribute src(FBAttribute obj) { int o = __offset(4); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }

  public
  FBAttribute placeholder() { return placeholder(new FBAttribute()); }

  public
  FBAttribute placeholder(FBAttribute obj) { int o = __offset(6); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }

  public
  FBAttribute tintColor() { return tintColor(new FBAttribute()); }

  /**
   * The one-argument accessor allocates a new FBAttribute on each call, while this overload lets a
   * caller reuse a single instance across reads.
   */
  public
  FBAttribute tintColor(FBAttribute obj) { int o = __offset(8); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }

  public
  FBAttribute shapeType() { return shapeType(new FBAttribute()); }

  public
  FBAttribute shapeType(FBAttribute obj) { int o = __offset(10); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }

  public
  FBAttribute scaleType() { return scaleType(new FBAttribute()); }

  public
  FBAttribute scaleType(FBAttribute obj) { int o = __offset(12); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }

  public
  FBImageTransform transform() { return transform(new FBImageTransform()); }

  public
  FBImageTransform transform(FBImageTransform obj) { int o = __offset(14); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public FBImageInfo get(int j) { return get(new FBImageInfo(), j); }
    public FBImageInfo get(FBImageInfo obj, int j) {  return obj.__assign(__indirect(__element(j), bb), bb); }
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }
  }

  public static int createFBImageInfo(FlatBufferBuilder builder,
      int srcOffset,
      int placeholderOffset,
      int tintColorOffset,
      int shapeTypeOffset,
      int scaleTypeOffset,
      int transformOffset) {
    throw null;
  }

  public static void startFBImageInfo(FlatBufferBuilder builder) { throw null; }
  public static void addSrc(FlatBufferBuilder builder, int srcOffset) { throw null; }
  public static void addPlaceholder(FlatBufferBuilder builder, int placeholderOffset) { throw null; }
  public static void addTintColor(FlatBufferBuilder builder, int tintColorOffset) { throw null; }
  public static void addShapeType(FlatBufferBuilder builder, int shapeTypeOffset) { throw null; }
  public static void addScaleType(FlatBufferBuilder builder, int scaleTypeOffset) { throw null; }
  public static void addTransform(FlatBufferBuilder builder, int transformOffset) { throw null; }
  public static int endFBImageInfo(FlatBufferBuilder builder) {
    throw null;
  }

  public FBImageInfoT unpack() {
    FBImageInfoT _o = new FBImageInfoT();
    unpackTo(_o);
    return _o;
  }

  public void unpackTo(FBImageInfoT _o) {
    // When a field is present, its accessor is called twice, once for the null check and once to
    // unpack, giving two accessors bound to the same table.
    if (src() != null) {
        FBAttributeT _oSrc = src().unpack();
        _o.setSrc(_oSrc);
    } else {
        _o.setSrc(null);
    }
    if (placeholder() != null) {
        FBAttributeT _oPlaceholder = placeholder().unpack();
        _o.setPlaceholder(_oPlaceholder);
    } else {
        _o.setPlaceholder(null);
    }
    if (tintColor() != null) {
        FBAttributeT _oTintColor = tintColor().unpack();
        _o.setTintColor(_oTintColor);
    } else {
        _o.setTintColor(null);
    }
    if (shapeType() != null) {
        FBAttributeT _oShapeType = shapeType().unpack();
        _o.setShapeType(_oShapeType);
    } else {
        _o.setShapeType(null);
    }
    if (scaleType() != null) {
        FBAttributeT _oScaleType = scaleType().unpack();
        _o.setScaleType(_oScaleType);
    } else {
        _o.setScaleType(null);
    }
    // transform is the one field of a different type; its unpack recurses into FBImageTransform,
    // which in turn unpacks a point value and an attribute.
    if (transform() != null) {
        FBImageTransformT _oTransform = transform().unpack();
        _o.setTransform(_oTransform);
    } else {
        _o.setTransform(null);
    }
  }

    public static int pack(FlatBufferBuilder builder, FBImageInfoT _o) {
        if (_o == null) return 0;
        // A null child is given offset 0 instead of being packed, matching how unpackTo records
        // absent fields as null.
        int src = _o.getSrc() == null ? 0 : FBAttribute.pack(builder, _o.getSrc());
        int placeholder = _o.getPlaceholder() == null ? 0 : FBAttribute.pack(builder, _o.getPlaceholder());
        int tintColor = _o.getTintColor() == null ? 0 : FBAttribute.pack(builder, _o.getTintColor());
        int shapeType = _o.getShapeType() == null ? 0 : FBAttribute.pack(builder, _o.getShapeType());
        int scaleType = _o.getScaleType() == null ? 0 : FBAttribute.pack(builder, _o.getScaleType());
        int transform = _o.getTransform() == null ? 0 : FBImageTransform.pack(builder, _o.getTransform());

        return createFBImageInfo(builder, src, placeholder, tintColor, shapeType, scaleType, transform);
    }
}
