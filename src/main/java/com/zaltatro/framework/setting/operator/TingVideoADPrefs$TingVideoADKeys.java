/*
 * Groups string key names as constants on a source-retention annotation type; the compiler inlines
 * them and the annotation is not kept in class files.
 */
package com.zaltatro.framework.setting.operator;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TingVideoADPrefs$TingVideoADKeys {
    String id = "id";
    String media = "media";
    String videoPath = "videoPath";
    String canPlayVideo = "canPlayVideo";
    String tosvip = "tosvip";
    String bannerVisible = "bannerVisible";
    String evbevikBannerVisible = "evbevikBannerVisible";
    String novelBannerVisible = "novelBannerVisible";
    /**
     * The field names say Visible but the stored keys end in Exist, so lookups must use the
     * constants, not the field names.
     */
    String radioTabVisible = "radioTabExist";
    String novelTabVisible = "novelTabExist";
    String lrType = "lrType";
    String link = "link";
    String lrSonglistId = "lrSonglistId";
    String lrSonglistUid = "lrSonglistUid";
    String lrSonglistDesc = "lrSonglistDesc";
    String lrSid = "lrSid";
    String lrSingerId = "lrSingerId";
    String lrName = "lrName";
    String lrSingerName = "lrSingerName";
}
