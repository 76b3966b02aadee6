/*
 * Holds one boot sound's data, with an int type that marks it as local (0), online (1) or built-in
 * (2); the type decides which path getPlayablePath returns. compareTo orders only online sounds,
 * newest first by lastModifyTime, and treats every other pair as equal.
 */
package com.zaltatro.android.setting.bootsound.entity;

import com.zaltatro.common.utils.FileUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BootSound implements Comparable<BootSound> {
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceType {
    }
    /**
     * Defaults to 2, so a BootSound is built-in unless its type is set otherwise.
     */
    private int type = 2;  // 0 local, 1 online, 2 builtin
    private long fileSize;
    private String source;
    private int id;
    private String hash;
    private String name;
    private int mark;
    private int resId;
    private String filePath;
    private long lastModifyTime;
    private boolean selectable;

    public String getFilePath() {
        return filePath;
    }

    public int getMark() {
        return mark;
    }

    public String getName() {
        return name;
    }

    /**
     * 获取实际路径
     */
    public String getPlayablePath() {
        // Online and built-in sounds play from filePath. A local sound falls back to source when
        // its file is not on disk, and a type outside 0 to 2 yields an empty string.
        if (isOnline() || isBuiltin()) {
            return filePath;
        } else if (isLocal()) {
            if (FileUtil.isFileExist(filePath)) {
                return filePath;
            } else {
                return source;
            }
        }
        return "";
    }

    public boolean isBuiltin() {
        return type == 2;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public boolean isLocal() {
        return type == 0;
    }

    public boolean isOnline() {
        return type == 1;
    }

    @Override
    public int compareTo(BootSound sound) {
        // Only applies when both sounds are online. Online A at time 200 and online B at time 100
        // give A.compareTo(B) = -1, so A sorts first.
        if (type == 1 && type == sound.type) {
            if (lastModifyTime == sound.lastModifyTime) {
                return 0;
            } else if (lastModifyTime < sound.lastModifyTime) {
                return 1;
            } else if (lastModifyTime > sound.lastModifyTime) {
                return -1;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    @Override
    public String toString() {
        // selectable is not included in this text.
        return "BootSound{" +
                "type=" + type +
                ", filesize=" + fileSize +
                ", source='" + source + '\'' +
                ", id=" + id +
                ", hash='" + hash + '\'' +
                ", name='" + name + '\'' +
                ", mark=" + mark +
                ", resId=" + resId +
                ", filePath='" + filePath + '\'' +
                ", lastModifyTime=" + lastModifyTime +
                '}';
    }
}
