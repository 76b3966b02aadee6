package com.zaltatro.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.delegate.DelegateActivity;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.userCenter.avatar.ChangeAvatarActivity;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.userinfo.helper.LoginHelper;
import com.zaltatro.common.web.IKugouBaseWebCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.brividor.MeetByAccidentLogic;
import app.process3.ProcessType;

/**
 * Taking a photo (TakingUserImageUtil.startCamera / startCameraFragment) hands the capture to the
 * camera app; its callers catch ActivityNotFoundException to tell the user when there is none:
 * the avatar screen (ChangeAvatarActivity mode 1) closes with a toast, a web page's camera request
 * (bridge code 266, type 1) is answered returnAuthMeetFail.
 */
@RunWith(RobolectricTestRunner.class)
public class AvatarCameraWithoutCameraAppTest {

    private static final String FAILED = "相机启动失败，稍后重试，或检测SD卡是否可用";
    private Application app;

    /** The web page's fragment, and the app screen it is shown in. */
    public static class WebPage extends DelegateFragment {
    }

    public static class WebScreen extends DelegateActivity {
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // GlobalEnv's paths are fixed when it is first loaded in this JVM: keep the storage root
        // the file provider shares at the one they were built on
        ShadowEnvironment.setExternalStorageDirectory(
                new File(GlobalEnv.USER_IMAGE_DIR).getParentFile().getParentFile().toPath());
        // no camera app installed: starting the capture throws ActivityNotFoundException
        shadowOf(app).checkActivities(true);
    }

    @After
    public void tearDown() {
        LoginHelper.getInstance().getLoginInfo().timestamp = 0L;
    }

    @Test
    public void withNoCameraAppTheAvatarScreenSaysSoAndCloses() {
        Intent intent = new Intent(app, ChangeAvatarActivity.class)
                .putExtra(ChangeAvatarActivity.MODE, ChangeAvatarActivity.GET_CAMERA_PIC);
        ChangeAvatarActivity activity = Robolectric.buildActivity(ChangeAvatarActivity.class, intent).create().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(FAILED, String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void withNoCameraAppAWebPagesCameraRequestIsAnsweredAsFailed() {
        LoginHelper.getInstance().getLoginInfo().timestamp = 42L; // signed in
        WebScreen activity = Robolectric.buildActivity(WebScreen.class).setup().get();
        WebPage page = new WebPage();
        activity.getSupportFragmentManager().beginTransaction().add(page, "web").commitNow();
        List<String> scripts = new ArrayList<>();
        IKugouBaseWebCallback web = (IKugouBaseWebCallback) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{IKugouBaseWebCallback.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("loadUrl")) {
                        scripts.add((String) args[0]);
                    }
                    Class<?> r = method.getReturnType();
                    return r == boolean.class ? Boolean.FALSE : r == int.class ? 0 : null;
                });

        new MeetByAccidentLogic(page, web).handleCallCode(266, "{\"type\":1,\"num\":1}");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[javascript:KgWebMobileCall.returnAuthMeetFail()]", scripts.toString());
        assertEquals(FAILED, String.valueOf(ShadowToast.getTextOfLatestToast()));
    }
}
