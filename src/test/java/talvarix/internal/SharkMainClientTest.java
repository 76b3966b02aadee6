package talvarix.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import app.process3.ProcessType;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import dualsim.common.PhoneInfoBridge;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import pelmelix.common.TalvaRixManager;

/**
 * The main process's shark client of the card SDK, as a call from another process creates it
 * (ExtHandler): it registers its guid itself and hands the result broadcast to the waiting
 * callbacks, and a direct request's reply item (its code names the request, level and mode are
 * the return codes) reaches the request's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class SharkMainClientTest {
    private Application app;
    private ReportDataHolder session;

    @Before
    public void createTheMainClient() {
        app = RuntimeEnvironment.getApplication();
        // receivers of the app's own broadcasts need an export flag on Android 14 (targetSdk 34)
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(app);
        TalvaRixManager.getInstance().init(app, true, new PhoneInfoBridge() {
            public Object getInfo(String key) { return null; }
            public void onCalledOnThread(int type, String message) { }
        });
        // a client of this test's app, not one an earlier test left behind
        ReflectionHelpers.setStaticField(AppContext2.class, "appContext", null);
        ReflectionHelpers.setStaticField(RemoteServiceLocator.class, "mainInstance", null);
        ReflectionHelpers.setStaticField(RemoteServiceLocator.class, "mainStarted", false);
        AppContext2.init(app);
        new ExtHandler().handle(2, new Bundle(), new Bundle());
        session = ((AppContext2) RemoteServiceLocator.getCurrent()).core.requestDispatcher.session;
    }

    @After
    public void clearFlags() {
        System.clearProperty("robolectric.validateReceiverExportFlags");
    }

    @Test
    public void theMainClientRegistersItsGuidItself() throws Exception {
        String pkg = app.getPackageName();
        boolean got = false;
        for (int i = 0; i < 100 && !got; i++) {
            Thread.sleep(20);
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                assertTrue("asked another process for the guid", !("action.reg.guid:" + pkg).equals(sent.getAction()));
                got |= ("action.guid.got:" + pkg).equals(sent.getAction());
            }
        }
        assertTrue("no guid registration result", got);
    }

    @Test
    public void theVidTokenInTheServersReplyIsKept() throws Exception {
        TicketManager tickets = session.vidManager;
        // a guid registration is on its way, so the request waits in the queue for the reply
        Thread.sleep(300);
        session.guidRequesting = true;
        session.lastGuidTime = System.currentTimeMillis();
        final int[] result = {Integer.MIN_VALUE};
        tickets.requestToken(tickets.buildTicket(new ReportInfo2(), 0), tickets.new ResultCallback() {
            @Override
            public void onResult(int resultCode, String token) {
                result[0] = resultCode;
            }
        });
        ReportDataHolder.ReportData2 task;
        synchronized (session.taskQueue) {
            task = session.taskQueue.get(session.taskQueue.size() - 1);
        }
        // the server's reply item names the request's packet
        TokenInfo info = new TokenInfo();
        info.token = "vid-token";
        ByteResponse reply = new ByteResponse();
        reply.data = info.toByteArray();
        ListItem item = new ListItem();
        item.type = 5010;
        item.code = task.packets.get(0).flags;
        item.payload = reply.toByteArray();
        ArrayList<ListItem> items = new ArrayList<>();
        items.add(item);
        session.completeTask(task, 0, items);

        for (int i = 0; i < 100 && result[0] == Integer.MIN_VALUE; i++) {
            Thread.sleep(20);
        }
        assertEquals(0, result[0]);
        assertEquals("vid-token", tickets.token);
    }

    @Test
    public void aGuidRequestIsAnsweredThroughTheResultBroadcast() throws Exception {
        Thread.sleep(300);
        final int[] result = {Integer.MIN_VALUE};
        session.requestGuid(new ResultCallback() {
            @Override
            public void onResult(int code, String guid) {
                result[0] = code;
            }
        }, false);
        for (int i = 0; i < 100 && result[0] == Integer.MIN_VALUE; i++) {
            Thread.sleep(20);
        }
        assertTrue("the guid result was not handed on", result[0] != Integer.MIN_VALUE);
    }
}
