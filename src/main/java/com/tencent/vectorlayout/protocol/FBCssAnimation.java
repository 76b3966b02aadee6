/*
 * Reads an animation-settings table whose eight optional fields each refer to an FBAttribute
 * sub-table, and converts it to and from FBCssAnimationT. The accessors resolve each field lazily
 * from the shared buffer at bb_pos once getRootAsFBCssAnimation or __assign has positioned the
 * instance. unpackTo unpacks each present attribute and stores null for each absent one. pack
 * packs each non-null attribute and hands the eight offsets, in field order, to
 * createFBCssAnimation.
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
public final class FBCssAnimation extends Table {
  static {
    // Runs once, when the JVM initializes this class.
    SdkLoadIndicator_111.trigger();
  }

  /**
   * Calls a FlatBuffers runtime version marker, so a runtime library without it fails here.
   */
  public static void ValidateVersion() { Constants.FLATBUFFERS_1_12_0(); }
  public static FBCssAnimation getRootAsFBCssAnimation(ByteBuffer _bb) { return getRootAsFBCssAnimation(_bb, new FBCssAnimation()); }
  /**
   * Forces little-endian order on the caller's buffer, then adds the root offset stored at the
   * current position to that position to find the table start.
   */
  public static FBCssAnimation getRootAsFBCssAnimation(ByteBuffer _bb, FBCssAnimation obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  /**
   * Reuses this object for another table and returns it.
   */
  public FBCssAnimation __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * The no-argument accessors allocate a new FBAttribute on each call, while the overloads reuse
   * the caller's object.
   */
  public FBAttribute animationName() { return animationName(new FBAttribute()); }
  /**
   * Slot 4 holds an offset to the sub-table, and __indirect turns it into the sub-table's absolute
   * position. An absent field yields null, not an empty attribute.
   */
  public FBAttribute animationName(FBAttribute obj) { int o = __offset(4); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public FBAttribute duration() { return duration(new FBAttribute()); }
  /**
   * Slots advance by 2 for each field: duration 6, delay 8, repeatCount 10, direction 12,
   * timingFunction 14, fillMode 16, playState 18.
   */
  public FBAttribute duration(FBAttribute obj) { int o = __offset(6); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public FBAttribute delay() { return delay(new FBAttribute()); }
  public FBAttribute delay(FBAttribute obj) { int o = __offset(8); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public FBAttribute repeatCount() { return repeatCount(new FBAttribute()); }
  public FBAttribute repeatCount(FBAttribute obj) { int o = __offset(10); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public FBAttribute direction() { return direction(new FBAttribute()); }
  public FBAttribute direction(FBAttribute obj) { int o = __offset(12); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public FBAttribute timingFunction() { return timingFunction(new FBAttribute()); }
  public FBAttribute timingFunction(FBAttribute obj) { int o = __offset(14); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public FBAttribute fillMode() { return fillMode(new FBAttribute()); }
  public FBAttribute fillMode(FBAttribute obj) { int o = __offset(16); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public FBAttribute playState() { return playState(new FBAttribute()); }
  public FBAttribute playState(FBAttribute obj) { int o = __offset(18); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }

  public static int createFBCssAnimation(FlatBufferBuilder builder,
      int animationNameOffset,
      int durationOffset,
      int delayOffset,
      int repeatCountOffset,
      int directionOffset,
      int timingFunctionOffset,
      int fillModeOffset,
      int playStateOffset) {
    throw null;
  }

  public static void startFBCssAnimation(FlatBufferBuilder builder) { throw null; }
  public static void addAnimationName(FlatBufferBuilder builder, int animationNameOffset) { throw null; }
  public static void addDuration(FlatBufferBuilder builder, int durationOffset) { throw null; }
  public static void addDelay(FlatBufferBuilder builder, int delayOffset) { throw null; }
  public static void addRepeatCount(FlatBufferBuilder builder, int repeatCountOffset) { throw null; }
  public static void addDirection(FlatBufferBuilder builder, int directionOffset) { throw null; }
  public static void addTimingFunction(FlatBufferBuilder builder, int timingFunctionOffset) { throw null; }
  public static void addFillMode(FlatBufferBuilder builder, int fillModeOffset) { throw null; }
  public static void addPlayState(FlatBufferBuilder builder, int playStateOffset) { throw null; }
  public static int endFBCssAnimation(FlatBufferBuilder builder) {
    throw null;
  }

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    /**
     * Stores the vector start, element size and buffer that get relies on.
     */
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public FBCssAnimation get(int j) { return get(new FBCssAnimation(), j); }
    /**
     * Follows the offset held in element j to its table; j must lie below length().
     */
    public FBCssAnimation get(FBCssAnimation obj, int j) {  return obj.__assign(Table.__indirect(__element(j), bb), bb); }
  }
  /**
   * Returns a new FBCssAnimationT filled field by field from the buffer.
   */
  public FBCssAnimationT unpack() {
    FBCssAnimationT _o = new FBCssAnimationT();
    unpackTo(_o);
    return _o;
  }
  public void unpackTo(FBCssAnimationT _o) {
    // Each accessor is called twice, once to test for presence and once to unpack, so a present
    // field allocates two readers. An absent field is stored as null, so every setter is called
    // exactly once.
    if (animationName() != null) _o.setAnimationName(animationName().unpack());
    else   _o.setAnimationName(null);
    if (duration() != null) _o.setDuration(duration().unpack());
    else   _o.setDuration(null);
    if (delay() != null) _o.setDelay(delay().unpack());
    else   _o.setDelay(null);
    if (repeatCount() != null) _o.setRepeatCount(repeatCount().unpack());
    else   _o.setRepeatCount(null);
    if (direction() != null) _o.setDirection(direction().unpack());
    else   _o.setDirection(null);
    if (timingFunction() != null) _o.setTimingFunction(timingFunction().unpack());
    else   _o.setTimingFunction(null);
    if (fillMode() != null) _o.setFillMode(fillMode().unpack());
    else   _o.setFillMode(null);
    if (playState() != null) _o.setPlayState(playState().unpack());
    else   _o.setPlayState(null);
  }

  /**
   * Returns 0 for a null object, which marks the reference as absent.
   */
  public static int pack(FlatBufferBuilder builder, FBCssAnimationT _o) {
    if (_o == null) return 0;
    // Attributes are packed in field order before the enclosing table. A null attribute becomes
    // offset 0, so that field reads back as absent and null.
    return createFBCssAnimation(
      builder,
      _o.getAnimationName() == null ? 0 : FBAttribute.pack(builder, _o.getAnimationName()),
      _o.getDuration() == null ? 0 : FBAttribute.pack(builder, _o.getDuration()),
      _o.getDelay() == null ? 0 : FBAttribute.pack(builder, _o.getDelay()),
      _o.getRepeatCount() == null ? 0 : FBAttribute.pack(builder, _o.getRepeatCount()),
      _o.getDirection() == null ? 0 : FBAttribute.pack(builder, _o.getDirection()),
      _o.getTimingFunction() == null ? 0 : FBAttribute.pack(builder, _o.getTimingFunction()),
      _o.getFillMode() == null ? 0 : FBAttribute.pack(builder, _o.getFillMode()),
      _o.getPlayState() == null ? 0 : FBAttribute.pack(builder, _o.getPlayState())
    );
  }
}
