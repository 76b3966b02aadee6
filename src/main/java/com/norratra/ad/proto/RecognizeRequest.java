/*
 * Holds one lite protocol-buffer style message: a flat set of public string, number and
 * nested-message fields, plus three lists. Strings start as "", numbers at zero (numW3 at 1) and
 * nested messages at null. One DEFAULT_INSTANCE is built when the class loads and frozen by the
 * static block; getDefaultInstance returns it, and both Builder constructors start from it.
 * Getters return their fields as they stand, except the three nested-message getters, which return
 * that type's DEFAULT_INSTANCE when the field is null. Number fields and the other nested messages
 * have no getters here, so callers read the public fields.
 */
package com.norratra.ad.proto;

import com.norratra.ad.protobuf.Internal;

import com.norratra.ad.protobuf.Parser;

import com.norratra.ad.protobuf.GeneratedMessageLite;
import com.norratra.ad.protobuf.MessageLiteOrBuilder;

/**
 * The two type arguments bind the base class's generic build and merge machinery to this class and
 * its Builder. Every field is public and non-final, so any code holding an instance can change it
 * directly; only DEFAULT_INSTANCE is frozen.
 */
public final class RecognizeRequest extends GeneratedMessageLite<RecognizeRequest, RecognizeRequest.Builder> implements MessageLiteOrBuilder {
    /**
     * Built during class initialization, so the field initializers have already run: every string
     * is "", numW3 is 1 and the lists are the empty ones. The static block below runs after this
     * line because static initializers execute in textual order.
     */
    public static final RecognizeRequest DEFAULT_INSTANCE = new RecognizeRequest();
    /**
     * Has no initializer here, so it starts as null. The volatile modifier means a value written
     * by one thread is visible to others without extra locking.
     */
    public static volatile Parser PARSER;
    /**
     * Primitive fields without an initializer start at 0 (0L, 0.0 or 0.0f for the long, double and
     * float ones), so a zero cannot be told apart from a value that was never set. No getter in
     * this class returns a number field.
     */
    public int numA;

    /**
     * Starts as the list from emptyProtobufList() rather than null, so it can be
     * read without a null check. Elements are String.
     */
    public Internal.ProtobufList<String> refC2 = emptyProtobufList();

    /**
     * Because each string starts as "", a getter called on a fresh instance returns "" rather than
     * null. Code that assigns null to one of these public fields would make its getter return
     * null.
     */
    public String strA0 = "";

    public String strA1 = "";

    public String strA2 = "";

    public String strA3 = "";

    public String strA5 = "";

    public String strA6 = "";

    public int numA4;

    public int numB;

    public String strB0 = "";

    public String strB2 = "";

    public String strB4 = "";

    public String strB6 = "";

    public int numB1;

    public int numB3;

    public int numB5;

    public int numC;

    public String strC0 = "";

    public String strC2 = "";

    public String strC3 = "";

    public String strC6 = "";

    public int numC1;

    public int numC4;

    public int numC5;

    public int numD;

    public String strD0 = "";

    public String strD2 = "";

    public String strD6 = "";

    /**
     * A nested message with no initializer, so it is null until assigned. Unlike refY2, refLcP3
     * and refLcY2, it has no fallback getter in this class, so readers must check for null
     * themselves.
     */
    public RecentConfig refE0;

    public String strE1 = "";

    public String strE4 = "";

    public String strE6 = "";

    public int numD1;

    public int numD3;

    public int numD4;

    public int numD5;

    public long lngE;

    public int numE2;

    public int numE3;

    public int numE5;

    public int numF0;

    public String strF = "";

    public String strF1 = "";

    public String strF3 = "";

    public String strF4 = "";

    public String strF5 = "";

    public String strF6 = "";

    public int numF2;

    public int numG1;

    public int numG4;

    public int numH;

    public String strG = "";

    public String strG0 = "";

    public String strG2 = "";

    public String strG3 = "";

    public String strG5 = "";

    public String strG6 = "";

    public int numH4;

    public int numH5;

    public int numI;

    public String strH0 = "";

    public String strH1 = "";

    public String strH2 = "";

    public String strH3 = "";

