package nightmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import skin.custom.SkinManager;
import skin.custom.SkinManager2;
import skincolor.SkinColorKey;

/**
 * The skin mode saved in the skin settings decides whether the app is drawn light or dark (text,
 * pop-ups, status bar icons, the folder of a skin package) and whether the title comes from a
 * picture; a chosen widget color is written into the custom skin's colors.
 */
@RunWith(RobolectricTestRunner.class)
public class NightModeUtilsTest {

    @Before
    public void startTheMainProcess() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
    }

    @After
    public void defaultSkin() {
        SkinManager2.getInstance().restoreDefault(false);
    }

    @Test
    public void theNightSkinAndPictureSkinsAreDarkTheOthersLight() {
        assertTrue(NightModeUtils.isDefaultSkin());
        assertFalse(NightModeUtils.isDarkSkin());
        assertTrue(NightModeUtils.shouldUseLightStatusBar());
        assertEquals(Color.WHITE, NightModeUtils.getPopupBackgroundColor());
        assertEquals("light", NightModeUtils.getModeFolder());

        NightModeUtils.setSkinMode(NightModeUtils.MODE_NIGHT);
        assertTrue(NightModeUtils.isNightMode());
        assertTrue(NightModeUtils.isDarkSkin());
        assertFalse(NightModeUtils.shouldUseLightStatusBar());
        assertEquals(Color.BLACK, NightModeUtils.getPopupBackgroundColor());
        assertEquals("dark", NightModeUtils.getModeFolder());
        assertFalse(NightModeUtils.shouldEnterNightMode());

        // An online picture skin has light text over a dark picture; the title is the picture's.
        NightModeUtils.setSkinMode(NightModeUtils.MODE_IMAGE);
        assertTrue(NightModeUtils.isDarkSkin());
        assertTrue(NightModeUtils.isImageSkin());
        assertFalse(NightModeUtils.isNightMode());

        // The user's own picture is light unless marked dark.
        NightModeUtils.setSkinMode(NightModeUtils.MODE_CUSTOM);
        assertTrue(NightModeUtils.isImageSkin());
        assertTrue(NightModeUtils.isLightCustomSkin());
        assertFalse(NightModeUtils.isDarkSkin());

        // The simple white skin is a built-in light theme whose titles take the widget color.
        NightModeUtils.setSkinMode(NightModeUtils.MODE_SIMPLE);
        assertTrue(NightModeUtils.isLightTheme());
        assertTrue(NightModeUtils.useWidgetColorTitle());
        assertFalse(NightModeUtils.isImageSkin());

        // A solid color skin is neither a built-in theme nor dark nor custom.
        NightModeUtils.setSkinMode(NightModeUtils.MODE_SOLID_COLOR);
        assertTrue(NightModeUtils.isNoTheme());
        assertTrue(NightModeUtils.isLightSkin());
    }

    @Test
    public void aChosenWidgetColorIsWrittenIntoTheSkinColorsTheWidgetsRead() throws Exception {
        NightModeUtils.setCustomSkinInfo("{\"color\":{\"skin_line\":\"#FF445566\"}}");
        String json = NightModeUtils.getDefaultSkinJsonByColor(0xFF00A0FF);

        JSONObject colors = new JSONObject(json).getJSONObject("color");
        assertEquals("#FF00A0FF", colors.getString("skin_common_widget"));
        assertEquals("#FF445566", colors.getString("skin_line"));

        NightModeUtils.setSkinMode(NightModeUtils.MODE_CUSTOM);
        NightModeUtils.setCustomSkinInfo(json);
        SkinManager.getInstance().refresh();
        assertEquals(0xFF00A0FF, SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET));

        // Without saved colors a color object is made; unreadable info is left as it is.
        NightModeUtils.setCustomSkinInfo("{}");
        assertEquals("#80000000", new JSONObject(NightModeUtils.getDefaultSkinJsonByColor(0x80000000))
                .getJSONObject("color").getString("skin_common_widget"));
        NightModeUtils.setCustomSkinInfo("broken");
        assertEquals("broken", NightModeUtils.getDefaultSkinJsonByColor(Color.RED));
    }

    @Test
    public void aSkinFilesThemeIdIsItsSavedIdElseItsFileName() {
        assertEquals("theme_1024", NightModeUtils.getThemeId("/sdcard/skins/theme_1024.ks"));
        assertEquals("noext", NightModeUtils.getThemeId("/sdcard/skins/noext"));
        assertEquals("", NightModeUtils.getThemeId(null));
    }
}
