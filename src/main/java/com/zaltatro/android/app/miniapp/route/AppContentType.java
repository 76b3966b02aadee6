/*
 * Int constants 1, 2 and 3 for content types; SOURCE retention drops the annotation after
 * compilation.
 */
package com.zaltatro.android.app.miniapp.route;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AppContentType {
    int TYPE_GAME_SINGLE = 1;
    int TYPE_GAME_COMPETE = 2;
    int TYPE_APP = 3;
}