    public String strH6 = "";

    /**
     * Null until assigned. Like refE0, it has no getter here and no default-instance fallback.
     */
    public GeoBounds refI2;

    public String strI3 = "";

    public String strI5 = "";

    public String strI6 = "";

    public int numI4;

    public int numJ;

    public String strJ0 = "";

    public String strJ1 = "";

    public String strJ3 = "";

    public String strJ6 = "";

    public int numI0;

    public int numI1;

    public int numJ2;

    public int numJ4;

    public int numJ5;

    public int numK0;

    public int numK1;

    /**
     * Returned unchanged by getStrK.
     */
    public String strK = "";

    public String strK3 = "";

    public String strK5 = "";

    public String strK6 = "";

    public int numK2;

    public int numK4;

    public int numL0;

    /**
     * Read by getLinkUrl; the getter names do not follow the field letters, so check the return
     * line before renaming.
     */
    public String strL = "";

    public String strL3 = "";

    public String strL5 = "";

    public int numL1;

    public int numL2;

    public int numL4;

    public int numL6;

    public int numM0;

    /**
     * Read by getCoverUrl.
     */
    public String strM = "";

    public String strM3 = "";

    public String strM5 = "";

    public String strM1 = "";

    public int numM2;

    public int numM4;

    public int numM6;

    public int numN0;

    public int numN1;

    public String strN = "";

    public String strN3 = "";

    public String strN5 = "";

    /**
     * Defaults to 0.0.
     */
    public double dblN2;

    public int numN4;

    public int numN6;

    public int numO0;

    public String strO = "";

    public String strO1 = "";

    public String strO3 = "";

    public String strO5 = "";

    public int numP0;

    public String strP = "";

    public String strP1 = "";

    public String strP3 = "";

    public String strP5 = "";

    public int numQ5;

    public int numR;

    public int numR0;

    public int numR1;

    public String strQ = "";

    public String strQ1 = "";

    public String strQ3 = "";

    public int numR3;

    public int numR5;

    public int numS;

    public int numS0;

    public String strQ0 = "";

    /**
     * Read by getIconUrl.
     */
    public String strLcR = "";

    public String strLcS = "";

    /**
     * Read by getDescription; strLcS, declared just above, has its own getter, getStrLcS.
     */
    public String strLcT = "";

    public int numS1;

    public int numT;

    public int numT0;

    public int numT1;

    public String strT3 = "";

    public int numT5;

    public int numU;

    public int numU0;

    public String strLcU = "";

    public String strLcV = "";

    /**
     * Read by getTitle, and strLcX below is read by getSubtitle.
     */
    public String strLcW = "";

    public String strLcX = "";

    public String strLcY = "";

    public int numZ;

    public int numZ0;

    public String strLcU3 = "";

    public double dblT2;

    public String strY4 = "";

    public String strY5 = "";

    public double dblV2;

    public int numU1;

    public int numU3;

    public String strU4 = "";

    public int numU2;

    public String strU5 = "";

    public double dblW2;

    public int numV;

    public String strLcW3 = "";

    public String strT4 = "";

    public int numV0;

    public int numV3;

    public int numV4;

    public int numV5;

    public int numW;

    public int numW0;

    public double dblX1;

    public double dblX2;

    /**
     * Null until assigned, with no getter here.
     */
    public ItemList refX3;

    public int numW1;

    public int numW4;

    public int numX;

    public int numX0;

    public String strS2 = "";

    public String strS4 = "";

    public String strS5 = "";

    public int numX4;

    public int numX5;

    public String strV1 = "";

    public String strLcX1 = "";

    public int numY;

    public int numY0;

    public String strLcV3 = "";

    public int numZ4;

    public int numZ5;

    public String strR2 = "";

    /**
     * Read through getPlayerConfig, which returns ReportItem.DEFAULT_INSTANCE while this is null.
     */
    public ReportItem refY2;

    public String strY1 = "";

    public int numLcA0;

    public int numLcA2;

    public int numLcA3;

    public int numLcA5;

    public int numLcA6;

    public int numLcB0;

    public int numLcB2;

    public int numLcB3;

    public int numLcC0;

