/*
 * Declares what the presenter of the music card share screen does: pick a share type, load
 * templates, download pictures, share card views by channel, submit card info and release
 * resources.
 */
package com.zaltatro.android.musiccard;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public interface ShareMusicCardContract$Presenter {
    void setShareType(int type);
    void loadModelData();
    void downloadPic(String url);
    void shareCard(Context context, View xhsCardView, View zfbCardView, boolean isIncludeXhs, String xhsContent, String xhsTag, String filePath);
    void shareByChannel(int share_type, View view, Bundle bundle, String tag);
    void onDestroy();
    void submitCardInfo(String title,String name,String coverUrl,long count,String shortUrl, boolean isVip);
}
