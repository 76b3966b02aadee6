package account.unbind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import account.NameplateData;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.fast.BootMagicBox;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.R;
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity;
import com.zaltatro.common.useraccount.widget.AccountSelectedDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

import popup2.FrequencyRecordStorage;

import skin.custom.SkinManager;
import skincolor.SkinColorKey;
import app.skin2.SkinColorUtil;

/**
 * The SMS login's account choice (AccountSelectedDialog with the accounts tied to the phone, as
 * ShortMessageLoginFragment opens it) lists each account with its unbind button, whose shape
 * background takes the skin's gradient colour at 0.1 alpha (the button had the theme's own
 * background: the row threw ClassCastException as the list laid it out).
 */
@RunWith(RobolectricTestRunner.class)
public class SmsLoginAccountChoiceTest {

    @Test
    public void theAccountRowShowsItsUnbindButtonInTheSkinColour() throws InterruptedException {
        BootMagicBox.getInstance().markBootComplete();
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        // Fresh dialog rules, so showing the dialog does not ask the rules server for them.
        new FrequencyRecordStorage().writeRecords("{\"time\":" + System.currentTimeMillis() + "}");
        Activity activity = Robolectric.buildActivity(KGShareBaseActivity.class).setup().get();
        NameplateData account = new NameplateData();
        account.setIconUrl("晴天");
        account.setTimestamp(25);
        ArrayList<NameplateData> accounts = new ArrayList<>();
        accounts.add(account);

        AccountSelectedDialog dialog = new AccountSelectedDialog(activity, accounts, null, 4, "13800000000", "1234");
        dialog.askShow();
        ListView list = null;
        for (int i = 0; i < 100 && (list == null || list.getChildCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            Thread.sleep(20);
            list = dialog.isShowing() ? (ListView) dialog.findViewById(R.id.kg_account_listview) : null;
        }
        assertTrue(dialog.isShowing());
        assertEquals(1, list.getChildCount());

        assertEquals("晴天", ((TextView) list.getChildAt(0).findViewById(R.id.user_name)).getText().toString());
        Button unbind = list.getChildAt(0).findViewById(R.id.unbind);
        assertEquals("解绑", unbind.getText().toString());
        int expected = SkinColorUtil.replaceAlpha(SkinManager.getInstance().getColor(SkinColorKey.GRADIENT_COLOR), 0.1f);
        assertEquals(expected, ((GradientDrawable) unbind.getBackground()).getColor().getDefaultColor());
        dialog.dismiss();
    }
}
