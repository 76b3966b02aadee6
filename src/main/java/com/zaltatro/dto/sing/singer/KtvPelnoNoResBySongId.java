/*
 * Gson-mapped response describing a song's author: name, two avatar forms, integer-keyed lists of
 * image files, a resource hash, and a songId the caller can set. getAvatarUrl and getPortraitUrl
 * turn these fields into 200-pixel and 480-pixel image URLs. When a sizable template is present,
 * it wins and its {size} placeholder is filled in. Otherwise the URL is assembled as
 * base/size/first-eight-characters/fileName, with the base read from ConfigManager2. Both methods
 * return null when neither source is usable.
 */
package com.zaltatro.dto.sing.singer;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.utils.StringUtils2;

import app.realtime.ConfigManager2;

import java.util.List;
import java.util.Map;

public class KtvPelnoNoResBySongId {

    @SerializedName("author_name")
    private String authorName;
    private String avatar;
    /**
     * Only key 5 is read in this class, by getPortraitUrl, and only the first element of that
     * list.
     */
    @SerializedName("imgs")
    private Map<Integer, List<ImageFile>> images;
    @SerializedName("res_hash")
    private String resHash;
    @SerializedName("sizable_avatar")
    private String sizableAvatar;
    private volatile long songId;

    public KtvPelnoNoResBySongId() {
    }

    public KtvPelnoNoResBySongId(long songId) {
        this.songId = songId;
    }

    /**
     * 获取歌手头像，200*200
     */
    @Nullable
    public String getAvatarUrl() {
        // A non-empty template is used with every {size} replaced by 200, and the avatar field is
        // then ignored. Otherwise the method falls back to the helper, which returns null when
        // avatar is null or empty.
        if (!StringUtils2.isEmpty(sizableAvatar)) {
            return sizableAvatar.replace("{size}", "200");
        }

        return getAvatarUrl(avatar, 200);
    }

    private String getAvatarUrl(String avatar, int size) {
        if (TextUtils.isEmpty(avatar)) {
            return null;
        }
        // A non-empty avatar must be at least 8 characters long, or substring throws
        // StringIndexOutOfBoundsException. Example: avatar "abcdefgh12.jpg" with size 200 produces
        // base + "/200/abcdefgh/abcdefgh12.jpg".
        String prefix = avatar.substring(0, 8);
        return ConfigManager2.getInstance().getString(CommonConfigKeys.singerHeadPreUrl) + "/" + size + "/" + prefix + "/" + avatar;
    }

    /**
     * getPortraitUrl() is the only caller of this helper, and it always passes size 480.
     */
    private String getPortraitUrl(String avatar, int size) {
        if (TextUtils.isEmpty(avatar)) {
            return null;
        }
        // Same layout as getAvatarUrl, but the base comes from ralraRioPreUrl. The same
        // 8-character minimum applies.
        String prefix = avatar.substring(0, 8);
        return ConfigManager2.getInstance().getString(CommonConfigKeys.ralraRioPreUrl) + "/" + size + "/" + prefix + "/" + avatar;
    }

    /**
     * 获取写真图，尺寸 480
     */
    @Nullable
    public String getPortraitUrl() {
        if (images != null) {
            // The literal 5 is autoboxed to Integer so that it matches the map's keys. A missing
            // key, a null or empty list, or a null first element all fall through to return null.
            List<ImageFile> list = images.get(5);
            if (list != null && !list.isEmpty()) {
                ImageFile imageFile = list.get(0);
                if (imageFile != null) {
                    // The sizable template takes priority over the file name, just as in the
                    // avatar path. An empty fileName makes the helper return null.
                    if (!StringUtils2.isEmpty(imageFile.getSizablePortrait())) {
                        return imageFile.getSizablePortrait().replace("{size}", "480");
                    }
                    return getPortraitUrl(imageFile.getFileName(), 480);
                }
            }
        }
        return null;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAvatar() {
        return avatar;
    }

    public Map<Integer, List<ImageFile>> getImages() {
        return images;
    }

    public String getResHash() {
        return resHash;
    }

    public String getSizableAvatar() {
        return sizableAvatar;
    }

    public long getSongId() {
        return songId;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setImages(Map<Integer, List<ImageFile>> images) {
        this.images = images;
    }

    public void setResHash(String resHash) {
        this.resHash = resHash;
    }

    public void setSizableAvatar(String sizableAvatar) {
        this.sizableAvatar = sizableAvatar;
    }

    public void setSongId(long songId) {
        this.songId = songId;
    }

    /**
     * One image entry as Gson maps it. Only sizablePortrait and fileName feed the URL building
     * here, and fileHash is not read.
     */
    public static class ImageFile {

        @SerializedName("file_hash")
        private String fileHash;
        @SerializedName("filename")
        private String fileName;
        @SerializedName("sizable_portrait")
        private String sizablePortrait;

        public String getFileHash() {
            return fileHash;
        }

        public String getFileName() {
            return fileName;
        }

        public String getSizablePortrait() {
            return sizablePortrait;
        }

        public void setFileHash(String fileHash) {
            this.fileHash = fileHash;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setSizablePortrait(String sizablePortrait) {
            this.sizablePortrait = sizablePortrait;
        }

    }
}
