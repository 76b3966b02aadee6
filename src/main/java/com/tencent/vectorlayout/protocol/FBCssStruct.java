/*
 * Reads a rule set stored as a FlatBuffers table straight out of a ByteBuffer, without copying it.
 * The table has five optional vector fields: rules keyed by id, by class and by tag, a plain list
 * of wildcard rules, and a list of default key attributes. Each vector is read the same way: look
 * up its vtable slot, find the vector start, then follow a 4-byte offset to each child table.
 * getRootAsFBCssStruct or __assign must position an instance first, because every accessor reads
 * the buffer and position it inherits from Table. unpack walks all five vectors into a mutable
 * FBCssStructT tree, and pack walks that tree the other way, emitting children before the vectors
 * and table that point to them.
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
public final class FBCssStruct extends Table {

  static {
    // Runs once when the class is initialized, before any of its static methods or constructors
    // take effect.
    SdkLoadIndicator_111.trigger();
  }

  /**
   * Refers to a method of the FlatBuffers runtime, so a runtime that lacks it fails to link at
   * this call instead of misreading buffers later.
   */
  public static void ValidateVersion() { Constants.FLATBUFFERS_1_12_0(); }

  public static FBCssStruct getRootAsFBCssStruct(ByteBuffer _bb) {
    // Allocates a fresh accessor each time; the two-argument form lets one accessor be reused
    // across buffers.
    return getRootAsFBCssStruct(_bb, new FBCssStruct());
  }

  public static FBCssStruct getRootAsFBCssStruct(ByteBuffer _bb, FBCssStruct obj) {
    // FlatBuffers data is little-endian, and setting the order changes the caller's ByteBuffer
    // object too, which every later read through bb relies on.
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    // The 4 bytes at the current position hold the root table's offset relative to that position,
    // so position 16 holding 24 puts the table at byte 40; an absolute getInt leaves the buffer's
    // position unchanged.
    return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb));
  }

  public FBCssStruct __assign(int _i, ByteBuffer _bb) {
    __init(_i, _bb);
    return this;
  }

  public void __init(int _i, ByteBuffer _bb) {
    // __reset records the buffer and table start that all accessors read from, so an instance can
    // be repointed at another table without allocating.
    __reset(_i, _bb);
  }

  /**
   * Allocates a new FBCssKeyRules per call; loops over many elements can use the overload that
   * takes a reusable object.
   */
  public FBCssKeyRules idRules(int j) {
    return idRules(new FBCssKeyRules(), j);
  }

  public FBCssKeyRules idRules(FBCssKeyRules obj, int j) {
    // Vtable slot 4 is the first field; __offset returns 0 when the buffer omits it, and the
    // accessor then yields null.
    int o = __offset(4);
    // __vector gives the first element's position, and each element is a 4-byte relative offset,
    // so element j sits at start + j*4 (j = 3 reads start + 12); __indirect follows it to the
    // child table. j is not range-checked, so callers must keep it below idRulesLength().
    return o != 0 ? obj.__assign(__indirect(__vector(o) + j * 4), bb) : null;
  }

  public int idRulesLength() {
    int o = __offset(4);
    // An absent vector reports length 0, so loops bounded by this length do nothing.
    return o != 0 ? __vector_len(o) : 0;
  }

  public FBCssKeyRules.Vector idRulesVector() {
    return idRulesVector(new FBCssKeyRules.Vector());
  }

  public FBCssKeyRules.Vector idRulesVector(FBCssKeyRules.Vector obj) {
    int o = __offset(4);
    // The element size of 4 makes the wrapper step over offsets rather than inline data.
    return o != 0 ? obj.__assign(__vector(o), 4, bb) : null;
  }

  public FBCssKeyRules idRulesByKey(String key) {
    int o = __offset(4);
    // Hands the vector start and key to FBCssKeyRules.__lookup_by_key with null as the object to
    // fill; the result here is null when the field is absent.
    return o != 0 ? FBCssKeyRules.__lookup_by_key(null, __vector(o), key, bb) : null;
  }

  public FBCssKeyRules idRulesByKey(FBCssKeyRules obj, String key) {
    int o = __offset(4);
    // Same lookup, but passes obj along for reuse instead of null.
    return o != 0 ? FBCssKeyRules.__lookup_by_key(obj, __vector(o), key, bb) : null;
  }

  public FBCssKeyRules classRules(int j) {
    return classRules(new FBCssKeyRules(), j);
  }

  public FBCssKeyRules classRules(FBCssKeyRules obj, int j) {
    // Class rules occupy vtable slot 6, the second field, and use the same offset-vector layout as
    // the id rules.
    int o = __offset(6);
    return o != 0 ? obj.__assign(__indirect(__vector(o) + j * 4), bb) : null;
  }

  public int classRulesLength() {
    int o = __offset(6);
    return o != 0 ? __vector_len(o) : 0;
  }

  public FBCssKeyRules.Vector classRulesVector() {
    return classRulesVector(new FBCssKeyRules.Vector());
  }

  public FBCssKeyRules.Vector classRulesVector(FBCssKeyRules.Vector obj) {
    int o = __offset(6);
    return o != 0 ? obj.__assign(__vector(o), 4, bb) : null;
  }

  public FBCssKeyRules classRulesByKey(String key) {
    int o = __offset(6);
    return o != 0 ? FBCssKeyRules.__lookup_by_key(null, __vector(o), key, bb) : null;
  }

  public FBCssKeyRules classRulesByKey(FBCssKeyRules obj, String key) {
    int o = __offset(6);
    return o != 0 ? FBCssKeyRules.__lookup_by_key(obj, __vector(o), key, bb) : null;
  }

  public FBCssKeyRules tagRules(int j) {
    return tagRules(new FBCssKeyRules(), j);
  }

  public FBCssKeyRules tagRules(FBCssKeyRules obj, int j) {
    // Tag rules are the third field, slot 8; element j is again read at vector start + j*4.
    int o = __offset(8);
    return o != 0 ? obj.__assign(__indirect(__vector(o) + j * 4), bb) : null;
  }

  public int tagRulesLength() {
    int o = __offset(8);
    return o != 0 ? __vector_len(o) : 0;
  }

  public FBCssKeyRules.Vector tagRulesVector() {
    return tagRulesVector(new FBCssKeyRules.Vector());
  }

  public FBCssKeyRules.Vector tagRulesVector(FBCssKeyRules.Vector obj) {
    int o = __offset(8);
    return o != 0 ? obj.__assign(__vector(o), 4, bb) : null;
  }

  public FBCssKeyRules tagRulesByKey(String key) {
    int o = __offset(8);
    return o != 0 ? FBCssKeyRules.__lookup_by_key(null, __vector(o), key, bb) : null;
  }

  public FBCssKeyRules tagRulesByKey(FBCssKeyRules obj, String key) {
    int o = __offset(8);
    return o != 0 ? FBCssKeyRules.__lookup_by_key(obj, __vector(o), key, bb) : null;
  }

  public FBTDFCssRule wildcardRules(int j) {
    return wildcardRules(new FBTDFCssRule(), j);
  }

  public FBTDFCssRule wildcardRules(FBTDFCssRule obj, int j) {
    // Wildcard rules, in slot 10, hold FBTDFCssRule tables and have no by-key lookup here, unlike
    // the three keyed lists.
    int o = __offset(10);
    return o != 0 ? obj.__assign(__indirect(__vector(o) + j * 4), bb) : null;
  }

  public int wildcardRulesLength() {
    int o = __offset(10);
    return o != 0 ? __vector_len(o) : 0;
  }

  public FBTDFCssRule.Vector wildcardRulesVector() {
    return wildcardRulesVector(new FBTDFCssRule.Vector());
  }

  public FBTDFCssRule.Vector wildcardRulesVector(FBTDFCssRule.Vector obj) {
    int o = __offset(10);
    return o != 0 ? obj.__assign(__vector(o), 4, bb) : null;
  }

  public FBKeyAttribute defaultConstants(int j) {
    return defaultConstants(new FBKeyAttribute(), j);
  }

  public FBKeyAttribute defaultConstants(FBKeyAttribute obj, int j) {
    // Default constants sit in slot 12, the fifth field, as a vector of offsets to FBKeyAttribute
    // tables.
    int o = __offset(12);
    return o != 0 ? obj.__assign(__indirect(__vector(o) + j * 4), bb) : null;
  }

  public int defaultConstantsLength() {
    int o = __offset(12);
    return o != 0 ? __vector_len(o) : 0;
  }

  public FBKeyAttribute.Vector defaultConstantsVector() {
    return defaultConstantsVector(new FBKeyAttribute.Vector());
  }

  public FBKeyAttribute.Vector defaultConstantsVector(FBKeyAttribute.Vector obj) {
    int o = __offset(12);
    return o != 0 ? obj.__assign(__vector(o), 4, bb) : null;
  }

  // Building is unsupported here: the builder methods below always throw.
  public static int createFBCssStruct(FlatBufferBuilder builder,
      int idRulesOffset,
      int classRulesOffset,
      int tagRulesOffset,
      int wildcardRulesOffset,
      int defaultConstantsOffset) {
    throw null;
  }

  public static void startFBCssStruct(FlatBufferBuilder builder) {
    throw null;
  }

  public static void addIdRules(FlatBufferBuilder builder, int idRulesOffset) {
    throw null;
  }

  public static int createIdRulesVector(FlatBufferBuilder builder, int[] data) {
    throw null;
  }

  public static void startIdRulesVector(FlatBufferBuilder builder, int numElems) {
    throw null;
  }

  public static void addClassRules(FlatBufferBuilder builder, int classRulesOffset) {
    throw null;
  }

  public static int createClassRulesVector(FlatBufferBuilder builder, int[] data) {
    throw null;
  }

  public static void startClassRulesVector(FlatBufferBuilder builder, int numElems) {
    throw null;
  }

  public static void addTagRules(FlatBufferBuilder builder, int tagRulesOffset) {
    throw null;
  }

  public static int createTagRulesVector(FlatBufferBuilder builder, int[] data) {
    throw null;
  }

  public static void startTagRulesVector(FlatBufferBuilder builder, int numElems) {
    throw null;
  }

  public static void addWildcardRules(FlatBufferBuilder builder, int wildcardRulesOffset) {
    throw null;
  }

  public static int createWildcardRulesVector(FlatBufferBuilder builder, int[] data) {
    throw null;
  }

  public static void startWildcardRulesVector(FlatBufferBuilder builder, int numElems) {
    throw null;
  }

  public static void addDefaultConstants(FlatBufferBuilder builder, int defaultConstantsOffset) {
    throw null;
  }

  public static int createDefaultConstantsVector(FlatBufferBuilder builder, int[] data) {
    throw null;
  }

  public static void startDefaultConstantsVector(FlatBufferBuilder builder, int numElems) {
    throw null;
  }

  public static int endFBCssStruct(FlatBufferBuilder builder) {
    throw null;
  }

  public FBCssStructT unpack() {
    // Creates a new FBCssStructT and fills it through unpackTo, so each call builds a fresh object
    // tree.
    FBCssStructT _o = new FBCssStructT();
    unpackTo(_o);
    return _o;
  }

  public void unpackTo(FBCssStructT _o) {
    {
      // The array is sized from the stored length, so an absent vector becomes an empty array
      // rather than null; each element is unpacked into its own object in stored order.
      FBCssKeyRulesT[] _ol = new FBCssKeyRulesT[idRulesLength()];
      for (int _j = 0; _j < idRulesLength(); ++_j) {_ol[_j] = (idRules(_j) != null ? idRules(_j).unpack() : null);}
      _o.setIdRules(_ol);
    }
    {
      FBCssKeyRulesT[] _ol = new FBCssKeyRulesT[classRulesLength()];
      for (int _j = 0; _j < classRulesLength(); ++_j) {_ol[_j] = (classRules(_j) != null ? classRules(_j).unpack() : null);}
      _o.setClassRules(_ol);
    }
    {
      FBCssKeyRulesT[] _ol = new FBCssKeyRulesT[tagRulesLength()];
      for (int _j = 0; _j < tagRulesLength(); ++_j) {_ol[_j] = (tagRules(_j) != null ? tagRules(_j).unpack() : null);}
      _o.setTagRules(_ol);
    }
    {
      // Wildcard rules unpack into FBTDFCssRuleT, a different element type from the three keyed
      // lists above.
      FBTDFCssRuleT[] _ol = new FBTDFCssRuleT[wildcardRulesLength()];
      for (int _j = 0; _j < wildcardRulesLength(); ++_j) {_ol[_j] = (wildcardRules(_j) != null ? wildcardRules(_j).unpack() : null);}
      _o.setWildcardRules(_ol);
    }
    {
      // Default constants follow the same rule: an absent vector gives an empty array.
      FBKeyAttributeT[] _ol = new FBKeyAttributeT[defaultConstantsLength()];
      for (int _j = 0; _j < defaultConstantsLength(); ++_j) {_ol[_j] = (defaultConstants(_j) != null ? defaultConstants(_j).unpack() : null);}
      _o.setDefaultConstants(_ol);
    }
  }

  public static int pack(FlatBufferBuilder builder, FBCssStructT _o) {
    // A null object maps to offset 0, which FlatBuffers treats as no value.
    if (_o == null) return 0;
    // Each field offset starts at 0 and stays 0 when its list is null, which leaves that field
    // unset in the table.
    int _idRules = 0;
    if (_o.getIdRules() != null) {
      int[] _idRulesD = new int[_o.getIdRules().length];
      int _iidRules = 0;
      // Children are packed first because a FlatBuffers vector can store only offsets to objects
      // already written; the collected offsets then form the vector.
      for (FBCssKeyRulesT _j : _o.getIdRules()) { _idRulesD[_iidRules++] = FBCssKeyRules.pack(builder, _j); }
      _idRules = createIdRulesVector(builder, _idRulesD);
    }
    int _classRules = 0;
    if (_o.getClassRules() != null) {
      int[] _classRulesD = new int[_o.getClassRules().length];
      int _iclassRules = 0;
      for (FBCssKeyRulesT _j : _o.getClassRules()) { _classRulesD[_iclassRules++] = FBCssKeyRules.pack(builder, _j); }
      _classRules = createClassRulesVector(builder, _classRulesD);
    }
    int _tagRules = 0;
    if (_o.getTagRules() != null) {
      int[] _tagRulesD = new int[_o.getTagRules().length];
      int _itagRules = 0;
      for (FBCssKeyRulesT _j : _o.getTagRules()) { _tagRulesD[_itagRules++] = FBCssKeyRules.pack(builder, _j); }
      _tagRules = createTagRulesVector(builder, _tagRulesD);
    }
    int _wildcardRules = 0;
    if (_o.getWildcardRules() != null) {
      int[] _wildcardRulesD = new int[_o.getWildcardRules().length];
      int _iwildcardRules = 0;
      for (FBTDFCssRuleT _j : _o.getWildcardRules()) { _wildcardRulesD[_iwildcardRules++] = FBTDFCssRule.pack(builder, _j); }
      _wildcardRules = createWildcardRulesVector(builder, _wildcardRulesD);
    }
    int _defaultConstants = 0;
    if (_o.getDefaultConstants() != null) {
      int[] _defaultConstantsD = new int[_o.getDefaultConstants().length];
      int _idefaultConstants = 0;
      for (FBKeyAttributeT _j : _o.getDefaultConstants()) { _defaultConstantsD[_idefaultConstants++] = FBKeyAttribute.pack(builder, _j); }
      _defaultConstants = createDefaultConstantsVector(builder, _defaultConstantsD);
    }
    // The table comes last, after every vector it references, because the builder cannot have a
    // table open while other objects are being built.
    return createFBCssStruct(
      builder,
      _idRules,
      _classRules,
      _tagRules,
      _wildcardRules,
      _defaultConstants);
  }

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    /**
     * Repoints the wrapper at a vector start with the given element size; no bytes are copied.
     */
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public FBCssStruct get(int j) { return get(new FBCssStruct(), j); }
    /**
     * __element(j) gives the position of slot j, and __indirect follows the offset stored there to
     * the FBCssStruct table.
     */
    public FBCssStruct get(FBCssStruct obj, int j) {  return obj.__assign(__indirect(__element(j), bb), bb); }
  }
}
