package app.account3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import com.zaltatro.android.app.boot.fast.BootMagicBox;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.R;
import com.zaltatro.common.network.LoopbackServer;
import com.zaltatro.common.useraccount.app.PhoneRegCodeActivity;
import com.zaltatro.common.useraccount.app.PhoneRegCodeFragment;
import com.zaltatro.common.useraccount.app.RegBaseFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import popup2.FrequencyRecordStorage;

import skin.custom.SkinManager;
import skincolor.SkinColorKey;
import ui.SoftKeyboard;

/**
 * The phone-registration code page (PhoneRegCodeActivity, as the register page opens it) opens its
 * image-code dialog, as it does when the code send is refused with 30709: the dialog's input box
 * has the shape background the dialog recolours with the skin's message-box colour (the box had no
 * background: the dialog threw NullPointerException while it was built), and the box's keyboard
 * action submits the code. The captcha request goes to a closed loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneRegImageCodeDialogTest {

    private Dialog dialog;

    @After
    public void tearDown() {
        // The shown dialog marks a dialog as showing (CommonEnvManager) until it is dismissed.
        if (dialog != null) dialog.dismiss();
        ConfigManager2.getInstance().clearCache();
    }

    @Test
    public void theCodePageOpensTheImageCodeDialogWithItsInputBoxInTheSkinColour() throws Exception {
        BootMagicBox.getInstance().markBootComplete();
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("listen.usermodule.url.get_img_code_ex_v2", LoopbackServer.closedUrl("/v2/get_img_code")));
        // Fresh dialog rules, so showing the dialog does not ask the rules server for them.
        new FrequencyRecordStorage().writeRecords("{\"time\":" + System.currentTimeMillis() + "}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneRegCodeActivity.class)
                .putExtra(RegBaseFragment.KEY_REG_MOBILE, "13800000000")
                .putExtra(RegBaseFragment.KEY_AUTO_SEND_MSG, false);
        PhoneRegCodeActivity activity = Robolectric.buildActivity(PhoneRegCodeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PhoneRegCodeFragment page = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PhoneRegCodeFragment) page = (PhoneRegCodeFragment) f;
        }

        page.showImageCodeDialog();
        dialog = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 100 && (dialog == null || !dialog.isShowing()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            Thread.sleep(20);
            dialog = ShadowDialog.getLatestDialog();
        }
        assertTrue(dialog instanceof ImageCodeDialog);
        assertTrue(dialog.isShowing());
        GradientDrawable box = (GradientDrawable) dialog.findViewById(R.id.common_eiditext_contianer1).getBackground();
        assertEquals(SkinManager.getInstance().getColor(SkinColorKey.MSG_BOX), box.getColor().getDefaultColor());

        // The code box's keyboard action submits the code; no image code came, so a new one is asked for.
        EditText code = dialog.findViewById(R.id.body_edittext);
        code.setText("ab12");
        SoftKeyboard.pressAction(code);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ab12", code.getText().toString());
        assertEquals("请重新获取图文码", ShadowToast.getTextOfLatestToast());
    }
}
