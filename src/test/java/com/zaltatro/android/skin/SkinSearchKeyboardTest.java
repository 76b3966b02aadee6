package com.zaltatro.android.skin;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.process3.ProcessType;
import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.base.TopFragmentProvider;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ui.SoftKeyboard;

/**
 * The skin search page's box offers the keyboard a search key, and pressing it puts the keyboard
 * away (the page searches as the user types).
 */
@RunWith(RobolectricTestRunner.class)
public class SkinSearchKeyboardTest {

    @Test
    public void theKeyboardsSearchKeyPutsTheKeyboardAway() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Bundle args = new Bundle();
        args.putInt("_arg_from_id", 2);
        TopFragmentProvider.openFragment(SkinSearchActivity.class, args);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SkinSearchActivity page = (SkinSearchActivity) TopFragmentProvider.getCurrentDelegate().getCurrentFragment();
        EditText box = page.getView().findViewById(R.ViewIdResources.kg_skin_search_edit_text);
        InputMethodManager keyboard = (InputMethodManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        box.setText("tian");
        keyboard.showSoftInput(box, 0);

        SoftKeyboard.pressAction(box);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        controller.destroy();
    }
}
