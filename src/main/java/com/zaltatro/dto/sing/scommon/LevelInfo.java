/*
 * Describes one level: its id and type, name, icons, the ids of the levels above and below, and
 * the experience values attached to it. It is a plain bean with getters and setters and no
 * behaviour beyond null handling in getIcon.
 */
package com.zaltatro.dto.sing.scommon;

public class LevelInfo {

    private int downLevelId;

    private String icon;

    private String iconBig;

    private int levelId;

    private int levelType;

    private long upExp;
    private String levelName;
    private int upLevelId;
    private long safeExp;

    public void setSafeExp(long safeExp) {
        this.safeExp = safeExp;
    }

    /**
     * Int overload of the long setter; the value widens to long, so setSafeExp(500) with an int
     * argument stores 500L, the same as the long overload.
     */
    public void setSafeExp(int safeExp) {
        this.safeExp = safeExp;
    }

    public int getDownLevelId() {
        return downLevelId;
    }

    /**
     * Turns a null icon into an empty string, while getIconBig returns null as is.
     */
    public String getIcon() {
        return icon == null ? "" : icon;
    }

    public String getIconBig() {
        return iconBig;
    }

    public int getLevelId() {
        return levelId;
    }

    public String getLevelName() {
        return levelName;
    }

    public int getLevelType() {
        return levelType;
    }

    public long getSafeExp() {
        return safeExp;
    }

    public long getUpExp() {
        return upExp;
    }

    public int getUpLevelId() {
        return upLevelId;
    }

    public void setDownLevelId(int downLevelId) {
        this.downLevelId = downLevelId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconBig(String iconBig) {
        this.iconBig = iconBig;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setLevelType(int levelType) {
        this.levelType = levelType;
    }

    public void setUpExp(long upExp) {
        this.upExp = upExp;
    }

    public void setUpLevelId(int upLevelId) {
        this.upLevelId = upLevelId;
    }
}
