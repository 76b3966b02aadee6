/*
 * Full-screen preview of one image Uri received from PictureActivity, with a title-bar "send"
 * button that returns that Uri and a resolved file path. onCreate looks the Uri up in an image
 * list, decodes a bitmap bounded by the screen width and shows it. The title-bar callback builds
 * the OK result, onPause cancels and finishes whenever the screen is left, and onDestroy closes
 * the image list that onCreate opened.
 */
package com.zaltatro.android.app.msgchat.picture;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.android.common.imagecrop.IImage;
import com.zaltatro.android.common.imagecrop.IImageList;
import com.zaltatro.android.common.imagecrop.ImageManager;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.ImageUtil;
import com.tencent.qqmusic.sword.SwordSwitches;

import document.FilePathUtils;

/**
 * 预览图片
 */
public class PreViewActivity extends KGSwipeBackActivity {
    /**
     * Decoded bitmap shown in the preview. It stays null when neither decode path succeeds.
     */
    private Bitmap previewBitmap;
    /**
     * File path returned under PictureActivity.PATH when the user sends.
     */
    private String imagePath;
    /**
     * Opened in onCreate and closed in onDestroy.
     */
    private IImageList imageList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (SwordSwitches.switches3 != null && com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(savedInstanceState, this, 235458697537565L).isSupported) {
            return;
        }

        super.onCreate(savedInstanceState);
        ContentResolver cr = getContentResolver();
        setContentView(R.layout.kg_msg_preview_layout);
        Uri uri = this.getIntent().getData();
        // Builds the list for this single Uri so that getImageForUri can resolve it, and a null
        // image skips all decoding.
        imageList =  ImageManager.makeImageList(cr,uri, 1);
        IImage image = imageList.getImageForUri(uri);
        if (image != null) {
            imagePath = image.getDataPath();
            // The path stored in the image record may not exist on disk, so FilePathUtils resolves
            // a path from the Uri itself as a fallback.
            if (!FilePathUtils.fileExists(imagePath)) {
                imagePath = FilePathUtils.resolveFilePath(this, uri);
            }
            // Both arguments are the display width, so size is the screen width. For a width of
            // 1080 the bitmap is limited to 1080 per side and 1,166,400 pixels in total.
            int size = Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().widthPixels);
            previewBitmap = image.fullSizeBitmap(size, size * size, true, false);
            if (previewBitmap == null) {
                previewBitmap = ImageUtil.decodeBitmap(image.getDataPath());
            }
        }
        // finish() only schedules closing, so the lines below still run and may set a null bitmap
        // and build the title bar.
        if (previewBitmap == null) {
            finish();
        }
        ImageView preview = findViewById(R.id.capture_preview);
        preview.setImageBitmap(previewBitmap);
        initTitleBar();
    }

    private void initTitleBar() {
        if (SwordSwitches.switches3 != null && com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 235462992504862L).isSupported) {
            return;
        }

        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setShadowVisible(false);
        getTitleDelegate().setSearchVisible(false);
        getTitleDelegate().setPlaceholderVisible(false);
        getTitleDelegate().setTitle("预览");
        getTitleDelegate().setCustomTextVisible(true);
        getTitleDelegate().setCustomText("发送");
        getTitleDelegate().getCustomTextButton().setBackgroundResource(R.drawable.bg_common_title_bar_btn);
        getTitleDelegate().setCustomTextClickCallback(new TitleDelegate.OnCustomTextClickCallback() {
            @Override
            public void onCustomTextClick(View v) {
                if (SwordSwitches.switches3 != null && com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(v, this, 235553186819611L).isSupported) {
                    return;
                }

                // Returns the same Uri that was received and the resolved imagePath with result -1
                // (RESULT_OK), which PictureActivity reads in its PREVIEW_IMAGE_RESULT case.
                Intent intent = new Intent();
                intent.setData(getIntent().getData());
                intent.putExtra(PictureActivity.PATH, imagePath);
                setResult(-1, intent);
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches3 != null && com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 235471582439960L).isSupported) {
            return;
        }

        if (imageList != null) {
            imageList.close();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (SwordSwitches.switches3 != null && com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 235467287472159L).isSupported) {
            return;
        }

        super.onPause();
        // Leaving the screen by any means, including going to the background, cancels the preview
        // and closes it.
        setResult(RESULT_CANCELED);
        finish();
    }
}
