package icons;

import com.zaltatro.common.R;

/**
 * The login-type badges of the login-history views, by UserAccountInfo.loginType: "1" and any type
 * without a badge of its own show ICON_DEFAULT, "3" ICON_TYPE_3 and so on. "2" uses
 * R.drawable.ic_login_type_wechat directly.
 */
public final class LoginTypeIcons {
    /** Phone-code login ("1"), also the fallback. */
    public static final int ICON_DEFAULT = R.drawable.ic_login_type_phone;
    /** QQ login. */
    public static final int ICON_TYPE_3 = R.drawable.ic_login_type_qq;
    /** QQ Music login. */
    public static final int ICON_TYPE_8 = R.drawable.ic_login_type_qqmusic;
    /** Login with the app's own account. */
    public static final int ICON_TYPE_9 = R.drawable.ic_login_type_app;

    private LoginTypeIcons() {
    }
}
