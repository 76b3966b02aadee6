package skin.custom;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Color;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nightmode.NightModeUtils;
import skincolor.SkinColorKey;

/**
 * The colors the widgets paint with come from SkinManager: a custom skin's own colors (saved as
 * its skin info while the custom skin mode is on) win over the app's skin color resources, which
 * answer every other key; going back to the default skin drops the custom colors.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startTheMainProcess() {
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
    }

    @After
    public void defaultSkin() {
        SkinManager2.getInstance().restoreDefault(false);
    }

    private static void applyCustomSkin(String info) {
        NightModeUtils.setSkinMode(NightModeUtils.MODE_CUSTOM);
        NightModeUtils.setCustomSkinInfo(info);
        // As the skin loader does once a skin is loaded.
        SkinManager.getInstance().refresh();
    }

    @Test
    public void aCustomSkinsColorsWinUntilTheDefaultSkinIsRestored() {
        SkinManager skins = SkinManager.getInstance();
        assertEquals(app.getColor(R.color.skin_primary_text), skins.getColor(SkinColorKey.PRIMARY_TEXT));

        applyCustomSkin("{\"color\":{\"skin_primary_text\":\"#FF112233\",\"skin_line\":\"#80445566\"}}");
        assertEquals(0xFF112233, skins.getColor(SkinColorKey.PRIMARY_TEXT));
        assertEquals(0x80445566, skins.getColor(SkinColorKey.LINE));
        // A key the custom skin leaves out keeps the app's color.
        assertEquals(app.getColor(R.color.skin_secondary_text), skins.getColor(SkinColorKey.SECONDARY_TEXT));

        SkinManager2.getInstance().restoreDefault(false);
        assertEquals(app.getColor(R.color.skin_primary_text), skins.getColor(SkinColorKey.PRIMARY_TEXT));
        assertEquals("", NightModeUtils.getCustomSkinInfo());
    }

    @Test
    public void customColorsAreOnlyReadUnderTheCustomSkinMode() {
        NightModeUtils.setSkinMode(NightModeUtils.MODE_NIGHT);
        NightModeUtils.setCustomSkinInfo("{\"color\":{\"skin_primary_text\":\"#FF112233\"}}");
        SkinManager.getInstance().refresh();

        assertEquals(app.getColor(R.color.skin_primary_text), SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT));
    }

    @Test
    public void badCustomColorsAndUnknownNamesFallBack() {
        applyCustomSkin("{\"color\":{\"skin_primary_text\":\"#123\"}}");
        SkinManager skins = SkinManager.getInstance();
        // A custom color that is not #RRGGBB or #AARRGGBB is painted white.
        assertEquals(Color.WHITE, skins.getColor(SkinColorKey.PRIMARY_TEXT));
        // A name without a color resource takes the fallback resource, or none.
        assertEquals(app.getColor(R.color.skin_line), skins.getColor("skin_no_such_color", R.color.skin_line));
        assertEquals(Color.TRANSPARENT, skins.getColor("skin_no_such_color", 0));
        // Unreadable skin info is no custom skin at all.
        applyCustomSkin("{not json");
        assertEquals(app.getColor(R.color.skin_primary_text), skins.getColor(SkinColorKey.PRIMARY_TEXT));
    }

    @Test
    public void aColorWithAlphaKeepsItsRgbAndTakesTheGivenOpacity() {
        applyCustomSkin("{\"color\":{\"skin_common_widget\":\"#FF102030\"}}");
        SkinManager skins = SkinManager.getInstance();

        assertEquals(0x80102030, skins.getColor(SkinColorKey.COMMON_WIDGET, 0.5f));
        assertEquals(0x00102030, skins.getColor(SkinColorKey.COMMON_WIDGET, -1f));
        assertEquals(0xFF102030, skins.getColor(SkinColorKey.COMMON_WIDGET, 2f));
    }
}
