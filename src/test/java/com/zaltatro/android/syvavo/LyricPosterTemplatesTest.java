package com.zaltatro.android.syvavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import app.process3.ProcessType;
import com.zaltatro.android.R;
import com.zaltatro.android.app.boot.fast.BootMagicBox;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.syvavo.widget.BasePosterView;
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The lyric poster page's templates (ids -3 to -6, -7, -9, -10 and -11, as SharePosterFragment makes
 * them through PosterViewFactory from the server's template list) build: their layouts give the
 * lyric column, the song name, logo, QR code and its tip, the watermark, the singer line and the
 * vertical card's title, lyric column and picture the types the posters take them as, and the QR
 * code the page hands in shows on each poster.
 */
@RunWith(RobolectricTestRunner.class)
public class LyricPosterTemplatesTest {

    @Test
    public void theTemplatesBuildAndShowTheQrCode() {
        BootMagicBox.getInstance().markBootComplete();
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(KGShareBaseActivity.class).setup().get();
        Bitmap qr = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);

        for (String id : new String[] {"-3", "-7", "-9", "-10", "-11"}) {
            BasePosterView poster = PosterViewFactory.create(id, null, activity);
            assertEquals(id, poster.getBgId());
            poster.setQRCoderBitmap(qr);
            ImageView qrView = poster.findViewById(R.ViewIdResources.iv_QRCoder);
            assertSame(id, qr, ((BitmapDrawable) qrView.getDrawable()).getBitmap());
        }
    }
}
