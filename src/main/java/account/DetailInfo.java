/*
 * Plain data holder with public mutable fields: display fields (name, title, icon and avatar URLs,
 * level, and a selected flag that starts false) plus the request fields grouped by the existing
 * comment. It has no behavior.
 */
package account;

/**
 * 包含更多信息
 */
public class DetailInfo {
    public String name;
    public String avatarUrl;
    public String title;
    public String iconUrl;
    public String subtitle;
    public String badgeText;
    public int level;
    public String description;

    public boolean selected = false;

    // check_mobile / unbind request fields (mobile with a code or a carrier one-key token)
    public String mobile;
    public String code;
    public String countryCode;
    public int businessId;
    public boolean useAccessToken;
    public String accessToken;
    public String accessId;
    public String accessKey;
    public int commOper;
    public boolean oneKeyLogin;
    public String authCode;
    public String requestId;
    public String carrierType;
}
