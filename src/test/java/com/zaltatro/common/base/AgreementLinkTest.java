package com.zaltatro.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.flexowebview.KGFlexoWebActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The privacy policy link (login copyright dialog, register page) opens the web page with the policy's address.
 */
@RunWith(RobolectricTestRunner.class)
public class AgreementLinkTest {
    @Test
    public void privacyPolicyOpensTheWebPage() {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(app).checkActivities(true);
        TopFragmentProvider.openPrivacyPolicy(activity);
        Intent next = shadowOf(activity).getNextStartedActivity();
        ResolveInfo page = app.getPackageManager().resolveActivity(next, 0);
        assertNotNull(page);
        assertEquals(KGFlexoWebActivity.class.getName(), page.activityInfo.name);
        assertNotNull(next.getStringExtra("web_url"));
    }
}
