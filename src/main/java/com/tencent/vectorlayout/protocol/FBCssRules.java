/*
 * Reads the top-level stylesheet table, which holds three separate vectors of nested tables: rules
 * (FBCssRule) at slot 4, medias (FBCssMedia) at slot 6 and animations (FBCssKeyframes) at slot 8.
 * Every vector has the same accessors: an indexed getter that follows a 4-byte offset, a length
 * that is 0 when the field is absent, and a reusable Vector view. unpackTo turns all three into
 * arrays on an FBCssRulesT in that fixed order. pack walks them in the same order, packing each
 * element before the vector that lists it and all vectors before the table itself.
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
public final class FBCssRules extends Table {
  static {
    SdkLoadIndicator_111.trigger();
  }
  public static void ValidateVersion() { Constants.FLATBUFFERS_1_12_0(); }
  /**
   * This overload allocates a new accessor; the two-argument form lets a caller reuse one when
   * reading many buffers.
   */
  public static FBCssRules getRootAsFBCssRules(ByteBuffer _bb) { return getRootAsFBCssRules(_bb, new FBCssRules()); }
  /**
   * Switches the passed buffer itself to little-endian, and that order stays in effect for anyone
   * else who uses the buffer.
   */
  public static FBCssRules getRootAsFBCssRules(ByteBuffer _bb, FBCssRules obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public FBCssRules __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  public FBCssRule rules(int j) { return rules(new FBCssRule(), j); }
  /**
   * There is no bounds check, so j must be between 0 and rulesLength() - 1. With 5 rules, index 4
   * reads the slot at vector start + 16.
   */
  public FBCssRule rules(FBCssRule obj, int j) { int o = __offset(4); return o != 0 ? obj.__assign(__indirect(__vector(o) + j * 4), bb) : null; }
  public int rulesLength() { int o = __offset(4); return o != 0 ? __vector_len(o) : 0; }
  public FBCssRule.Vector rulesVector() { return rulesVector(new FBCssRule.Vector()); }
  /**
   * Returns null rather than an empty view when the rules field was not written, unlike
   * rulesLength(), which returns 0.
   */
  public FBCssRule.Vector rulesVector(FBCssRule.Vector obj) { int o = __offset(4); return o != 0 ? obj.__assign(__vector(o), 4, bb) : null; }
  public FBCssMedia medias(int j) { return medias(new FBCssMedia(), j); }
  public FBCssMedia medias(FBCssMedia obj, int j) { int o = __offset(6); return o != 0 ? obj.__assign(__indirect(__vector(o) + j * 4), bb) : null; }
  public int mediasLength() { int o = __offset(6); return o != 0 ? __vector_len(o) : 0; }
  public FBCssMedia.Vector mediasVector() { return mediasVector(new FBCssMedia.Vector()); }
  public FBCssMedia.Vector mediasVector(FBCssMedia.Vector obj) { int o = __offset(6); return o != 0 ? obj.__assign(__vector(o), 4, bb) : null; }
  public FBCssKeyframes animations(int j) { return animations(new FBCssKeyframes(), j); }
  /**
   * Uses the same layout as rules and medias, one vtable slot later; slot offsets grow by 2 for
   * each field: 4, 6, 8.
   */
  public FBCssKeyframes animations(FBCssKeyframes obj, int j) { int o = __offset(8); return o != 0 ? obj.__assign(__indirect(__vector(o) + j * 4), bb) : null; }
  public int animationsLength() { int o = __offset(8); return o != 0 ? __vector_len(o) : 0; }
  public FBCssKeyframes.Vector animationsVector() { return animationsVector(new FBCssKeyframes.Vector()); }
  public FBCssKeyframes.Vector animationsVector(FBCssKeyframes.Vector obj) { int o = __offset(8); return o != 0 ? obj.__assign(__vector(o), 4, bb) : null; }
  public static int createFBCssRules(FlatBufferBuilder builder,
      int rulesOffset,
      int mediasOffset,
      int animationsOffset) {
    throw null;
  }

  public static void startFBCssRules(FlatBufferBuilder builder) { throw null; }
  public static void addRules(FlatBufferBuilder builder, int rulesOffset) { throw null; }
  public static int createRulesVector(FlatBufferBuilder builder, int[] data) { int length = data.length; throw null; }
  public static void startRulesVector(FlatBufferBuilder builder, int numElems) { throw null; }
  public static void addMedias(FlatBufferBuilder builder, int mediasOffset) { throw null; }
  public static int createMediasVector(FlatBufferBuilder builder, int[] data) { int length = data.length; throw null; }
  public static void startMediasVector(FlatBufferBuilder builder, int numElems) { throw null; }
  public static void addAnimations(FlatBufferBuilder builder, int animationsOffset) { throw null; }
  public static int createAnimationsVector(FlatBufferBuilder builder, int[] data) { int length = data.length; throw null; }
  public static void startAnimationsVector(FlatBufferBuilder builder, int numElems) { throw null; }
  public static int endFBCssRules(FlatBufferBuilder builder) {
    throw null;
  }

  public FBCssRulesT unpack() {
    FBCssRulesT _o = new FBCssRulesT();
    unpackTo(_o);
    return _o;
  }
  public void unpackTo(FBCssRulesT _o) {
    // Each absent vector becomes a zero-length array. With 3 rules, no medias and 2 animations,
    // the arrays have lengths 3, 0 and 2.
    FBCssRuleT[] _oRules = new FBCssRuleT[rulesLength()];
    for (int _j = 0; _j < rulesLength(); ++_j) {_oRules[_j] = (rules(_j) != null ? rules(_j).unpack() : null);}
    _o.setRules(_oRules);
    FBCssMediaT[] _oMedias = new FBCssMediaT[mediasLength()];
    for (int _j = 0; _j < mediasLength(); ++_j) {_oMedias[_j] = (medias(_j) != null ? medias(_j).unpack() : null);}
    _o.setMedias(_oMedias);
    FBCssKeyframesT[] _oAnimations = new FBCssKeyframesT[animationsLength()];
    for (int _j = 0; _j < animationsLength(); ++_j) {_oAnimations[_j] = (animations(_j) != null ? animations(_j).unpack() : null);}
    _o.setAnimations(_oAnimations);
  }
  public static int pack(FlatBufferBuilder builder, FBCssRulesT _o) {
    if (_o == null) return 0;
    // Stays 0 when the source array is null, the same value pack returns for a null object.
    int _rules = 0;
    if (_o.getRules() != null) {
      int[] _oa = new int[_o.getRules().length];
      int _j = 0;
      // FBCssRule.pack returns 0 for a null element, so a null entry becomes a zero offset in the
      // vector rather than being skipped.
      for (com.tencent.vectorlayout.protocol.FBCssRuleT _e : _o.getRules()) { _oa[_j] = FBCssRule.pack(builder, _e);_j++;};
      _rules = createRulesVector(builder, _oa);
    }
    int _medias = 0;
    // Media offsets are built only after every rule offset. The three vectors do not depend on
    // each other, but all of them are finished before the parent table is created.
    if (_o.getMedias() != null) {
      int[] _oa = new int[_o.getMedias().length];
      int _j = 0;
      for (com.tencent.vectorlayout.protocol.FBCssMediaT _e : _o.getMedias()) { _oa[_j] = FBCssMedia.pack(builder, _e);_j++;};
      _medias = createMediasVector(builder, _oa);
    }
    int _animations = 0;
    // Animations come last, so their element tables follow the rule and media tables in the
    // builder.
    if (_o.getAnimations() != null) {
      int[] _oa = new int[_o.getAnimations().length];
      int _j = 0;
      for (com.tencent.vectorlayout.protocol.FBCssKeyframesT _e : _o.getAnimations()) { _oa[_j] = FBCssKeyframes.pack(builder, _e);_j++;};
      _animations = createAnimationsVector(builder, _oa);
    }
    return createFBCssRules(
      builder,
      _rules,
      _medias,
      _animations);
  }

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public FBCssRules get(int j) { return get(new FBCssRules(), j); }
    /**
     * The stride comes from the element size passed to __assign; for offset vectors it is 4, the
     * same stride that rules(obj, j) uses.
     */
    public FBCssRules get(FBCssRules obj, int j) {  return obj.__assign(__indirect(__element(j), bb), bb); }
  }
}
