/*
 * Holds a user's match key string, which toString prints.
 */
package com.zaltatro.android.app.miniapp;

public class UserState {
    String matchKey;

    @Override
    public String toString() {
        return "UserState{" +
                "matchKey='" + matchKey + '\'' +
                '}';
    }
}
