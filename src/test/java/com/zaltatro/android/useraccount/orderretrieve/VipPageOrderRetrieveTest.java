package com.zaltatro.android.useraccount.orderretrieve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.useraccount.VIPInfoFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.process3.ProcessType;

/**
 * The VIP page keeps the order its page reports as placed (command 242, status 1) for the user,
 * and the next VIP page gets it back to retrieve it (command 215); an order the page reports as
 * paid from the wallet (status 2) is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class VipPageOrderRetrieveTest {

    private static final String ORDER = "{\"orderNum\":\"ord-31\",\"month\":3,\"viptype\":1,\"price\":\"45\","
            + "\"renew\":0,\"autopay\":0,\"status\":";

    @After
    public void tearDown() {
        OrderUtils.removeCurrentOrder();
    }

    private static String vipPage(Application app, int code, String content) throws Exception {
        ActivityController<VIPInfoFragment> controller =
                Robolectric.buildActivity(VIPInfoFragment.class, new Intent(app, VIPInfoFragment.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        KGFelxoWebFragment page = (KGFelxoWebFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag("VIP_INFO_DEPEND_FRAGMENT_TAG");
        String answer = content == null ? page.superCalled(code) : page.superCalled(code, content);
        shadowOf(Looper.getMainLooper()).idle();
        controller.destroy();
        return answer;
    }

    @Test
    public void thePlacedOrderIsHandedToTheNextVipPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        vipPage(app, 242, ORDER + "1}");

        String kept = vipPage(app, 215, null);
        assertTrue(kept, kept.length() > 0);
        JSONObject order = new JSONObject(kept);
        assertEquals("ord-31", order.getString("orderNum"));
        assertEquals(3, order.getInt("month"));
    }

    @Test
    public void aWalletPaidOrderIsDropped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        vipPage(app, 242, ORDER + "1}");
        vipPage(app, 242, ORDER + "2}");

        assertEquals("", vipPage(app, 215, null));
    }
}
