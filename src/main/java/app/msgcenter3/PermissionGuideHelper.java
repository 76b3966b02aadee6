/*
 * Builds and drives a guide that shows users how to change the app's permission settings on
 * several Android ROMs. getRomType reads the ROM version into a small code,
 * buildPermissionChangingInfo maps that code to two title strings and an illustration drawable,
 * and createPermissionChangingView inflates the layout, puts a tinted icon at the start of each
 * title and sizes text and margins for dialog or page use. openSettingsByRomType sends the user to
 * the matching settings screen, each opener falling back to a more general screen and finally to a
 * toast.
 */
package app.msgcenter3;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model8.CountState;
import resids.ColorRes2;
import skincolor.SkinColorKey;
import skin.custom.SkinManager;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.BitmapCropUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;

public class PermissionGuideHelper {

    public static View createPermissionChangingView(Context context, CountState changingInfo) {
        View v = LayoutInflater.from(context).inflate(R.layout.kg_msg_permission_changing, null);
        TextView tvSettingPathTitle = (TextView) v.findViewById(R.id.tv_setting_path_title);
        TextView tvChangableBtnsTitle = (TextView) v.findViewById(R.id.tv_changable_btns_title);
        ImageView ivChangableBtns = (ImageView) v.findViewById(R.id.iv_changable_btns);

        // Icon size and gap after it in pixels; at density 3.0 these are 54 and 21, so each title
        // icon bitmap is 75x54 with the right 21 columns left transparent.
        int imageSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18.0f, context.getResources().getDisplayMetrics());
        int twoLinesImageRightMargin =
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7.0f,
                        context.getResources().getDisplayMetrics());
        // The first title uses getFirst and the second isEnabled as string resources, each led by
        // its own icon drawable.
        SpannableString spannable = createPermissionSpannable(context, changingInfo.getFirst(), R.drawable.permission_changing_seq_num1, imageSize, twoLinesImageRightMargin);
        tvSettingPathTitle.setText(spannable);
        spannable = createPermissionSpannable(context, changingInfo.isEnabled(), R.drawable.permission_changing_seq_num2, imageSize, twoLinesImageRightMargin);
        tvChangableBtnsTitle.setText(spannable);

        // getThird is taken as the drawable for the image, scaled to fit with its aspect ratio
        // kept, over a color background.
        ivChangableBtns.setImageResource(changingInfo.getThird());
        ivChangableBtns.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ivChangableBtns.setAdjustViewBounds(true);
        ivChangableBtns.setBackgroundColor(context.getResources().getColor(ColorRes2.colorRes08));

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // getSecond picks the dialog layout: text size rounded to whole pixels by
        // getDimensionPixelSize, and the second title's top margin 7dp less than the dialog title
        // padding, e.g. 48px padding at density 2 gives 48-14=34px. Otherwise the text size keeps
        // the fractional getDimension value and the margin is a fixed 15dp; the image sits 8dp
        // below in both.
        if (changingInfo.getSecond()) {
            float textSize = context.getResources().getDimensionPixelSize(R.dimen.dialog8_body_message);
            tvSettingPathTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tvChangableBtnsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            int dialog8BodyMessageMarginTop = context.getResources().getDimensionPixelSize(R.dimen.dialog8_title_padding_bottom);
            int marginTop = dialog8BodyMessageMarginTop - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7.0f, displayMetrics);
            ((LinearLayout.LayoutParams) tvChangableBtnsTitle.getLayoutParams()).topMargin = marginTop;
            int imageMarginTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, displayMetrics);
            ((LinearLayout.LayoutParams) ivChangableBtns.getLayoutParams()).topMargin = imageMarginTop;
        } else {
            float textSize = context.getResources().getDimension(R.dimen.dialog8_body_message);
            tvSettingPathTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tvChangableBtnsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            int marginTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, displayMetrics);
            ((LinearLayout.LayoutParams) tvChangableBtnsTitle.getLayoutParams()).topMargin = marginTop;
            int imageMarginTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, displayMetrics);
            ((LinearLayout.LayoutParams) ivChangableBtns.getLayoutParams()).topMargin = imageMarginTop;
        }

        return v;
    }

    /**
     * Maps a getRomType code to the guide's two title strings and its drawable, the dialog variant
     * when isDialog is set. Codes 2 and 3, 5 and 7, and 9 and 10 share content; 0 and any unlisted
     * code leave all three ids at 0.
     */
    public static CountState buildPermissionChangingInfo(boolean isDialog, int romType) {
        int first = 0;
        int isEnabled = 0;
        int three = 0;

        switch (romType) {
            case 1:
                first = R.string.kg_msg_per_changing_setting_path_emui_v3_title;
                isEnabled = R.string.kg_msg_per_changing_changable_buttons_emui_v3_title;
                three = isDialog ? R.drawable.kg_msg_permission_changing_emui_common_dialog : R.drawable.kg_msg_permission_changing_emui_common;
                break;
            case 2:
            case 3:
                first = R.string.kg_msg_per_changing_setting_path_emui_v4_n_above_title;
                isEnabled = R.string.kg_msg_per_changing_changable_buttons_emui_v4_n_above_title;
                three = isDialog ? R.drawable.kg_msg_permission_changing_emui_common_dialog : R.drawable.kg_msg_permission_changing_emui_common;
                break;
            case 4:
                first = R.string.kg_msg_per_changing_setting_path_miui_v6_title;
                isEnabled = R.string.kg_msg_per_changing_changable_buttons_miui_v6_title;
                three = isDialog ? R.drawable.kg_msg_permission_changing_miui_v6_dialog : R.drawable.kg_msg_permission_changing_miui_v6;
                break;
            case 5:
            case 7:
                first = R.string.kg_msg_per_changing_setting_path_miui_v7_n_above_title;
                isEnabled = R.string.kg_msg_per_changing_changable_buttons_miui_v7_n_above_title;
                three = isDialog ? R.drawable.kg_msg_permission_changing_miui_v7_dialog : R.drawable.kg_msg_permission_changing_miui_v7;
                break;
            case 8:
                first = R.string.kg_msg_per_changing_setting_path_coloros_v2_title;
                isEnabled = R.string.kg_msg_per_changing_changable_buttons_coloros_v2_title;
                three = isDialog ? R.drawable.kg_msg_permission_changing_oppo_v2_dialog : R.drawable.kg_msg_permission_changing_oppo_v2;
                break;
            case 9:
            case 10:
                first = R.string.kg_msg_per_changing_setting_path_coloros_v3_n_above_title;
                isEnabled = R.string.kg_msg_per_changing_changable_buttons_coloros_v3_n_above_title;
                three = isDialog ? R.drawable.kg_msg_permission_changing_oppo_v3_dialog : R.drawable.kg_msg_permission_changing_oppo_v3;
                break;
        }

        return new CountState(isDialog, first, isEnabled, three);
    }

    /**
     * 图标和文字需要稍微分开的显示
     *
     * @param tailSpace  右边间距
     */
    private static Bitmap createIconBitmap(Context context, int drawableId, int size, int tailSpace) {
        // The source is decoded near the target size, then drawn into a wider transparent bitmap:
        // scaled so its width equals size, tinted through SRC_ATOP with the skin's COMMON_WIDGET
        // color so only its opaque pixels change, leaving tailSpace empty columns on the right as
        // the gap before the text. The source is recycled once drawn.
        Bitmap lastUpdateIcon = decodeSampledBitmap(context, drawableId, size);
        Bitmap temp = Bitmap.createBitmap(tailSpace + size,
                size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(temp);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET), PorterDuff.Mode.SRC_ATOP));
        paint.setAntiAlias(true);
        Matrix matrix = new Matrix();
        // Scale comes from the width alone; e.g. a 100px-wide source and size 54 give 0.54 on both
        // axes.
        float scale = (float) size / (float) lastUpdateIcon.getWidth();
        matrix.postScale(scale, scale);
        canvas.drawBitmap(lastUpdateIcon, matrix, paint);
        lastUpdateIcon.recycle();
        return temp;
    }

    private static Bitmap decodeSampledBitmap(Context context, int drawableId, int iconSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), drawableId, options);
        int inSampleSize = BitmapCropUtils.calculateInSampleSize(options, iconSize, iconSize);
        // Step back one sample level when sampling would make the image smaller than the icon: a
        // 200px source with sample 4 gives 50 < 54, so 3 is used. A result of 0 behaves as 1 in
        // BitmapFactory.
        if (options.outWidth / inSampleSize < iconSize || options.outHeight / inSampleSize < iconSize) {
            inSampleSize--;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(context.getResources(), drawableId, options);
    }

    /**
     * 1: EMUI 3.1, 2: EMUI 4.0, 3: EMUI 4 以上, 4: MIUI V6, 5: MIUI V7, 7: MIUI V7 以上,
     * 8: ColorOS 2.1, 9: ColorOS 3.0, 10: ColorOS 3 以上
     *
     * @return 0 - 未知
     */
    public static int getRomType() {
        // EMUI
        String version = SystemUtils.getEmuiVersion();
        // Each ROM family is tried in turn; once a family's prefix matches, the method answers
        // from that family alone and returns 0 if the version is not recognised, without trying
        // the later families. Known versions match by prefix, later ones by the major number after
        // the prefix: "EmotionUI_5.0" becomes "5.0", major 5 ≥ 4, giving 3.
        if (!version.equals("UNKNOWN") && version.startsWith("EmotionUI_")) {
            if (version.startsWith("EmotionUI_3.1")) {
                return 1;
            }
            if (version.startsWith("EmotionUI_4.0")) {
                return 2;
            }
            // substring(10) drops the 10-character "EmotionUI_" prefix; a non-numeric major such
            // as "EmotionUI_x" throws NumberFormatException, which is swallowed and ends in 0.
            String[] versionItems = version.substring(10).split("\\.");
            if (versionItems != null && versionItems.length > 0) {
                try {
                    if (Integer.parseInt(versionItems[0]) >= 4) {
                        return 3;
                    }
                } catch (NumberFormatException e) {
                }
            }
            return 0;
        }
        // MIUI
        version = SystemUtils.getMiuiVersionName();
        if (!version.equals("UNKNOWN") && version.startsWith("V")) {
            if (version.startsWith("V6")) {
                return 4;
            }
            // V7 is matched here as 5, so the parse below returns 7 only for majors above 7, e.g.
            // "V10" gives 10 ≥ 7 and so 7; code 6 is never returned.
            if (version.startsWith("V7")) {
                return 5;
            }
            String[] versionItems = version.substring(1).split("\\.");
            if (versionItems != null && versionItems.length > 0) {
                try {
                    if (Integer.parseInt(versionItems[0]) >= 7) {
                        return 7;
                    }
                } catch (NumberFormatException e) {
                }
            }
            return 0;
        }
        // ColorOS
        version = SystemUtils.getColorOsVersion();
        if (!version.equals("UNKNOWN") && version.startsWith("ColorOS")) {
            if (version.startsWith("ColorOS2.1")) {
                return 8;
            }
            if (version.startsWith("ColorOS3.0")) {
                return 9;
            }
            // substring(7) drops "ColorOS", so "ColorOS3.1" gives major 3 and code 10, while
            // "ColorOS2.0" gives 2 and ends in 0.
            String[] versionItems = version.substring(7).split("\\.");
            if (versionItems != null && versionItems.length > 0) {
                try {
                    if (Integer.parseInt(versionItems[0]) >= 3) {
                        return 10;
                    }
                } catch (NumberFormatException e) {
                }
            }
            return 0;
        }
        return 0;
    }

    private static SpannableString createPermissionSpannable(Context context, int stringResId, int drawableId, int size, int tailSpace) {
        String text = context.getString(stringResId);
        SpannableString spannable = new SpannableString(text);
        Bitmap icon = createIconBitmap(context, drawableId, size, tailSpace);
        CenteredImageSpan span = new CenteredImageSpan(context, icon);
        // The span covers the first character, so that character is drawn as the icon instead of
        // shown as text; an empty string makes setSpan throw.
        spannable.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * 是否能获取到具体的rom码
     */
    public static boolean isPositiveRomType(int romCode) {
        // Only codes from getRomType above 0 identify a ROM the guide has content for; 0 means the
        // version was not recognised.
        return romCode > 0;
    }

    /**
     * Opens this package's system app-details screen; when no activity handles that action, it
     * falls back to openSystemSettings, which ends in a toast if that fails too. Only
     * ActivityNotFoundException is caught, so other start failures propagate.
     */
    public static void openAppDetailSettings(Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logError(e.getMessage() + "");
            }
            openSystemSettings(context);
        }
    }

    private static void openColorOsV2Settings(Context context) {
        openAppDetailSettings(context);
    }

    private static void openColorOsV3Settings(Context context) {
        openAppDetailSettings(context);
    }

    private static void openEmuiGeneralSettings(Context context) {
        openSystemSettings(context);
    }

    private static void openEmuiAppSettings(Context context) {
        openAppDetailSettings(context);
    }

    private static void openMiuiV6Settings(Context context) {
        openAppDetailSettings(context);
    }

    /**
     * Starts an explicit activity in com.android.settings with the app name and package as extras.
     * Any exception, not only a missing activity, falls back to the app-details screen.
     */
    private static void openMiuiNotificationFilter(Context context) {
        try {
            Intent i = new Intent();
            String packageName = "com.android.settings";
            String className = "com.android.settings.Settings$NotificationFilterActivity";
            i.setAction(Intent.ACTION_MAIN);
            i.setClassName(packageName, className);
            i.putExtra("appName", context.getString(R.string.app_name));
            i.putExtra("packageName", context.getPackageName());
            i.putExtra(":miui:starting_window_label", context.getString(R.string.app_name));
            context.startActivity(i);
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logError(e.getMessage() + "");
            }
            openAppDetailSettings(context);
        }
    }

    /**
     * Type 1 opens the general settings, 5 and 7 the notification filter, and 2, 3, 4, 8, 9 and 10
     * the app-details screen through their wrappers; 0 and other codes open nothing.
     */
    public static void openSettingsByRomType(Context context, int romType) {
        switch (romType) {
            case 1:
                openEmuiGeneralSettings(context);
                break;
            case 2:
            case 3:
                openEmuiAppSettings(context);
                break;
            case 4:
                openMiuiV6Settings(context);
                break;
            case 5:
            case 7:
                openMiuiNotificationFilter(context);
                break;
            case 8:
                openColorOsV2Settings(context);
                break;
            case 9:
            case 10:
                openColorOsV3Settings(context);
                break;
        }
    }

    /**
     * Last fallback of the chain: if even the general settings action has no handler, the user
     * gets the jump-error toast instead.
     */
    public static void openSystemSettings(Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logError(e.getMessage() + "");
            }
            ToastUtil.showToast(context, R.string.kg_msg_per_changing_jump_into_error);
        }
    }

}
