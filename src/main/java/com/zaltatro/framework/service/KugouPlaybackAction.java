/*
 * Groups two sets of int codes as constants nested in source-only annotation types: PLAY_OPERATE
 * with four values and PLAY_EHC with the larger set. Fields declared in an annotation type are
 * implicitly public, static and final, so callers read them as KugouPlaybackAction.PLAY_EHC.EHC_1
 * and the like. With SOURCE retention, neither annotation is kept in compiled classes. Tagging a
 * parameter with them therefore leaves only a source-level hint and no runtime check, and any int
 * still passes.
 */
package com.zaltatro.framework.service;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The interface declares no methods of its own and only serves as the enclosing namespace for the
 * two annotation types.
 */
public interface KugouPlaybackAction {

    /**
     * Its values run from 1 to 4 with no constant for 0, so a zero or unset int matches none of
     * the names here.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface PLAY_OPERATE {
        /**
         * These names are sorted as text, so CLICK_QUEUE at 4 comes first and UNKNOW at 1 comes
         * last.
         */
        public static final int CLICK_QUEUE = 4;
        public static final int NEXT = 3;
        public static final int PREVIOUS = 2;
        public static final int UNKNOW = 1;
    }

    /**
     * Constant names mostly repeat their value, so EHC_120 is 120. The list is sorted by name as
     * text, not by value, which is why EHC_10, EHC_100 and EHC_101 appear before EHC_11.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface PLAY_EHC {
        /**
         * Together with EHC__1, this gives the set its only non-positive values, 0 and -1.
         */
        public static final int EHC_0 = 0;
        public static final int EHC_1 = 1;
        public static final int EHC_10 = 10;
        public static final int EHC_100 = 100;
        public static final int EHC_101 = 101;
        public static final int EHC_102 = 102;
        public static final int EHC_103 = 103;
        public static final int EHC_11 = 11;
        public static final int EHC_12 = 12;
        public static final int EHC_120 = 120;
        public static final int EHC_121 = 121;
        public static final int EHC_122 = 122;
        public static final int EHC_123 = 123;
        public static final int EHC_124 = 124;
        public static final int EHC_125 = 125;
        public static final int EHC_126 = 126;
        public static final int EHC_127 = 127;
        public static final int EHC_128 = 128;
        public static final int EHC_129 = 129;
        public static final int EHC_13 = 13;
        public static final int EHC_130 = 130;
        public static final int EHC_131 = 131;
        public static final int EHC_132 = 132;
        public static final int EHC_133 = 133;
        public static final int EHC_134 = 134;
        public static final int EHC_135 = 135;
        public static final int EHC_136 = 136;
        public static final int EHC_137 = 137;
        public static final int EHC_138 = 138;
        public static final int EHC_139 = 139;
        public static final int EHC_14 = 14;
        public static final int EHC_140 = 140;
        public static final int EHC_141 = 141;
        public static final int EHC_142 = 142;
        public static final int EHC_143 = 143;
        public static final int EHC_144 = 144;
        public static final int EHC_145 = 145;
        public static final int EHC_146 = 146;
        public static final int EHC_147 = 147;
        public static final int EHC_148 = 148;
        public static final int EHC_149 = 149;
        public static final int EHC_15 = 15;
        /**
         * One of two constants whose name carries a suffix after the number. Its value is still
         * the number in the name, 150.
         */
        public static final int EHC_150_FEE_LISTEN_PART = 150;
        public static final int EHC_151 = 151;
        public static final int EHC_152 = 152;
        public static final int EHC_153 = 153;
        public static final int EHC_154 = 154;
        public static final int EHC_155 = 155;
        public static final int EHC_156 = 156;
        public static final int EHC_157 = 157;
        public static final int EHC_158 = 158;
        public static final int EHC_159 = 159;
        public static final int EHC_16 = 16;
        public static final int EHC_160 = 160;
        public static final int EHC_161 = 161;
        public static final int EHC_162 = 162;
        public static final int EHC_163 = 163;
        public static final int EHC_164 = 164;
        /**
         * Same naming form as EHC_150_FEE_LISTEN_PART, with value 165.
         */
        public static final int EHC_165_FEE_LISTEN_PART = 165;
        public static final int EHC_166 = 166;
        public static final int EHC_17 = 17;
        public static final int EHC_18 = 18;
        public static final int EHC_19 = 19;
        public static final int EHC_2 = 2;
        public static final int EHC_20 = 20;
        public static final int EHC_21 = 21;
        public static final int EHC_22 = 22;
        public static final int EHC_23 = 23;
        public static final int EHC_24 = 24;
        public static final int EHC_25 = 25;
        public static final int EHC_26 = 26;
        public static final int EHC_27 = 27;
        public static final int EHC_28 = 28;
        public static final int EHC_29 = 29;
        public static final int EHC_3 = 3;
        public static final int EHC_30 = 30;
        /**
         * Values come in runs: 0 to 51, 100 to 103, 120 to 166, 301 to 304, 401 to 414 without
         * 411, 501 to 506, 511 to 514, 600, 700 to 702, and 705 to 713. Numbers between these runs
         * have no constant.
         */
        public static final int EHC_301 = 301;
        public static final int EHC_302 = 302;
        public static final int EHC_303 = 303;
        public static final int EHC_304 = 304;
        public static final int EHC_31 = 31;
        public static final int EHC_32 = 32;
        public static final int EHC_33 = 33;
        public static final int EHC_34 = 34;
        public static final int EHC_35 = 35;
        public static final int EHC_36 = 36;
        public static final int EHC_37 = 37;
        public static final int EHC_38 = 38;
        public static final int EHC_39 = 39;
        public static final int EHC_4 = 4;
        public static final int EHC_40 = 40;
        public static final int EHC_401 = 401;
        public static final int EHC_402 = 402;
        public static final int EHC_403 = 403;
        public static final int EHC_404 = 404;
        public static final int EHC_405 = 405;
        public static final int EHC_406 = 406;
        public static final int EHC_407 = 407;
        public static final int EHC_408 = 408;
        public static final int EHC_41 = 41;
        public static final int EHC_412 = 412;
        public static final int EHC_413 = 413;
        public static final int EHC_414 = 414;
        public static final int EHC_42 = 42;
        public static final int EHC_43 = 43;
        public static final int EHC_44 = 44;
        public static final int EHC_45 = 45;
        public static final int EHC_46 = 46;
        public static final int EHC_47 = 47;
        public static final int EHC_48 = 48;
        public static final int EHC_49 = 49;
        public static final int EHC_5 = 5;
        public static final int EHC_50 = 50;
        public static final int EHC_501 = 501;
        public static final int EHC_502 = 502;
        public static final int EHC_503 = 503;
        public static final int EHC_504 = 504;
        public static final int EHC_505 = 505;
        public static final int EHC_506 = 506;
        public static final int EHC_51 = 51;
        public static final int EHC_511 = 511;
        public static final int EHC_512 = 512;
        public static final int EHC_513 = 513;
        public static final int EHC_514 = 514;
        public static final int EHC_6 = 6;
        public static final int EHC_600 = 600;
        public static final int EHC_7 = 7;
        public static final int EHC_700 = 700;
        public static final int EHC_701 = 701;
        public static final int EHC_702 = 702;
        public static final int EHC_705 = 705;
        public static final int EHC_706 = 706;
        public static final int EHC_707 = 707;
        public static final int EHC_708 = 708;
        public static final int EHC_709 = 709;
        public static final int EHC_710 = 710;
        public static final int EHC_711 = 711;
        public static final int EHC_712 = 712;
        public static final int EHC_713 = 713;
        public static final int EHC_8 = 8;
        public static final int EHC_9 = 9;
        /**
         * Unlike most names, this one and EHC_LONG_AUDIO_REPLAY carry no number. Their values, 410
         * and 409, fill the slots between EHC_408 and EHC_412.
         */
        public static final int EHC_CROSSPLATFORM_REPEAT_SINGLE = 410;
        public static final int EHC_LONG_AUDIO_REPLAY = 409;
        /**
         * The name uses a double underscore for the minus sign, which Java identifiers cannot
         * hold, and the value is -1.
         */
        public static final int EHC__1 = -1;
    }
}