    public int numLcC3;

    public int numLcC5;

    public int numLcC6;

    public int numLcD;

    public int numLcD0;

    public int numLcD2;

    public int numLcD5;

    public int numLcE;

    public int numLcE0;

    public int numLcE1;

    public int numLcE5;

    public int numLcF;

    public int numLcF1;

    public int numLcF5;

    public int numLcG;

    public int numLcG1;

    public int numLcG6;

    public int numLcH;

    public int numLcH0;

    public int numLcH1;

    public int numLcH6;

    public int numLcI;

    public int numLcI0;

    public int numLcI1;

    public int numLcI3;

    public int numLcI5;

    public int numLcJ;

    public int numLcJ0;

    public double dblLcJ1;

    public int numLcJ3;

    public int numLcJ5;

    public long lngLcJ6;

    public int numLcK;

    public int numLcK0;

    public double dblLcK1;

    public int numLcK3;

    public int numLcK5;

    public int numLcK6;

    public int numLcL;

    public int numLcL0;

    public double dblLcL1;

    public int numLcL4;

    public int numLcL5;

    public int numLcL6;

    public int numLcM;

    public int numLcM0;

    public double dblLcM1;

    public int numLcM3;

    public long lngLcM4;

    public int numLcM6;

    public int numLcN;

    public int numLcN0;

    public String strLcX5 = "";

    public int numLcN2;

    public int numLcO;

    public int numLcO0;

    public int numLcO1;

    public int numLcO2;

    public int numLcO3;

    public int numLcO4;

    public int numLcO5;

    public int numLcO6;

    public int numLcP;

    public int numLcP2;

    public int numLcP4;

    /**
     * Read through getBannerConfig, which substitutes AdTemplateInfo.DEFAULT_INSTANCE while this
     * is null.
     */
    public AdTemplateInfo refLcP3;

    /**
     * The only float field; it starts at 0.0f.
     */
    public float fltP6;

    public int numLcQ0;

    public int numLcQ3;

    public int numLcQ4;

    public int numLcQ6;

    public int numLcR0;

    public int numLcR4;

    public int numLcR6;

    public int numLcS0;

    public int numLcT0;

    public int numLcT2;

    public int numLcT5;

    public int numLcU1;

    public int numLcU5;

    public int numLcU6;

    public int numLcV1;

    public int numLcV4;

    public int numLcV6;

    public int numLcW1;

    public int numLcW5;

    public int numLcW6;

    public int numLcX0;

    public int numLcX3;

    public int numLcY3;

    public int numLcY6;

    public String strLcF0 = "";

    public int numLcZ;

    public int numLcZ3;

    public int numLcZ6;

    public String strLcB1 = "";

    public String strLcC4 = "";

    public String strLcD4 = "";

    public String strLcW4 = "";

    public String strLcN1 = "";

    public String strLcZ4 = "";

    public String strO4 = "";

    public String strQ4 = "";

    public String strLcQ5 = "";

    public String strLcR3 = "";

    public String strLcV0 = "";

    public String strLcW0 = "";

    public String strLcZ0 = "";

    public String strLcJ4 = "";

    public String strLcI4 = "";

    public String strLcH5 = "";

    public String strLcY0 = "";

    public String strZ1 = "";

    public String strLcX4 = "";

    public String strLcV5 = "";

    public String strLcX6 = "";

    public String strLcS6 = "";

    public String strLcT6 = "";

