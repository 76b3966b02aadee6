/*
 * Reads a card configuration table whose single field is a vector of size-info pair tables, stored
 * as 4-byte offsets in a little-endian FlatBuffers buffer. The pairs can be read in place by index
 * or through a Vector view. unpack copies each pair into an FBCardConfigT. pack packs each pair
 * first and then builds the vector from their offsets.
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
public final class FBCardConfig extends Table {
  static {SdkLoadIndicator_111.trigger();}
  public static FBCardConfig getRootAsFBCardConfig(ByteBuffer _bb) { return getRootAsFBCardConfig(_bb, new FBCardConfig()); }
  /**
   * The int at the buffer's position is the root offset relative to that position. The order
   * change applies to the caller's buffer.
   */
  public static FBCardConfig getRootAsFBCardConfig(ByteBuffer _bb, FBCardConfig obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public FBCardConfig __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * 可变尺寸卡片包含的各种尺寸信息
   */
  public FBSizeInfoPair sizeParis(int j) { return sizeParis(new FBSizeInfoPair(), j); }
  /**
   * Element j is the offset found at the vector start plus j*4, dereferenced to the pair table. j
   * is not bounds-checked.
   */
  public FBSizeInfoPair sizeParis(FBSizeInfoPair obj, int j) { int o = __offset(4); return o != 0 ? obj.__assign(__indirect(__vector(o) + j * 4), bb) : null; }
  /**
   * Gives 0 when the vector field is missing, which makes unpackTo produce an empty array.
   */
  public int sizeParisLength() { int o = __offset(4); return o != 0 ? __vector_len(o) : 0; }
  public FBSizeInfoPair.Vector sizeParisVector() { return sizeParisVector(new FBSizeInfoPair.Vector()); }
  /**
   * The 4 tells the view that each element is a 4-byte offset.
   */
  public FBSizeInfoPair.Vector sizeParisVector(FBSizeInfoPair.Vector obj) { int o = __offset(4); return o != 0 ? obj.__assign(__vector(o), 4, bb) : null; }

  public static int createFBCardConfig(FlatBufferBuilder builder,
      int sizeParisOffset) {
    throw null;
  }

  public static void startFBCardConfig(FlatBufferBuilder builder) { throw null; }
  public static void addSizeParis(FlatBufferBuilder builder, int sizeParisOffset) { throw null; }
  public static int createSizeParisVector(FlatBufferBuilder builder, int[] data) { int length = data.length; throw null; }
  public static void startSizeParisVector(FlatBufferBuilder builder, int numElems) { throw null; }
  public static int endFBCardConfig(FlatBufferBuilder builder) {
    throw null;
  }

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public FBCardConfig get(int j) { return get(new FBCardConfig(), j); }
    /**
     * Follows the offset stored in slot j to the FBCardConfig table it names.
     */
    public FBCardConfig get(FBCardConfig obj, int j) {  return obj.__assign(__indirect(__element(j), bb), bb); }
  }
  public FBCardConfigT unpack() {
    FBCardConfigT _o = new FBCardConfigT();
    unpackTo(_o);
    return _o;
  }
  public void unpackTo(FBCardConfigT _o) {
    // An empty array, not null, is stored when the vector is absent.
    FBSizeInfoPairT[] _oSizeParis = new FBSizeInfoPairT[sizeParisLength()];
    // sizeParis(_j) is null only when the field is absent, and then the loop runs zero times. So
    // every slot that exists is filled.
    for (int _j = 0; _j < sizeParisLength(); ++_j) {_oSizeParis[_j] = (sizeParis(_j) != null ? sizeParis(_j).unpack() : null); }
    _o.setSizeParis(_oSizeParis);
  }
  public static int pack(FlatBufferBuilder builder, FBCardConfigT _o) {
    if (_o == null) return 0;
    int _sizeParis = 0;
    // A null array keeps offset 0, while an empty array still creates a vector, so empty stays
    // distinct from absent.
    if (_o.getSizeParis() != null) {
      int[] __sizeParis = new int[_o.getSizeParis().length];
      int _j = 0;
      // Each pair is packed before the vector because the vector holds offsets to tables that must
      // already be in the builder.
      for (FBSizeInfoPairT _e : _o.getSizeParis()) { __sizeParis[_j] = FBSizeInfoPair.pack(builder, _e); _j++;}
      _sizeParis = FBCardConfig.createSizeParisVector(builder, __sizeParis);
    }
    return FBCardConfig.createFBCardConfig(
      builder,
      _sizeParis);
  }

  public static void ValidateVersion() {Constants.FLATBUFFERS_1_12_0();}
};
