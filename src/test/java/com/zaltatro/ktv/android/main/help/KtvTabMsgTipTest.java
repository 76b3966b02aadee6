package com.zaltatro.ktv.android.main.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Binder;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.R;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgListEntity;
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity;
import com.zaltatro.common.userinfo.helper.LoginHelper;
import com.zaltatro.common.utils.SpUtils;
import com.zaltatro.framework.service.ipc.core.BinderHolder;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;
import com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService;
import com.zaltatro.ktv.android.common.global.GlobalUser;
import com.zaltatro.ktv.android.main.activity.KtvXMainFragment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * On the KTV main page of a signed-in user, a new fan (the message centre's unread "fans" count
 * grew since the page last counted) shows the message tip, when the page is seen again, with the
 * newest fans message's text; tapping the tip opens the message page, which lives in the KTV
 * module (not loaded here: its load-failure toast shows). The page's layout had no stub for the
 * tip, so it never showed.
 */
@RunWith(RobolectricTestRunner.class)
public class KtvTabMsgTipTest {

    private static final String SERVICE = "@2:@manual:MsgManager";
    private static final long USER = 73001L;

    private final AtomicInteger unreadFans = new AtomicInteger(1);
    private ActivityController<KGShareBaseActivity> controller;

    private static void idle() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static MsgEntity fansMessage() {
        MsgEntity entity = new MsgEntity();
        entity.tag = "fans";
        entity.msgid = 9001L;
        entity.addtime = 1700000000L;
        entity.message = "{\"alert\":\"小鱼关注了你\"}";
        return entity;
    }

    /** The message manager service: the unread fans count and the fans page. */
    private Binder messageService() {
        final Binder binder = new Binder();
        IMsgManagerService service = (IMsgManagerService) Proxy.newProxyInstance(
                IMsgManagerService.class.getClassLoader(), new Class<?>[]{IMsgManagerService.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "asBinder":
                            return binder;
                        case "countMsgs":
                            return "fans".equals(((String[]) args[1])[0]) ? unreadFans.get() : 0;
                        case "getMsgListPage":
                            return "fans".equals(args[0]) ? new MsgListEntity(Collections.singletonList(fansMessage())) : null;
                    }
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) {
                        return false;
                    }
                    if (type == int.class) {
                        return 0;
                    }
                    return type == long.class ? (Object) 0L : null;
                });
        binder.attachInterface(service, IMsgManagerService.class.getName());
        return binder;
    }

    @Before
    public void signIn() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        ServiceBridge.publishService(SERVICE, messageService());
        LoginHelper.getInstance().getLoginInfo().timestamp = USER;
        GlobalUser.getOrCreateUserInfo().playerId = USER;
        controller = Robolectric.buildActivity(KGShareBaseActivity.class).setup();
    }

    @After
    public void close() throws Exception {
        controller.destroy();
        BinderHolder.getServiceManager().removeServices(new String[]{SERVICE}, false);
        LoginHelper.getInstance().getLoginInfo().timestamp = 0L;
        GlobalUser.getOrCreateUserInfo().playerId = 0;
        SpUtils.getInstance("SP_CC_KEY").remove("KEY_SHOW_KTV_MSG_TIPS_LAST_TIME");
        Field snapshot = KtvTabMsgHelper.class.getDeclaredField("snapshot");
        snapshot.setAccessible(true);
        snapshot.set(KtvTabMsgHelper.getInstance(), null);
    }

    @Test
    public void aNewFanShowsTheTipAndItsTapOpensTheMessagePage() throws Exception {
        KtvXMainFragment page = new KtvXMainFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // The page takes the first count as it is seen, and counts again when it is seen next.
        for (int i = 0; i < 100 && !KtvTabMsgHelper.getInstance().hasSnapshotForUser(); i++) {
            idle();
        }
        unreadFans.set(2);
        controller.pause().resume();

        TextView text = null;
        for (int i = 0; i < 100 && (text == null || !text.isShown()); i++) {
            idle();
            text = page.getView().findViewById(R.id.ktv_tab_toast_tip_text);
        }
        assertNotNull(text);
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.ktv_tab_toast_tip_layout).getVisibility());
        assertEquals("小鱼关注了你", text.getText().toString());

        // With room on the data partition the failure toast is the plain one.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        int toasts = ShadowToast.shownToastCount();
        page.getView().findViewById(R.id.ktv_tab_toast_tip_layout).performClick();
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() == toasts; i++) {
            idle();
        }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.kg_common_loaddex_fail_error),
                ShadowToast.getTextOfLatestToast());
    }
}