    public String strS3 = "";
    public String strLcM2 = "";
    public String strQ2 = "";
    public String strLcU2 = "";
    public String strR4 = "";
    public String strW5 = "";
    /**
     * The only number field with a non-zero initializer, so a fresh instance and DEFAULT_INSTANCE
     * both hold 1 here, not 0. Code that treats 0 as "unset" will not see that state on this field
     * unless 0 is assigned.
     */
    public int numW3 = 1;
    public double dblLcR1;
    public double dblLcS1;
    public double dblLcT1;
    public double dblLcV2;
    public double dblLcW2;
    public double dblLcX2;
    public double dblLcZ2;
    /**
     * Null until assigned, with no getter in this class.
     */
    public GeoBounds refLcS2;
    /**
     * Read through getSlotConfig, which substitutes GeoPoint.DEFAULT_INSTANCE while this is null.
     */
    public GeoPoint refLcY2;
    /**
     * Like refC2, these number lists start from a GeneratedMessageLite helper rather than null, so they
     * can be read without a null check.
     */
    public Internal.IntList refO2 = emptyIntList();
    /**
     * getClickSet returns this field itself, and getImpressionSet does the same for refO2, so
     * whatever a caller does to the returned list applies to the list held by this instance.
     */
    public Internal.IntList refP2 = emptyIntList();
    /**
     * Read by getName, even though it is declared far from the other fields that have named
     * getters.
     */
    public String strLcQ = "";
    public String strLcG0 = "";
    public String strLcP0 = "";
    public String strLcU0 = "";
    public String strLcA1 = "";
    public String strLcC1 = "";
    public String strLcD1 = "";
    public String strLcP1 = "";
    public String strLcQ1 = "";
    public String strLcY1 = "";
    public String strLcZ1 = "";
    public String strLcE2 = "";
    public String strLcF2 = "";
    public String strLcG2 = "";
    public String strLcH2 = "";
    public String strLcI2 = "";
    public String strLcJ2 = "";
    public String strLcK2 = "";
    public String strLcL2 = "";
    public String strLcQ2 = "";
    public String strLcR2 = "";
    public String strZ2 = "";
    public String strLcD3 = "";
    public String strLcE3 = "";
    public String strLcF3 = "";
    public String strLcG3 = "";
    public String strLcH3 = "";
    public String strLcL3 = "";
    public String strLcN3 = "";
    public String strLcS3 = "";
    public String strLcT3 = "";
    public String strY3 = "";
    public String strZ3 = "";
    public String strLcA4 = "";
    public String strLcB4 = "";
    public String strLcE4 = "";
    public String strLcF4 = "";
    public String strLcG4 = "";
    public String strLcH4 = "";
    public String strLcK4 = "";
    public String strLcN4 = "";
    public String strLcS4 = "";
    public String strLcT4 = "";
    public String strLcU4 = "";
    public String strLcY4 = "";
    public String strP4 = "";
    public String strLcB5 = "";
    public String strLcG5 = "";
    public String strLcM5 = "";
    public String strLcN5 = "";
    public String strLcP5 = "";
    public String strLcR5 = "";
    public String strLcS5 = "";
    public String strLcY5 = "";
    public String strLcZ5 = "";
    public String strLcB6 = "";
    public String strLcD6 = "";
    public String strLcE6 = "";
    public String strLcF6 = "";
    public String strLcI6 = "";
    public String strLcN6 = "";

