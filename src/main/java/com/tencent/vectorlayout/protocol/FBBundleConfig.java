/*
 * Reads a FlatBuffers table whose only field is a vector of FBCardConfigPair tables, read straight
 * from the backing ByteBuffer. getRootAsFBBundleConfig places a reader on the root table, and
 * cardConfigs then reads entries one at a time on demand. unpack copies every entry into an
 * FBBundleConfigT object tree, and pack walks such a tree back toward a FlatBufferBuilder. The
 * nested Vector class reads a vector of these tables by index.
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
public final class FBBundleConfig extends Table {
  public static void ValidateVersion() {
    Constants.FLATBUFFERS_1_12_0(); }
  public static FBBundleConfig getRootAsFBBundleConfig(ByteBuffer _bb) { return getRootAsFBBundleConfig(_bb, new FBBundleConfig()); }
  /**
   * The root is found by reading the little-endian 32-bit offset stored at the buffer's current
   * position and adding that position. For example, position 0 holding 12 puts the table at byte
   * 12. The call also changes the buffer's byte order as a side effect.
   */
  public static FBBundleConfig getRootAsFBBundleConfig(ByteBuffer _bb, FBBundleConfig obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public FBBundleConfig __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  public FBCardConfigPair cardConfigs(int j) { return cardConfigs(new FBCardConfigPair(), j); }
  /**
   * Slot 4 is the first vtable entry, and __offset returns 0 when the field is absent, which gives
   * null. Each element is a 4-byte offset, so element j is read at vector start + j*4; for j = 3
   * that is +12. __indirect then follows that offset to the table. Passing a reused obj avoids an
   * allocation on each lookup, and j must be below cardConfigsLength().
   */
  public FBCardConfigPair cardConfigs(FBCardConfigPair obj, int j) { int o = __offset(4); return o != 0 ? obj.__assign(__indirect(__vector(o) + j * 4), bb) : null; }
  /**
   * An absent vector reads as length 0, so loops over it need no null check.
   */
  public int cardConfigsLength() { int o = __offset(4); return o != 0 ? __vector_len(o) : 0; }
  public FBCardConfigPair.Vector cardConfigsVector() { return cardConfigsVector(new FBCardConfigPair.Vector()); }
  public FBCardConfigPair.Vector cardConfigsVector(FBCardConfigPair.Vector obj) { int o = __offset(4); return o != 0 ? obj.__assign(__vector(o), 4, bb) : null; }

  public static int createFBBundleConfig(FlatBufferBuilder builder,
      int card_configsOffset) {
    throw null;
  }

  public static void startFBBundleConfig(FlatBufferBuilder builder) { throw null; }
  public static void addCardConfigs(FlatBufferBuilder builder, int cardConfigsOffset) { throw null; }
  public static int createCardConfigsVector(FlatBufferBuilder builder, int[] data) { throw null; }
  public static void startCardConfigsVector(FlatBufferBuilder builder, int numElems) { throw null; }
  public static int endFBBundleConfig(FlatBufferBuilder builder) {
    throw null;
  }

  public FBBundleConfigT unpack() {
    FBBundleConfigT _o = new FBBundleConfigT();
    unpackTo(_o);
    return _o;
  }
  public void unpackTo(FBBundleConfigT _o) {
    // The array is sized from the stored length, and any lookup that returns null leaves a null
    // entry. Each iteration calls cardConfigs(_j) twice, and each call allocates a new accessor.
    FBCardConfigPairT[] _oCardConfigs = new FBCardConfigPairT[cardConfigsLength()];
    for (int _j = 0; _j < cardConfigsLength(); ++_j) {_oCardConfigs[_j] = (this.cardConfigs(_j) != null ? this.cardConfigs(_j).unpack() : null);}
    _o.setCardConfigs(_oCardConfigs);
  }
  public static int pack(FlatBufferBuilder builder, FBBundleConfigT _o) {
    // A null object maps to offset 0, which FlatBuffers treats as an absent field.
    if (_o == null) return 0;
    // This stays 0 when there are no card configs, so the parent gets no vector reference.
    int _cardConfigs = 0;
    if (_o.getCardConfigs() != null) {
      int[] _cardConfigs_ = new int[_o.getCardConfigs().length];
      int _j = 0;
      // Child tables are packed before the vector, because FlatBuffers needs nested objects
      // finished before anything refers to them. Offsets are stored in order, so vector index j
      // matches array index j.
      for (FBCardConfigPairT _e : _o.getCardConfigs()) { _cardConfigs_[_j] = FBCardConfigPair.pack(builder, _e); _j++;}
      _cardConfigs = createCardConfigsVector(builder, _cardConfigs_);
    }
    return createFBBundleConfig(
      builder,
      _cardConfigs);
  }

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public FBBundleConfig get(int j) { return get(new FBBundleConfig(), j); }
    /**
     * Each element slot holds a relative offset: __element(j) finds the slot, and __indirect turns
     * it into the table's absolute position.
     */
    public FBBundleConfig get(FBBundleConfig obj, int j) {  return obj.__assign(__indirect(__element(j), bb), bb); }
  }

  static {
    SdkLoadIndicator_111.trigger();
  }
}
