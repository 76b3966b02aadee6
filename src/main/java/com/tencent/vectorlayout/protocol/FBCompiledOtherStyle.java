/*
 * Gives read access to a FlatBuffers style table holding eight optional sub-tables in slots 4
 * through 18. Seven of them are FBAttribute and one, animation, is FBCssAnimation. Each accessor
 * returns null when its slot is absent, and otherwise points a wrapper at the referenced child.
 * unpackTo turns each present child into its object form and sets null for absent ones. pack packs
 * each non-null child first and then passes the resulting offsets in declaration order, with 0
 * standing for an omitted child.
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
public final class FBCompiledOtherStyle extends Table {
	static {
		SdkLoadIndicator_111.trigger();
	}

	public static FBCompiledOtherStyle getRootAsFBCompiledOtherStyle(ByteBuffer bb) { return getRootAsFBCompiledOtherStyle(bb, new FBCompiledOtherStyle()); }
	public static FBCompiledOtherStyle getRootAsFBCompiledOtherStyle(ByteBuffer bb, FBCompiledOtherStyle obj) { bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(bb.getInt(bb.position()) + bb.position(), bb)); }
	public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
	public FBCompiledOtherStyle __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

	public FBAttribute borderInfo() { return borderInfo(new FBAttribute()); }
	/**
	 * The slot holds a relative offset to a separate table; __indirect follows it, and the given
	 * wrapper is repointed rather than copied. The no-argument overload allocates a new
	 * FBAttribute on every call.
	 */
	public FBAttribute borderInfo(FBAttribute obj) { int o = __offset(4); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
	public FBAttribute background() { return background(new FBAttribute()); }
	public FBAttribute background(FBAttribute obj) { int o = __offset(6); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
	public FBAttribute shadowInfo() { return shadowInfo(new FBAttribute()); }
	public FBAttribute shadowInfo(FBAttribute obj) { int o = __offset(8); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
	/**
	 * The only child of a different type; a caller must read it as FBCssAnimation, not
	 * FBAttribute.
	 */
	public FBCssAnimation animation() { return animation(new FBCssAnimation()); }
	public FBCssAnimation animation(FBCssAnimation obj) { int o = __offset(10); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
	public FBAttribute backgroundStretch() { return backgroundStretch(new FBAttribute()); }
	public FBAttribute backgroundStretch(FBAttribute obj) { int o = __offset(12); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
	public FBAttribute transform() { return transform(new FBAttribute()); }
	public FBAttribute transform(FBAttribute obj) { int o = __offset(14); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
	public FBAttribute transition() { return transition(new FBAttribute()); }
	public FBAttribute transition(FBAttribute obj) { int o = __offset(16); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
	public FBAttribute transformOrigin() { return transformOrigin(new FBAttribute()); }
	/**
	 * Slot 18 is the eighth and last field, matching the last parameter of
	 * createFBCompiledOtherStyle.
	 */
	public FBAttribute transformOrigin(FBAttribute obj) { int o = __offset(18); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }

	public static int createFBCompiledOtherStyle(FlatBufferBuilder builder,
			int border_infoOffset,
			int backgroundOffset,
			int shadow_infoOffset,
			int animationOffset,
			int background_stretchOffset,
			int transformOffset,
			int transitionOffset,
			int transform_originOffset) {
		throw null;
	}

	public static void startFBCompiledOtherStyle(FlatBufferBuilder builder) { throw null; }
	public static void addBorderInfo(FlatBufferBuilder builder, int borderInfoOffset) { throw null; }
	public static void addBackground(FlatBufferBuilder builder, int backgroundOffset) { throw null; }
	public static void addShadowInfo(FlatBufferBuilder builder, int shadowInfoOffset) { throw null; }
	public static void addAnimation(FlatBufferBuilder builder, int animationOffset) { throw null; }
	public static void addBackgroundStretch(FlatBufferBuilder builder, int backgroundStretchOffset) { throw null; }
	public static void addTransform(FlatBufferBuilder builder, int transformOffset) { throw null; }
	public static void addTransition(FlatBufferBuilder builder, int transitionOffset) { throw null; }
	public static void addTransformOrigin(FlatBufferBuilder builder, int transformOriginOffset) { throw null; }
	public static int endFBCompiledOtherStyle(FlatBufferBuilder builder) {
		throw null;
	}
	public static void ValidateVersion() { Constants.FLATBUFFERS_1_12_0();}

	public static int pack(FlatBufferBuilder builder, FBCompiledOtherStyleT object) {
		if (object == null) return 0;
		// Each child is packed before the parent call because the builder cannot nest table
		// construction. A null child gives 0, so its slot is left out.
		int _border_info = object.getBorderInfo() == null ? 0 : FBAttribute.pack(builder, object.getBorderInfo());
		int _background = object.getBackground() == null ? 0 : FBAttribute.pack(builder, object.getBackground());
		int _shadow_info = object.getShadowInfo() == null ? 0 : FBAttribute.pack(builder, object.getShadowInfo());
		int _animation = object.getAnimation() == null ? 0 : FBCssAnimation.pack(builder, object.getAnimation());
		int _background_stretch = object.getBackgroundStretch() == null ? 0 : FBAttribute.pack(builder, object.getBackgroundStretch());
		int _transform = object.getTransform() == null ? 0 : FBAttribute.pack(builder, object.getTransform());
		int _transition = object.getTransition() == null ? 0 : FBAttribute.pack(builder, object.getTransition());
		int _transform_origin = object.getTransformOrigin() == null ? 0 : FBAttribute.pack(builder, object.getTransformOrigin());
		// Arguments must follow the parameter order exactly. All are plain ints, so swapping two
		// offsets would still compile but would store each child in the other's slot.
		return createFBCompiledOtherStyle(
			builder,
			_border_info,
			_background,
			_shadow_info,
			_animation,
			_background_stretch,
			_transform,
			_transition,
			_transform_origin
		);
	}

	/**
	 * Always builds a new FBCompiledOtherStyleT; call unpackTo to fill an existing one instead.
	 */
	public FBCompiledOtherStyleT unpack() {
		FBCompiledOtherStyleT _o = new FBCompiledOtherStyleT();
		unpackTo(_o);
		return _o;
	}

	public void unpackTo(FBCompiledOtherStyleT _o) {
		// Each accessor is called twice, once to test for presence and once to unpack, and each
		// call allocates a new wrapper. Setting null explicitly clears any value left in a reused
		// target.
		if (borderInfo() != null) _o.setBorderInfo(borderInfo().unpack());
		else _o.setBorderInfo(null);
		if (background() != null) _o.setBackground(background().unpack());
		else _o.setBackground(null);
		if (shadowInfo() != null) _o.setShadowInfo(shadowInfo().unpack());
		else _o.setShadowInfo(null);
		// The animation child unpacks through FBCssAnimation, so the object form receives that
		// type's unpacked value rather than an FBAttribute one.
		if (animation() != null) _o.setAnimation(animation().unpack());
		else _o.setAnimation(null);
		if (backgroundStretch() != null) _o.setBackgroundStretch(backgroundStretch().unpack());
		else _o.setBackgroundStretch(null);
		if (transform() != null) _o.setTransform(transform().unpack());
		else _o.setTransform(null);
		if (transition() != null) _o.setTransition(transition().unpack());
		else _o.setTransition(null);
		if (transformOrigin() != null) _o.setTransformOrigin(transformOrigin().unpack());
		else _o.setTransformOrigin(null);
	}

	@SdkMark(code = 111)
	public static final class Vector extends BaseVector {
		public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

		public FBCompiledOtherStyle get(int j) { return get(new FBCompiledOtherStyle(), j); }
		public FBCompiledOtherStyle get(FBCompiledOtherStyle obj, int j) { return obj.__assign(FBCompiledOtherStyle.__indirect(__element(j), bb), bb); }
	}
}
