/*
 * Reads a keyframe table, made of an int progress and an optional nested FBCssRule action,
 * straight out of a little-endian FlatBuffers ByteBuffer without copying it, and converts between
 * that view and the mutable FBCssKeyframeT object. A reader is positioned either by
 * getRootAsFBCssKeyframe on a whole buffer or by __assign from a parent table or the nested
 * Vector. After that, each accessor finds its field through the table's vtable. pack walks an
 * FBCssKeyframeT into a builder, handling the action before the keyframe itself, and unpack copies
 * the fields back out.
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
public final class FBCssKeyframe extends Table {
  static {
    // Runs SdkLoadIndicator_111.trigger() once, when the class is initialized, before any accessor
    // can be used.
    SdkLoadIndicator_111.trigger();
  }

  public static void ValidateVersion() {
    Constants.FLATBUFFERS_1_12_0();
  }

  public static FBCssKeyframe getRootAsFBCssKeyframe(ByteBuffer _bb) {
    return getRootAsFBCssKeyframe(_bb, new FBCssKeyframe());
  }

  public static FBCssKeyframe getRootAsFBCssKeyframe(ByteBuffer _bb, FBCssKeyframe obj) {
    // Forces little-endian order on the caller's own buffer. The root offset is then read at the
    // current position: a stored 12 at position 0 puts the table at 12.
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    return obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb);
  }

  public void __init(int _i, ByteBuffer _bb) {
    __reset(_i, _bb);
  }

  public FBCssKeyframe __assign(int _i, ByteBuffer _bb) {
    __init(_i, _bb);
    return this;
  }

  public int progress() {
    // Slot 4 is the first field. A 0 from __offset means the field was not written, so the default
    // 0 is returned, and that cannot be told apart from a stored 0.
    int o = __offset(4);
    return o != 0 ? bb.getInt(o + bb_pos) : 0;
  }

  public FBCssRule action() {
    return action(new FBCssRule());
  }

  public FBCssRule action(FBCssRule obj) {
    int o = __offset(6);
    // The field holds a relative offset, so __indirect follows it to the nested table. A missing
    // field yields null, not an empty rule.
    return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null;
  }

  public static int createFBCssKeyframe(FlatBufferBuilder builder,
      int progress,
      int actionOffset) {
    throw null;
  }

  public static void startFBCssKeyframe(FlatBufferBuilder builder) {
    throw null;
  }

  public static void addProgress(FlatBufferBuilder builder, int progress) {
    throw null;
  }

  public static void addAction(FlatBufferBuilder builder, int actionOffset) {
    throw null;
  }

  public static int endFBCssKeyframe(FlatBufferBuilder builder) {
    throw null;
  }

  public static int pack(FlatBufferBuilder builder,
      FBCssKeyframeT _o) {
    // A null object packs to offset 0, the value that the create call takes to mean the field is
    // absent.
    if (_o == null)
      return 0;
    int _action = _o.getAction() == null ? 0 : FBCssRule.pack(builder, _o.getAction());
    return createFBCssKeyframe(
        builder,
        _o.getProgress(),
        _action);
  }

  public FBCssKeyframeT unpack() {
    FBCssKeyframeT _o = new FBCssKeyframeT();
    unpackTo(_o);
    return _o;
  }

  public void unpackTo(FBCssKeyframeT _o) {
    _o.setProgress(progress());
    // action() is evaluated twice when present, and each call allocates a new FBCssRule wrapper.
    // An absent action sets the target's action to null rather than leaving its old value.
    if (action() != null)
      _o.setAction(action().unpack());
    else
      _o.setAction(null);
  }

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public FBCssKeyframe get(int j) {
      return get(new FBCssKeyframe(), j);
    }

    public FBCssKeyframe get(FBCssKeyframe obj, int j) {
      // Elements are 4-byte offsets. __element(j) gives the slot and __indirect follows it to the
      // keyframe table.
      return obj.__assign(__indirect(__element(j), bb), bb);
    }

    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) {
      __reset(_vector, _element_size, _bb);
      return this;
    }
  }
}
