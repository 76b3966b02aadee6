package com.zaltatro.framework.aik;

/**
 * One author of an AI-sing song (from the trans-param users: userid, t_nickname, t_pic, singerid),
 * kept in the AIKMusicExtra JSON.
 */
public class AikAuthor {
    private long userId;
    private String nickname;
    private String avatar;
    private int singerId;

    public AikAuthor() {
    }

    public AikAuthor(long userId, String nickname) {
        this.userId = userId;
        this.nickname = nickname;
    }

    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public int getSingerId() { return singerId; }
    public void setSingerId(int singerId) { this.singerId = singerId; }
}
