/*
 * Holds one skin theme's listing, file and custom-theme data as a mutable bean. The int themeType
 * code selects how paths are worked out: getThemeFilePath, isSkinFilesReady and the backup-dir
 * setters each branch on it, and the default of 4 matches none of the is*Type checks.
 * backupDirPath is stored, not recomputed. setThemeTitle, setFallbackThemeId and
 * setBackupDirPath/setBaseDir build it from themeType, local, themeTitle, fallbackThemeId and
 * themeId as they stand at that moment, so those fields must be set first. Every image, info and
 * package path is backupDirPath plus a fixed name. Privilege questions are passed to
 * PrivilegeUtils with the privileges set, and compareTo sorts same-type items newest first by
 * lastModifyTime.
 */
package com.zaltatro.android.skin.entity;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.SystemUtils;

import ugc.ui.DownloadStatus;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashSet;

import skinconfig.SkinPaths;
import app.skin2.PrivilegeUtils;
import j10.SkinVersion;
import app.theme.ThemeActivityInfo;
import app.theme.ThemeExtraInfo;

@SuppressWarnings({"unused", "RedundantSuppression"})
public class ThemeItem implements Comparable<ThemeItem>, Serializable, Cloneable {
    private int id;
    private int themeId;
    // A HashSet, so adding a value twice keeps one copy and iteration order is not defined;
    // getPrivilegesString inherits that order.
    private HashSet<Integer> privileges = new HashSet<>();//皮肤权限值
    private String themeTitle;
    private String localTitle;
    private String customSkinName;
    // Stays -1 until setCustomSkinIndex is called.
    private int customSkinIndex = -1;
    private String singerPinyinName;
    private String singerPinyinNameSimple;
    private String singerDigitName;
    private String singerDigitNameSimple;
    private String themePackage;
    private String backupDownUrl;
    private String fileSize;
    private String thumb;
    // Returned as stored only for online, placeholder, local, custom and default types; for every
    // other type getThemeFilePath derives the path and ignores this field.
    private String themeFilePath;
    // Base of every file getter and null until a setter builds it; string concatenation then
    // yields paths starting with "null". Each setter that builds it appends "/", and the getters
    // rely on that trailing separator.
    private String backupDirPath;
    private SkinVersion skinVersion;
    private ArrayList<String> previews = new ArrayList<>();
    private ThemeExtraInfo album;
    private long lastModifyTime;
    private String skinCode;
    private int customSourceId;
    private String jsonStr;//换肤json
    private int themeAppCode;
    // themeState and lastThemeState both start as USE because lastThemeState copies this value at
    // construction; later setThemeState calls never update lastThemeState.
    private DownloadStatus themeState = DownloadStatus.USE;
    @ThemeType
    private int themeType = 4;//皮肤类型
    private int downloadCount;
    private int recentDownloadCount;
    private String newDeadlineTime;
    private DownloadStatus lastThemeState = themeState;
    // Chooses the name-based rather than the id-based backup folder in setThemeTitle and
    // setFallbackThemeId, so it must be set before either of them runs.
    private boolean local;//标识是否为本地皮肤
    private boolean firstLine;
    private boolean cateFirst;
    // Not cleared by resetLineFlags, unlike the three line flags around it.
    private boolean visible;
    private boolean lastLine;
    private int sortIndex;
    private int index;
    private long publishTime;
    private long downloadTime;
    private int playCount;
    private int initialChar = 83;
    // Used only to build the id-based backup folder of a non-local online theme; this default
    // stays in effect until setFallbackThemeId is called.
    private int fallbackThemeId = 2147483646;
    private int priority;
    private String description;//描述信息
    private int versionCode;//皮肤版本号

    private int sortNum;
    private int themeSortIndex;

