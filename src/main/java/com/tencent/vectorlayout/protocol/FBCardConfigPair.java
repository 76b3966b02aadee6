/*
 * Reads a pair made of a template name string and its configuration table from a little-endian
 * FlatBuffers buffer. key() decodes the string from the buffer, the ByteBuffer variants expose its
 * raw bytes, and cardConfig() points an FBCardConfig accessor at the nested table. unpack copies
 * both into an FBCardConfigPairT and recurses into the configuration.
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
public final class FBCardConfigPair extends Table {
  static {SdkLoadIndicator_111.trigger();}
  public static FBCardConfigPair getRootAsFBCardConfigPair(ByteBuffer _bb) { return getRootAsFBCardConfigPair(_bb, new FBCardConfigPair()); }
  /**
   * The first int at the position is the root table's offset relative to it, so the table starts
   * at position plus that value.
   */
  public static FBCardConfigPair getRootAsFBCardConfigPair(ByteBuffer _bb, FBCardConfigPair obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public FBCardConfigPair __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * 模板名字
   */
  public String key() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  /**
   * Returns the key's bytes from field slot 4 with element size 1, undecoded, so callers get the
   * raw string bytes rather than a String.
   */
  public ByteBuffer keyAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }
  /**
   * Puts the same key bytes into the caller-supplied buffer instead of a new view.
   */
  public ByteBuffer keyInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 4, 1); }
  /**
   * 模板的配置信息
   */
  public FBCardConfig cardConfig() { return cardConfig(new FBCardConfig()); }
  /**
   * Slot 6 holds the relative offset of the nested configuration. Null is returned when it is
   * absent.
   */
  public FBCardConfig cardConfig(FBCardConfig obj) { int o = __offset(6); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }

  public static int createFBCardConfigPair(FlatBufferBuilder builder,
      int keyOffset,
      int cardConfigOffset) {
    throw null;
  }

  public static void startFBCardConfigPair(FlatBufferBuilder builder) { throw null; }
  public static void addKey(FlatBufferBuilder builder, int keyOffset) { throw null; }
  public static void addCardConfig(FlatBufferBuilder builder, int cardConfigOffset) { throw null; }
  public static int endFBCardConfigPair(FlatBufferBuilder builder) {
    throw null;
  }

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public FBCardConfigPair get(int j) { return get(new FBCardConfigPair(), j); }
    public FBCardConfigPair get(FBCardConfigPair obj, int j) {  return obj.__assign(__indirect(__element(j), bb), bb); }
  }
  public FBCardConfigPairT unpack() {
    FBCardConfigPairT _o = new FBCardConfigPairT();
    unpackTo(_o);
    return _o;
  }
  /**
   * An absent key stays null and an absent configuration becomes null, so an unpacked pair keeps
   * missing fields as null.
   */
  public void unpackTo(FBCardConfigPairT _o) {
    String _oKey = key();
    _o.setKey(_oKey);
    if (cardConfig() != null) {
      _o.setCardConfig(cardConfig().unpack());
    } else {
      _o.setCardConfig(null);
    }
  }
  /**
   * A null pair yields offset 0.
   */
  public static int pack(FlatBufferBuilder builder, FBCardConfigPairT _o) {
    if (_o == null) return 0;
    if (_o.getKey() != null) {
      _o.getKey();
      throw null;
    }
    // The nested configuration is packed before the pair table, so its offset exists when the pair
    // is built. A null one becomes 0.
    int _cardConfig = _o.getCardConfig() == null ? 0 : FBCardConfig.pack(builder, _o.getCardConfig());
    return FBCardConfigPair.createFBCardConfigPair(
      builder,
      0,
      _cardConfig);
  }

  public static void ValidateVersion() {Constants.FLATBUFFERS_1_12_0();}
};
