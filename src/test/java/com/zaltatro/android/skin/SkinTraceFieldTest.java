package com.zaltatro.android.skin;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.skin.entity.ThemeItem;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;

import java.net.URLDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import skinconfig.SkinPaths;

/**
 * Every trace line names the kind of skin in use (sk), read from the path the skin pages save when
 * they apply a skin (it was read from a setting nothing writes, so every line said the default).
 */
@RunWith(RobolectricTestRunner.class)
public class SkinTraceFieldTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private String skinField() throws Exception {
        String line = new FunctionTraceTask(app, new EasyTraceEvent(4242, "皮肤", "点击", "使用")).recordLine();
        for (String pair : line.split("&")) {
            if (pair.startsWith("sk=")) {
                return URLDecoder.decode(pair.substring(3), "UTF-8");
            }
        }
        return null;
    }

    @Test
    public void aTraceNamesTheSkinAppliedFromThePreview() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        assertEquals("默认", skinField());

        ThemeItem theme = new ThemeItem();
        theme.setThemeTitle("blue");
        theme.setThemeFilePath(SkinPaths.SKIN_DIR + "5001/package/blue.ks");
        SkinApplyHelper.applyTheme(theme, 1);
        assertEquals("下载", skinField());
    }
}