    private ThemeActivityInfo downloadInfo;
    // Ordered ranks with each value at most once; addRank moves a repeated rank to the end, so the
    // last element is always the most recent one.
    private ArrayList<Integer> rankHistory = new ArrayList<>();
    private ArrayList<String> extraLabels = new ArrayList<>();//额外的标签

    // Object.clone makes a shallow copy: privileges, previews, rankHistory, extraLabels and the
    // referenced objects are shared, so adding to a clone's list also changes the original's list.
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public boolean isPlaceholderType() {
        return themeType == 3;
    }

    // Type 2 is a different code from isOnlineType's 1. setBackupDirPath acts only on type 2,
    // while setThemeTitle and setFallbackThemeId act only on type 1.
    public boolean isSkinTypeOnline() {
        return themeType == 2;
    }

    public boolean isLocalType() {
        return themeType == 5;
    }

    public boolean isOnlineType() {
        return themeType == 1;
    }

    public boolean isDefaultType() {
        return themeType == 0;
    }

    public boolean isCustomType() {
        return themeType == 6;
    }

    // True for the local (5), custom (6) and default (0) codes; getThemeFilePath treats these like
    // online items and returns the stored path.
    public boolean isFreeOrDefaultType() {
        return themeType == 5 || themeType == 6 || themeType == 0;
    }

    // The && chain short-circuits, so no file is checked unless the type is online. All three
    // images are looked up under backupDirPath, so the result is false while that folder is unset
    // or points elsewhere.
    public boolean isSkinFilesReady() {
        return isOnlineType()
                && FileUtil.exists(getMainBgPath())
                && FileUtil.exists(getMainBgOriginPath())
                && FileUtil.exists(getMenuBgPath());
    }

    // Returns 0 when this item is placeholder or default or the types differ, so a stable sort
    // such as List.sort leaves those items in their order. Otherwise a later lastModifyTime sorts
    // first: this at 200 against another at 100 gives -1, putting this item ahead.
    @Override
    public int compareTo(ThemeItem item) {
        if (isPlaceholderType() || isDefaultType() || themeType != item.getThemeType()) {
            return 0;
        }
        if (lastModifyTime == item.lastModifyTime) {
            return 0;
        } else {
            return lastModifyTime < item.lastModifyTime ? 1 : -1;
        }
    }

    public String getCustomSkinTitle() {
        return customSkinTitle;
    }

    public void setCustomSkinTitle(String customSkinTitle) {
        this.customSkinTitle = customSkinTitle;
    }

    // Starts empty rather than null, so hasCustomSkinName is false until a non-empty title is set.
    private String customSkinTitle = "";

    public String getLocalTitle() {
        return localTitle;
    }

    public boolean hasFreePrivilege() {
        return PrivilegeUtils.isFree(privileges);
    }

    public boolean hasSpecialPrivilege() {
        return PrivilegeUtils.isSpecial(privileges);
    }

    public boolean hasPaidPrivilege() {
        return PrivilegeUtils.isPaid(privileges);
    }

    public boolean hasLimitedFreePrivilege() {
        return PrivilegeUtils.isLimitedFree(privileges);
    }

    public boolean hasFirstTestPrivilege() {
        return PrivilegeUtils.isFirstTest(privileges);
    }

    public boolean hasBasicPrivilege() {
        return PrivilegeUtils.isBasic(privileges);
    }

    /** An album theme: the basic privilege marks a theme bought with its digital album (see getAlbum). */
    public boolean isAlbumTheme() {
        return hasBasicPrivilege();
    }

    // Paid and basic privileges do not count here; only special, limited-free, free and first-test
    // make this true.
    public boolean hasAnyPrivilege() {
        return hasSpecialPrivilege() || hasLimitedFreePrivilege() || hasFreePrivilege() || hasFirstTestPrivilege();
    }

    public HashSet<Integer> getPrivilegesSet() {
        return privileges;
    }

