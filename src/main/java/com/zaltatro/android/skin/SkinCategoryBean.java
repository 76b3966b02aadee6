/*
 * Models one skin category as an id, a name, a category type, a sort mode and a theme count. Three
 * factories build fixed categories with negative ids. The is* checks classify a bean by comparing
 * its name with fixed strings, or its sortType or id with fixed numbers. Equality uses the id
 * alone.
 */
package com.zaltatro.android.skin;

import android.text.TextUtils;

public class SkinCategoryBean {
    private int id;
    private String name;
    private int categoryType;
    private int sortType;
    private int themeCount;
    public SkinCategoryBean() {
    }

    public SkinCategoryBean(int id, String name, int categoryType) {
        this.id = id;
        this.name = name;
        this.categoryType = categoryType;
    }

    /**
     * The hot, latest and local-recommend factories each give the same negative value (-1, -3, -4)
     * as id and category type, so isInvalid returns true for all three beans they build.
     */
    public static com.zaltatro.android.skin.SkinCategoryBean createHotCategory() {
        return new com.zaltatro.android.skin.SkinCategoryBean(-1, "热门皮肤", -1);
    }

    public static com.zaltatro.android.skin.SkinCategoryBean createLatestCategory() {
        return new com.zaltatro.android.skin.SkinCategoryBean(-3, "最新皮肤", -3);
    }

    public static com.zaltatro.android.skin.SkinCategoryBean createLocalRecommendCategory() {
        return new com.zaltatro.android.skin.SkinCategoryBean(-4, "本地推荐", -4);
    }

    public int getId() {
        return this.id;
    }

    public int getCategoryType() {
        return this.categoryType;
    }

    @Override
    public boolean equals(Object obj) {
        // Only the id is compared, so two beans with the same id but different names or counts are
        // equal.
        return obj instanceof com.zaltatro.android.skin.SkinCategoryBean ? ((com.zaltatro.android.skin.SkinCategoryBean)obj).getId() == this.getId() : false;
    }

    public String getName() {
        return this.name;
    }

    public String getDisplayName(boolean encode) {
        if (!encode) {
            return this.getName();
        } else {
            // With encode true, a name longer than 8 characters keeps its first 8 and gets "..."
            // appended: a 10-character name becomes 8 characters plus "...", while an 8-character
            // name comes back unchanged. A null or empty name is returned as is.
            return TextUtils.isEmpty(this.name) ? this.name : this.name.substring(0, Math.min(this.name.length(), 8)) + (this.name.length() > 8 ? "..." : "");
        }
    }

    public int getSortType() {
        return this.sortType;
    }

    @Override
    public int hashCode() {
        return (this.id + this.name).hashCode();
    }

    public int getThemeCount() {
        return this.themeCount;
    }

    public boolean isSolidColor() {
        return "纯色".equals(this.name);
    }

    public boolean isHotSkin() {
        // The match is on the name, not the id, so a bean from createHotCategory and any other
        // bean with the same name both pass.
        return "热门皮肤".equals(this.name);
    }

    public boolean isInvalid() {
        // True for an id of zero or below, or for a null or empty name.
        return this.id <= 0 || TextUtils.isEmpty(this.name);
    }

    public boolean isLatestSkin() {
        return "最新皮肤".equals(this.name);
    }

    public boolean isRecommended() {
        return "推荐".equals(this.name);
    }

    public boolean isLocalRecommend() {
        return "本地推荐".equals(this.name);
    }

    public boolean isSortTypeOne() {
        return this.sortType == 1;
    }

    public boolean isSortTypeZero() {
        return this.sortType == 0;
    }

    public boolean isSortTypeTwo() {
        return this.sortType == 2;
    }

    public boolean isSpecialCategory() {
        return this.id == 17;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "SkinCategoryBean{id=" + this.id + ", name='" + this.name + '\'' + ", sortType=" + this.sortType + ", themeCount=" + this.themeCount + '}';
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public void setThemeCount(int themeCount) {
        this.themeCount = themeCount;
    }
}
