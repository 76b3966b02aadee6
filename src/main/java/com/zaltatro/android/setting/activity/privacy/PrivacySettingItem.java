/*
 * Holds the data for one privacy settings row: display texts, a jump URL, an icon URL, an id, a
 * style, a badge count, and red dot and enabled flags. The constructor fixes most fields, while
 * style, badge and the red dot can still change after the row is created.
 */
package com.zaltatro.android.setting.activity.privacy;

import androidx.annotation.IntRange;

public class PrivacySettingItem {

    /**
     * The title also works as the row's identity, because PrivacySettingCommonFragment finds rows
     * for routing and for the red dot by comparing it with string resources.
     */
    private String title;

    public PrivacySettingItem(String title, String summary, String hint, String url, String iconUrl, int itemId, int style) {
        this.title = title;
        this.summary = summary;
        this.hint = hint;
        this.url = url;
        this.iconUrl = iconUrl;
        this.itemId = itemId;
        this.style = style;
    }

    public String getUrl() {
        return url;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getStyle() {
        return style;
    }

    private String summary;

    private String hint;

    /**
     * 跳转url
     */
    private String url;

    private String iconUrl;

    public String getSummary() {
        return summary;
    }

    private int style;

    public String getHint() {
        return hint;
    }

    private int badge;

    public boolean enabled = false;

    public int getBadge() {
        return badge;
    }

    public String getTitle() {
        return title;
    }

    public int getItemId() {
        return itemId;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    private int itemId;

    /**
     * Returns this so the call can be chained while rows are built; the annotation allows the full
     * int range.
     */
    public PrivacySettingItem setBadge(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int badge) {
        this.badge = badge;
        return this;
    }

    public boolean isShowRedDot() {
        return showRedDot;
    }

    public void setShowRedDot(boolean showRedDot) {
        this.showRedDot = showRedDot;
    }

    /**
     * Starts false. PrivacySettingCommonFragment turns it on when the server policy is newer than
     * the saved one and off once the policy is opened, notifying the adapter after each change.
     */
    private boolean showRedDot = false;

}
