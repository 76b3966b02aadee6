package com.zaltatro.android.skin.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.process3.ProcessType;
import app.skin.SkinHelper;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.skin.entity.ThemeItem;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A theme tapped in the skin centre (its thumb still the placeholder) opens the theme's detail
 * page: with no preview url configured, that is the default skin detail web page for the theme.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinDetailWebPageTest {

    @Test
    public void aTappedThemeOpensItsDetailWebPage() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MediaActivity activity = controller.get();
        ThemeItem theme = new ThemeItem();
        theme.setThemeType(1);
        theme.setThemeId(4321);
        ImageView thumb = new ImageView(activity);
        thumb.setImageResource(com.zaltatro.android.R.drawable.kg_skin_thumb_default);

        new SkinHelper(activity).showPreview(null, thumb, theme, SkinPreviewDelegate.PreviewSource.ONLINE,
                false, 1, true, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        String url = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof KGFelxoWebFragment) {
                url = f.getArguments().getString("web_url");
            }
        }
        assertEquals("https://h5.skinhub.example/decocenter/v-e2954ae1/skin.html?isHideTitleBar=1", url);
        controller.destroy();
    }
}
