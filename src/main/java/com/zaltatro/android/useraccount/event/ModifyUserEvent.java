/*
 * Carries one user-profile change: an int type fixed by the constructor, plus public fields filled
 * through chained setters that each return this. Fields a sender never sets keep their defaults,
 * null for strings and 0 for gender.
 */
package com.zaltatro.android.useraccount.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ModifyUserEvent {
    public String avatarUrl;
    public String city;
    public int gender;
    public String nickname;
    public String signature;
    /** The new birthday, as the profile page shows it. */
    public String birthday;
    /** The new interest tags (type-4 event), as the profile holds them. */
    public String interestTags;
    private int type;

    /**
     * SOURCE retention keeps this annotation out of the class file, so it serves only compile-time
     * checks.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ModifyType {
    }

    /**
     * No setter touches type, so it stays as given here for the event's lifetime.
     */
    public ModifyUserEvent(int type) {
        this.type = type;
    }

    public ModifyUserEvent setAvatarUrl(String url) {
        this.avatarUrl = url;
        return this;
    }

    public ModifyUserEvent setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public ModifyUserEvent setSignature(String signature) {
        this.signature = signature;
        return this;
    }

    public ModifyUserEvent setCity(String city) {
        this.city = city;
        return this;
    }

    /**
     * When never called, gender stays 0.
     */
    public ModifyUserEvent setGender(int gender) {
        this.gender = gender;
        return this;
    }

    public ModifyUserEvent setBirthday(String birthday) {
        this.birthday = birthday;
        return this;
    }

    public ModifyUserEvent setInterestTags(String interestTags) {
        this.interestTags = interestTags;
        return this;
    }
}
