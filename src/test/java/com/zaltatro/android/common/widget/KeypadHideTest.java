package com.zaltatro.android.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The search pages' numeric keypad: when it is dismissed, every listener hears onHide, also when
 * the listeners drop themselves there (as the search delegate's listener does), so none of them is
 * left receiving keys afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class KeypadHideTest {

    @Test
    public void dismissingTellsEveryListenerEvenThoseThatUnregisterOnHide() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        keyboard pad = keyboard.getInstance(activity);
        keyboard.clearListeners();
        List<String> hidden = new ArrayList<>();
        for (String name : new String[]{"first search page", "second search page"}) {
            keyboard.addListener(new keyboard.KeyboardListener() {
                @Override
                public void onKeyInput(char key) {
                }

                @Override
                public void onHide() {
                    hidden.add(name);
                    keyboard.removeListener(this);
                }

                @Override
                public void onClearInput(char key) {
                }
            });
        }

        pad.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
        assertTrue(pad.isShowing());
        pad.dismiss();

        assertEquals(Arrays.asList("first search page", "second search page"), hidden);
    }
}
