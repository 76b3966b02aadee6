/*
 * Exposes drawable resource ids as public static int fields for other code to read. The first
 * group are integer literals, and the second group copy their values from an imported R.drawable
 * class when DrawableIds is initialized. None of the fields is final, so any code can reassign
 * one, and every later reader sees the new value.
 */
package app.common.res;

// Drawable resource ids
public final class DrawableIds {
    /**
     * These are plain literals with no link to any R entry, so they keep these values whatever
     * happens to the generated resource table.
     */
    public static int drawableIcon1 = 2131232120;
    public static int drawableIcon2 = 2131232124;
    public static int drawableIcon3 = 2131232126;
    public static int drawableIcon4 = 2131232127;
    public static int drawableIcon5 = 2131232128;
    public static int drawableIcon6 = 2131232154;
    public static int drawableIcon7 = 2131232155;
    public static int drawableIcon8 = 2131232156;
    public static int drawableIcon9 = 2131232157;
    public static int drawableIcon10 = 2131232158;
    public static int drawableIcon11 = 2131232159;
    public static int drawableIcon12 = 2131232160;
    public static int drawableIcon13 = 2131232161;
    public static int drawableIcon14 = 2131232162;
    public static int drawableIcon15 = 2131232163;
    public static int drawableIcon16 = 2131232177;
    public static int drawableIcon17 = 2131232181;
    public static int drawableIcon18 = 2131232188;
    public static int drawableIcon19 = 2131234190;

    /** read by the pages that use them; the resources are named after the fields */
    public static int RANK_ICON_1 = com.zaltatro.common.R.drawable.rank_icon_1;
    /**
     * Each value is copied from R.drawable once, when the class is initialized, and does not
     * follow later changes to the source field.
     */
    public static int RANK_ICON_2 = com.zaltatro.common.R.drawable.rank_icon_2;
    public static int RANK_ICON_3 = com.zaltatro.common.R.drawable.rank_icon_3;
    public static int avatarPlaceholder = com.zaltatro.common.R.drawable.avatar_placeholder;
    public static int deleteIcon = com.zaltatro.common.R.drawable.delete_icon;
    public static int expandArrow = com.zaltatro.common.R.drawable.expand_arrow;
    public static int followIcon = com.zaltatro.common.R.drawable.follow_icon;
    public static int insertPlayIcon = com.zaltatro.common.R.drawable.insert_play_icon;
    public static int likeIcon = com.zaltatro.common.R.drawable.like_icon;
    public static int likedIcon = com.zaltatro.common.R.drawable.liked_icon;
    public static int moreIcon = com.zaltatro.common.R.drawable.more_icon;
}