    // Joins the values with commas and no spaces, e.g. a set holding 1 and 3 gives "1,3" or "3,1"
    // depending on HashSet order. A null or empty set gives "".
    public String getPrivilegesString() {
        StringBuilder builder = new StringBuilder();

        if (privileges != null) {
            boolean isStart = true;

            for (Integer holder : privileges) {
                if (!isStart)
                    builder.append(",");

                builder.append(holder);

                isStart = false;
            }
        }

        return builder.toString();
    }

    public SkinVersion getSkinVersion() {
        return skinVersion;
    }

    // Examples: 2.0 gives true from the major check; 1.10 gives true and 1.9 false from the minor
    // check; a missing version gives false.
    public boolean isSkinVersionAdvanced() {
        //主版本号大于 1，或次版本号不小于 10
        if (skinVersion == null) {
            return false;
        }

        if (skinVersion.getMajor() > 1) {
            return true;
        }

        return skinVersion.getMinor() >= 10;
    }

    // Source-only and listing no allowed values, so tools do not restrict what setThemeType
    // receives.
    @Retention(RetentionPolicy.SOURCE)
    public @interface ThemeType {
    }

    // Integer.MIN_VALUE marks "no rank yet"; callers must test for it before treating the result
    // as a position.
    public int getLastRank() {
        if (rankHistory.isEmpty()) {
            return Integer.MIN_VALUE;
        }
        return rankHistory.get(rankHistory.size() - 1);
    }

    public DownloadStatus getThemeState() {
        return themeState;
    }

    // Leaves lastThemeState as it was; callers that track the previous state set it themselves
    // with setLastThemeState.
    public void setThemeState(DownloadStatus customSkinState) {
        themeState = customSkinState;
    }

    public DownloadStatus getLastThemeState() {
        return lastThemeState;
    }

    public void setLastThemeState(DownloadStatus lastCustomSkinState) {
        lastThemeState = lastCustomSkinState;
    }

    public String getThemeTitle() {
        return themeTitle;
    }

    public int getCustomSkinIndex() {
        return customSkinIndex;
    }

    public void setCustomSkinIndex(int customSkinIndex) {
        this.customSkinIndex = customSkinIndex;
    }

    // The derived branch covers type 2, the default 4 and any other code, e.g. backupDirPath
    // "/s/7/" and themeId 7 give "/s/7/package/7.ks".
    public String getThemeFilePath() {
        if (isOnlineType() || isPlaceholderType() || isFreeOrDefaultType()) {
            return themeFilePath;
        } else {
            return getPackageDirPath() + themeId + ".ks";
        }
    }

    public void setThemeFilePath(String themeFilePath) {
        this.themeFilePath = themeFilePath;
    }

    public String getBackupDownUrl() {
        return backupDownUrl;
    }

