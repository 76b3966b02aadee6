package com.zaltatro.framework.share.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import app.process3.ProcessType;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.sharev2.tools.KGShareMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * A saved poster or music card is shared to the channel the user tapped on the card page: the
 * page hands over the tapped item's type (4 = "QQ空间"), and the share page posts the picture to
 * Qzone (the Qzone stand-in answers "no Qzone share service", the failure toast the Qzone share
 * shows). The item type went to the image share page unconverted, whose own numbering reads 4 as
 * Weibo (and 1 "微信好友" as moments, 0 "朋友圈" as nothing).
 */
@RunWith(RobolectricTestRunner.class)
public class PosterImageShareChannelTest {

    @Test
    public void theQzoneItemOfTheCardPagePostsThePictureToQzone() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sharemusiccardimage.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        Activity cardPage = Robolectric.buildActivity(Activity.class).setup().get();

        ShareUtils.shareMusicCard(4, cardPage, Initiator.fromId(1L), picture.getPath(), "晴天", "h1", "11", 200000L,
                new int[]{100, 100}, "https://example.com/s", "晴天 - 周同学");

        Intent sharePage = null;
        for (int i = 0; i < 50 && sharePage == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sharePage = shadowOf(cardPage).getNextStartedActivity();
        }
        assertNotNull("the share page was not opened", sharePage);
        Robolectric.buildActivity(KGShareMainActivity.class, sharePage).setup();
        String toast = null;
        for (int i = 0; i < 100 && toast == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            toast = ShadowToast.getTextOfLatestToast();
        }
        assertEquals("not shared: no Qzone share service", toast);
    }
}
