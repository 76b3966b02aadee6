package com.zaltatro.android.msgcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Binder;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.core2.MainFragmentFactory;
import app.process3.ProcessType;
import com.lordaren.tuned.entry.tab.MessageTabFragment;
import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgListEntity;
import com.zaltatro.framework.service.ipc.core.BinderHolder;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;
import com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The message list's own entries, served by the message manager service (stood in here by a
 * published service answering the latest messages, the official account's page and the play-count
 * page): an official account's conversation ("mchat:" tag) shows as its own entry, and tapping it
 * opens that account's message page with its messages; a private chat with a user ("chat:" tag) is
 * no official entry. The folded tags were read as "chat:" and "singer:", so the official account's
 * messages never showed and a private chat was folded as an official account. The traffic support
 * entry shows after it and opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageListOfficialEntryTest {

    private static final String SERVICE = "@2:@manual:MsgManager";
    private ActivityController<MediaActivity> controller;

    private static void idle() {
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    private static MsgEntity msg(String tag, long msgid, long addtime, String text) {
        MsgEntity entity = new MsgEntity();
        entity.tag = tag;
        entity.msgid = msgid;
        entity.addtime = addtime;
        entity.message = text;
        return entity;
    }

    /**
     * The message manager service answering the latest messages, the official account's page and
     * the play-count page; every other call answers empty.
     */
    private static Binder messageService(final List<MsgEntity> latest) {
        final Binder binder = new Binder();
        IMsgManagerService service = (IMsgManagerService) Proxy.newProxyInstance(
                IMsgManagerService.class.getClassLoader(), new Class<?>[]{IMsgManagerService.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("asBinder")) {
                        return binder;
                    }
                    if (method.getName().equals("queryMsgsByCondition")) {
                        return latest;
                    }
                    if (method.getName().equals("getMsgListPage") && "mchat:1270119904".equals(args[0])) {
                        return new MsgListEntity(Arrays.asList(latest.get(0)));
                    }
                    if (method.getName().equals("getMsgListPage") && "cylevel_play_count_msg".equals(args[0])) {
                        MsgEntity playCount = msg("cylevel_play_count_msg", 13L, 4000L, "{\"alert\":\"your song was played\"}");
                        playCount.msgtype = 1;
                        return new MsgListEntity(Arrays.asList(playCount));
                    }
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) {
                        return false;
                    }
                    if (type == int.class) {
                        return 0;
                    }
                    if (type == long.class) {
                        return 0L;
                    }
                    return null;
                });
        binder.attachInterface(service, IMsgManagerService.class.getName());
        return binder;
    }

    @Before
    public void openTheMessageTab() {
        BaseProcessEntry entry = new BaseProcessEntry(new ProcessType());
        entry.setupApplication(RuntimeEnvironment.getApplication());
        ServiceBridge.publishService(SERVICE, messageService(Arrays.asList(
                msg("mchat:1270119904", 11L, 2000L, "{\"alert\":\"official news\"}"),
                msg("chat:5_42", 12L, 3000L, "{\"alert\":\"hello\"}"))));
        MainFragmentContainer.setFragmentCallbacks(new MainFragmentFactory());
        controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();
        MessageTabFragment.showMessageTab();
        idle();
    }

    @After
    public void tearDown() throws Exception {
        controller.destroy();
        BinderHolder.getServiceManager().removeServices(new String[]{SERVICE}, false);
    }

    private RecyclerView listRows() {
        Fragment container = controller.get().getSupportFragmentManager().getFragments().get(0);
        MessageTabFragment tab = (MessageTabFragment) container.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MessageTabFragment).findFirst().get();
        MessageCenterFragmentA centre = (MessageCenterFragmentA) tab.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MessageCenterFragmentA).findFirst().get();
        MessageListFragment list = (MessageListFragment) centre.getChildFragmentManager().findFragmentById(R.ViewIdResources.main_layout);
        RecyclerView rows = list.recyclerView;
        // The folded entries and the traffic support entry arrive from separate loads.
        for (int i = 0; i < 20 && rows.getAdapter().getItemCount() < 2; i++) {
            idle();
        }
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        return rows;
    }

    @Test
    public void anOfficialAccountsEntryShowsAndOpensItsPage() {
        RecyclerView rows = listRows();
        assertEquals(2, rows.getAdapter().getItemCount());
        rows.getChildAt(0).performClick();
        idle();
        assertTrue(TopFragmentProvider.getCurrentFragment() instanceof MessageOfficialTagsFragment);
        MessageOfficialTagsFragment page = (MessageOfficialTagsFragment) TopFragmentProvider.getCurrentFragment();
        assertEquals("mchat:1270119904", page.getArguments().getString("msg_tag"));
        for (int i = 0; i < 20 && page.listView.getAdapter().getItemCount() == 0; i++) {
            idle();
        }
        assertEquals(1, page.listView.getAdapter().getItemCount());
    }

    @Test
    public void theTrafficSupportEntryShowsItsLatestMessageAndOpensItsPage() {
        RecyclerView rows = listRows();
        ViewGroup row = (ViewGroup) rows.getChildAt(1);
        assertEquals("流量扶持", ((TextView) row.getChildAt(0)).getText().toString());
        assertEquals("your song was played", ((TextView) row.getChildAt(1)).getText().toString());
        row.performClick();
        idle();
        assertTrue(TopFragmentProvider.getCurrentFragment() instanceof TrafficInspireMessageFragment);
    }
}
