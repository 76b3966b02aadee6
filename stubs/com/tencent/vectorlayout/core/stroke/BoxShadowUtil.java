// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// the rounded-corner outline clip of a view. An Android outline can only be one round rect with one radius, so corners
// are clippable when all four radii are equal, or when one side's two corners share a radius and the other two are 0
// (the round rect is then stretched past the square side by the radius, outside the view). The flag (first) says which
// case applies, -1 when none does or every radius is 0; second is the radius. The flag's values are this class's own:
// only makeClipOutline reads them, callers only test first >= 0.
package com.tencent.vectorlayout.core.stroke;

import android.graphics.Outline;
import android.util.Pair;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class BoxShadowUtil {
    private static final int CLIP_NONE = -1;
    private static final int CLIP_ALL = 0;
    private static final int CLIP_TOP = 1;
    private static final int CLIP_BOTTOM = 2;
    private static final int CLIP_LEFT = 3;
    private static final int CLIP_RIGHT = 4;

    private BoxShadowUtil() {
    }

    /** Radii of the top-left, top-right, bottom-right and bottom-left corners. */
    public static Pair<Integer, Float> calculateClipRoundRectFlag(float topLeft, float topRight, float bottomRight,
            float bottomLeft) {
        int flag = CLIP_NONE;
        float radius = 0f;
        if (topLeft == topRight && topRight == bottomRight && bottomRight == bottomLeft) {
            if (topLeft > 0f) {
                flag = CLIP_ALL;
                radius = topLeft;
            }
        } else if (topLeft == topRight && bottomRight == 0f && bottomLeft == 0f && topLeft > 0f) {
            flag = CLIP_TOP;
            radius = topLeft;
        } else if (bottomLeft == bottomRight && topLeft == 0f && topRight == 0f && bottomLeft > 0f) {
            flag = CLIP_BOTTOM;
            radius = bottomLeft;
        } else if (topLeft == bottomLeft && topRight == 0f && bottomRight == 0f && topLeft > 0f) {
            flag = CLIP_LEFT;
            radius = topLeft;
        } else if (topRight == bottomRight && topLeft == 0f && bottomLeft == 0f && topRight > 0f) {
            flag = CLIP_RIGHT;
            radius = topRight;
        }
        return new Pair<>(flag, radius);
    }

    /** The outline for a flag from calculateClipRoundRectFlag; null when it cannot clip. */
    public static ViewOutlineProvider makeClipOutline(Pair<Integer, Float> clipFlags) {
        if (clipFlags == null || clipFlags.first == null || clipFlags.first < 0 || clipFlags.second == null) {
            return null;
        }
        final int flag = clipFlags.first;
        final float radius = clipFlags.second;
        final int extra = (int) Math.ceil(radius);
        return new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                int left = 0;
                int top = 0;
                int right = view.getWidth();
                int bottom = view.getHeight();
                switch (flag) {
                    case CLIP_TOP:
                        bottom += extra;
                        break;
                    case CLIP_BOTTOM:
                        top -= extra;
                        break;
                    case CLIP_LEFT:
                        right += extra;
                        break;
                    case CLIP_RIGHT:
                        left -= extra;
                        break;
                    default:
                        break;
                }
                outline.setRoundRect(left, top, right, bottom, radius);
            }
        };
    }
}
