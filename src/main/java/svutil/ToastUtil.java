package svutil;

import android.content.Context;

/**
 * Toast front of the short-video edit panels.
 */
public class ToastUtil {

    public static void show(Context context, CharSequence text) {
        com.zaltatro.common.utils.ToastUtil.show(context, text);
    }
}
