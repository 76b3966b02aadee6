package com.zaltatro.dto.sing.main;

/**
 * A user's room status (1 in a room now); the row's name and avatar are set on it before it
 * becomes a click tag.
 */
public class OblerexUserStatus {
    private long userId;
    private int status;
    private String username;
    private String avatarUrl;

    public long getUserId() {
        return userId;
    }

    public int getStatus() {
        return status;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
