/*
 * Reads a fraction stored as two int scalars in a FlatBuffers table. Scalars are stored inline, so
 * the accessors read them straight from the buffer with no nested lookup. unpack and unpackTo copy
 * both into an FBFractionValueT, and pack passes them back to createFBFractionValue.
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
public final class FBFractionValue extends Table {
  static {
    // Runs once, on first initialization of the class.
    SdkLoadIndicator_111.trigger();
  }

  /**
   * Refers to a runtime constant method so an incompatible FlatBuffers runtime fails at link time.
   */
  public static void ValidateVersion() { Constants.FLATBUFFERS_1_12_0(); }
  public static FBFractionValue getRootAsFBFractionValue(ByteBuffer _bb) { return getRootAsFBFractionValue(_bb, new FBFractionValue()); }
  /**
   * Sets little-endian order on the caller's buffer and resolves the root table from the offset at
   * its position.
   */
  public static FBFractionValue getRootAsFBFractionValue(ByteBuffer _bb, FBFractionValue obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public FBFractionValue __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * A field absent from the buffer reads as 0, so an omitted numerator and an explicit zero look
   * the same.
   */
  public int numerator() { int o = __offset(4); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  /**
   * An omitted denominator also reads as 0, which any code dividing by it must handle.
   */
  public int denominator() { int o = __offset(6); return o != 0 ? bb.getInt(o + bb_pos) : 0; }

  // Builder support is stubbed out in this build; these always throw.
  public static int createFBFractionValue(FlatBufferBuilder builder,
      int numerator,
      int denominator) {
    throw null;
  }

  public static void startFBFractionValue(FlatBufferBuilder builder) { throw null; }
  public static void addNumerator(FlatBufferBuilder builder, int numerator) { throw null; }
  public static void addDenominator(FlatBufferBuilder builder, int denominator) { throw null; }
  public static int endFBFractionValue(FlatBufferBuilder builder) {
    throw null;
  }
	/**
	 * Both values are inline scalars, so nothing has to be packed before the parent call; null
	 * input gives 0.
	 */
	public static int pack(FlatBufferBuilder builder, FBFractionValueT _o) {
	  if (_o == null) return 0;
    return createFBFractionValue(
      builder,
      _o.getNumerator(),
      _o.getDenominator());
  }


	public FBFractionValueT unpack() {
		FBFractionValueT _o = new FBFractionValueT();
		unpackTo(_o);
		return _o;
	}

	public void unpackTo(FBFractionValueT _o) {
		int _e_numerator;
		// Absent fields reach the copy as 0, because the accessor supplies that default.
		_e_numerator = numerator();
		_o.setNumerator(_e_numerator);
		int _e_denominator;
		_e_denominator = denominator();
		_o.setDenominator(_e_denominator);
	}

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public FBFractionValue get(int j) { return get(new FBFractionValue(), j); }
    /**
     * Follows the j-th 4-byte offset to an FBFractionValue table.
     */
    public FBFractionValue get(FBFractionValue obj, int j) {  return obj.__assign(Table.__indirect(__element(j), bb), bb); }
  }
}
