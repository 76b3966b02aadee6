/*
 * Static helpers that build share images offscreen, plus a few window and haptic utilities. Four
 * renderers inflate a layout and fill in its views. They then measure it with UNSPECIFIED specs so
 * it takes its natural size, lay it out at the origin, and draw it onto an ARGB_8888 bitmap. Each
 * hands that bitmap to saveShareImage, which writes a PNG to the given path and recycles it. Every
 * public method first offers the call to SwordProxy when SwordSwitches.switches2 is set, and
 * returns the proxy's result when it reports isSupported.
 */
package app.image5;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Build.VERSION_CODES;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.android.useraccount.vippage.VipIdentityUtils;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.FileOutputStream;

import app.context2.AppState;
import app.resources.R;

public class ShareImageUtils {

    /**
     * Only acts on KITKAT and above. With increaseHeight, it adds the status bar height to the
     * stored layoutParams height: this needs non-null params holding a fixed pixel height, and it
     * adds again on each call. Otherwise it sets the top padding to the status bar height,
     * replacing any earlier top padding, so repeat calls give the same result.
     */
    @TargetApi(VERSION_CODES.LOLLIPOP)
    public static void adjustStatusBarPadding(View viewRoot, Context context, boolean increaseHeight) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy3Arg(viewRoot, context, increaseHeight, null, 115762253718032L).isSupported) {
            return;
        }
        if (SystemUtils.getSdkVersion() >= VERSION_CODES.KITKAT) {
            if (SystemUtils.getSdkVersion() >= VERSION_CODES.LOLLIPOP) {
                // On LOLLIPOP and above, lets the root lay out beneath the status bar, which is
                // why the extra height or padding below is needed.
                viewRoot.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }

            if (increaseHeight) {
                ViewGroup.LayoutParams layoutParams = viewRoot.getLayoutParams();
                layoutParams.height += SystemUtils.getStatusBarHeightCompat(context);
            } else {
                viewRoot.setPadding(viewRoot.getPaddingLeft(), SystemUtils.getStatusBarHeightCompat(context),
                        viewRoot.getPaddingRight(), viewRoot.getPaddingBottom());
            }
        }
    }

    /**
     * Scales the source so it covers the target on both axes, then crops the centre. For a
     * 1000x500 source and a 200x200 target, scale = max(0.2, 0.4) = 0.4. The crop is 500x500 at x
     * 250, y 0, and the matrix shrinks it to 200x200.
     */
    public static Bitmap centerCropBitmap(Bitmap originalBitmap, int targetWidth, int targetHeight) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(originalBitmap, targetWidth, targetHeight, null, 115745073848340L);
            if (result.isSupported) {
                return (Bitmap) result.result;
            }
        }
        int originalWidth = originalBitmap.getWidth();
        int originalHeight = originalBitmap.getHeight();

        float scale = Math.max((float) targetWidth / originalWidth, (float) targetHeight / originalHeight);

        // These are the source-space crop dimensions, that is, the target size mapped back through
        // the scale.
        int scaledWidth = (int) (targetWidth / scale);
        int scaledHeight = (int) (targetHeight / scale);

        int x = (originalWidth - scaledWidth) / 2;
        int y = (originalHeight - scaledHeight) / 2;

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        Bitmap croppedBitmap = Bitmap.createBitmap(originalBitmap, x, y, scaledWidth, scaledHeight, matrix, true);

        return croppedBitmap;
    }

    /**
     * Renders the font preview card, writes it to path and returns the rendered bitmap's height in
     * pixels. The height is returned whether or not the save succeeded. Unlike
     * createImageShareImage, this method re-renders and overwrites the file even if one already
     * exists.
     */
    public static int createTextShareImage(Context context, String path, String fontTitle, String font) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(context, path, fontTitle, font, null, 115732188946449L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        Typeface mTypeface = null;
        // If the font file is missing, mTypeface stays null and the title falls back to
        // Typeface.DEFAULT.
        if (FileUtil.isFileExist(font)) {
            mTypeface = Typeface.createFromFile(font);
        }
        View shareLayout = LayoutInflater.from(context).inflate(R.layout.msv_scheme_photo_share, null);
        TextView textViewTitle = shareLayout.findViewById(R.id.share_title);
        ImageView vipIconView = shareLayout.findViewById(R.id.share_title_vipIcon);
        // The title row and the VIP icon are only shown when fontTitle is non-empty; otherwise
        // they keep the layout's own visibility.
        if (!TextUtils.isEmpty(fontTitle)) {
            textViewTitle.setVisibility(View.VISIBLE);
            if (mTypeface != null) {
                textViewTitle.setTypeface(mTypeface);
            } else {
                textViewTitle.setTypeface(Typeface.DEFAULT);
            }
            textViewTitle.setText("字体 : " + fontTitle);
            vipIconView.setVisibility(View.VISIBLE);
            if (VipIdentityUtils.isVipMode()) {
                LinearLayout.LayoutParams vipIconLayoutParams = (LinearLayout.LayoutParams) vipIconView.getLayoutParams();
                // The width 20 and left margin 6 are set directly on LayoutParams, so they are raw
                // pixels, not dp.
                vipIconLayoutParams.width = 20;
                vipIconLayoutParams.setMargins(6,
                        0,
                        vipIconLayoutParams.rightMargin,
                        vipIconLayoutParams.bottomMargin);
                vipIconView.setImageResource(R.drawable.share_title_vip_icon);
            } else {
                vipIconView.setImageResource(R.drawable.share_title_icon);
            }
        }
        // UNSPECIFIED lets the view report its natural size. layout must follow before draw, or
        // the children would have no positions.
        shareLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        shareLayout.layout(0, 0, shareLayout.getMeasuredWidth(), shareLayout.getMeasuredHeight());

        // The bitmap matches the measured size. If the layout measures to zero width or height,
        // Bitmap.createBitmap throws IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(shareLayout.getMeasuredWidth(),
                shareLayout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        shareLayout.draw(canvas);
        saveShareImage(bitmap, path);
        return bitmap.getHeight();
    }

    /**
     * Returns 0 without rendering when a file already exists at path. A 0 therefore means "already
     * present", not a height.
     */
    public static int createImageShareImage(Context context, String path) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(context, path, null, 115727893979152L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (FileUtil.isExist(path)) {
            return 0;
        }
        View shareLayout = LayoutInflater.from(context).inflate(R.layout.msv_scheme_image_share, null);
        ImageView imageView = shareLayout.findViewById(R.id.img_holder_share);
        imageView.setImageResource(R.drawable.share_image_holder);
        shareLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        shareLayout.layout(0, 0, shareLayout.getMeasuredWidth(), shareLayout.getMeasuredHeight());

        Bitmap bitmap = Bitmap.createBitmap(shareLayout.getMeasuredWidth(),
                shareLayout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        shareLayout.draw(canvas);
        saveShareImage(bitmap, path);
        return bitmap.getHeight();
    }

    /**
     * Returns early if path already exists. When both nick and userId are empty, the card drops
     * the avatar, name and id, and shows the avatar bitmap in the QR code view instead. Otherwise
     * the avatar goes in the avatar view, and the nick and id are shown with their prefixes. An
     * empty nick with an id set gives just "@".
     */
    public static void createUserShareImage(Context context, Bitmap avatar, String nick, String userId, String profile, String path) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy6Arg(context, avatar, nick, userId, profile, path, null, 115770843652626L).isSupported) {
            return;
        }
        if (FileUtil.isExist(path)) {
            return;
        }
        View shareUserInfo = LayoutInflater.from(context).inflate(R.layout.msv_schedule_user_share, null);
        ImageView imageView = shareUserInfo.findViewById(R.id.user_avar_share);
        TextView nickView = shareUserInfo.findViewById(R.id.user_name_share);
        TextView idView = shareUserInfo.findViewById(R.id.user_id_share);
        ImageView qrCodeView = shareUserInfo.findViewById(R.id.qr_code_view);
        if (TextUtils.isEmpty(nick) && TextUtils.isEmpty(userId)) {
            imageView.setVisibility(View.GONE);
            nickView.setVisibility(View.GONE);
            idView.setVisibility(View.GONE);
            // The bitmap is only bound if it is still live, since drawing a recycled bitmap
            // throws.
            if (avatar != null && !avatar.isRecycled()) {
                qrCodeView.setVisibility(View.VISIBLE);
                qrCodeView.setImageBitmap(avatar);
            } else {
                qrCodeView.setVisibility(View.INVISIBLE);
            }
        } else {
            if (avatar != null && !avatar.isRecycled()) {
                imageView.setImageBitmap(avatar);
            } else {
                // INVISIBLE rather than GONE keeps the avatar's space, so the card's layout does
                // not shift.
                imageView.setVisibility(View.INVISIBLE);
            }
            nickView.setText("@" + nick);
            idView.setText("乐听ID: " + userId);
        }

        View userInfoProfileLayout = shareUserInfo.findViewById(R.id.user_info_profile_layout);
        TextView profileView = shareUserInfo.findViewById(R.id.user_info_profile);
        if (!TextUtils.isEmpty(profile)) {
            userInfoProfileLayout.setVisibility(View.VISIBLE);
            profileView.setText(profile);
        } else {
            // INVISIBLE keeps the profile row's space, so the card height stays the same with or
            // without a profile.
            userInfoProfileLayout.setVisibility(View.INVISIBLE);
        }
        shareUserInfo.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        shareUserInfo.layout(0, 0, shareUserInfo.getMeasuredWidth(), shareUserInfo.getMeasuredHeight());

        Bitmap bitmap = Bitmap.createBitmap(shareUserInfo.getMeasuredWidth(),
                shareUserInfo.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        shareUserInfo.draw(canvas);
        saveShareImage(bitmap, path);
    }

    /**
     * Writes nothing when both title and content are empty. Each non-empty text gets the loaded
     * font if there is one, and the layout's default otherwise. An existing file at path is
     * overwritten.
     */
    public static void createTextPairShareImage(Context context, String title, String content, String path, String font) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy5Arg(context, title, content, path, font, null, 115723599011351L).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
            return;
        }
        Typeface mTypeface = null;
        if (FileUtil.isFileExist(font)) {
            mTypeface = Typeface.createFromFile(font);
        }
        View styleInfoLayout = LayoutInflater.from(context).inflate(R.layout.msv_schedule_style_share, null);
        if (!TextUtils.isEmpty(title)) {
            TextView stylePartView = styleInfoLayout.findViewById(R.id.style_part);
            if (mTypeface != null)
                stylePartView.setTypeface(mTypeface);
            stylePartView.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            TextView tmplNameView = styleInfoLayout.findViewById(R.id.tmpl_name);
            if (mTypeface != null)
                tmplNameView.setTypeface(mTypeface);
            tmplNameView.setText(content);
        }
        styleInfoLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        styleInfoLayout.layout(0, 0, styleInfoLayout.getMeasuredWidth(), styleInfoLayout.getMeasuredHeight());

        Bitmap bitmap = Bitmap.createBitmap(styleInfoLayout.getMeasuredWidth(),
                styleInfoLayout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        styleInfoLayout.draw(canvas);
        saveShareImage(bitmap, path);
    }

    /**
     * Returns true once the PNG has been written, and false if any Throwable occurs; that
     * Throwable is reported. Parent directories are created, and an existing file is deleted
     * first. PNG is lossless, so the quality argument of 100 has no effect.
     */
    public static boolean saveShareImage(Bitmap bitmap, String path) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(bitmap, path, null, 115740778881043L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean success = false;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("SolleRixVideo", "saveShareImage bitmap = " + bitmap);
        }
        FileOutputStream os = null;
        try {
            PathFile saveCacheFile = new PathFile(path);
            FileUtil.createParentDirs(path);
            if (saveCacheFile.exists()) {
                FileUtil.deleteFile(saveCacheFile, 0);
            }

            os = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            // The bitmap is recycled after a successful compress, so callers must not use it
            // afterwards. If an exception is thrown before this line, the bitmap is left
            // unrecycled.
            bitmap.recycle();
            success = true;
        } catch (Throwable e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("SolleRixVideo", "saveShareImage fail");
            }
            success = false;
            DebugLog.reportException(e);
        } finally {
            // Runs on success and failure alike, so the stream is closed either way.
            IoCloseUtils.closeStream(os);
        }
        return success;
    }

    /**
     * The translucent flag is cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added because
     * setStatusBarColor only takes effect with that flag. The layout flags let content draw under
     * the now transparent bar. setSystemUiVisibility replaces, rather than adds to, any flags
     * already on the decor view.
     */
    public static void setTransparentStatusBar(Activity activity) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(activity, null, 115753663782934L).isSupported) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void vibrateShort() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(null, 115749368815637L).isSupported) {
            return;
        }
        Vibrator vibrator = (Vibrator) AppState.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // A single 70 ms pulse at amplitude 10 on the 1–255 scale.
            vibrator.vibrate(VibrationEffect.createOneShot(70, 10));
        }
    }
}
