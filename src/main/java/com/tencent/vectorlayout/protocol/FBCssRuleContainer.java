/*
 * Reads a rule container table that holds one main FBTDFCssRule and a vector of further
 * FBTDFCssRule entries, and converts it to and from FBCssRuleContainerT. mainRule is a single
 * nested table reached through one offset at slot 4, while otherRules is a vector of offsets at
 * slot 6. unpackTo unpacks the main rule if it is present, then each other rule in index order.
 * pack first builds the main rule and each other rule, then the offsets vector, and only then the
 * container, because a parent table can refer only to children that are already finished.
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
public final class FBCssRuleContainer extends Table {
  static {
    SdkLoadIndicator_111.trigger();
  }
  public static void ValidateVersion() { Constants.FLATBUFFERS_1_12_0(); }
  public static FBCssRuleContainer getRootAsFBCssRuleContainer(ByteBuffer _bb) { return getRootAsFBCssRuleContainer(_bb, new FBCssRuleContainer()); }
  public static FBCssRuleContainer getRootAsFBCssRuleContainer(ByteBuffer _bb, FBCssRuleContainer obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public FBCssRuleContainer __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  public FBTDFCssRule mainRule() { return mainRule(new FBTDFCssRule()); }
  /**
   * The field slot stores a relative offset to the nested table, so __indirect adds the value read
   * at o + bb_pos to that position. An absent field gives null.
   */
  public FBTDFCssRule mainRule(FBTDFCssRule obj) { int o = __offset(4); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public FBTDFCssRule otherRules(int j) { return otherRules(new FBTDFCssRule(), j); }
  public FBTDFCssRule otherRules(FBTDFCssRule obj, int j) { int o = __offset(6); return o != 0 ? obj.__assign(__indirect(__vector(o) + j * 4), bb) : null; }
  /**
   * Returns 0 when the field is missing, so loops bounded by this length run no iterations.
   */
  public int otherRulesLength() { int o = __offset(6); return o != 0 ? __vector_len(o) : 0; }
  public FBTDFCssRule.Vector otherRulesVector() { return otherRulesVector(new FBTDFCssRule.Vector()); }
  public FBTDFCssRule.Vector otherRulesVector(FBTDFCssRule.Vector obj) { int o = __offset(6); return o != 0 ? obj.__assign(__vector(o), 4, bb) : null; }
  public static int createFBCssRuleContainer(FlatBufferBuilder builder,
      int mainRuleOffset,
      int otherRulesOffset) {
    throw null;
  }

  public static void startFBCssRuleContainer(FlatBufferBuilder builder) { throw null; }
  public static void addMainRule(FlatBufferBuilder builder, int mainRuleOffset) { throw null; }
  public static void addOtherRules(FlatBufferBuilder builder, int otherRulesOffset) { throw null; }
  public static int createOtherRulesVector(FlatBufferBuilder builder, int[] data) { int length = data.length; throw null; }
  public static void startOtherRulesVector(FlatBufferBuilder builder, int numElems) { throw null; }
  public static int endFBCssRuleContainer(FlatBufferBuilder builder) {
    throw null;
  }

  public FBCssRuleContainerT unpack() {
    FBCssRuleContainerT _o = new FBCssRuleContainerT();
    unpackTo(_o);
    return _o;
  }
  public void unpackTo(FBCssRuleContainerT _o) {
    if (mainRule() != null) {
      // mainRule() is evaluated again here, and each evaluation creates another accessor; the
      // inner null test repeats the outer one.
      FBTDFCssRuleT _oMainRule = mainRule() != null ? mainRule().unpack() : null;
      _o.setMainRule(_oMainRule);
    } else {
      // Clears the target explicitly, so reusing an FBCssRuleContainerT for a buffer without a
      // main rule does not keep the earlier value.
      _o.setMainRule(null);
    }
    FBTDFCssRuleT[] _oOtherRules = new FBTDFCssRuleT[otherRulesLength()];
    // The length is read again on every pass, and each index goes through otherRules(j) twice.
    for (int _j = 0; _j < otherRulesLength(); ++_j) {_oOtherRules[_j] = (otherRules(_j) != null ? otherRules(_j).unpack() : null);}
    _o.setOtherRules(_oOtherRules);
  }
  public static int pack(FlatBufferBuilder builder, FBCssRuleContainerT _o) {
    if (_o == null) return 0;
    // A missing main rule stays as offset 0 and is not packed.
    int _mainRule = _o.getMainRule() == null ? 0 : FBTDFCssRule.pack(builder, _o.getMainRule());
    int _otherRules = 0;
    if (_o.getOtherRules() != null) {
      int[] _oa = new int[_o.getOtherRules().length];
      int _j = 0;
      // Each rule is packed in array order before the offsets vector is built, because the vector
      // stores those finished offsets.
      for (com.tencent.vectorlayout.protocol.FBTDFCssRuleT _e : _o.getOtherRules()) { _oa[_j] = FBTDFCssRule.pack(builder, _e);_j++;};
      _otherRules = createOtherRulesVector(builder, _oa);
    }
    return createFBCssRuleContainer(
      builder,
      _mainRule,
      _otherRules);
  }

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public FBCssRuleContainer get(int j) { return get(new FBCssRuleContainer(), j); }
    public FBCssRuleContainer get(FBCssRuleContainer obj, int j) {  return obj.__assign(__indirect(__element(j), bb), bb); }
  }
}
