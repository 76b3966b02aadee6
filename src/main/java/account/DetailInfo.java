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

    /**
     * Starts false. The other fields stay null or 0 until assigned.
     */
    public boolean selected = false;
}
