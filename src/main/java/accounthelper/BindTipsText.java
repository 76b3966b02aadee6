package accounthelper;

/**
 * Text of the bind-tips dialog shown after a password login (CloudLoginFragment): it asks the user
 * to bind one of the ways the dialog offers, named in the dialog's button order (phone, WeChat, QQ).
 * With nothing offered it is empty, and the dialog keeps its layout text.
 */
public class BindTipsText {

    public static String build(boolean showMobile, boolean hasWechat, boolean hasQq, int bindCount) {
        StringBuilder ways = new StringBuilder();
        if (showMobile) {
            ways.append("手机号");
        }
        if (hasWechat) {
            ways.append(ways.length() > 0 ? "、" : "").append("微信");
        }
        if (hasQq) {
            ways.append(ways.length() > 0 ? "、" : "").append("QQ");
        }
        if (ways.length() == 0) {
            return "";
        }
        // With more than one way the server listed, any one of them will do.
        return (bindCount > 1 ? "为了账号安全，请绑定以下任一方式：" : "为了账号安全，请绑定") + ways;
    }
}
