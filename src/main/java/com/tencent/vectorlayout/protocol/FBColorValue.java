/*
 * Reads a color table with three int channels and a float alpha from a FlatBuffers buffer, and
 * converts it to and from FBColorValueT. Scalars are stored inline in the table, so each accessor
 * reads directly at bb_pos plus the slot offset and falls back to a zero default when the slot is
 * absent.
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
public final class FBColorValue extends Table {
	static {
		SdkLoadIndicator_111.trigger();
	}

	public static FBColorValue getRootAsFBColorValue(ByteBuffer bb) { return getRootAsFBColorValue(bb, new FBColorValue()); }
	public static FBColorValue getRootAsFBColorValue(ByteBuffer bb, FBColorValue obj) { bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(bb.getInt(bb.position()) + bb.position(), bb)); }
	public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
	public FBColorValue __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

	/**
	 * Reads the inline int in little-endian order, as set by the root accessor. An absent red slot
	 * returns 0 instead of touching the buffer.
	 */
	public int red() { int o = __offset(4); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
	public int green() { int o = __offset(6); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
	public int blue() { int o = __offset(8); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
	/**
	 * A missing alpha reads as 0.0f, the same value as an alpha explicitly stored as zero.
	 */
	public float alpha() { int o = __offset(10); return o != 0 ? bb.getFloat(o + bb_pos) : 0.0f; }

	public static int createFBColorValue(FlatBufferBuilder builder,
			int red,
			int green,
			int blue,
			float alpha) {
		throw null;
	}

	public static void startFBColorValue(FlatBufferBuilder builder) { throw null; }
	public static void addRed(FlatBufferBuilder builder, int red) { throw null; }
	public static void addGreen(FlatBufferBuilder builder, int green) { throw null; }
	public static void addBlue(FlatBufferBuilder builder, int blue) { throw null; }
	public static void addAlpha(FlatBufferBuilder builder, float alpha) { throw null; }
	public static int endFBColorValue(FlatBufferBuilder builder) {
		throw null;
	}
	public static void ValidateVersion() { Constants.FLATBUFFERS_1_12_0();}

	/**
	 * There are no nested objects here, so the four scalars go straight to the create call without
	 * any child offsets being built first.
	 */
	public static int pack(FlatBufferBuilder builder, FBColorValueT object) {
		if (object == null) return 0;
		return createFBColorValue(
			builder,
			object.getRed(),
			object.getGreen(),
			object.getBlue(),
			object.getAlpha()
		);
	}

	public FBColorValueT unpack() {
		FBColorValueT _o = new FBColorValueT();
		unpackTo(_o);
		return _o;
	}

	/**
	 * Copies all four values, defaults included, so after unpacking an absent field cannot be told
	 * apart from one stored as 0.
	 */
	public void unpackTo(FBColorValueT _o) {
		_o.setRed(red());
		_o.setGreen(green());
		_o.setBlue(blue());
		_o.setAlpha(alpha());
	}

	@SdkMark(code = 111)
	public static final class Vector extends BaseVector {
		public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

		public FBColorValue get(int j) { return get(new FBColorValue(), j); }
		public FBColorValue get(FBColorValue obj, int j) { return obj.__assign(FBColorValue.__indirect(__element(j), bb), bb); }
	}
}
