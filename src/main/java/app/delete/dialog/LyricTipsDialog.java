/*
 * Stores in the "lyrictips" preferences whether the lyric tip should be shown. The dialog itself
 * can only be created by subclasses, with no activity.
 */
package app.delete.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatro.android.app.dialog.base.AbstractKGComfirmDialog;

public class LyricTipsDialog extends AbstractKGComfirmDialog {
    public static void saveShowLyricTips(Context context, boolean z) {
        SharedPreferences.Editor edit = context.getSharedPreferences("lyrictips", 0).edit();
        edit.putBoolean("isshowlyrictipsformiuiv5", z);
        // commit() writes synchronously, so the value is on disk when this returns.
        edit.commit();
    }

    protected LyricTipsDialog() {
        super((Activity) null);
    }
}
