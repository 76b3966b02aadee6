package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.file;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import app.h5.H5StoragePreference;
import app.process3.ProcessType;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.common.delegate.DelegateFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import webentity.WebRequest;

/**
 * A web page keeps a value of its own on the device (command 1088, type 1 writes, any other type
 * reads): a value it wrote under its business name and key comes back when it reads them, and
 * another business reading the same key gets nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class WebValueStorageTest {

    private static final String URL = "https://h5.example.test/activity/index.html";

    /** The web page's fragment. */
    public static class WebPage extends DelegateFragment {
    }

    @After
    public void tearDown() {
        H5StoragePreference.getInstance().clear();
    }

    @Test
    public void aWrittenValueIsReadBackUnderItsBusinessAndKey() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        try {
            WebPage page = new WebPage();
            controller.get().getSupportFragmentManager().beginTransaction().add(page, "web").commitNow();
            WebBridgeManager manager = new WebBridgeManager(0, URL, null, page, new WebBridgeManager.HandlerConfig());

            manager.invoke(new WebRequest(1088, "{\"business_name\":\"sign\",\"key\":\"last_day\",\"type\":1,\"value\":\"2026-12-20\"}", URL));
            String read = manager.invoke(new WebRequest(1088, "{\"business_name\":\"sign\",\"key\":\"last_day\",\"type\":0}", URL));
            String other = manager.invoke(new WebRequest(1088, "{\"business_name\":\"lottery\",\"key\":\"last_day\",\"type\":0}", URL));

            assertEquals("2026-12-20", new JSONObject(read).getString("value"));
            assertEquals("", new JSONObject(other).getString("value"));
        } finally {
            controller.destroy();
        }
    }
}
