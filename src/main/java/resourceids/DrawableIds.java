package resourceids;

/**
 * Same shape as ViewIds: mutable static ints, read by value.
 */
public final class DrawableIds {
    public static int drawableId1 = 2131558779;
    public static int drawableId2 = 2131558844;
    /** CloudLoginFragment's avatar placeholder: the quick-login default user avatar. */
    public static int login_default_avatar = com.zaltatro.common.R.drawable.kg_quick_login_default_user_avatar;
}
