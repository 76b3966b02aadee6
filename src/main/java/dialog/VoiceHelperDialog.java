/*
 * Lays out a white vertical column in code: title, device picture, intro text, guide text and a
 * confirm button. It becomes the content only in onCreate, so the setters may be called before the
 * dialog is shown. Each optional part starts hidden and is shown only when it gets usable data.
 * The confirm button dismisses by default. setOnConfirmClickListener replaces that action, and
 * showDialog sets both cancel paths from one flag before showing.
 */
package dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.common.utils.SystemUtils;

import java.io.File;

/**
 * The voice headset's intro and guide dialog (VoiceHelperManager): a title, a text (the intro
 * line, or the usage guide), a picture of the device (a downloaded file or a URL) and one confirm
 * button. The views are built in code. The caller records how the dialog ended with
 * setResultCode (1 = confirmed) before dismissing it.
 */
public class VoiceHelperDialog extends BaseDialog {
    private final TextView titleView;
    private final TextView contentView;
    private final ImageView imageView;
    private final TextView guideView;
    private final TextView confirmView;
    private final LinearLayout root;
    private int resultCode;

    public VoiceHelperDialog(Activity activity) {
        super(activity);
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        // 20 dp in pixels is the base spacing. The picture's top gap and the button's vertical
        // padding are half of it.
        int pad = SystemUtils.dip2px(activity, 20);
        root.setPadding(pad, pad, pad, pad);

        titleView = new TextView(activity);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView, wrap());

        imageView = new ImageView(activity);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setVisibility(View.GONE);
        // The picture takes the full width and a fixed 160 dp height. With adjustViewBounds and
        // FIT_CENTER, the image scales inside that box and keeps its aspect ratio.
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, SystemUtils.dip2px(activity, 160));
        imageParams.topMargin = pad / 2;
        root.addView(imageView, imageParams);

        contentView = new TextView(activity);
        contentView.setTextSize(14);
        contentView.setTextColor(Color.DKGRAY);
        contentView.setVisibility(View.GONE);
        root.addView(contentView, wrap());

        guideView = new TextView(activity);
        guideView.setTextSize(14);
        guideView.setTextColor(Color.DKGRAY);
        guideView.setVisibility(View.GONE);
        root.addView(guideView, wrap());

        confirmView = new TextView(activity);
        confirmView.setTextSize(16);
        confirmView.setGravity(Gravity.CENTER);
        confirmView.setPadding(pad, pad / 2, pad, pad / 2);
        confirmView.setTextColor(Color.parseColor("#00A9FF"));
        confirmView.setText(android.R.string.ok);
        // The default action is a plain dismiss. setOnConfirmClickListener replaces this listener
        // rather than adding a second one.
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(confirmView, wrap());
    }

    private static LinearLayout.LayoutParams wrap() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Every row gets a 12 dp gap above it. The one-argument dip2px needs no activity, so it
        // can run in this static helper.
        params.topMargin = SystemUtils.dip2px(12);
        return params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the platform throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background leaves only the white column visible, without the
            // default dialog frame behind it.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Shows text under the picture, or hides the text line when show is false.
     */
    public void setContent(boolean show, String content) {
        contentView.setText(content);
        // The text is hidden when show is false or the content is empty. For example,
        // setContent(true, "") hides the line.
        contentView.setVisibility(show && !TextUtils.isEmpty(content) ? View.VISIBLE : View.GONE);
    }

    public void setGuideText(String guide) {
        guideView.setText(guide);
        guideView.setVisibility(TextUtils.isEmpty(guide) ? View.GONE : View.VISIBLE);
    }

    /**
     * The device picture from a downloaded file; an unreadable file leaves the picture hidden.
     */
    public void setImage(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // decodeFile returns null for a file that is not a decodable image. The view is then left
        // as it was.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    public void setImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The picture space is shown at once, and Glide fills it in when the load completes.
        imageView.setVisibility(View.VISIBLE);
        Glide.with(getContext()).load(url).into(imageView);
    }

    public void setConfirmText(String text) {
        confirmView.setText(text);
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        // This replaces the default dismiss, so the listener has to dismiss the dialog itself if
        // it should close.
        confirmView.setOnClickListener(listener);
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Shows the dialog; cancelable says whether back and an outside touch may close it.
     */
    public void showDialog(boolean cancelable) {
        // One flag controls both the back key and an outside touch. For example, showDialog(false)
        // keeps the dialog up until code dismisses it.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        show();
    }
}
