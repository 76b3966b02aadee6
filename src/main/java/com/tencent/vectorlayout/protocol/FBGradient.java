/*
 * Reads a gradient from a FlatBuffers buffer: an int degree and a vector of FBColorValue tables.
 * Colors can be read one at a time by index or through a typed Vector view. unpack and unpackTo
 * turn the vector into an FBColorValueT array, and pack packs each color before building the
 * colors vector and then the gradient.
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
public final class FBGradient extends Table {
  static {
    // Runs once when the class initializes, before any member is used.
    SdkLoadIndicator_111.trigger();
  }

  /**
   * A runtime constant method reference, so a mismatched FlatBuffers runtime fails at link time.
   */
  public static void ValidateVersion() { Constants.FLATBUFFERS_1_12_0(); }
  public static FBGradient getRootAsFBGradient(ByteBuffer _bb) { return getRootAsFBGradient(_bb, new FBGradient()); }
  /**
   * Forces little-endian order on the caller's buffer and adds the root offset stored at its
   * position.
   */
  public static FBGradient getRootAsFBGradient(ByteBuffer _bb, FBGradient obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public FBGradient __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * An absent degree reads as 0.
   */
  public int degree() { int o = __offset(4); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public FBColorValue colors(int j) { return colors(new FBColorValue(), j); }
  /**
   * __vector(o) is the start of the element data and each element is a 4-byte offset, so j = 2
   * reads the offset at byte 8 past the start and follows it; j must stay below colorsLength().
   */
  public FBColorValue colors(FBColorValue obj, int j) { int o = __offset(6); return o != 0 ? obj.__assign(__indirect(__vector(o) + j * 4), bb) : null; }
  /**
   * Returns 0 for an absent vector, so loops bounded by it simply do nothing.
   */
  public int colorsLength() { int o = __offset(6); return o != 0 ? __vector_len(o) : 0; }
  public FBColorValue.Vector colorsVector() { return colorsVector(new FBColorValue.Vector()); }
  /**
   * Builds a view over the same 4-byte offset elements; null when colors is absent.
   */
  public FBColorValue.Vector colorsVector(FBColorValue.Vector obj) { int o = __offset(6); return o != 0 ? obj.__assign(__vector(o), 4, bb) : null; }

  // Builder support is stubbed out in this build; these always throw.
  public static int createFBGradient(FlatBufferBuilder builder,
      int degree,
      int colorsOffset) {
    throw null;
  }

  public static void startFBGradient(FlatBufferBuilder builder) { throw null; }
  public static void addDegree(FlatBufferBuilder builder, int degree) { throw null; }
  public static void addColors(FlatBufferBuilder builder, int colorsOffset) { throw null; }
  public static int createColorsVector(FlatBufferBuilder builder, int[] data) { int n = data.length; throw null; }
  public static void startColorsVector(FlatBufferBuilder builder, int numElems) { throw null; }
  public static int endFBGradient(FlatBufferBuilder builder) {
    throw null;
  }
	/**
	 * Null input gives offset 0.
	 */
	public static int pack(FlatBufferBuilder builder, FBGradientT _o) {
	  if (_o == null) return 0;
    int _colors = 0;
    if (_o.getColors() != null) {
      // Each color is packed first and its offset stored at the same index, so the vector keeps
      // the input order; a null colors array leaves _colors at 0.
      int[] _o_colors = new int[_o.getColors().length];
      int _j = 0;
      for (FBColorValueT _e : _o.getColors()) { _o_colors[_j] = FBColorValue.pack(builder, _e);_j++; };
      _colors = createColorsVector(builder, _o_colors);
    }
    return createFBGradient(
      builder,
      _o.getDegree(),
      _colors);
  }


	public FBGradientT unpack() {
		FBGradientT _o = new FBGradientT();
		unpackTo(_o);
		return _o;
	}

	public void unpackTo(FBGradientT _o) {
		int _e_degree;
		_e_degree = degree();
		_o.setDegree(_e_degree);
		// An absent vector gives length 0, so the copy gets an empty array rather than null.
		com.tencent.vectorlayout.protocol.FBColorValueT[] _e_colors = new com.tencent.vectorlayout.protocol.FBColorValueT[colorsLength()];
		// colors(_j) runs twice per element, allocating two wrappers; a non-null wrapper is
		// unpacked into an FBColorValueT.
		for (int _j = 0; _j < colorsLength(); ++_j) { _e_colors[_j] = (colors(_j) != null ? colors(_j).unpack() : null); }
		_o.setColors(_e_colors);
	}

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public FBGradient get(int j) { return get(new FBGradient(), j); }
    /**
     * Follows the j-th 4-byte offset to an FBGradient table; j is not checked against the vector
     * length here.
     */
    public FBGradient get(FBGradient obj, int j) {  return obj.__assign(Table.__indirect(__element(j), bb), bb); }
  }
}
