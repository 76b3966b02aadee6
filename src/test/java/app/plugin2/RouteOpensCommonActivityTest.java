package app.plugin2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.process3.ProcessType;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.flexowebview.KGFlexoWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * A page opened by its route ("kugou@common@KGFlexoWebActivity", as the sign-in and bind pages open
 * the web page): the router registers the host's route table on first use (RouterRegister), picks
 * the module from the route's label and starts the activity the table names, with the caller's
 * extras.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteOpensCommonActivityTest {

    @Test
    public void aCommonRouteStartsItsActivityWithTheExtras() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        try {
            Bundle bundle = new Bundle();
            bundle.putString("web_url", "https://page.example/help");

            RouterManager.getInstance().startActivityByRoute(controller.get(), "kugou@common@KGFlexoWebActivity", bundle);

            Intent started = Shadows.shadowOf(controller.get()).getNextStartedActivity();
            assertNotNull(started);
            assertEquals(KGFlexoWebActivity.class.getName(), started.getComponent().getClassName());
            assertEquals("https://page.example/help", started.getStringExtra("web_url"));
        } finally {
            controller.destroy();
        }
    }
}
