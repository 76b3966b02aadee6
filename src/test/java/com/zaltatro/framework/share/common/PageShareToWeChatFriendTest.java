package com.zaltatro.framework.share.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import app.process3.ProcessType;

import com.zaltatro.android.app.boot.fast.BootMagicBox;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.share.ui.ShareItemAdapter;
import com.zaltatro.common.sharev2.tools.KGShareMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * A page shared from the topic page (and the voice song page) through the share panel's "微信好友"
 * item goes to WeChat as the page's link. The page's source tag ("vmTopic") was stored as the
 * content's source name, which the panel reads as a mini program JSON to send to WeChat friends
 * instead of the page: it could not be read, and nothing was shared.
 */
@RunWith(RobolectricTestRunner.class)
public class PageShareToWeChatFriendTest {

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(20);
    }

    private static GridView findChannels(View view) {
        if (view instanceof GridView && ((GridView) view).getAdapter() instanceof ShareItemAdapter) return (GridView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = findChannels(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View findClickable(View view) {
        if (view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findClickable(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theWeChatFriendItemSendsThePageLink() throws Exception {
        BootMagicBox.getInstance().markBootComplete();
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        Activity topicPage = Robolectric.buildActivity(Activity.class).setup().get();

        ShareUtils.shareCustom(topicPage, Initiator.fromId(1L), "一起聊聊晴天", "来看看大家的留言", "",
                "https://m.example/topic/7", "vmTopic");
        Intent sharePage = null;
        for (int i = 0; i < 50 && sharePage == null; i++) {
            idle();
            sharePage = shadowOf(topicPage).getNextStartedActivity();
        }
        assertNotNull("the share panel was not opened", sharePage);
        Robolectric.buildActivity(KGShareMainActivity.class, sharePage).setup();
        Dialog panel = null;
        for (int i = 0; i < 100 && (panel == null || !panel.isShowing()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            Thread.sleep(20);
            panel = ShadowDialog.getLatestDialog();
        }
        GridView channels = findChannels(panel.getWindow().getDecorView());
        ShareItemAdapter adapter = (ShareItemAdapter) channels.getAdapter();
        int friend = adapter.indexOfType(1);
        assertEquals(1, adapter.getItem(friend).getType());
        findClickable(adapter.getView(friend, null, channels)).performClick();

        Intent toWeChat = null;
        for (int i = 0; i < 100 && toWeChat == null; i++) {
            idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null && "com.tencent.mm".equals(next.getComponent().getPackageName())) {
                toWeChat = next;
            }
        }
        assertNotNull("nothing was handed to WeChat", toWeChat);
        assertEquals("https://m.example/topic/7", toWeChat.getStringExtra("_wxwebpageobject_webpageUrl"));
        assertEquals(0, toWeChat.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
    }
}
