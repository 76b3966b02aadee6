package pelmelix.common;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import dualsim.common.IIpcConnect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The card SDK's engine service, bound the way its IpcClient binds it (the permission and log extras),
 * starts the SDK and answers the client's stored-value calls (SpStore's write, then its read).
 */
@RunWith(RobolectricTestRunner.class)
public class KcBaseServiceTest {

    private static Bundle spCall(int actType, String data) {
        Bundle request = new Bundle();
        request.putInt("act_type", actType);
        request.putString("sp_name", "kc_service_test");
        request.putString("sp_key", "card");
        request.putInt("sp_type", 1);
        if (data != null) {
            request.putString("sp_data", data);
        }
        return request;
    }

    @Test
    public void aBoundClientsWrittenValueIsReadBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        Intent bind = new Intent(app, KcBaseService.class).putExtra("hasPermmision", true).putExtra("logEnable", false);
        KcBaseService service = Robolectric.buildService(KcBaseService.class, bind).create().get();
        IIpcConnect engine = IIpcConnect.Stub.asInterface(service.onBind(bind));

        // The SDK starts on the service's init thread: until then no module answers (4).
        int written = 4;
        for (int i = 0; i < 100 && written == 4; i++) {
            Thread.sleep(50);
            written = engine.ipcCallSync(1, 2, 268435457, spCall(1, "dual"), new Bundle());
        }
        assertEquals(0, written);
        Bundle reply = new Bundle();
        assertEquals(0, engine.ipcCallSync(1, 2, 268435457, spCall(2, null), reply));
        assertEquals("dual", reply.getString("card"));
    }
}
