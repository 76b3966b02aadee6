/*
 * Gives zero-copy read access to a FlatBuffers table that describes a collection or switch node,
 * and converts it to and from the mutable FBCollectionParamsT object form. Each accessor looks up
 * its field through the table's vtable slot (4, 6, and so on up to 16). When the slot is absent it
 * returns null, 0 or a zero length. unpack and unpackTo call every accessor and recursively unpack
 * nested FBKeyNodes, FBTDFNode and FBWidgetParams tables. pack walks the object form the other way
 * and packs nested children before the parent call. A reader must be positioned by
 * getRootAsFBCollectionParams or __assign before any accessor is used.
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
public final class FBCollectionParams extends Table {
	static {
		// Runs once, when the class is first initialized, before any of its static or instance
		// members are used.
		SdkLoadIndicator_111.trigger();
	}

	/**
	 * Allocates a fresh reader on each call; use the two-argument form to reuse one.
	 */
	public static FBCollectionParams getRootAsFBCollectionParams(ByteBuffer bb) { return getRootAsFBCollectionParams(bb, new FBCollectionParams()); }
	/**
	 * Switches the caller's buffer to little-endian, then reads the root offset stored at the
	 * current position and adds that position. For example, position 8 holding the int 16 places
	 * the table at 24.
	 */
	public static FBCollectionParams getRootAsFBCollectionParams(ByteBuffer bb, FBCollectionParams obj) { bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(bb.getInt(bb.position()) + bb.position(), bb)); }
	public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
	/**
	 * Returns this so a reused wrapper can be repointed and used in one expression.
	 */
	public FBCollectionParams __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

	/**
	 * __offset returns 0 for a field missing from the vtable, which maps to null; otherwise
	 * __string follows the stored relative offset and decodes the UTF-8 bytes.
	 */
	public String forAST() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
	/**
	 * Gives the raw UTF-8 bytes as a buffer view with element size 1, without building a String.
	 */
	public ByteBuffer forASTAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }
	public ByteBuffer forASTInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 4, 1); }
	public String switchValue() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
	public ByteBuffer switchValueAsByteBuffer() { return __vector_as_bytebuffer(6, 1); }
	public ByteBuffer switchValueInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 6, 1); }
	public FBKeyNodes switchCase(int j) { return switchCase(new FBKeyNodes(), j); }
	/**
	 * j must lie in 0 to switchCaseLength() - 1, since the index is not checked here. Each element
	 * is a 4-byte offset, so element j sits at vector start + j * 4 and is followed to its table.
	 */
	public FBKeyNodes switchCase(FBKeyNodes obj, int j) { int o = __offset(8); return o != 0 ? obj.__assign(__indirect(__vector(o) + j * 4), bb) : null; }
	/**
	 * Returns 0 when the vector is absent, so loops bounded by this length simply do nothing.
	 */
	public int switchCaseLength() { int o = __offset(8); return o != 0 ? __vector_len(o) : 0; }
	public FBKeyNodes.Vector switchCaseVector() { return switchCaseVector(new FBKeyNodes.Vector()); }
	public FBKeyNodes.Vector switchCaseVector(FBKeyNodes.Vector obj) { int o = __offset(8); return o != 0 ? obj.__assign(__vector(o), 4, bb) : null; }
	public FBTDFNode defaultCase() { return defaultCase(new FBTDFNode()); }
	/**
	 * A single nested table: the slot holds a relative offset that __indirect follows to the
	 * child's position.
	 */
	public FBTDFNode defaultCase(FBTDFNode obj) { int o = __offset(10); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
	public String forIndex() { int o = __offset(12); return o != 0 ? __string(o + bb_pos) : null; }
	public ByteBuffer forIndexAsByteBuffer() { return __vector_as_bytebuffer(12, 1); }
	public ByteBuffer forIndexInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 12, 1); }
	public String forItem() { int o = __offset(14); return o != 0 ? __string(o + bb_pos) : null; }
	public ByteBuffer forItemAsByteBuffer() { return __vector_as_bytebuffer(14, 1); }
	public ByteBuffer forItemInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 14, 1); }
	public FBWidgetParams parentInfo() { return parentInfo(new FBWidgetParams()); }
	public FBWidgetParams parentInfo(FBWidgetParams obj) { int o = __offset(16); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }

	public static int createFBCollectionParams(FlatBufferBuilder builder,
			int forASTOffset,
			int switchValueOffset,
			int switchCaseOffset,
			int default_caseOffset,
			int forIndexOffset,
			int forItemOffset,
			int parent_infoOffset) {
		throw null;
	}

	public static void startFBCollectionParams(FlatBufferBuilder builder) { throw null; }
	public static void addForAST(FlatBufferBuilder builder, int forASTOffset) { throw null; }
	public static void addSwitchValue(FlatBufferBuilder builder, int switchValueOffset) { throw null; }
	public static void addSwitchCase(FlatBufferBuilder builder, int switchCaseOffset) { throw null; }
	public static int createSwitchCaseVector(FlatBufferBuilder builder, int[] data) { throw null; }
	public static void startSwitchCaseVector(FlatBufferBuilder builder, int numElems) { throw null; }
	public static void addDefaultCase(FlatBufferBuilder builder, int defaultCaseOffset) { throw null; }
	public static void addForIndex(FlatBufferBuilder builder, int forIndexOffset) { throw null; }
	public static void addForItem(FlatBufferBuilder builder, int forItemOffset) { throw null; }
	public static void addParentInfo(FlatBufferBuilder builder, int parentInfoOffset) { throw null; }
	public static int endFBCollectionParams(FlatBufferBuilder builder) {
		throw null;
	}
	/**
	 * The call links only against a FlatBuffers runtime that defines this constant method, so a
	 * mismatched library fails when this runs.
	 */
	public static void ValidateVersion() { Constants.FLATBUFFERS_1_12_0();}

	public static int pack(FlatBufferBuilder builder, FBCollectionParamsT object) {
		// A null object yields offset 0, which the caller can pass on as an omitted field.
		if (object == null) return 0;
		if (object.getForAST() != null) throw null;
		if (object.getSwitchValue() != null) throw null;
		// Stays 0 when the list is null, so the vector field is left out rather than written
		// empty.
		int _switchCase = 0;
		if (object.getSwitchCase() != null) {
			int[] _switchCase_;
			int _j;
			_switchCase_ = new int[object.getSwitchCase().length];
			// Children are packed first, in list order, because a FlatBuffers builder cannot start
			// a vector or table while another is open.
			_j = 0; for (FBKeyNodesT _x : object.getSwitchCase()) { _switchCase_[_j] = FBKeyNodes.pack(builder, _x); _j++;}
			_switchCase = createSwitchCaseVector(builder, _switchCase_);
		}
		int _defaultCase = object.getDefaultCase() == null ? 0 : FBTDFNode.pack(builder, object.getDefaultCase());
		if (object.getForIndex() != null) throw null;
		if (object.getForItem() != null) throw null;
		int _parent_info = object.getParentInfo() == null ? 0 : FBWidgetParams.pack(builder, object.getParentInfo());
		return createFBCollectionParams(
			builder,
			0,
			0,
			_switchCase,
			_defaultCase,
			0,
			0,
			_parent_info
		);
	}

	/**
	 * Always returns a new object; unpackTo fills an existing one.
	 */
	public FBCollectionParamsT unpack() {
		FBCollectionParamsT _o = new FBCollectionParamsT();
		unpackTo(_o);
		return _o;
	}

	public void unpackTo(FBCollectionParamsT _o) {
		_o.setForAST(forAST());
		_o.setSwitchValue(switchValue());
		// An absent vector gives a length-0 array, not null. For example, a stored vector of 3
		// entries yields an array of 3 unpacked nodes.
		FBKeyNodesT[] _switchCase = new FBKeyNodesT[switchCaseLength()];
		for (int _j = 0; _j < switchCaseLength(); ++_j) { _switchCase[_j] = switchCase(_j) != null ? switchCase(_j).unpack() : null; }
		_o.setSwitchCase(_switchCase);
		// Null is set explicitly so that a reused target does not keep a stale value from an
		// earlier unpack.
		if (defaultCase() != null) _o.setDefaultCase(defaultCase().unpack());
		else _o.setDefaultCase(null);
		_o.setForIndex(forIndex());
		_o.setForItem(forItem());
		if (parentInfo() != null) _o.setParentInfo(parentInfo().unpack());
		else _o.setParentInfo(null);
	}

	@SdkMark(code = 111)
	public static final class Vector extends BaseVector {
		public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

		public FBCollectionParams get(int j) { return get(new FBCollectionParams(), j); }
		public FBCollectionParams get(FBCollectionParams obj, int j) { return obj.__assign(FBCollectionParams.__indirect(__element(j), bb), bb); }
	}
}
