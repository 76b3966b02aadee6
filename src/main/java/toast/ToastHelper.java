package toast;

import android.content.Context;
import android.widget.Toast;

import com.zaltatro.common.utils.ToastUtil;

import app.context2.AppState;

/**
 * Toast factory of the pages and helpers that keep or adjust the Toast they show (makeText and its
 * forms return it, as android.widget.Toast.makeText does); the show forms hand on to ToastUtil,
 * which posts to the main thread and keeps one toast current. A null context means the
 * application's.
 */
public class ToastHelper {

    private static Context contextOrApp(Context context) {
        Context ctx = context != null ? context : AppState.getContext();
        return ctx;
    }

    private static int duration(int duration) {
        return duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(contextOrApp(context), text == null ? "" : text, duration(duration));
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return makeText(context, contextOrApp(context).getText(resId), duration);
    }

    /**
     * Built on the application context, so a toast made by a page that is finishing still shows.
     */
    public static Toast makeTextCompat(Context context, CharSequence text, int duration) {
        Context ctx = contextOrApp(context);
        Context app = ctx.getApplicationContext();
        return makeText(app != null ? app : ctx, text, duration);
    }

    public static Toast makeTextCompat(Context context, int resId, int duration) {
        return makeTextCompat(context, contextOrApp(context).getText(resId), duration);
    }

    public static Toast createToast(Context context, CharSequence text, int duration) {
        return makeText(context, text, duration);
    }

    public static Toast createToast(Context context, int resId, int duration) {
        return makeText(context, resId, duration);
    }

    public static void show(Context context, CharSequence text) {
        ToastUtil.show(context, text);
    }

    public static void show(Context context, CharSequence text, int duration) {
        ToastUtil.show(context, text, duration);
    }

    public static void show(Context context, int resId, int duration) {
        ToastUtil.show(context, contextOrApp(context).getText(resId), duration);
    }

    public static void showMessage(Context context, CharSequence text) {
        ToastUtil.showMessage(context, text);
    }

    public static void showToast(CharSequence text) {
        ToastUtil.showToast(text);
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text);
    }
}
