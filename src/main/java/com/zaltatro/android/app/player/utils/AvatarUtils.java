/*
 * Lists the player's display modes and skins as enums that carry numeric ids and display labels.
 * Static lookups map a stored id or label back to a constant and fall back to a fixed default when
 * nothing matches. AvatarType also builds detail and log strings, and the detail string pulls in
 * the current skin name from NightModeUtils. DownloadInfo is a plain holder that pairs an id with
 * a download URL.
 */
package com.zaltatro.android.app.player.utils;

import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.zaltatro.android.app.player.data.PlayerCachePool;
import nightmode.NightModeUtils;
import com.zaltatro.common.base.INoProguard;

import java.io.Serializable;

public class AvatarUtils {

    ////////////////////////////////////////////////////////////////////////
    //////////////////////////////AVATAR 模式//////////////////////////////
    ////////////////////////////////////////////////////////////////////////
    public enum AvatarType implements INoProguard, Serializable {
        /**
         * Ids are not contiguous (no constant uses 9 to 11), so look types up with getAvatarType
         * rather than by position in values().
         */
        Album(0, "旋转封面"),
        FullScreen(1, "歌手写真"),//歌手写真
        None(2, "皮肤底图"),
        @Deprecated
        Run(3, "跑步模式"),//跑步模式
        DRIVE(4, "驾驶模式"),//驾驶
        @Deprecated
        Album_SQUARE_BIG(5, "全屏封面"),//全屏封面
        Album_SQUARE_SMALL(6, "方形封面"),//方形封面
        @Deprecated
        SoClip(7, "动感写真"),
        Music(8, "频谱动画"),
        Melody(12, "极光幻音"),
        Album_CD(13, "炫胶唱片"),
        SKIN(14, "氛围唱机"),// 详细名称会附加当前皮肤名，见 getDetailName
        MAGIC(15, "AI音乐"),
        AI_PIC(16, "AI智能配图"),
        DIY(17,"百变播放器"),
        SV(18,"视频模式"),
        @Deprecated
        CITY_MEETING(19, "真人dj"),
        IMMERSE(20, "沉浸封面"),
        CD_DYNAMIC(21, "动态播放器"),
        SIMPLE(22, "简洁模式"),
        POD_CLASSIC(23, "经典Pod"),
        DJ(24, "DJ模式"),
        STUDY(25, "酷爱学习"),
        DIALECT(26,  "方言模式");
        
        

        public String typeName;
        public int id;
        /**
         * Every constant uses the two-argument constructor, so isAlbum is true for all of them.
         */
        public boolean isAlbum;

        AvatarType(int id, String typeName) {
            this(id, typeName, true);
        }

        AvatarType(int id, String typeName, boolean isAlbum) {
            this.id = id;
            this.typeName = typeName;
            this.isAlbum = isAlbum;
        }

        /**
         * Returns the display label, so string concatenation and logging show the label rather
         * than the constant name; toLogString gives all fields.
         */
        @Override
        public String toString() {
            return typeName;
        }
        
        public String getDetailName() {
            // Id 14 is SKIN, whose label gets a hyphen and the current skin name appended.
            if (this.id == 14) {
                return typeName + "-" + NightModeUtils.getCurrentSkinName();
            } else {
                return typeName;
            }
        }
        
        public String toLogString() {
            return "AvatarType{" +
                    "typeName='" + typeName + '\'' +
                    ", id=" + id +
                    ", isAlbum=" + isAlbum +
                    '}';
        }
    }

    /**
     * Linear scan over all constants; an unknown id such as 9 falls back to IMMERSE rather than
     * null.
     */
    public static AvatarType getAvatarType(int id) {
        AvatarType[] types = AvatarType.values();
        for (AvatarType type : types) {
            if (type.id == id) {
                return type;
            }
        }
        return AvatarType.IMMERSE;
    }

    /**
     * Matches the display label, not the constant name, so "Album" finds nothing and returns
     * IMMERSE; a null name also returns IMMERSE, since every label is non-null.
     */
    public static AvatarType getAvatarTypeByName(String name) {
        AvatarType[] types = AvatarType.values();
        for (AvatarType type : types) {
            if (TextUtils.equals(type.typeName, name)) {
                return type;
            }
        }
        return AvatarType.IMMERSE;
    }


    ////////////////////////////////////////////////////////////////////////
    //////////////////////////////SKIN 皮肤//////////////////////////////
    ////////////////////////////////////////////////////////////////////////
    public enum SkinType {
        SKIN_TIME(0, "岁月静好"),
        SKIN_MOOD(1, "彩色心情"),
        SKIN_CYBERPUNK(2, "赛博朋克"),
        SKIN_MACHINE(3, "机甲未来"),
        //-----------百变皮肤-----------//
        SKIN_DIY(101, "百变播放器");

        public int id;
        public String name;
        /**
         * Enum constants are single shared instances, so an assignment to these mutable fields is
         * seen by every user of that constant.
         */
        public boolean isNew = false;
        public String imageUrl = "";
        public String thumbUrl = "";

        SkinType(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public static SkinType getSkinType(@IntRange(from = 0) int id) {
        SkinType[] types = SkinType.values();
        for (SkinType type : types) {
            if (type.id == id) {
                return type;
            }
        }
        return SkinType.SKIN_TIME;
    }
    
    /**
     * Public mutable fields set once by the constructor; toString prints both for logging.
     */
    public static class DownloadInfo {
        public DownloadInfo(long id, String downLoadUrl) {
            this.id = id;
            this.downloadUrl = downLoadUrl;
        }
        @Override
        @NonNull
        public String toString(){
            return "id = " + id + ",downLoadUrl=" + downloadUrl;
        }
        public long id;
        public String downloadUrl;
    }

}
