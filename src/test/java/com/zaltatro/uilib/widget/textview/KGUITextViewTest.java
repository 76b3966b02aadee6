package com.zaltatro.uilib.widget.textview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * KGUITextView fades with its state: the disabled alpha while disabled (even when pressed or
 * selected), the pressed alpha while pressed or selected, else the normal alpha; a marquee text
 * runs on one line while selected and ends with an ellipsis once stopped.
 */
@RunWith(RobolectricTestRunner.class)
public class KGUITextViewTest {

    @Test
    public void theAlphaFollowsTheViewsState() {
        KGUITextView view = new KGUITextView(RuntimeEnvironment.getApplication());
        view.setNormalAlpha(0.6f);
        view.setPressedAlpha(0.3f);
        view.setDisableAlpha(0.2f);
        assertEquals(0.6f, view.getAlpha(), 0f);

        view.setPressed(true);
        assertEquals(0.3f, view.getAlpha(), 0f);
        view.setPressed(false);
        view.setSelected(true);
        assertEquals(0.3f, view.getAlpha(), 0f);

        view.setEnabled(false);
        assertEquals(0.2f, view.getAlpha(), 0f);

        view.setEnabled(true);
        view.setSelected(false);
        assertEquals(0.6f, view.getAlpha(), 0f);
    }

    @Test
    public void aMarqueeRunsWhileSelectedAndEndsInAnEllipsis() {
        KGUITextView view = new KGUITextView(RuntimeEnvironment.getApplication());
        view.setMarqueeFocused(true);
        assertEquals(TextUtils.TruncateAt.MARQUEE, view.getEllipsize());
        assertEquals(1, view.getMaxLines());
        assertTrue(view.isSelected());

        view.setMarqueeFocused(false);
        assertEquals(TextUtils.TruncateAt.END, view.getEllipsize());
        assertFalse(view.isSelected());
    }
}
