package com.zaltatro.shortvideo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.skin.SkinLocalSolidColorFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The solid-colour skin page opened alone in the container activity, as a web page's command 67
 * opens it (SV_EXTRA_CLASS, SV_EXTRA_FROM_ACTIVITY), is still shown after the screen is recreated
 * (rotated): the page the fragment manager restores goes back into the container, which keeps one
 * id across recreations (a new generated id each time left the restored page without a place).
 */
@RunWith(RobolectricTestRunner.class)
public class SvFragmentContainerRecreateTest {

    @Test
    public void theHostedPageIsShownAgainAfterRecreation() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        Bundle extras = new Bundle();
        extras.putString("SV_EXTRA_CLASS", SkinLocalSolidColorFragment.class.getName());
        extras.putBoolean("SV_EXTRA_FROM_ACTIVITY", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SvFragmentContainerActivity.class).putExtras(extras);
        ActivityController<SvFragmentContainerActivity> controller = Robolectric.buildActivity(SvFragmentContainerActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment page = null;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof SkinLocalSolidColorFragment) {
                page = f;
            }
        }
        assertNotNull(page);
        View content = controller.get().findViewById(android.R.id.content);
        View shown = page.getView();
        boolean inContent = false;
        for (View v = shown; v != null && v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() == content) {
                inContent = true;
            }
        }
        assertTrue(page.isResumed() && inContent);
        controller.destroy();
    }
}