    public void setBackupDownUrl(String backupDownUrl) {
        this.backupDownUrl = backupDownUrl;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    // Replaces fileSize with the SystemUtils-formatted text of the byte count; packageSize is a
    // separate field and is not touched.
    public void setFileSizeBytes(long size) {
        this.fileSize = SystemUtils.formatFileSize(size);
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getThumbBgPath() {
        return backupDirPath + "thumb_bg.jpg";
    }

    public String getMainBgPath() {
        return backupDirPath + "main_bg.jpg";
    }

    public String getMainBgOriginPath() {
        return backupDirPath + "main_bg_origin.jpg";
    }

    public String getPreviewBgPath() {
        return backupDirPath + "preview_bg.jpg";
    }

    public String getMenuBgPath() {
        return backupDirPath + "menu_bg.jpg";
    }

    // Goes through getBackupDirPath but gives the same result as the direct field reads above.
    public String getInfoPath() {
        return getBackupDirPath() + "info";
    }

    /**
     * 包文件所在文件夹
     *
     * @return 文件夹路径
     */
    public String getPackageDirPath() {
        return backupDirPath + "package/";
    }

    public String getBackupDirPath() {
        return backupDirPath;
    }

    // Throws only when themeId is not positive and report logging is on; otherwise it carries on.
    // Only type 2 changes the folder: "/skins/" with themeId 12 gives "/skins/12/". The argument
    // needs its own trailing separator, since none is inserted before the id. Any other type
    // leaves backupDirPath unchanged, so setThemeType and setThemeId must come first.
    public void setBackupDirPath(String backupDirPath) {
        if (!(themeId > 0) && DebugLog.getReportLogEnabled()) {
            throw new IllegalArgumentException("Theme id must > 0!");
        }

        if (isSkinTypeOnline()) {
            this.backupDirPath = backupDirPath + String.valueOf(themeId) + "/";
        }
    }

    // The title is stored for any type, but only the online type (1) rewrites one fixed title into
    // a shorter fixed one and rebuilds backupDirPath. A local theme gets the name folder from the
    // rewritten title, and any other gets the id folder from fallbackThemeId.
    public void setThemeTitle(String themeTitle) {
        this.themeTitle = themeTitle;
        if (isOnlineType()) {
            if ("\u81ea\u5b9a\u4e49\u76ae\u80a4".equals(this.themeTitle)) {
                this.themeTitle = "\u81ea\u5b9a\u4e49";
            }
            if (local) {
                backupDirPath = SkinPaths.SKIN_NAME_DIR + this.themeTitle + "/";
            } else {
                backupDirPath = SkinPaths.SKIN_ID_DIR + fallbackThemeId + "/";
            }
        }
    }

    // Keeps the text before the first space: "A B" gives "A", and " A" gives "" because split
    // yields an empty first element. Null and empty names are returned as they are.
    public String getSingerName() {
        if (!TextUtils.isEmpty(singerName) && singerName.contains(" ")) {
            return singerName.split(" ")[0];
        } else {
            return singerName;
        }
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    private String singerName;

    public String getSubtitle() {
        return subtitle;
    }

    private String subtitle = "";

    public void setSubtitle(final String desc) {
        this.subtitle = desc;
    }

    public String getSingerPinyinName() {
        return singerPinyinName;
    }

    public void setSingerPinyinName(String singerPinyinName) {
        this.singerPinyinName = singerPinyinName;
    }

    public void setSingerPinyinNameSimple(String singerPinyinNameSimple) {
        this.singerPinyinNameSimple = singerPinyinNameSimple;
    }

    public void setSingerDigitName(String singerDigitName) {
        this.singerDigitName = singerDigitName;
    }

    public void setSingerDigitNameSimple(String singerDigitNameSimple) {
        this.singerDigitNameSimple = singerDigitNameSimple;
    }

    public String getSingerPinyinNameSimple() {
        return singerPinyinNameSimple;
    }

    public String getNewDeadlineTime() {
        return newDeadlineTime;
    }

    public void setNewDeadlineTime(String newDeadlineTime) {
        this.newDeadlineTime = newDeadlineTime;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    private String coverUrl;

    public int getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public int getRecentDownloadCount() {
        return recentDownloadCount;
    }

    public void setRecentDownloadCount(int recentDownloadCount) {
        this.recentDownloadCount = recentDownloadCount;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public boolean isFirstLine() {
        return firstLine;
    }

    public void setFirstLine(boolean firstLine) {
        this.firstLine = firstLine;
    }

    public boolean isCateFirst() {
        return cateFirst;
    }

    public void setCateFirst(boolean commend) {
        this.cateFirst = commend;
    }

    public boolean isLastLine() {
        return lastLine;
    }

    public void setLastLine(boolean lastLine) {
        this.lastLine = lastLine;
    }

    public int getInitialChar() {
        return initialChar;
    }

    public void setInitialChar(int initialChar) {
        this.initialChar = initialChar;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public ThemeActivityInfo getDownloadInfo() {
        return downloadInfo;
    }

    // All four checks must pass: the info exists, has a positive activity id, and has both a tag
    // and a jump URL that are non-empty.
    public boolean hasDownloadInfo() {
        return downloadInfo != null
                && downloadInfo.getActivityId() > 0
                && !TextUtils.isEmpty(downloadInfo.getTag())
                && !TextUtils.isEmpty(downloadInfo.getJumpUrl());
    }

    public void setDownloadInfo(ThemeActivityInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    // Needs a cover URL as well as a positive time, so an item with a time but no cover reports
    // false.
    public boolean hasDownloadTime() {
        return !TextUtils.isEmpty(coverUrl) && downloadTime > 0;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    public boolean hasPlayCount() {
        return playCount > 0;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public int getThemeSortIndex() {
        return themeSortIndex;
    }

    public void setThemeSortIndex(int themeSortIndex) {
        this.themeSortIndex = themeSortIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }


    // Prints only part of the fields, under keys such as mThemeItemState and mCutomSkinName that
    // differ from the field names; anything that reads these logs must use those keys.
    @Override
    public String toString() {
        return "ThemeItem{" +
                "id=" + id +
                ", themeId=" + themeId +
                ", privileges=" + privileges +
                ", themeTitle='" + themeTitle + '\'' +
                ", mCutomSkinName='" + customSkinName + '\'' +
                ", mCutomSkinIndex='" + customSkinIndex + '\'' +
                ", singerPinyinName='" + singerPinyinName + '\'' +
                ", singerPinyinNameSimple='" + singerPinyinNameSimple + '\'' +
                ", singerDigitName='" + singerDigitName + '\'' +
                ", singerDigitNameSimple='" + singerDigitNameSimple + '\'' +
                ", themePackage='" + themePackage + '\'' +
                ", backupDownUrl='" + backupDownUrl + '\'' +
                ", fileSize='" + fileSize + '\'' +
                ", thumb='" + thumb + '\'' +
                ", themeFilePath='" + themeFilePath + '\'' +
                ", backupDirPath='" + backupDirPath + '\'' +
                ", skinVersion=" + skinVersion +
                ", previews=" + previews +
                ", album=" + album +
                ", lastModifyTime=" + lastModifyTime +
                ", customSourceId=" + customSourceId +
                ", jsonStr='" + jsonStr + '\'' +
                ", themeAppCode=" + themeAppCode +
                ", mThemeItemState=" + themeState +
                ", themeType=" + themeType +
                ", downloadCount=" + downloadCount +
                ", mRecentDownloadCount=" + recentDownloadCount +
                ", newDeadlineTime='" + newDeadlineTime + '\'' +
                ", mLastThemeItemState=" + lastThemeState +
                ", firstLine=" + firstLine +
                ", cateFirst=" + cateFirst +
                ", lastLine=" + lastLine +
                ", index=" + index +
                '}';
    }

    // Clears only the three list-position flags; visible, index and sortIndex keep their values.
    public void resetLineFlags() {
        firstLine = false;
        cateFirst = false;
        lastLine = false;
    }

    public String getSkinCode() {
        return skinCode;
    }

    public int getThemeAppCode() {
        return themeAppCode;
    }

    public void setThemeAppCode(int themeAppCode) {
        this.themeAppCode = themeAppCode;
    }

    // Checks customSkinTitle, not customSkinName, so setting only the name leaves this false.
    public boolean hasCustomSkinName() {
        return !TextUtils.isEmpty(customSkinTitle);
    }

    public ArrayList<String> getPreviews() {
        return previews;
    }

    // Stores the caller's list itself, which may be null. getPreviews then returns null, while
    // addPreview first replaces a null list with a new one.
    public void setPreviews(ArrayList<String> previews) {
        this.previews = previews;
    }

    public void addPreview(String preview) {
        if (previews == null) {
            previews = new ArrayList<>();
        }
        previews.add(preview);
    }

    public void setThemeType(int themeType) {
        this.themeType = themeType;
    }

    public int getThemeType() {
        return themeType;
    }

    public int getThemeId() {
        return themeId;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public String getCustomSkinName() {
        return customSkinName;
    }

    public void setCustomSkinName(String customSkinName) {
        this.customSkinName = customSkinName;
    }

    public String getThemePackage() {
        return themePackage;
    }

    public void setThemePackage(String themePackage) {
        this.themePackage = themePackage;
    }


    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    public String getJsonStr() {
        return jsonStr;
    }


    // Parses the string with the SkinVersion constructor; the skinCode field returned by
    // getSkinVersion's neighbour getSkinCode is not assigned here.
    public void setSkinVersion(String skinCode) {
        this.skinVersion = new SkinVersion(skinCode);
    }


    public void setPublishTime(long time) {
        publishTime = time;
    }

    public long getPublishTime() {
        return publishTime;
    }


    // remove(new Integer(rank)) removes by value; remove(int) would remove by index. E.g. [3, 5,
    // 7] with addRank(5) becomes [3, 7, 5], and getLastRank then gives 5.
    public void addRank(int rank) {
        if (rankHistory.contains(rank)) {
            rankHistory.remove(new Integer(rank));
        }
        rankHistory.add(rank);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ArrayList<String> getExtraLabels() {
        return extraLabels;
    }

    // Appends without checking, so repeated labels are kept in order.
    public void addExtraLabel(String extraLabel) {
        extraLabels.add(extraLabel);
    }

    public int getFallbackThemeId() {
        return fallbackThemeId;
    }

    // Repeats setThemeTitle's rebuild so that either call order ends with the same backupDirPath
    // for an online theme. The last of the two calls wins, using whatever title, local flag and id
    // are set at that point.
    public void setFallbackThemeId(int fallbackThemeId) {
        this.fallbackThemeId = fallbackThemeId;
        if (isOnlineType()) {
            if ("\u81ea\u5b9a\u4e49\u76ae\u80a4".equals(themeTitle)) {
                themeTitle = "\u81ea\u5b9a\u4e49";
            }
            if (local) {
                backupDirPath = SkinPaths.SKIN_NAME_DIR + themeTitle + "/";
            } else {
                backupDirPath = SkinPaths.SKIN_ID_DIR + fallbackThemeId + "/";
            }
        }
    }

    // Adding a value already in the set has no effect.
    public void addPrivilege(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int privilege) {
        privileges.add(privilege);
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public long getLastModifyTime() {
        return this.lastModifyTime;
    }


    // Stores the argument as priority despite the parameter's name.
    public void setPriority(int privilege) {
        this.priority = privilege;
    }

    public int getPriority() {
        return this.priority;
    }

    public void setSortNum(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int sortNum) {
        this.sortNum = sortNum;
    }

    public int getSortNum() {
        return this.sortNum;
    }

    public ThemeExtraInfo getAlbum() {
        return album;
    }

    public void setAlbum(ThemeExtraInfo album) {
        this.album = album;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setVersionCode(@IntRange(from = Long.MIN_VALUE) int versionCode) {
        this.versionCode = versionCode;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    // A custom theme's own data (SkinThemeManager keeps the user's custom themes as JSON) and the
    // online theme fields it reads.
    private int customThemeId;
    private String cloudCustomThemeId;
    private String customFileName;
    private int customAlpha;
    private int customBlur;
    private boolean customBlurOpen;
    private String customOptionalInfo;
    private boolean usingCustom;
    private int vipLevel;
    private long packageSize;
    private int ugcId;
    private long ugcUserId;
    private String ugcNickname;
    private int singerId;
    private String baseDir;
    // Only ever appended to here; nothing in this class reads it back.
    private ArrayList<String> previewJumpUrls = new ArrayList<>();

    public int getCustomThemeId() {
        return customThemeId;
    }

    public void setCustomThemeId(int customThemeId) {
        this.customThemeId = customThemeId;
    }

    public String getCloudCustomThemeId() {
        return cloudCustomThemeId;
    }

    public void setCloudCustomThemeId(String cloudCustomThemeId) {
        this.cloudCustomThemeId = cloudCustomThemeId;
    }

    public String getCustomFileName() {
        return customFileName;
    }

    public void setCustomFileName(String customFileName) {
        this.customFileName = customFileName;
    }

    public int getCustomAlpha() {
        return customAlpha;
    }

    public void setCustomAlpha(int customAlpha) {
        this.customAlpha = customAlpha;
    }

    public int getCustomBlur() {
        return customBlur;
    }

    public void setCustomBlur(int customBlur) {
        this.customBlur = customBlur;
    }

    public boolean isCustomBlurOpen() {
        return customBlurOpen;
    }

    public void setCustomBlurOpen(boolean customBlurOpen) {
        this.customBlurOpen = customBlurOpen;
    }

    public String getCustomOptionalInfo() {
        return customOptionalInfo;
    }

    public void setCustomOptionalInfo(String customOptionalInfo) {
        this.customOptionalInfo = customOptionalInfo;
    }

    public void setUsingCustom(boolean usingCustom) {
        this.usingCustom = usingCustom;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setPackageSize(long packageSize) {
        this.packageSize = packageSize;
    }

    /** The size in bytes of the theme's package (the list's "filesize"); a download is checked against it. */
    public long getPackageSize() {
        return packageSize;
    }

    public void setUgcId(int ugcId) {
        this.ugcId = ugcId;
    }

    public void setUgcUserId(long ugcUserId) {
        this.ugcUserId = ugcUserId;
    }

    public void setUgcNickname(String ugcNickname) {
        this.ugcNickname = ugcNickname;
    }

    public void setSingerId(int singerId) {
        this.singerId = singerId;
    }

    /** The folder the theme's files go under (its backup dir: baseDir + themeId + "/", see setBackupDirPath). */
    public void setBaseDir(String baseDir) {
        this.baseDir = baseDir;
        setBackupDirPath(baseDir);
    }

    public void addPreviewJumpUrl(String url) {
        previewJumpUrls.add(url);
    }

    /** A saved custom theme is usable while its skin file is there. */
    public boolean isValid() {
        String path = getThemeFilePath();
        return !TextUtils.isEmpty(path) && FileUtil.exists(path);
    }

    /** Folder of a saved custom theme (SkinThemeManager.saveLocalThemeFile writes it there). */
    public String getLocalDir() {
        return SkinPaths.customThemeSaveDir + customThemeId + "/";
    }

    /** The theme's colors as color strings (NightModeUtils.colorToString form); applied on use. */
    private String themeColor;
    private String selectedColor;
    private String backgroundColor;
    private String textColor;
    /** The color the user picked for a custom theme. */
    private String customColor;
    /** The type name saved with the applied theme ("自定义" for a custom one). */
    private String typeName;
    /** The skin mode the theme applies (NightModeUtils.setSkinMode). */
    private int skinMode;
    private int categoryId;
    private int subCategoryId;

    /** The theme color; a custom theme without its own takes the picked custom color. */
    public String getThemeColor() {
        return !TextUtils.isEmpty(themeColor) ? themeColor : customColor;
    }

    public void setThemeColor(String themeColor) {
        this.themeColor = themeColor;
    }

    public String getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(String selectedColor) {
        this.selectedColor = selectedColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getCustomColor() {
        return customColor;
    }

    public void setCustomColor(String customColor) {
        this.customColor = customColor;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getSkinMode() {
        return skinMode;
    }

    public void setSkinMode(int skinMode) {
        this.skinMode = skinMode;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getSubCategoryId() {
        return subCategoryId;
    }

    public void setSubCategoryId(int subCategoryId) {
        this.subCategoryId = subCategoryId;
    }
}
