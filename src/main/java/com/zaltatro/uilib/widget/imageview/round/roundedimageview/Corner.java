package com.zaltatro.uilib.widget.imageview.round.roundedimageview;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Which corners a corner radius rounds: one corner (TOP_LEFT .. BOTTOM_LEFT), the two top ones,
 * the two bottom ones, or all four. Settings rows use TOP for the first row of a group and ALL
 * for a group of one.
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef({Corner.TOP_LEFT, Corner.TOP_RIGHT, Corner.BOTTOM_RIGHT, Corner.BOTTOM_LEFT, Corner.TOP, Corner.BOTTOM, Corner.ALL})
public @interface Corner {
    int TOP_LEFT = 0;
    int TOP_RIGHT = 1;
    int BOTTOM_RIGHT = 2;
    int BOTTOM_LEFT = 3;
    int TOP = 4;
    int BOTTOM = 5;
    int ALL = 6;
}
