/*
 * A full-screen dialog that shows a URL read from remote config, with a copy-to-clipboard action
 * and a close button. onCreate sets the layout, expands the window, wires the views, then builds
 * two recycling bitmap drawables: a screen-sized generated bitmap for the background and a
 * resource bitmap for the icon. dismiss releases both drawables before handing over to
 * ControlDialog.
 */
package ugc.ui;

import com.zaltatro.framework.unifydialog.DialogInfoBean;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.realtime.ConfigManager2;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.R;
import com.zaltatro.common.dialog.control.ControlDialog;
import com.zaltatro.common.utils.BitmapCropUtils;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;

import drawable.RecyclingBitmapDrawable;

public class UgcWebUrlDialog extends ControlDialog {
    private ImageView iconView;
    private View backgroundView;
    /**
     * Both drawables are created in loadSkinBackground and released in dismiss. Either can stay
     * null if loading threw before reaching it.
     */
    private RecyclingBitmapDrawable backgroundDrawable;
    private RecyclingBitmapDrawable iconDrawable;
    private TextView urlText, urlTipText;


    public UgcWebUrlDialog(Context context) {
        super(context, R.style.PopDialogTheme);
    }

    /** With the unify-dialog info its show and click reports go under. */
    public UgcWebUrlDialog(Context context, DialogInfoBean dialogInfoBean) {
        super(context, R.style.PopDialogTheme, dialogInfoBean);
    }

    /**
     * This must run after setContentView, because every view here is found in that layout.
     */
    private void initViews() {
        backgroundView = findViewById(com.zaltatro.android.R.ViewIdResources.ugc_config_dialog_bg);
        iconView = (ImageView) findViewById(com.zaltatro.android.R.ViewIdResources.icon1);
        urlText = findViewById(com.zaltatro.android.R.ViewIdResources.ugc_web_url_txt);
        urlTipText = findViewById(com.zaltatro.android.R.ViewIdResources.ugc_web_url_txt_tip);
        urlText.setText(ConfigManager2.getInstance().getConfig(KGConfigKeys.evbeVikUgcUrl));

        // The horizontal padding is the dialog margin minus 7dp, applied to both sides of the
        // content.
        int svip_dialog_padding = getContext().getResources()
                .getDimensionPixelSize(R.dimen.dialog8_margin_horizontal) - DeviceInfoUtils.dpToPx(getContext(), 7.0F);
        View content = findViewById(com.zaltatro.android.R.ViewIdResources.kg_music_dialog_content);
        content.setPadding(svip_dialog_padding, 0, svip_dialog_padding, 0);

        int[] screenSize = SystemUtils.getScreenResolution(getContext());
        // The icon's width is the screen width minus both paddings and 24dp, and its height
        // follows a 930:653 aspect. For example, a screen width of 1080, a padding of 60 and 24dp
        // at 72px give a width of 888 and a height of 888*653/930 = 623.5, truncated to 623.
        int bgWidth = screenSize[0] - svip_dialog_padding - svip_dialog_padding- SystemUtils.dipToPx(24.0F);
        int height = (int) (1.0f * bgWidth * 653 / 930);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
        layoutParams.width = bgWidth;
        layoutParams.height = height;

        View closeBtn = findViewById(com.zaltatro.android.R.ViewIdResources.kg_music_dialog_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UgcWebUrlDialog.this.dismiss();
            }
        });

        findViewById(com.zaltatro.android.R.ViewIdResources.url_copy_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) UgcWebUrlDialog.this.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // This copies whatever text the URL view currently shows.
                cmb.setText(UgcWebUrlDialog.this.urlText.getText().toString());
                ToastUtil.showToast(UgcWebUrlDialog.this.getContext(), "已复制到粘贴板");
            }
        });
    }

    @Override
    public void dismiss() {
        // The recycling drawables are released before the superclass dismisses the dialog; a null
        // check covers a failed load.
        if (backgroundDrawable != null) {
            backgroundDrawable.release();
        }
        if (iconDrawable != null) {
            iconDrawable.release();
        }
        super.dismiss();
    }

    protected void setFullScreenWindow() {
        Window window = getWindow();
        // Clearing the decor padding and matching the parent in both directions lets the window
        // fill the screen.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zaltatro.android.R.layout.kg_upload_ugc_skin_dialog);
        setFullScreenWindow();
        initViews();
        // This runs after initViews because it writes into backgroundView and iconView.
        loadSkinBackground();
    }

    public void loadSkinBackground() {
        try {
            int[] screenSize = SystemUtils.getScreenResolution(getContext());
            //主题背景
            BitmapDrawable backgroundRes = new BitmapDrawable(BitmapCropUtils.createColorBitmap(-1, screenSize[0], screenSize[1]));

            Bitmap background = null;
            // A null or recycled bitmap is not used, so the drawable then wraps null.
            if (backgroundRes.getBitmap() != null && !backgroundRes.getBitmap().isRecycled()) {
                background = backgroundRes.getBitmap();
            }
            backgroundDrawable = new RecyclingBitmapDrawable(background);
            backgroundView.setBackgroundDrawable(backgroundDrawable);

            // If the resource is not a BitmapDrawable, the cast throws, and the generic catch
            // below handles it.
            BitmapDrawable iconDrawableRes = (BitmapDrawable) getContext().getResources().getDrawable(com.zaltatro.android.R.drawable.kg_upload_ugc_skin_dialog_bg);
            Bitmap iconBackground = null;
            if (iconDrawableRes != null && iconDrawableRes.getBitmap() != null && !iconDrawableRes.getBitmap().isRecycled()) {
                iconBackground = iconDrawableRes.getBitmap();
            }
            iconDrawable = new RecyclingBitmapDrawable(iconBackground);
            iconView.setImageDrawable(iconDrawable);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
}