    /**
     * Its only constructors pass the shared default instance to the base Builder. Building,
     * copying and field setting are left to GeneratedMessageLite.Builder, since this class
     * declares none of its own.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<RecognizeRequest, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            // Calling getDefaultInstance first initializes RecognizeRequest if needed, and that
            // runs the static block, so the instance passed here is already frozen.
            super(RecognizeRequest.getDefaultInstance());
        }

        /**
         * The int argument is never read; delegating to this() gives the same starting state as
         * the no-argument constructor.
         */
        public Builder(int ignored) {
			this();
		}
    }

    // The shared default instance is frozen once created.
    static {
        // Must come after DEFAULT_INSTANCE is assigned. Textual order guarantees this, so moving
        // this block above the field declaration would make it act on a null reference.
        DEFAULT_INSTANCE.makeImmutable();
    }

    // ---- merged from RecognizeRequest.2.java ----

	public static RecognizeRequest getDefaultInstance() {
	// Returns the same shared, frozen object on every call, so identity comparison with
	// DEFAULT_INSTANCE works.
	return DEFAULT_INSTANCE;
	}

	// Falls back to the default instance when the field is unset.
	public final ReportItem getPlayerConfig() {
		ReportItem config;
		config = this.refY2;
		// For example, on a fresh instance refY2 is null, so the result is
		// ReportItem.DEFAULT_INSTANCE and a caller can read its fields without a null check. Once
		// refY2 is assigned, that object is returned as it is.
		if (config == null) {
			config = ReportItem.DEFAULT_INSTANCE;
		}
		return config;
	}

	/**
	 * Same null fallback as getPlayerConfig, applied to refLcP3: a null field yields
	 * AdTemplateInfo.DEFAULT_INSTANCE, otherwise the stored object.
	 */
	public final AdTemplateInfo getBannerConfig() {
		AdTemplateInfo config;
		config = this.refLcP3;
		if (config == null) {
			config = AdTemplateInfo.DEFAULT_INSTANCE;
		}
		return config;
	}

	/**
	 * Same fallback again for refLcY2, yielding GeoPoint.DEFAULT_INSTANCE when the field is null.
	 */
	public final GeoPoint getSlotConfig() {
		GeoPoint config;
		config = this.refLcY2;
		if (config == null) {
			config = GeoPoint.DEFAULT_INSTANCE;
		}
		return config;
	}

	/**
	 * Reads strLcQ, not strA0 or any field whose letters match the name. The named getters below
	 * map to fields the same way, so the return line is the only guide to which field a getter
	 * exposes.
	 */
	public final String getName() {
		return strLcQ;
	}

	/**
	 * Reads strLcR.
	 */
	public final String getIconUrl() {
		return strLcR;
	}

	/**
	 * Reads strLcT.
	 */
	public final String getDescription() {
		return strLcT;
	}

	public final String getStrLcV() {
		return strLcV;
	}

	/**
	 * Reads strLcW.
	 */
	public final String getTitle() {
		return strLcW;
	}

	/**
	 * Reads strLcX.
	 */
	public final String getSubtitle() {
		return strLcX;
	}

	public final String getStrK() {
		return strK;
	}

	/**
	 * Reads strL.
	 */
	public final String getLinkUrl() {
		return strL;
	}

	/**
	 * Reads strM.
	 */
	public final String getCoverUrl() {
		return strM;
	}

	public final String getStrN() {
		return strN;
	}

	public final String getStrO() {
		return strO;
	}

	public final String getStrLcF0() {
		return strLcF0;
	}

	public final String getStrLcG0() {
		return strLcG0;
	}

	public final String getStrLcP0() {
		return strLcP0;
	}

	public final String getStrLcW0() {
		return strLcW0;
	}

	public final String getStrLcY0() {
		return strLcY0;
	}

	public final String getStrLcZ0() {
		return strLcZ0;
	}

	/**
	 * From here on each getStr getter returns the field with the matching suffix directly, with no
	 * fallback or conversion; it returns "" unless that field was assigned.
	 */
	public final String getStrA0() {
		return strA0;
	}

	public final String getStrB0() {
		return strB0;
	}

	public final String getStrC0() {
		return strC0;
	}

	public final String getStrD0() {
		return strD0;
	}

	public final String getStrG0() {
		return strG0;
	}

	public final String getStrJ0() {
		return strJ0;
	}

	public final String getStrQ0() {
		return strQ0;
	}

	public final String getStrLcA1() {
		return strLcA1;
	}

	public final String getStrLcB1() {
		return strLcB1;
	}

	public final String getStrLcC1() {
		return strLcC1;
	}

	public final String getStrLcD1() {
		return strLcD1;
	}

	public final String getStrA1() {
		return strA1;
	}

	public final String getStrE1() {
		return strE1;
	}

	public final String getStrF1() {
		return strF1;
	}

	public final String getStrH1() {
		return strH1;
	}

	public final String getStrJ1() {
		return strJ1;
	}

	public final String getStrM1() {
		return strM1;
	}

	public final String getStrO1() {
		return strO1;
	}

	public final String getStrP1() {
		return strP1;
	}

	public final String getStrV1() {
		return strV1;
	}

	public final String getStrY1() {
		return strY1;
	}

	public final String getStrZ1() {
		return strZ1;
	}

	/**
	 * The return type is the raw ProtobufList with no element type, so callers get Object elements
	 * and must cast, even though refC2 is declared with String elements. The field itself is
	 * returned, so operations on the result act on this instance's list.
	 */
	public final com.norratra.ad.protobuf.Internal.ProtobufList getTagSet() {
		return refC2;
	}

	public final String getStrLcF2() {
		return strLcF2;
	}

	public final String getStrLcG2() {
		return strLcG2;
	}

	public final String getStrLcH2() {
		return strLcH2;
	}

	public final String getStrLcI2() {
		return strLcI2;
	}

	public final String getStrLcL2() {
		return strLcL2;
	}

	public final String getStrLcM2() {
		return strLcM2;
	}

	public final String getStrLcQ2() {
		return strLcQ2;
	}

	public final String getStrLcR2() {
		return strLcR2;
	}

	public final String getStrLcU2() {
		return strLcU2;
	}

	public final String getStrA2() {
		return strA2;
	}

	public final String getStrB2() {
		return strB2;
	}

	public final String getStrC2() {
		return strC2;
	}

	public final String getStrD2() {
		return strD2;
	}

	public final String getStrG2() {
		return strG2;
	}

	public final String getStrH2() {
		return strH2;
	}

	/**
	 * Returns refO2 itself; refP2 is exposed the same way through getClickSet just below.
	 */
	public final Internal.IntList getImpressionSet() {
		return refO2;
	}

	public final Internal.IntList getClickSet() {
		return refP2;
	}

	public final String getStrQ2() {
		return strQ2;
	}

	public final String getStrR2() {
		return strR2;
	}

	public final String getStrS2() {
		return strS2;
	}

	public final String getStrZ2() {
		return strZ2;
	}

	public final String getStrLcE3() {
		return strLcE3;
	}

	public final String getStrLcR3() {
		return strLcR3;
	}

	public final String getStrLcS3() {
		return strLcS3;
	}

	public final String getStrLcT3() {
		return strLcT3;
	}

	public final String getStrLcU3() {
		return strLcU3;
	}

	public final String getStrLcV3() {
		return strLcV3;
	}

	public final String getStrLcW3() {
		return strLcW3;
	}

	public final String getStrA3() {
		return strA3;
	}

	public final String getStrC3() {
		return strC3;
	}

	public final String getStrF3() {
		return strF3;
	}

	public final String getStrG3() {
		return strG3;
	}

	public final String getStrH3() {
		return strH3;
	}

	/**
	 * Reads strLcH3; like getName and the other named getters, its name does not follow the field
	 * letters.
	 */
	public final String getFinishedRewardToast() {
		return strLcH3;
	}

	public final String getStrL3() {
		return strL3;
	}

	public final String getStrM3() {
		return strM3;
	}

	public final String getStrN3() {
		return strN3;
	}

	public final String getStrP3() {
		return strP3;
	}

	public final String getStrQ3() {
		return strQ3;
	}

	public final String getStrS3() {
		return strS3;
	}

	public final String getStrT3() {
		return strT3;
	}

	public final String getStrY3() {
		return strY3;
	}

	public final String getStrZ3() {
		return strZ3;
	}

	public final String getStrLcF4() {
		return strLcF4;
	}

	public final String getStrLcJ4() {
		return strLcJ4;
	}

	public final String getStrLcK4() {
		return strLcK4;
	}

	public final String getStrLcU4() {
		return strLcU4;
	}

	public final String getStrLcW4() {
		return strLcW4;
	}

	public final String getStrLcX4() {
		return strLcX4;
	}

	public final String getStrLcY4() {
		return strLcY4;
	}

	public final String getStrLcZ4() {
		return strLcZ4;
	}

	public final String getStrE4() {
		return strE4;
	}

	public final String getStrF4() {
		return strF4;
	}

	public final String getStrP4() {
		return strP4;
	}

	public final String getStrQ4() {
		return strQ4;
	}

	public final String getStrR4() {
		return strR4;
	}

	public final String getStrS4() {
		return strS4;
	}

	public final String getStrT4() {
		return strT4;
	}

	public final String getStrU4() {
		return strU4;
	}

	public final String getStrLcM5() {
		return strLcM5;
	}

	public final String getStrLcN5() {
		return strLcN5;
	}

	public final String getStrLcS5() {
		return strLcS5;
	}

	public final String getStrLcY5() {
		return strLcY5;
	}

	public final String getStrLcZ5() {
		return strLcZ5;
	}

	public final String getStrA5() {
		return strA5;
	}

	public final String getStrF5() {
		return strF5;
	}

	public final String getStrM5() {
		return strM5;
	}

	public final String getStrN5() {
		return strN5;
	}

	public final String getStrO5() {
		return strO5;
	}

	public final String getStrP5() {
		return strP5;
	}

	public final String getStrS5() {
		return strS5;
	}

	public final String getStrW5() {
		return strW5;
	}

	public final String getStrY5() {
		return strY5;
	}

	public final String getStrLcD6() {
		return strLcD6;
	}

	public final String getStrLcE6() {
		return strLcE6;
	}

	public final String getStrLcF6() {
		return strLcF6;
	}

	public final String getStrLcN6() {
		return strLcN6;
	}

	public final String getStrLcS6() {
		return strLcS6;
	}

	public final String getStrLcT6() {
		return strLcT6;
	}

	public final String getStrLcX6() {
		return strLcX6;
	}

	public final String getStrB6() {
		return strB6;
	}

	public final String getStrD6() {
		return strD6;
	}

	public final String getStrE6() {
		return strE6;
	}

	public final String getStrF6() {
		return strF6;
	}

	public final String getStrG6() {
		return strG6;
	}

	public final String getStrH6() {
		return strH6;
	}

	public final String getStrI6() {
		return strI6;
	}

	public final String getStrJ6() {
		return strJ6;
	}

	public final String getStrLcQ5() {
		return strLcQ5;
	}

	public final String getStrLcZ1() {
		return strLcZ1;
	}

	public final String getStrLcI6() {
		return strLcI6;
	}

	public final String getStrLcB6() {
		return strLcB6;
	}

	/**
	 * Reads strF, one of the few string fields whose name has no digit suffix; strG, strH-series
	 * and others without getters are read through the public fields.
	 */
	public final String getStrF() {
		return strF;
	}

	public final String getStrLcR5() {
		return strLcR5;
	}

	public final String getStrLcD3() {
		return strLcD3;
	}

	public final String getStrLcX5() {
		return strLcX5;
	}

	public final String getStrLcG3() {
		return strLcG3;
	}

	public final String getStrO4() {
		return strO4;
	}

	public final String getStrLcF3() {
		return strLcF3;
	}

	/**
	 * Reads strLcS, the field that getDescription skips in favour of strLcT.
	 */
	public final String getStrLcS() {
		return strLcS;
	}

	public final String getStrLcI4() {
		return strLcI4;
	}

	public final String getStrLcV5() {
		return strLcV5;
	}

	public final String getStrLcY() {
		return strLcY;
	}

	public final String getStrLcU() {
		return strLcU;
	}

	public final String getStrLcT4() {
		return strLcT4;
	}

	public final String getStrLcP5() {
		return strLcP5;
	}

	public final String getStrLcS4() {
		return strLcS4;
	}

	public final String getStrLcL3() {
		return strLcL3;
	}

	public final String getStrLcH5() {
		return strLcH5;
	}

	public final String getStrLcN4() {
		return strLcN4;
	}

	public final String getStrB4() {
		return strB4;
	}

	public final String getStrLcB4() {
		return strLcB4;
	}

	public final String getStrLcD4() {
		return strLcD4;
	}

	public final String getStrI5() {
		return strI5;
	}

	public final String getStrLcE4() {
		return strLcE4;
	}

	public final String getStrLcV0() {
		return strLcV0;
	}

	public final String getStrLcC4() {
		return strLcC4;
	}

	public final String getStrLcU0() {
		return strLcU0;
	}

	public final String getStrLcY1() {
		return strLcY1;
	}

	public final String getStrLcG4() {
		return strLcG4;
	}

	public final String getStrLcX1() {
		return strLcX1;
	}

	public final String getStrLcA4() {
		return strLcA4;
	}

	public final String getStrLcH4() {
		return strLcH4;
	}

	/**
	 * The last getter; it follows the same direct-return pattern as the others and does not
	 * substitute anything when the field holds "".
	 */
	public final String getStrLcJ2() {
		return strLcJ2;
	}
}
