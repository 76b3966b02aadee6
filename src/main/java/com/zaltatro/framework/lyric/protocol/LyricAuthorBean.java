/*
 * Holds one author's id, name, avatar, tag and type as a mutable bean with plain getters and
 * setters and no checks. All five fields start as null.
 */
package com.zaltatro.framework.lyric.protocol;

/** One author of a lyric (writer, uploader, ...), stored ';'-joined in the lyric list table. */
public class LyricAuthorBean {
    private String authorId;
    private String authorName;
    private String authorAvatar;
    private String authorTag;
    /**
     * Boxed, so an unset type comes back from getAuthorType as null, and unboxing that into an int
     * throws NullPointerException.
     */
    private Integer authorType;

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorAvatar() {
        return authorAvatar;
    }

    public void setAuthorAvatar(String authorAvatar) {
        this.authorAvatar = authorAvatar;
    }

    public String getAuthorTag() {
        return authorTag;
    }

    public void setAuthorTag(String authorTag) {
        this.authorTag = authorTag;
    }

    public Integer getAuthorType() {
        return authorType;
    }

    public void setAuthorType(Integer authorType) {
        this.authorType = authorType;
    }
}
