// Stand-in for the QQ Music open-API SDK's callback entry activity (a partner app's authorization SDK; no registry serves it): keeps the one listener the app sets (c) and hands it the intent the activity is opened with; without the SDK no QQ Music login ever returns here.
package com.tencent.qqmusic.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class QQMusicEntryActivity extends Activity {

    public interface QQMusicEntryListener {
        void a(Intent intent);
    }

    private static QQMusicEntryListener listener;

    public static void c(QQMusicEntryListener entryListener) {
        listener = entryListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QQMusicEntryListener l = listener;
        if (l != null) {
            l.a(getIntent());
        }
        finish();
    }
}
