/*
 * Gives a zero-copy reader for a named list of keyframes stored in a FlatBuffers table: the name
 * is a string and the frames are a vector of offsets to FBCssKeyframe tables. Accessors resolve
 * each field through the vtable at the table position set by getRootAsFBCssKeyframes or __assign,
 * and return null or 0 when a field was not written. unpack builds an FBCssKeyframesT by copying
 * the name and unpacking each frame in turn. pack goes the other way, packing each FBCssKeyframeT
 * before the vector that refers to them.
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
public final class FBCssKeyframes extends Table {
  static {
    SdkLoadIndicator_111.trigger();
  }

  public static void ValidateVersion() {
    Constants.FLATBUFFERS_1_12_0();
  }

  public static FBCssKeyframes getRootAsFBCssKeyframes(ByteBuffer _bb) {
    return getRootAsFBCssKeyframes(_bb, new FBCssKeyframes());
  }

  public static FBCssKeyframes getRootAsFBCssKeyframes(ByteBuffer _bb, FBCssKeyframes obj) {
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    // Changes the passed buffer to little-endian, then adds the root offset stored at the current
    // position to that position to find the table.
    return obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb);
  }

  public void __init(int _i, ByteBuffer _bb) {
    __reset(_i, _bb);
  }

  public FBCssKeyframes __assign(int _i, ByteBuffer _bb) {
    __init(_i, _bb);
    return this;
  }

  public String name() {
    int o = __offset(4);
    return o != 0 ? __string(o + bb_pos) : null;
  }

  public ByteBuffer nameAsByteBuffer() {
    // Exposes the name's UTF-8 bytes (element size 1) as a slice of the underlying buffer, not a
    // copy. It is null when the name is absent.
    return __vector_as_bytebuffer(4, 1);
  }

  public ByteBuffer nameInByteBuffer(ByteBuffer _bb) {
    return __vector_in_bytebuffer(_bb, 4, 1);
  }

  public FBCssKeyframe frames(int j) {
    return frames(new FBCssKeyframe(), j);
  }

  public FBCssKeyframe frames(FBCssKeyframe obj, int j) {
    int o = __offset(6);
    // Element j sits j * 4 bytes into the vector because each entry is a 4-byte offset. j is not
    // checked against framesLength(), so callers must keep it in range.
    return o != 0 ? obj.__assign(__indirect(__vector(o) + j * 4), bb) : null;
  }

  public int framesLength() {
    int o = __offset(6);
    return o != 0 ? __vector_len(o) : 0;
  }

  public FBCssKeyframe.Vector framesVector() {
    return framesVector(new FBCssKeyframe.Vector());
  }

  public FBCssKeyframe.Vector framesVector(FBCssKeyframe.Vector obj) {
    int o = __offset(6);
    // Wraps the same vector with element size 4, so FBCssKeyframe.Vector can resolve entries one
    // at a time when asked.
    return o != 0 ? obj.__assign(__vector(o), 4, bb) : null;
  }

  public static int createFBCssKeyframes(FlatBufferBuilder builder,
      int nameOffset,
      int framesOffset) {
    throw null;
  }

  public static void startFBCssKeyframes(FlatBufferBuilder builder) {
    throw null;
  }

  public static void addName(FlatBufferBuilder builder, int nameOffset) {
    throw null;
  }

  public static void addFrames(FlatBufferBuilder builder, int framesOffset) {
    throw null;
  }

  public static int createFramesVector(FlatBufferBuilder builder, int[] data) {
    int length = data.length;
    throw null;
  }

  public static void startFramesVector(FlatBufferBuilder builder, int numElems) {
    throw null;
  }

  public static int endFBCssKeyframes(FlatBufferBuilder builder) {
    throw null;
  }

  public static int pack(FlatBufferBuilder builder,
      FBCssKeyframesT _o) {
    if (_o == null)
      return 0;
    if (_o.getName() != null) {
      _o.getName();
      throw null;
    }
    int _frames = 0;
    if (_o.getFrames() != null) {
      int[] _o_frames = new int[_o.getFrames().length];
      int _j = 0;
      // Frames are packed first, in source order, so their offsets exist before the vector that
      // lists them. _j keeps the offsets in the same order as the source array.
      for (FBCssKeyframeT _e : _o.getFrames()) { _o_frames[_j] = FBCssKeyframe.pack(builder, _e); _j++; }
      _frames = createFramesVector(builder, _o_frames);
    }
    return createFBCssKeyframes(
        builder,
        0,
        _frames);
  }

  public FBCssKeyframesT unpack() {
    FBCssKeyframesT _o = new FBCssKeyframesT();
    unpackTo(_o);
    return _o;
  }

  public void unpackTo(FBCssKeyframesT _o) {
    _o.setName(name());
    // An absent frames field gives length 0, so the result is an empty array, never null.
    // framesLength() and frames(_j) are re-read on every step, and each frames call creates a new
    // wrapper.
    FBCssKeyframeT[] _o_frames = new FBCssKeyframeT[framesLength()];
    for (int _j = 0; _j < framesLength(); ++_j) {_o_frames[_j] = (frames(_j) != null ? frames(_j).unpack() : null);}
    _o.setFrames(_o_frames);
  }

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public FBCssKeyframes get(int j) {
      return get(new FBCssKeyframes(), j);
    }

    public FBCssKeyframes get(FBCssKeyframes obj, int j) {
      return obj.__assign(__indirect(__element(j), bb), bb);
    }

    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) {
      __reset(_vector, _element_size, _bb);
      return this;
    }
  }
}
