/*
 * Holds the inputs and outcome of one avatar download: the owner's id and name, an optional album,
 * the source URL and hash, where the file is saved, a key, an avatar type, an error code and
 * several flags. The constructor fixes the author id, name, URL and hash. Album id and name, type,
 * error code, key and save path are filled in later through single-letter setters and read back
 * through single-letter getters. toString prints the fields for logging, with fileSize left out.
 */
package avatar3;

import com.zaltatro.android.app.player.utils.AvatarUtils;

/**
 * 头像下载实体类。
 */
public class AvatarDownEntity {
    private long fileSize;
    private int authorId;
    private int albumId;
    private String authorName;// 头像主人名字
    private String albumName;
    private String downloadUrl;
    private String hash;
    private String savePath;
    private String key;
    private int errorCode;
    private AvatarUtils.AvatarType avatarType;
    private boolean is720Avatar;
    private boolean priorityCdn = false;
    private boolean isDownEngine = false;
    private boolean isCacheTask = false; // 是否是缓存任务

    /**
     * Fields the constructor does not receive start at Java defaults: a(), g() and k() return 0,
     * and the album name, key, save path and type are null until their setters run.
     */
    public AvatarDownEntity(int authorId, String authorName, String downloadUrl,
                            String hash) {
        this.authorId = authorId;
        this.downloadUrl = downloadUrl;
        this.authorName = authorName;
        this.hash = hash;
    }

    /**
     * a() returns 0 until p() stores an album id; the other single-letter readers return their
     * fields unchanged in the same way.
     */
    public int a() {
        return albumId;
    }

    public String b() {
        return albumName;
    }

    public int c() {
        return authorId;
    }

    public String d() {
        return authorName;
    }

    public AvatarUtils.AvatarType e() {
        return avatarType;
    }

    public String f() {
        return downloadUrl;
    }

    public int g() {
        return errorCode;
    }

    public String h() {
        return hash;
    }

    public String i() {
        return key;
    }

    public String j() {
        return savePath;
    }

    public long k() {
        return fileSize;
    }

    public boolean l() {
        return is720Avatar;
    }

    public boolean m() {
        return isCacheTask;
    }

    public boolean n() {
        return isDownEngine;
    }

    public boolean o() {
        return priorityCdn;
    }

    /**
     * p(), q(), r(), s(), t() and u() each overwrite one field with no checks, so a null or
     * repeated value simply replaces the previous one.
     */
    public void p(int albumId) {
        this.albumId = albumId;
    }

    public void q(String albumName) {
        this.albumName = albumName;
    }

    public void r(AvatarUtils.AvatarType avatarType) {
        this.avatarType = avatarType;
    }

    /**
     * The stored code is what g() returns, so g() reads 0 until s() is called with another value.
     */
    public void s(int errorCode) {
        this.errorCode = errorCode;
    }

    public void t(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        // String values are wrapped in single quotes so empty and null values can be told apart,
        // e.g. authorName='' for an empty name versus authorName='null' when unset; the flags
        // print under the labels priorityCDN and downEngine.
        return "AvatarDownEntity{"
                + "authorId="
                + authorId
                + ", "
                + "albumId="
                + albumId
                + ", "
                + "authorName="
                + "'"
                + authorName
                + "'"
                + ", "
                + "albumName="
                + "'"
                + albumName
                + "'"
                + ", "
                + "downloadUrl="
                + "'"
                + downloadUrl
                + "'"
                + ", "
                + "hash="
                + "'"
                + hash
                + "'"
                + ", "
                + "savePath="
                + "'"
                + savePath
                + "'"
                + ", "
                + "key="
                + "'"
                + key
                + "'"
                + ", "
                + "errorCode="
                + errorCode
                + ", "
                + "avatarType="
                + avatarType
                + ", "
                + "is720Avatar="
                + is720Avatar
                + ", "
                + "priorityCDN="
                + priorityCdn
                + ", "
                + "downEngine="
                + isDownEngine
                + ", "
                + "isCacheTask="
                + isCacheTask
                + "}";
    }

    /**
     * Sets the path that j() returns; null until called.
     */
    public void u(String savePath) {
        this.savePath = savePath;
    }

    /** The name d() reports (the avatar owner's name; album requests put the album name here). */
    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }
}
