package com.norratra.venus.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.broadcast.BroadcastUtils;
import app.process3.ProcessType;

/** The WeChat pay page, opened as the VIP page's pay helper opens it, answers the order with "not installed" when WeChat is missing. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    @Test
    public void anOrderWithoutWeChatIsAnsweredNotInstalled() {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        final Intent[] result = new Intent[1];
        BroadcastUtils.registerLocalReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                result[0] = intent;
            }
        }, new IntentFilter(WXPayEntryActivity.ACTION_WX_PAY_RESULT));
        String order = "{\"appid\":\"wx1\",\"noncestr\":\"n\",\"package\":\"Sign=WXPay\",\"partnerid\":\"p\","
                + "\"prepayid\":\"wx2024\",\"timestamp\":\"1\",\"sign\":\"s\"}";
        Intent intent = new Intent(app, WXPayEntryActivity.class).putExtra("pay_app_type", "player2")
                .putExtra("pay_req_json_str", order).putExtra("allow_retry_start", false);
        ActivityController<WXPayEntryActivity> controller = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(result[0]);
        assertEquals(WXPayEntryActivity.WX_PAY_NOT_INSTALL, result[0].getIntExtra(WXPayEntryActivity.WX_PAY_RESULT_ERROR_CODE, 1));
        assertEquals("wx2024", result[0].getStringExtra(WXPayEntryActivity.WX_PAY_RESULT_PREPAY_ID));
    }
}
