/*
 * Provides read access to a FlatBuffers table describing a transition through four optional
 * FBAttribute fields: property, duration, timingFunction and delay. It also maps that table to and
 * from FBTransitionValueT. An accessor is positioned with getRootAsFBTransitionValue or __assign,
 * and the getters then look up their vtable slots relative to bb_pos. unpackTo fills the object
 * form field by field, and pack converts each non-null attribute before passing all four offsets
 * to createFBTransitionValue. The nested Vector reads a list of these tables.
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
@SuppressWarnings("unused")
public final class FBTransitionValue extends Table {
  static { SdkLoadIndicator_111.trigger(); }
  public static void ValidateVersion() { Constants.FLATBUFFERS_1_12_0(); }
  public static FBTransitionValue getRootAsFBTransitionValue(ByteBuffer _bb) { return getRootAsFBTransitionValue(_bb, new FBTransitionValue()); }
  /**
   * The root offset is read as a little-endian int at the current position and added to that
   * position. For example, position 4 with stored value 16 gives a table at byte 20.
   */
  public static FBTransitionValue getRootAsFBTransitionValue(ByteBuffer _bb, FBTransitionValue obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public FBTransitionValue __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  public FBAttribute property() { return property(new FBAttribute()); }
  /**
   * property is in slot 4, duration in 6, timingFunction in 8 and delay in 10. A slot that reads
   * as 0 means the writer left the field out, and the getter returns null.
   */
  public FBAttribute property(FBAttribute obj) { int o = __offset(4); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public FBAttribute duration() { return duration(new FBAttribute()); }
  public FBAttribute duration(FBAttribute obj) { int o = __offset(6); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public FBAttribute timingFunction() { return timingFunction(new FBAttribute()); }
  public FBAttribute timingFunction(FBAttribute obj) { int o = __offset(8); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public FBAttribute delay() { return delay(new FBAttribute()); }
  public FBAttribute delay(FBAttribute obj) { int o = __offset(10); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }

  // Building is unsupported in this build: the builder methods below always throw.
  public static void startFBTransitionValue(FlatBufferBuilder builder) { throw null; }
  public static void addProperty(FlatBufferBuilder builder, int propertyOffset) { throw null; }
  public static void addDuration(FlatBufferBuilder builder, int durationOffset) { throw null; }
  public static void addTimingFunction(FlatBufferBuilder builder, int timingFunctionOffset) { throw null; }
  public static void addDelay(FlatBufferBuilder builder, int delayOffset) { throw null; }
  public static int endFBTransitionValue(FlatBufferBuilder builder) {
    throw null;
  }

  public FBTransitionValueT unpack() {
    FBTransitionValueT _o = new FBTransitionValueT();
    unpackTo(_o);
    return _o;
  }
  /**
   * Each getter allocates a new FBAttribute wrapper when called. A missing field is written as
   * null, not left unchanged, so the target object mirrors the table exactly.
   */
  public void unpackTo(FBTransitionValueT _o) {
    if (property() != null) _o.setProperty(property().unpack()); else _o.setProperty(null);
    if (duration() != null) _o.setDuration(duration().unpack()); else _o.setDuration(null);
    if (timingFunction() != null) _o.setTimingFunction(timingFunction().unpack()); else _o.setTimingFunction(null);
    if (delay() != null) _o.setDelay(delay().unpack()); else _o.setDelay(null);
  }
  /**
   * A null input returns offset 0. Otherwise the four child attributes are packed in order before
   * the create call, and each missing one is passed as 0.
   */
  public static int pack(FlatBufferBuilder builder, FBTransitionValueT _o) {
    if (_o == null) return 0;
    return FBTransitionValue.createFBTransitionValue(
      builder,
      _o.getProperty() == null ? 0 : FBAttribute.pack(builder, _o.getProperty()),
      _o.getDuration() == null ? 0 : FBAttribute.pack(builder, _o.getDuration()),
      _o.getTimingFunction() == null ? 0 : FBAttribute.pack(builder, _o.getTimingFunction()),
      _o.getDelay() == null ? 0 : FBAttribute.pack(builder, _o.getDelay())
    );
  }

  public static int createFBTransitionValue(FlatBufferBuilder builder,
      int propertyOffset,
      int durationOffset,
      int timingFunctionOffset,
      int delayOffset) {
    throw null;
  }

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public FBTransitionValue get(int j) { return get(new FBTransitionValue(), j); }
    /**
     * j indexes the offsets stored in the vector, and __indirect turns the chosen offset into a
     * table position. j must be below the vector's length.
     */
    public FBTransitionValue get(FBTransitionValue obj, int j) {  return obj.__assign(__indirect(__element(j), bb), bb); }
  }
}
