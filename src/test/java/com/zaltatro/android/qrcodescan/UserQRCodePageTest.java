package com.zaltatro.android.qrcodescan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.widget.ImageView;

import app.process3.ProcessType;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.userinfo.helper.LoginHelper;

import crypto2.AesCrypto;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * "My QR code" shows, for the signed-in user, a code holding the follow link with the user's id
 * encrypted in it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserQRCodePageTest {

    @After
    public void signOut() {
        LoginHelper.getInstance().getLoginInfo().timestamp = 0L;
    }

    @Test
    public void theCodeHoldsTheUsersFollowLink() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        LoginHelper.getInstance().getLoginInfo().timestamp = 42L;
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        TopFragmentProvider.openFragment(UserQRCodeFragment.class, new Bundle());
        ImageView code = null;
        for (int i = 0; i < 50 && (code == null || code.getDrawable() == null); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
            AbsFrameworkFragment page = TopFragmentProvider.getCurrentDelegate().getCurrentFragment();
            code = page instanceof UserQRCodeFragment ? (ImageView) page.findViewById(com.zaltatro.android.R.ViewIdResources.qrcode_mine_code) : null;
        }
        assertTrue("no code shown", code != null && code.getDrawable() instanceof BitmapDrawable);

        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        String prefix = "sampleappscan://op=follow&key=";
        assertTrue(text, text.startsWith(prefix));
        assertEquals("42", AesCrypto.decryptToString(Base64.decode(text.substring(prefix.length()), Base64.DEFAULT),
                "UTF-8", "YOUR_AES_KEY_16B", "YOUR_AES_KEY_16B"));
        controller.destroy();
    }
}
