/*
 * Presenter operations for the poster share screen: setting up sharing for a song, sharing or
 * rendering a poster image, handling a returned result, clearing cached data, and teardown through
 * onDestroy.
 */
package com.zaltatro.android.syvavo;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

public interface SyvaVoContract$Presenter {

    void initShare(Context context, View shareItemListView, View contentView, boolean isSceenLock, String hash, String audioID, String albumName);

    void sharePosterImage(String imgPath, String hash, String kid, long position, String customPurl, boolean encryptStatSwitch);

    void clearCache();

    void handleResult(int requestCode, View shareItemListView, Bundle savedInstance, String imgPath);

    Bitmap createPosterBitmap(String templateJson, boolean encryptStatSwitch);

    void onDestroy();
}
