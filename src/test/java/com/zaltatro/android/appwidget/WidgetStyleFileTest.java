package com.zaltatro.android.appwidget;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;

import app.process3.ProcessType;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A widget placed for the first time gets style 2 (AppWidgetStyleHelper.initWidgetStyleIfNew ->
 * AppWidgetPrefs.saveCurrentStyle), which is also kept in the style file the widget report reads
 * back on a worker thread (readStyleMapFromFile / getStyleFromFile).
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetStyleFileTest {

    @Before
    public void start() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theStyleOfANewWidgetIsKeptInTheStyleFile() {
        ComponentName widget = WidgetStyleRegistry.provider4;
        AppWidgetStyleHelper.initWidgetStyleIfNew(widget);

        Map<String, Integer> fromFile = AppWidgetPrefs.getInstance().readStyleMapFromFile();
        assertEquals(Integer.valueOf(2), fromFile.get(widget.getClassName()));
    }
}
